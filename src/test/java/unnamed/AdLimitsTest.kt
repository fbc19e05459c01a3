package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily cap on full-screen and interstitial ads that the ad controller checks before a request. */
@RunWith(RobolectricTestRunner::class)
class AdLimitsTest {
    @Test
    fun theDailyCapIsReachedAfterTheConfiguredShowsAndNoCapMeansNone() {
        val before = AdLimiter.shownToday()
        AppSdk.setConfig(AdSdkConfig().apply { insertDailyLimit = before + 2 })
        AdLimiter.recordShown()
        assertFalse(AdLimiter.isLimitReached())
        AdLimiter.recordShown()
        assertTrue(AdLimiter.isLimitReached())

        AppSdk.setConfig(AdSdkConfig())
        assertFalse(AdLimiter.isLimitReached())
    }
}
