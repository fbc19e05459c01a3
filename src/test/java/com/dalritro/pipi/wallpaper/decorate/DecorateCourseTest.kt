/*
 * Opens Course4DecorateAct, checks that its list holds five course types in a fixed order, and
 * taps the third to open a video dialog whose player loops. It then closes the dialog and backs
 * out of the activity.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.CourseType
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DecorateCourseTest {

    @Test
    fun eachRomHasACourseAndTappingOneOpensItsLoopingVideo() {
        val activity = Robolectric.buildActivity(Course4DecorateAct::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        // Without a layout pass the RecyclerView creates no holders and the position lookup below
        // returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(
            listOf(CourseType.PERMISSION_FOR_DECORATE_OPPO, CourseType.PERMISSION_FOR_DECORATE_VIVO,
                CourseType.PERMISSION_FOR_DECORATE_HW, CourseType.PERMISSION_FOR_DECORATE_HONOR,
                CourseType.PERMISSION_FOR_DECORATE_XM),
            activity.adapter.data.map { it.type }
        )

        // Position 2 is PERMISSION_FOR_DECORATE_HW in the order asserted above.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val player = dialog.findViewById<StyledPlayerView>(R.id.playerView).player
        assertNotNull(player)
        // REPEAT_MODE_ONE replays the same video endlessly.
        assertEquals(Player.REPEAT_MODE_ONE, player!!.repeatMode)

        dialog.findViewById<ImageView>(R.id.imgClose).performClick()
        // The dismissal completes only after the main looper runs, so the looper is idled before
        // isShowing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)

        activity.findViewById<ImageView>(R.id.imgBack).performClick()
        // The back button finishes the activity rather than only closing a view.
        assertTrue(activity.isFinishing)
    }
}
