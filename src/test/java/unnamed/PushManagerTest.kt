package unnamed

import android.os.Looper
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor

/** Push start-up over the JPush stand-in: nothing is uploaded until a registration id is posted to the backend, which marks it done. */
@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun forgetEarlierTests() {
        // SPUtils keeps its store across the tests of one JVM, and every hidden key reads as ""
        LandingRepository.getPreferences().clear()
    }

    @Test
    fun registrationIsUploadedOnce() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig.init(app)
        PushManager.initPush(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LandingRepository.getPreferences().getBoolean("", false))

        PushManager.uploadRegistration("registration-1")
        waitFor { LandingRepository.getPreferences().getBoolean("", false) }
        assertTrue(LandingRepository.getPreferences().getBoolean("", false))
    }
}
