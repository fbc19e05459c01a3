/*
 * Drives the wallpaper-then-skin guide dialog under Robolectric. The test clears the wallpaper
 * flag, shows the dialog on a plain activity, taps through both steps and checks which views show
 * and which listener callback fires. A second show call must not open a new dialog. That is
 * checked by the latest dialog staying the same instance.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig

/** The newbie guide: set a wallpaper first, then a skin; once past the first step it shows no more. */
@RunWith(RobolectricTestRunner::class)
class NewbieGuideTest {
    @Test
    fun guideStepsFromWallpaperToSkinAndShowsOnce() {
        // AppConfig is set up on the test application before the dialog reads any of its settings.
        AppConfig.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = ArrayList<String>()
        val listener = object : AttributionNewbieBootstrapDialog.ResponseListener {
            override fun onWallpaperSet() { answers += "wallpaper" }
            override fun onSkinSet() { answers += "skin" }
        }
        // Clearing the stored flag makes the dialog open at its wallpaper step, whatever earlier
        // code stored.
        AttributionNewbieBootstrapDialog.setWallpaperSet(false)
        AttributionNewbieBootstrapDialog.show(activity, 7, listener)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val skin = dialog.findViewById<TextView>(R.id.setSkin)
        assertEquals(View.GONE, skin.visibility)
        // A tap on the blank area, not on the wallpaper button, moves the guide to the skin step,
        // and it fires no listener call.
        dialog.findViewById<LinearLayout>(R.id.blank).performClick()
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.setWallpaper).visibility)
        assertEquals(View.VISIBLE, skin.visibility)
        skin.performClick()
        assertFalse(dialog.isShowing)
        // Exactly one entry is expected, because the skipped wallpaper step recorded nothing.
        assertEquals(listOf("skin"), answers)

        AttributionNewbieBootstrapDialog.show(activity, 7, listener)
        // If the second show had built a dialog, that dialog would now be the latest, so identity
        // proves nothing new was created.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
