/*
 * Resolves the device's current position to a LocationBean with place names and hands it to a
 * callback on the main thread. requestLocation checks permissions and picks an enabled provider
 * through getProvider, then asks LocationManagerCompat for a single fix on a background executor.
 * toLocationBean reverse-geocodes that fix on the same background thread, and the Result is posted
 * to the UI thread through the companion's deliver methods. A destroyed flag, set when a
 * FragmentActivity context is destroyed, suppresses any later callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import unnamed.StringDecoder
import java.util.concurrent.Executors

class LocationFetcher(private val context: Context) {

    /**
     * Obtained once per instance and shared by getProvider and requestLocation.
     */
    private val locationManager: LocationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager

    /**
     * Only ever set to true. When the context is not a FragmentActivity nothing sets it, so
     * results are always delivered.
     */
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

    /** callback 在主线程. */
    fun requestLocation(callback: Consumer<Result<LocationBean>>) {
        // After destruction the callback is never invoked, so callers must not wait on it.
        if (destroyed) return
        // Fails only when both permissions are denied. If either one is granted, the request goes
        // on.
        if (ContextCompat.checkSelfPermission(
                context,
                StringDecoder.decode("")
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                StringDecoder.decode("")
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val error = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { deliverError(callback, error) }
            return
        }

        val provider = getProvider()
        // An empty name means neither of the preferred providers is enabled.
        if (provider.isEmpty()) {
            val error = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { deliverResult(callback, error) }
            return
        }

        // With a null cancellation signal the request cannot be cancelled. The consumer runs on a
        // new single-thread executor, so the geocoding inside it stays off the main thread.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            if (destroyed) return@getCurrentLocation
            // A null location means no fix was obtained.
            val result = if (location == null) {
                Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            } else {
                Tag.DEFAULT.log("${StringDecoder.decode("")}${location.latitude}${StringDecoder.decode("")}${location.longitude}")
                val mapped = toLocationBean(location)
                if (mapped != null) Result.success(mapped)
                else Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
            // Both success and failure are posted to the UI thread, which keeps the main-thread
            // promise made in the doc comment.
            ThreadUtils.runOnUiThread { deliverOnMain(callback, result) }
        }
    }

    /**
     * Checks the enabled providers in a fixed order and returns the first match, so if both are
     * enabled the first one wins. It returns an empty string when neither is enabled.
     */
    private fun getProvider(): String {
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Returns null when there is no address or when any exception is thrown, and requestLocation
     * turns that into a failure Result. Geocoder.getFromLocation blocks, so this must not run on
     * the main thread.
     */
    private fun toLocationBean(location: Location): LocationBean? {
        return try {
            val geocoder = Geocoder(context)
            val addresses: List<Address> =
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses.isNullOrEmpty()) {
                null
            } else {
                val address = addresses[0]
                // Missing address parts become empty strings rather than nulls, so a bean is still
                // built when, for example, only the country is known.
                LocationBean(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    country = address.countryName ?: "",
                    province = address.adminArea ?: "",
                    city = address.locality ?: "",
                    district = address.subLocality ?: "",
                    source = 1
                ).also { Tag.DEFAULT.log("${StringDecoder.decode("")}$it") }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * All three helpers only pass the Result to the callback. The thread is decided by the
     * runOnUiThread at each call site.
     */
    companion object {
        @JvmStatic
        private fun deliverResult(callback: Consumer<Result<LocationBean>>, input: Result<LocationBean>) {
            callback.accept(input)
        }

        @JvmStatic
        private fun deliverOnMain(callback: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
            callback.accept(result)
        }

        @JvmStatic
        private fun deliverError(callback: Consumer<Result<LocationBean>>, error: Result<LocationBean>) {
            callback.accept(error)
        }
    }
}
