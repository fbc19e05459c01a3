package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The weather widget's request through HttpClient to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WeatherFetcherTest {
    private lateinit var server: BackendServer
    private val location = LocationBean(31.2, 121.5, province = "P", city = "C", district = "D")

    @Before
    fun startServer() {
        server = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
    }

    private fun fetch(): Result<WeatherFetcher.LocationWeather> {
        var result: Result<WeatherFetcher.LocationWeather>? = null
        WeatherFetcher(RuntimeEnvironment.getApplication()).fetchWeather(location, 2) { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result!!
    }

    @Test
    fun theWeatherAnswerReachesTheCaller() {
        val weather = fetch().getOrThrow()
        assertEquals(location, weather.location)
        assertEquals(21, weather.weather.curWeather?.temperature)
        assertEquals(2, weather.weather.dailyWeather?.size)
    }

    @Test
    fun aStoppedServerGivesAFailureResult() {
        server.stop()
        assertTrue(fetch().isFailure)
    }
}
