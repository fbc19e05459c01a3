package unnamed

import android.content.res.Resources
import android.os.Looper
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.launcher.LauncherPresenter
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRule
import server.waitFor

/** The API client against the backend stand-in on loopback, through the presenters that ask it. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule
    val backend = BackendRule()

    /** Receives a presenter's list answers as its screens do. */
    private class Lists : WallpaperLoadListener, WallPaperListView {
        var loaded: ArrayList<WallPaperBean>? = null
        var failed = false
        override fun onWallpapersLoaded(wallpapers: ArrayList<WallPaperBean>) { loaded = wallpapers }
        override fun showWallPapers(list: ArrayList<WallPaperBean>) { loaded = list }
        override fun onLoadError(code: Int) { failed = true }

        fun await(): ArrayList<WallPaperBean> {
            waitFor { loaded != null }
            return loaded!!.also { loaded = null }
        }
    }

    private val lists = Lists()
    private val presenter = HomePresenter(lists).apply {
        bindWallpaperFeedCallback(lists)
        bindWallpaperGridCallback(lists)
    }

    @Test
    @Config(application = MainApplication::class)
    fun theLaunchFlowAsksEachConfigInTurnAndKeepsTheAnswers() {
        AdManager.disable()
        // the consent gate stays unanswered, so only this presenter runs the flow
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        LauncherPresenter(launcher).start()
        // Two steps stop on hidden names after posting or saving what they do: initApp's widget monitor asks for a
        // resource named "", and the user-info step reads its saved answer's key "" as an Int (so the ringtone step is
        // not reached).
        val stops = ArrayList<Throwable>()
        val end = System.currentTimeMillis() + 10_000
        while (stops.size < 2 && System.currentTimeMillis() < end) {
            runCatching { shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()?.let { stops += it }
            Thread.sleep(5)
        }
        assertEquals("device-1", AppManager.getDevicesUserInfo()!!.deviceId)
        assertEquals(listOf(Resources.NotFoundException::class.java, ClassCastException::class.java), stops.map { it.javaClass })
        assertEquals(5, AppManager.mainTabData!!.tabList!!.size)
        assertTrue(AdManager.enabled)
        assertEquals(3, AdManager.adConfig!!.assortedVideoId)
        assertNotNull(AdManager.platformInfo)
        // what the flow keeps in memory (answers, the A/B cache, the charge receiver) outlives the test, as the preference store does
        AppManager.setMainTab(null)
        AdManager.setAdConfig(null)
        AdManager.platformInfo = null
        ChargeManager.destroy()
        (PiPiABManager::class.java.getDeclaredField("beanCache").apply { isAccessible = true }.get(PiPiABManager) as MutableMap<*, *>).clear()
    }

    @Test
    fun pagesDifferAndACategoryPageHoldsOnlyThatCategory() {
        presenter.loadWallpapersGrid(1)
        val first = lists.await().map { it.id }
        presenter.loadWallpapersGrid(2)
        val second = lists.await().map { it.id }
        assertTrue(first.isNotEmpty() && second.isNotEmpty())
        assertTrue(first.intersect(second.toSet()).isEmpty())

        presenter.loadWallpaperGridPage(1, 10, 2)
        val city = lists.await()
        assertTrue(city.isNotEmpty())
        assertTrue(city.all { it.categoryId == 2 })
    }

    @Test
    fun keywordSearchAnswersOnlyMatchingItems() {
        var found: List<String>? = null
        presenter.requestWallpapers(0, 20, "1", "lake", {}) { beans -> found = beans.map { (it as WallPaperBean).wallpaperName } }
        waitFor { found != null }
        assertEquals(listOf("Blue lake", "Lake at dawn"), found)
    }

    @Test
    fun aStoppedServerEndsInTheFailureCallback() {
        backend.server.stop()
        presenter.loadWallpaperGrid(1)
        waitFor { lists.failed }
        assertTrue(lists.failed)
    }
}
