/*
 * Fetches a weather forecast for a LocationBean over HTTP and returns it paired with that same
 * location. fetchWeather builds a JSON request from the bean's place names and coordinates, and
 * HttpClient performs it. The callback then gets either a success holding LocationWeather or a
 * failure. A destroyed flag, set at a FragmentActivity's ON_DESTROY, drops any response that
 * arrives later.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.HttpClient
import unnamed.NetCallbacks
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {

    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * days is only annotated 1..15 for lint, so values outside that range are sent unchanged. The
     * callback runs on whatever thread HttpClient calls back on.
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15)
        days: Int = 1,
        callback: Consumer<Result<LocationWeather>>
    ) {
        val param = JSONObject().apply {
            put(StringDecoder.decode(""), days)
            put(StringDecoder.decode(""), location.province)
            put(StringDecoder.decode(""), location.city)
            put(StringDecoder.decode(""), location.district)
            // The coordinates are sent as strings, not as JSON numbers.
            put(StringDecoder.decode(""), location.latitude.toString())
            put(StringDecoder.decode(""), location.longitude.toString())
        }
        HttpClient().requestWeather(param, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                // One string field of the response holds the payload, which Gson parses into
                // WeatherQueryDto. A null response or a null parse result yields a failure.
                val json = response?.let { it ->
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), WeatherQueryDto::class.java)
                }
                if (json == null) {
                    callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                } else {
                    callback.accept(Result.success(LocationWeather(location, json)))
                }
            }

            override fun onFailure(response: JSONObject?) {
                // After destruction, neither success nor failure reaches the callback.
                if (destroyed) return
                callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }
        })
    }

    data class LocationWeather(
        val location: LocationBean,
        val weather: WeatherQueryDto
    )
}
