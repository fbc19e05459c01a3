package server

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs the backend stand-in on loopback for one test and points the app's client at it. The app's preference store
 * (SPUtils) outlives each test's Application, so the rule starts and leaves each test with it empty.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
        private set

    public override fun before() {
        server = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, server.url())
        SPUtils.getInstance().clear()
    }

    override fun after() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
        SPUtils.getInstance().clear()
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

/** Waits for [list]'s first page, lays it out and taps its first item, as a user would. */
fun tapFirstItem(list: RecyclerView) {
    val adapter = list.adapter as BaseQuickAdapter<*, *>
    waitFor { adapter.data.isNotEmpty() }
    list.measure(0, 0); list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
}
