/*
 * Opens DetailActivity the way list screens do, through DetailPresenter.openDetail, and drives its
 * first pager page against the backend rule. It covers adapter kinds, collect, like, author,
 * share, setting pictures and videos, the playlist, the VIP gate and downloads. The SPUtils flags
 * "privacy_accepted" and "payment_enabled" choose between the guest page, the unpaid path through
 * a reward ad and the paid path. The helpers build beans the backend can serve, lay the pager out
 * at 480x800 so page 0 has a holder, write an 8x8 PNG where the download would land, and find the
 * popup inside the latest showing dialog.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.Detail4ChargeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicMakeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import unnamed.AdReporter2
import unnamed.AppEnvironment
import unnamed.WallPaperPage
import unnamed.WallpaperTypeHelper

/** The detail jobs from a list's tap: the pager's page kinds, like/collect, author, share, set, the pay gate. */
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * Holds source files for the download and playlist tests and is deleted after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun clearPreferences() {
        // It runs both before and after each test, through the two annotations.
        AdReporter2.reportLaunch() // so does the last ad's time, which holds back the next full-screen ad
    }

    /**
     * collectNum starts at 1 so that a collect shows as 2, and the author gives the author button
     * a target.
     */
    private fun picture(id: Int, vip: Int = 0) = WallPaperBean().apply {
        this.id = id
        wallpaperName = "W$id"
        wallpaperImg = "asset://wallpaper/$id.png"
        vipFeatures = vip
        collectNum = 1
        author = AuthorBean("Ada", "asset://author/1.png")
    }

    /**
     * The video URL is what sends a bean to the dynamic and charge adapters instead of the static
     * ones.
     */
    private fun video(id: Int) = picture(id).apply { videoUrl = "asset://wallpaper/$id.mp4" }

    /** Opens the detail the way a list does, through DetailPresenter, and starts the activity it asks for. */
    private fun openDetail(
        bean: WallPaperBean, tag: PageTag = PageTag.MAIN,
        scene: DetailPresenter.TargetScene = DetailPresenter.TargetScene.COMMON
    ): DetailActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The presenter starts the activity from the host. Its intent is taken from the host's
        // shadow and replayed into a real DetailActivity, so the extras are exactly those the
        // presenter put.
        DetailPresenter.openDetail(host, WallPaperPage(listOf(bean), 0), tag, targetScene = scene)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        // visible() attaches the window so popups and clicks work, and idling runs the page's
        // posted setup.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    private fun page(detail: DetailActivity): View {
        // ViewPager2's only child is its internal RecyclerView, which holds the page holders.
        val list = detail.findViewById<ViewPager2>(R.id.vpDetail).getChildAt(0) as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // The holder exists only after the layout pass above; otherwise the lookup is null and the
        // !! throws.
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun shownPopup(): BasePopupView? {
        // Returns null when there is no dialog or when the latest one is closed. XPopup popups sit
        // as the first child of their dialog's content view.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return dialog.findViewById<android.view.ViewGroup>(android.R.id.content)?.getChildAt(0) as? BasePopupView
    }

    /**
     * Writes a small PNG at the path WallPaperModuleHelper computes, so the set and download code
     * finds the wallpaper already on disk.
     */
    private fun downloaded(detail: DetailActivity, bean: WallPaperBean): File =
        File(WallPaperModuleHelper.getWallpaperFilePath(detail, bean)).apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    @Test
    fun eachKindOpensItsPageAndThePageRecordsACollectOpensTheAuthorAndShares() {
        // Before "privacy_accepted" is set, the guest adapter is used. After it, the adapter
        // depends on whether the bean has a video, on the page tag and on the target scene.
        assertTrue(openDetail(picture(1)).adapter is Detail4GuestAdapter)
        SPUtils.getInstance().put("privacy_accepted", true)
        assertTrue(openDetail(video(3)).adapter is Detail4DynamicAdapter)
        assertTrue(openDetail(video(3), scene = DetailPresenter.TargetScene.SET_CHARGE_ANIM).adapter is Detail4ChargeAdapter)
        assertTrue(openDetail(picture(9), PageTag.MAKE_FOR_MINE).adapter is Detail4StaticMakeAdapter)
        assertTrue(openDetail(video(9), PageTag.MAKE_FOR_MINE).adapter is Detail4DynamicMakeAdapter)

        val bean = picture(1)
        val detail = openDetail(bean)
        assertTrue(detail.adapter is Detail4StaticAdapter)
        val view = page(detail)
        view.findViewById<View>(R.id.ivCollect).performClick()
        // The collect goes to the backend asynchronously, so the bean's status is polled.
        waitFor { bean.collectStatus }
        assertTrue(bean.collectStatus)
        // collectNum goes from 1 to 2 once the collect is recorded.
        assertEquals(2, bean.collectNum)

        view.findViewById<View>(R.id.imgAuthor).performClick()
        assertEquals(AuthorUserInfoActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        view.findViewById<View>(R.id.ivShare).performClick()
        assertTrue(shownPopup() is ShareDialog)
    }

    @Test
    fun aPageBoundAgainShowsItsOwnPictureNotTheOneStillLoading() {
        SPUtils.getInstance().put("privacy_accepted", true)
        // Two real files of 10x10 and 20x20 pixels let the shown picture be told apart by its
        // bitmap width.
        val (shown, passed) = listOf(10, 20).map { size ->
            picture(size).apply { wallpaperImg = tmp.newFile().apply { outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path }
        }
        val detail = openDetail(shown, PageTag.MAKE_FOR_MINE)
        val image = page(detail).findViewById<ImageView>(R.id.ivDetail)
        fun width() = (image.drawable as? BitmapDrawable)?.bitmap?.width
        waitFor { width() == 10 }
        val holder = (detail.findViewById<ViewPager2>(R.id.vpDetail).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as BaseViewHolder
        detail.adapter.data.add(passed)
        // Binding position 1 into the same holder starts the 20px load into that ImageView.
        detail.adapter.onBindViewHolder(holder, 1) // swiped past before its picture loads
        var landed = false
        // A separate load of the same file finishes only after the 20px bitmap has been decoded,
        // which signals that the pending result could now land.
        Glide.with(detail).asBitmap().load(passed.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { landed = true }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        // Rebinding position 0 must supersede the pending 20px request so that its late result
        // does not replace the 10px picture.
        detail.adapter.onBindViewHolder(holder, 0) // and back: its picture comes from memory at once
        waitFor { landed }
        shadowOf(Looper.getMainLooper()).idle()
        // After the looper drains, the view must still show the 10px bitmap of position 0.
        assertEquals(10, width())
    }

    @Test
    fun aLikeOnTheChargePageIsRecordedAndTheListReadsItBack() {
        val bean = video(3)
        SPUtils.getInstance().put("privacy_accepted", true)
        page(openDetail(bean, scene = DetailPresenter.TargetScene.SET_CHARGE_ANIM)).findViewById<View>(R.id.ivLike).performClick()
        waitFor { bean.likeStatus }
        var listed: WallPaperBean? = null
        // The list request reads from the same backend, so it proves the like was stored there and
        // not only on the bean object.
        HomePresenter().requestWallpapers(0, 20, "", "", {}) { beans ->
            listed = beans.filterIsInstance<WallPaperBean>().first { it.id == 3 }
        }
        waitFor { listed != null }
        assertTrue(listed!!.likeStatus)
    }

    @Test
    fun aPictureIsSetOnTheLockScreenThenBothAndTheSuccessIsCounted() {
        SPUtils.getInstance().put("privacy_accepted", true)
        SPUtils.getInstance().put("payment_enabled", true)
        val bean = picture(1)
        val detail = openDetail(bean)
        downloaded(detail, bean)
        val manager = shadowOf(WallpaperManager.getInstance(app))
        var success: SettingSuccessfulDialog? = null

        // One tap opens the chooser, then the loop runs two rounds: lock screen, then both
        // screens. Each round waits for the success dialog and checks that the shadow wallpaper
        // manager holds a bitmap under that round's flag.
        page(detail).findViewById<View>(R.id.tvSetWallpaper).performClick()
        for ((button, flag) in listOf(R.id.lock to WallpaperManager.FLAG_LOCK, R.id.allSetup to WallpaperManager.FLAG_SYSTEM)) {
            shadowOf(Looper.getMainLooper()).idle()
            val chooser = shownPopup() as SetupStaticWallpaperDialog
            chooser.findViewById<View>(button).performClick()
            waitFor { shownPopup() is SettingSuccessfulDialog }
            assertNotNull(manager.getBitmap(flag))
            assertTrue(shownPopup() is SettingSuccessfulDialog)
            success = shownPopup() as SettingSuccessfulDialog
            if (button == R.id.lock) detail.adapter.callApplyStaticWallpaper(bean) // the set button again, past its one-second debounce
        }
        // The lock-screen bitmap from the first round is still there after the both-screens round.
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        // Each successful set counts once under AllWallpaper, and two rounds give 2.
        assertEquals(2, WallpaperTypeHelper.getTypeSetCount(WallpaperEnumType.AllWallpaper))

        success!!.findViewById<View>(R.id.tvSetCallSure).performClick() // OK closes it; the recommendations follow
        assertFalse(success.isShow)
        assertTrue(shownPopup() is SetSuccessRecommendDialog)
    }

    @Test
    fun aVideoIsSavedAndGoesToTheChooserThenToTheRunningLiveWallpaper() {
        SPUtils.getInstance().put("privacy_accepted", true)
        SPUtils.getInstance().put("payment_enabled", true)
        val bean = video(3)
        val detail = openDetail(bean)
        val file = downloaded(detail, bean)

        page(detail).findViewById<View>(R.id.setWallpaper).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        // With no live wallpaper running, the tap opens the system chooser with
        // VideoWallpaperService as its component.
        assertEquals(ComponentName(detail, VideoWallpaperService::class.java), chooser.extras!!.get(""))
        // The downloaded file is recorded as the last wallpaper before the chooser opens.
        assertEquals(file.path, WallPaperModuleHelper.loadLastWallpaper()!!.localPathBean!!.path)

        // setWallpaperComponent is called through reflection after its permission is granted, so
        // the shadow reports the video service as the running live wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager::class.java.getMethod("setWallpaperComponent", ComponentName::class.java)
            .invoke(WallpaperManager.getInstance(app), ComponentName(app, VideoWallpaperService::class.java))
        assertTrue(WallPaperModuleHelper.isVideoWallpaperActive(detail))
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null) // set in the chooser: a successful set
        assertTrue(shownPopup() is SettingSuccessfulDialog)
        // The chooser's OK result counts one video wallpaper set.
        assertEquals(1, WallpaperTypeHelper.getTypeSetCount(WallpaperEnumType.VideoWallpaper))
        page(detail).findViewById<View>(R.id.setWallpaper).performClick()
        // While the service is already running, a second tap opens no chooser and instead starts
        // the service directly, which counts a second set.
        assertNull(shadowOf(detail).nextStartedActivity)
        assertEquals(VideoWallpaperService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(2, WallpaperTypeHelper.getTypeSetCount(WallpaperEnumType.VideoWallpaper))

        WallPaperModuleHelper.setCallVoiceEnabled(true)
        // closeSound sends a start command to the service; the call voice flag set just before it
        // stays on.
        VideoWallpaperService.closeSound(app)
        assertEquals(VideoWallpaperService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(WallPaperModuleHelper.isCallVoiceEnabled())
    }

    @Test
    fun aFreeVideoForAnUnpaidUserGoesThroughTheRewardAdToTheChooser() {
        SPUtils.getInstance().put("privacy_accepted", true)
        val bean = video(3)
        val detail = openDetail(bean)
        downloaded(detail, bean)
        page(detail).findViewById<View>(R.id.setWallpaper).performClick()
        // An unpaid user's tap first shows the reward ad dialog, which is found through its text.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ad = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)
        assertTrue(texts(ad).toString(), texts(ad).any { it.contains("reward video (placeholder)") })
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(ComponentName(detail, VideoWallpaperService::class.java), chooser.extras!!.get(""))
        // After the ad, the chooser is started exactly once.
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    /**
     * Collects the text of every TextView under a view, depth first, for the ad checks.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun thePlaylistButtonDownloadsAndSavesTheVideosThenAsksForTheLiveWallpaper() {
        SPUtils.getInstance().put("privacy_accepted", true)
        // 20,000 bytes in a repeating byte pattern let the copy be compared byte for byte.
        val source = tmp.newFile("clip.mp4").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }
        val bean = video(3).apply { downloadUrl = source.toURI().toString() }
        val detail = openDetail(bean)
        page(detail).findViewById<View>(R.id.ivMulticlass).performClick()
        val open = shadowOf(detail).nextStartedActivity
        assertEquals(MulticlassWallpaperAct::class.java.name, open.component!!.className)
        val playlist = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, open).setup().get()
        assertEquals(2, playlist.findViewById<RecyclerView>(R.id.rvMulticlass).adapter!!.itemCount) // the video and a free cell

        mainApplicationOverTestApp() // the saved list finds the files through the running app
        try {
            playlist.findViewById<View>(R.id.tvSetMulticlass).performClick()
            // The playlist page starts the chooser for a result, so it is polled through the
            // for-result queue.
            waitFor { shadowOf(playlist).peekNextStartedActivityForResult() != null }
        } finally {
            // Resetting the static instance field keeps the running app from reaching later tests,
            // even if the wait fails.
            MainApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val chooser = shadowOf(playlist).nextStartedActivityForResult.intent
        assertEquals(ComponentName(playlist, VideoWallpaperService::class.java), chooser.extras!!.get(""))
        // The saved set holds one wallpaper, whose local file must match the source exactly.
        val saved = MulticlassWallpaperSetHelper.getSavedWallpaperSet()!!.wallpaperList.single()
        assertArrayEquals(source.readBytes(), File(saved.localPathBean!!.path).readBytes())
        // canAdd(9) is true and canAdd(10) is false.
        assertTrue(MulticlassWallpaperAct.canAdd(9))
        assertFalse(MulticlassWallpaperAct.canAdd(10)) // ten at most
    }

    @Test
    fun aVipWallpaperOpensThePurchaseAndStaysLockedWhenUnpaid() {
        SPUtils.getInstance().put("privacy_accepted", true)
        val bean = picture(1, vip = 1)
        val detail = openDetail(bean)
        downloaded(detail, bean)
        // The set tap on a VIP bean for an unpaid user opens the purchase dialog instead of the
        // chooser.
        page(detail).findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pay = shownPopup()
        assertTrue("shown: $pay", pay is NewOpenVipDialog)
        // The price comes from the backend, so the test waits until it is shown before tapping.
        waitFor { pay!!.findViewById<android.widget.TextView>(R.id.tvPrice).text.isNotEmpty() }
        pay!!.findViewById<View>(R.id.tvGrantVip).performClick() // the pay stand-in leaves the order unpaid
        pay.findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shownPopup() is NewOpenVipDialog)
        assertFalse(shownPopup() is SetupStaticWallpaperDialog)
        // The unpaid order leaves the paid flag off, and no chooser follows the close.
        assertFalse(AppEnvironment.isEnabled())
    }

    @Test
    fun theDownloadButtonSavesTheFileAndAFailedDownloadReportsItsError() {
        SPUtils.getInstance().put("privacy_accepted", true)
        // Storage permissions are granted so the download can write its file.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val source = tmp.newFile("source.png").apply { writeBytes(ByteArray(50_000) { it.toByte() }) }
        val bean = picture(1).apply { downloadUrl = source.toURI().toString() }
        val detail = openDetail(bean)
        val view = page(detail)
        view.findViewById<View>(R.id.ivDownload).performClick() // an unpaid user downloads behind the ad
        val target = File(WallPaperModuleHelper.getWallpaperFilePath(detail, bean))
        // The wait holds until the file is written and the progress row has been hidden again.
        waitFor { target.exists() && view.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        val ad = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)
        assertTrue(texts(ad).toString(), texts(ad).any { it.contains("reward video (placeholder)") })
        assertArrayEquals(source.readBytes(), target.readBytes())

        SPUtils.getInstance().put("payment_enabled", true) // a paid user's download starts at once
        // A URL to a file that does not exist makes the download fail.
        val missing = picture(2).apply { downloadUrl = File(tmp.root, "gone.png").toURI().toString() }
        val failed = openDetail(missing)
        val failedView = page(failed)
        failedView.findViewById<View>(R.id.ivDownload).performClick()
        // For a paid user the progress row shows as soon as the button is tapped.
        assertEquals(View.VISIBLE, failedView.findViewById<View>(R.id.rlProgress).visibility)
        waitFor { failedView.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        assertEquals(View.GONE, failedView.findViewById<View>(R.id.rlProgress).visibility)
        // A failed download leaves no file at the target path.
        assertFalse(File(WallPaperModuleHelper.getWallpaperFilePath(failed, missing)).exists())
    }
}
