// Interim: the smallest part of unnamed.AppLifecycleTracker (src/main/java/unnamed/AppLifecycleTracker.kt, out of the
// build until MainActivityAdManage and PopularRecommendActivity build) that PayManager calls. Drop this file when
// that one comes in.
package unnamed

object AppLifecycleTracker {
    private var adReady = false

    /** Marks that the user leaves for a payment app, so coming back shows no full-screen ad. */
    fun markAdReady() {
        adReady = true
    }

    @JvmStatic
    fun isAdReady(): Boolean = adReady
}
