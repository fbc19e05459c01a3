/*
 * Robolectric tests of the touch wallpaper flow. A tap in the list opens the detail screen, and
 * the detail's set button either starts the system live-wallpaper chooser on TouchWallpaperService
 * or, with ads on and no payment, shows a dialog instead. AdManager's on/off switch outlives a
 * test, so adsBackOn turns ads back on after every test. Both tests begin with openDetail, which
 * waits for the list's first row, taps it, and turns the recorded intent into a live detail
 * activity.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.StringDecoder

/** Touch wallpapers: the list opens the detail, whose set button passes the ad/VIP gate to TouchWallpaperService. */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperJobTest {
    @get:Rule
    val backend = BackendRule()

    /** A new user: the detail keeps its guide flag and the user's info under hidden keys that read "" alike. */

    @After
    fun adsBackOn() = AdManager.enable()

    /** The detail as its launcher opens it, less the check-more flag, which shares the bean's hidden extra key. */
    private fun openDetail(): TouchWallpaperDetailAct {
        // setup() drives the list to resumed, but row 0 may only appear once its data arrives,
        // hence the wait below.
        val list = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rcvList)
        waitFor { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric only records the intent the tap started and launches nothing, so the detail
        // activity is built by hand from that intent.
        val started = shadowOf(list).nextStartedActivity
        assertEquals(TouchWallpaperDetailAct::class.java.name, started.component!!.className)
        val bean = (grid.adapter as TouchWallpaperListAdapter).data[0]
        // A copy of the started intent gains the first row's bean under the key StringDecoder
        // returns.
        val intent = Intent(started).apply { putExtra(StringDecoder.decode(""), bean) }
        val detail = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        // The detail counts as ready only once its glContainer holds a child view.
        waitFor { detail.findViewById<android.widget.FrameLayout>(R.id.glContainer).childCount > 0 }
        return detail
    }

    @Test
    fun withAdsOffTheSetButtonOpensTheChooserOnTheTouchService() {
        AdManager.disable()
        val detail = openDetail()
        detail.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // The chooser must be started for a result with the detail's routeCode, so the detail can
        // tell its answer apart when it comes back.
        val chooser = shadowOf(detail).nextStartedActivityForResult
        assertEquals(TouchWallpaperDetailAct.routeCode, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(
            ComponentName(detail, TouchWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
    }

    @Test
    fun anUnpaidUserWithAdsOnMeetsTheGateInsteadOfTheChooser() {
        val detail = openDetail()
        detail.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // Idling the main looper runs the work the tap posted, so a gate dialog has had the chance
        // to show.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // generateSequence drains every activity started for a result until the shadow returns
        // null. This proves the chooser is missing from all of them, not just the latest.
        val started = generateSequence { shadowOf(detail).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertFalse(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER in started)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }
}
