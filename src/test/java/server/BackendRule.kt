package server

import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Runs the backend stand-in on loopback for one test and points the app's client at it. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
        private set

    public override fun before() {
        server = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
    }
}

/** Runs the main looper until [done] holds, for at most 10 seconds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
