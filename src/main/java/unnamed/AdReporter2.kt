package unnamed

import android.os.SystemClock
import android.view.ViewGroup

/**
 * Records the shows and closes of full-screen, interstitial and reward ads, and blocks another full-screen or
 * interstitial ad until [AdSdkConfig.insertIntervalSeconds] have passed since the last one was shown or closed. Also makes the
 * request settings of an in-list ad cell.
 */
object AdReporter2 {
    private var lastShownAt = 0L

    @JvmStatic
    fun reportShow(adId: String, controller: AdController) {
        lastShownAt = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun reportClose(adId: String) {
        lastShownAt = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun reportLaunch() {
        lastShownAt = 0L
    }

    @JvmStatic
    fun isBlocked(): Boolean {
        val interval = AppSdk.getConfig().insertIntervalSeconds * 1000L
        return lastShownAt > 0 && SystemClock.elapsedRealtime() - lastShownAt < interval
    }

    @JvmStatic
    fun createContainer(container: ViewGroup?): AdRequestConfig = AdRequestConfig().apply { bannerContainer = container }

    @JvmStatic
    fun wrapContainer(container: ViewGroup?): AdRequestConfig = createContainer(container)

    @JvmStatic
    fun toContainer(container: ViewGroup?): AdRequestConfig = createContainer(container)
}
