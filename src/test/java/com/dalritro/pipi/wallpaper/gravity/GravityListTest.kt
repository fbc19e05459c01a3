/*
 * Opens the gravity list inside a bare AppCompatActivity and taps its second row. It then builds
 * GravityPreviewActivity from the intent that tap started and checks where the preview's set
 * button leads for each kind of user. openPreview returns the preview together with the ids the
 * list showed. tapSet waits for the selected page's download before tapping. The app mode is a
 * shared setting, so the @After step sets it back to IAA after every test.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVip
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor

/** The interact tab's gravity list, from the backend to the preview of the tapped wallpaper. */
@RunWith(RobolectricTestRunner::class)
class GravityListTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun backToTheStart() {
        // The paid-mode test switches to IAP; without this reset, the next test would start in
        // that mode.
        AppManager.setAppMode(AppMode.IAA)
    }

    /** The interact tab's list, tapped on its second wallpaper: the preview it opens, and the ids the list showed. */
    private fun openPreview(): Pair<GravityPreviewActivity, List<Int>> {
        mainApplicationOverTestApp()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = GravityWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
        // Waits until the second row has a bound view holder, meaning the backend's page has
        // reached the adapter.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }

        // the list as it stands at the tap (its page number shares a hidden key, so loading more brings page 1 again)
        val shown = (list.adapter as GravityAdapter).data.map { it.id }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The intent the tap started is what the preview is built from, so the preview sees
        // exactly what the tap handed on.
        val next = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(GravityPreviewActivity::class.java, next).setup().get() to shown
    }

    /** Taps the set button of the page the preview shows, once that page is selected (its download shows progress). */
    private fun tapSet(preview: GravityPreviewActivity) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. Position 1 there
        // is the page of the wallpaper tapped in the list.
        val pages = preview.findViewById<ViewPager2>(R.id.gravityPreviewPager).getChildAt(0) as RecyclerView
        val shown = { pages.findViewHolderForAdapterPosition(1)?.itemView }
        waitFor { shown()?.findViewById<View>(R.id.rlProgress)?.visibility == View.VISIBLE }
        shown()!!.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // Idling the main looper runs whatever the click posted, before the caller looks at
        // started activities and dialogs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aTapOnTheGravityListOpensThePreviewWithTheListAndItsPosition() {
        val (preview, shown) = openPreview()
        // The first two rows are ids 1 and 2, and the preview receives the same ids in the same
        // order as the list.
        assertEquals(listOf(1, 2), shown.take(2))
        assertEquals(shown, preview.beans.map { it.id })
    }

    @Test
    fun anUnpaidUserOfThePaidModeMeetsTheRewardGateInsteadOfTheChooser() {
        AppManager.setAppMode(AppMode.IAP) // no free first set, as the ad-only mode (IAA) gives
        val (preview, _) = openPreview()
        tapSet(preview)
        // Drains every intent started for a result, stopping at the first null, so the check
        // covers all of them and not only the latest.
        val started = generateSequence { shadowOf(preview).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertFalse(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER in started)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @Test
    fun aVipUserGoesStraightToTheChooserAndTheServiceDrawsTheChosenWallpaper() {
        // A single VIP entry of type 1 is what this test gives the user before opening the
        // preview.
        AppManager.saveDevicesUserInfo(DevicesUserInfo().apply {
            wallpaperVipDto = WallpaperVipDto().apply {
                wallpaperVipList = arrayListOf(WallpaperVip().apply { vipType = 1 })
            }
        })
        val (preview, _) = openPreview()
        tapSet(preview)
        val chooser = shadowOf(preview).nextStartedActivityForResult
        // 200 is the request code the preview uses when it opens the live wallpaper chooser.
        assertEquals(200, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(
            ComponentName(preview, GravityWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // The chooser does not run here, so the engine is taken from the service directly.
        // Creating its surface is what gives it a surface view.
        val engine = Robolectric.setupService(GravityWallpaperService::class.java).onCreateEngine()
            as GravityWallpaperService.GravityEngine
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertNotNull(engine.surfaceView)
    }
}
