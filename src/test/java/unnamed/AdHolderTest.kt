/*
 * Drives ad requests through AdHolder, AdResult, AdLoader and AdController against the ad
 * configuration the loopback backend serves. It checks which placeholder view or full-screen
 * dialog appears, and the order of the events each listener records. Inline ads go into the
 * activity's one FrameLayout, while a show with a null container opens a dialog that the tests
 * read through ShadowDialog. The texts and closeButton helpers walk the shown view tree, and a
 * Close click ends the ad; a dialog's dismissal reaches its listeners only after the main looper
 * is idled.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVip
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.BackendRule
import server.waitFor

/** The ad requests against the backend's ad configuration and the ad-SDK stand-ins, from the holder up to the pages' controller. */
@RunWith(RobolectricTestRunner::class)
class AdHolderTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * This is a getter, not a stored value, because BackendRule sets its server in before(), which
     * runs after this instance's fields are built; reading the server at construction would hit an
     * uninitialised lateinit.
     */
    private val server get() = backend.server
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    /** Records the events of a request in order. */
    private class Events : AdLoadListener {
        /**
         * Tests compare this whole list, so both the order and the count of callbacks matter.
         */
        val seen = ArrayList<String>()
        override fun onAdLoaded() { seen.add("loaded") }
        override fun onAdFailed(msg: String) { seen.add("failed") }
        override fun onAdShowed() { seen.add("shown") }
        override fun onAdShowFailed() { seen.add("showFailed") }
        override fun onAdClicked() { seen.add("clicked") }
        override fun onAdClosed() { seen.add("closed") }
        override fun onRewarded() { seen.add("rewarded") }
        override fun onAdSkipped() { seen.add("skipped") }
    }

    @Before
    fun setUp() {
        // These ad objects are static, so configuration and loaded ads would carry over between
        // tests in one JVM; resetting them makes each test fetch from its own server and start
        // with no kept ad.
        AdPositions.reset()
        AdHolder.clearCache()
        AdReporter2.reportLaunch()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    private fun load(position: String, events: Events): AdHolder =
        AdHolder(activity, AdRequest(position), container, events).also {
            it.load()
            // Runs the main looper until the first event arrives or 10 seconds pass; on a timeout
            // the caller's assertion sees an empty list.
            waitFor { events.seen.isNotEmpty() }
        }

    /**
     * Button is tested before TextView because Button is a TextView subclass; skipping it keeps
     * the Close label out, so a shown ad yields one text and callers can use single().
     */
    private fun texts(view: View): List<String> = when (view) {
        is Button -> emptyList()
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun closeButton(view: View): Button? = when (view) {
        is Button -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { closeButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun adConfigIsFetchedFromTheBackendAndKeptForALaterStart() {
        var ready = false
        AdPositions.ensure { ready = true }
        waitFor { ready }
        assertEquals(20, AppSdk.getConfig().insertDailyLimit)
        assertEquals("11", AdPositions.find("11006")?.adPositionId)

        // With the server stopped and the in-memory copy reset, this second ensure can only
        // succeed from the configuration kept by the first fetch.
        server.stop()
        AdPositions.reset()
        ready = false
        AdPositions.ensure { ready = true }
        waitFor { ready }
        assertEquals(2, AdPositions.find("11001")?.adConfig?.size)
    }

    @Test
    fun launchSplashShowsTheHigherBidInTheContainerAndALaterRequestReusesTheKeptAd() {
        val seen = ArrayList<String>()
        val launch = AdResult.Builder(AdTag.AD_11001).setListener(object : AdLoadListener {
            override fun onAdReady(result: AdResult) {
                seen.add("ready")
                result.showAd(activity, container)
            }
            override fun onAdSkipped(result: AdResult) { seen.add("skipped") }
            override fun onAdTimeout(result: AdResult) { seen.add("timeout") }
        }).build()
        launch.loadAd(activity)
        waitFor { seen.isNotEmpty() }
        assertEquals(listOf("ready"), seen)
        assertTrue(texts(container).single().contains("887002"))

        // The Close click reports skipped and empties the container at once, with no looper idle,
        // since this ad sits in the container and no dialog is involved.
        closeButton(container)!!.performClick()
        assertEquals(listOf("ready", "skipped"), seen)
        assertEquals(0, container.childCount)

        val again = Events()
        // A later request for the same position reports loaded then shown, and fills the container
        // with the 887001 ad rather than the 887002 one just closed.
        load("11001", again).showAd(activity, container)
        assertEquals(listOf("loaded", "shown"), again.seen)
        assertTrue(texts(container).toString(), texts(container).single().contains("887001"))
    }

    @Test
    fun aLoadWithoutConfigurationFailsSoTheLaunchGoesOn() {
        val events = Events()
        load("99001", events)
        assertEquals(listOf("failed"), events.seen)
    }

    @Test
    fun interstitialFallsToTheNextGroupWhenTheFirstHasNoFillWhereTheHigherPricedNetworkWinsAtTheSecondPrice() {
        val events = Events()
        load("22012", events).showAd(activity, null)
        val dialog = ShadowDialog.getLatestDialog()
        val box = dialog.findViewById<View>(android.R.id.content) as ViewGroup
        assertTrue(texts(box).single().contains("GDT interstitial (placeholder) 9051"))
        // The bid notice is checked in the log that PlaceholderAd.notice writes, formatted as
        // network, id, "bid", result, "at" and price.
        assertTrue(ShadowLog.getLogsForTag("AdStandIn").any { it.msg == "GDT 9051 bid win at 650.0" })
        closeButton(box)!!.performClick()
        // Dialog dismissal reaches its listener through the main looper, so closed is recorded
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown", "closed"), events.seen)
    }

    @Test
    fun rewardVideoRewardsWhenTheShownVideoIsClosedNotWhenItShows() {
        val events = Events()
        val holder = load("33001", events)
        holder.showAd(activity, null)
        assertEquals(listOf("loaded", "shown"), events.seen)

        val box = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content) as ViewGroup
        assertTrue(texts(box).single().contains("945012"))
        closeButton(box)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // rewarded sits between shown and closed, so the reward is granted on close and not when
        // the video shows.
        assertEquals(listOf("loaded", "shown", "rewarded", "closed"), events.seen)

        // Showing the same holder again after its ad was used reports showFailed.
        holder.showAd(activity, null)
        assertEquals("showFailed", events.seen.last())
    }

    @Test
    fun feedAdGoesIntoTheListCellAndReportsShowClickAndClose() {
        val events = Events()
        load("55001", events).showAd(activity, container)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(container).single().contains("948001"))
        // The box's first child is the label, and clicking it counts as the ad's click; Close then
        // reports closed and removes the box.
        val label = (container.getChildAt(0) as ViewGroup).getChildAt(0)
        label.performClick()
        closeButton(container)!!.performClick()
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events.seen)
        assertEquals(0, container.childCount)
    }

    private fun latestFullScreen(): ViewGroup =
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content) as ViewGroup

    @Test
    fun rewardUnlockOfThePagesRunsOnTheRewardOfTheHigherBidNotOnShow() {
        var unlocked = 0
        AdLoader.Builder(AdTag.AD_44031).rewardVideo().setPolicy(RewardAdPolicy()).setCallback { unlocked++ }
            .build().show(activity)
        // show() loads asynchronously, so the test waits until a dialog is on screen before
        // reading it.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(latestFullScreen()).single().contains("Baidu reward video (placeholder) 7701"))
        // There is no unlock while the video is only showing; the single callback comes after
        // Close and the looper idle.
        assertEquals(0, unlocked)
        closeButton(latestFullScreen())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, unlocked)
    }

    @Test
    fun anotherInsertIsRefusedWithinTheIntervalAfterTheLastOne() {
        val seen = ArrayList<String>()
        val listener = object : AdControllerListener() {
            override fun onAdShowed(controller: AdController) { seen += "shown" }
            override fun onAdFailed(controller: AdController) { seen += "refused" }
            override fun onAdClosed(controller: AdController) { seen += "closed" }
        }
        // enableShowOnLoad makes this first controller show as soon as its ad loads. The listener
        // is shared, so seen collects the events of both controllers.
        AdController.AdControllerBuilder(AdTag.AD_22012).enableShowOnLoad().setListener(listener).build().loadAd(activity)
        waitFor { seen.isNotEmpty() }
        assertTrue(texts(latestFullScreen()).single().contains("GDT interstitial (placeholder) 9051"))
        closeButton(latestFullScreen())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This request comes right after the first insert closed and is refused at once, with no
        // wait, as the assertion right after it shows.
        AdController.AdControllerBuilder(AdTag.AD_22012).setListener(listener).build().loadAd(activity)
        assertEquals(listOf("shown", "closed", "refused"), seen)
    }

    @Test
    fun vipUsersGetNoAdSoTheRewardUnlockPassesAtOnce() {
        // Saving a user with a VIP entry of type 1 makes both requests below finish at once: the
        // insert is refused and the reward callback runs with no ad and no dialog.
        AppManager.saveDevicesUserInfo(DevicesUserInfo().apply {
            wallpaperVipDto = WallpaperVipDto().apply { wallpaperVipList = arrayListOf(WallpaperVip().apply { vipType = 1 }) }
        })
        var refused = 0
        AdController.AdControllerBuilder(AdTag.AD_22012).setListener(object : AdControllerListener() {
            override fun onAdFailed(controller: AdController) { refused++ }
        }).build().loadAd(activity)
        var unlocked = false
        AdLoader.Builder(AdTag.AD_44031).rewardVideo().setCallback { unlocked = true }.build().show(activity)
        assertEquals(1, refused)
        assertTrue(unlocked)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
