/*
 * Runs WeatherFetcher against the server that BackendRule serves and checks both outcomes of its
 * callback: parsed weather for a location, and a failure once the server is stopped. fetch turns
 * the asynchronous callback into a return value by polling until the callback fires.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.waitFor

/** The weather widget's request through HttpClient to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WeatherFetcherTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private val location = LocationBean(31.2, 121.5, province = "P", city = "C", district = "D")

    private fun fetch(): Result<WeatherFetcher.LocationWeather> {
        var result: Result<WeatherFetcher.LocationWeather>? = null
        WeatherFetcher(RuntimeEnvironment.getApplication()).fetchWeather(location, 2) { result = it }
        // Blocks until the callback has set result, so that `result!!` cannot see null.
        waitFor { result != null }
        return result!!
    }

    @Test
    fun theWeatherAnswerReachesTheCaller() {
        val weather = fetch().getOrThrow()
        assertEquals(location, weather.location)
        // The current temperature and the two daily entries must come back from the backend's
        // answer, parsed.
        assertEquals(21, weather.weather.curWeather?.temperature)
        assertEquals(2, weather.weather.dailyWeather?.size)
    }

    @Test
    fun aStoppedServerGivesAFailureResult() {
        // The server is stopped before the request, so the callback must receive a failed Result
        // instead of leaving result unset.
        server.stop()
        assertTrue(fetch().isFailure)
    }
}
