/*
 * Checks WallpaperQRContainer's touch routing and overlay sizing by driving it directly inside a
 * bare Activity at 400 by 800. The first test records each listener callback in a list, so its
 * assertion fixes both which callback fires for each input and their order. The second test loads
 * a QR image and then two wallpapers of different sizes. For each wallpaper it waits until the
 * overlay's ScalableConstraintLayout parent reaches the expected scaleFactor before reading the
 * replace button's height.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.graphics.Bitmap
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import server.waitFor
import java.time.Duration

/** The QR-code editor's container routes a tap by the QR code's box, and its replace overlay's buttons to the page. */
@RunWith(RobolectricTestRunner::class)
class WallpaperQRContainerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun tapInsideTheBoxOpensThePickerOutsideTogglesTheBarOverlayButtonsReplaceOrCrop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = WallpaperQRContainer(activity)
        // The fixed 400 by 800 size gives the container a layout that the QR box coordinates below
        // fall inside.
        activity.setContentView(container, ViewGroup.LayoutParams(400, 800))
        val taps = mutableListOf<String>()
        container.onQRCodeOverlayClickListener = object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onOverlayClick() { taps += "overlay" }
            override fun onOutsideClick() { taps += "outside" }
            override fun onReplaceClick() { taps += "replace" }
            override fun onReCropClick() { taps += "crop" }
        }
        // The tap at (200, 300) is expected to land in this 100 by 100 box and the one at (20, 20)
        // outside it; idling runs what is queued on the main looper before any tap.
        container.setQRPosition(200f, 300f, 100f, 100f, 0f)
        shadowOf(Looper.getMainLooper()).idle()

        tap(container, 200f, 300f)
        tap(container, 20f, 20f)
        container.findViewById<View>(R.id.tv_btn_replace_qrcode).performClick()
        container.findViewById<View>(R.id.tv_btn_re_crop_qrcode).performClick()

        assertEquals(listOf("overlay", "outside", "replace", "crop"), taps)
    }

    /**
     * Sends a down and an up at the same point and time with no move between, which the container
     * handles as one tap.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theOverlayFollowsTheBoxsLatestSizeNotTheProductOfTheEarlierOnes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = WallpaperQRContainer(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(400, 800))
        fun picture(width: Int, height: Int) = tmp.newFile().apply {
            outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        container.setQRPosition(200f, 400f, 160f, 160f, 0f) // the overlay's own width
        container.setQrImagePath(picture(160, 160))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Child index 1 is relied on to be the QR code view, so a change in the container's child
        // order breaks this line.
        container.getChildAt(1).performClick() // a tap on the QR code shows its overlay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val button = container.findViewById<View>(R.id.tv_btn_replace_qrcode)
        // each wallpaper is drawn to fill the container: the box grows or shrinks with it
        fun showWallpaper(width: Int, height: Int, scaleFactor: Float) {
            container.setQrImageUrl(picture(width, height))
            // The scale is set after the picture loads, so sizes are read only once the overlay's
            // parent shows the expected scaleFactor.
            waitFor { (button.parent as ScalableConstraintLayout).scaleFactor == scaleFactor }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        showWallpaper(200, 400, 2f)
        // A 200 by 400 picture filling the 400 by 800 container gives scale 2, and the button is
        // 64 pixels high.
        assertEquals(64, button.layoutParams.height)
        showWallpaper(400, 800, 1f)
        // At scale 1 the button is 32; had the scales multiplied, 2 times 1 would still give 64,
        // so this checks that only the latest scale counts.
        assertEquals(32, button.layoutParams.height)
    }
}
