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

/** The QR-code editor's container routes a tap by the QR code's box, and its replace overlay's buttons to the page. */
@RunWith(RobolectricTestRunner::class)
class WallpaperQRContainerTest {

    @Test
    fun tapInsideTheBoxOpensThePickerOutsideTogglesTheBarOverlayButtonsReplaceOrCrop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = WallpaperQRContainer(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(400, 800))
        val taps = mutableListOf<String>()
        container.onQRCodeOverlayClickListener = object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onOverlayClick() { taps += "overlay" }
            override fun onOutsideClick() { taps += "outside" }
            override fun onReplaceClick() { taps += "replace" }
            override fun onReCropClick() { taps += "crop" }
        }
        container.setQRPosition(200f, 300f, 100f, 100f, 0f)
        shadowOf(Looper.getMainLooper()).idle()

        tap(container, 200f, 300f)
        tap(container, 20f, 20f)
        container.findViewById<View>(R.id.tv_btn_replace_qrcode).performClick()
        container.findViewById<View>(R.id.tv_btn_re_crop_qrcode).performClick()

        assertEquals(listOf("overlay", "outside", "replace", "crop"), taps)
    }

    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }
}
