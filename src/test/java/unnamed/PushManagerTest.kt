package unnamed

import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** Push start-up over the JPush stand-in: nothing is uploaded until a registration id is posted to the backend, which marks it done. */
@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    private val server = BackendServer.start().also { System.setProperty(NetConfigHelper.SERVER_PROPERTY, it.url()) }

    @Before
    fun forgetEarlierTests() {
        // SPUtils keeps its store across the tests of one JVM, and every hidden key reads as ""
        LandingRepository.getPreferences().clear()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
    }

    @Test
    fun registrationIsUploadedOnce() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig.init(app)
        PushManager.initPush(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LandingRepository.getPreferences().getBoolean("", false))

        PushManager.uploadRegistration("registration-1")
        val end = System.currentTimeMillis() + 10_000
        while (!LandingRepository.getPreferences().getBoolean("", false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(LandingRepository.getPreferences().getBoolean("", false))
    }
}
