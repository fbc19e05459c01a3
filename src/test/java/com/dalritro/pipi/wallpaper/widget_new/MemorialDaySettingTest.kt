/*
 * Checks that MemorialDaySettingView writes the user's choices into the MemorialDaySetting object
 * passed to update, and calls its listener once for each change. The test binds a setting with
 * cycleTime 2 and taps the yearly radio button. It then opens the time row's date dialog, sets a
 * date on its DatePicker and confirms; findPicker searches the dialog's views for that picker.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Activity
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.MemorialDaySettingView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** The memorial-day editor (of the calendars, clocks and memorial-day countdowns): its repeat choice and picked date. */
@RunWith(RobolectricTestRunner::class)
class MemorialDaySettingTest {

    @Test
    fun repeatChoiceAndPickedDateLandInTheSetting() {
        // The date dialog needs an activity window, so the view is hosted in an activity that has
        // been set up, not built on the application context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MemorialDaySettingView(activity)
        activity.setContentView(view)
        var changes = 0
        view.listener = object : MemorialDaySettingView.OnChangedListener {
            override fun onChanged() { changes++ }
        }
        val setting = EditConfig.MemorialDaySetting(cycleTime = 2, time = System.currentTimeMillis())
        view.update(setting)
        assertTrue(view.findViewById<RadioButton>(R.id.rbPreMonth).isChecked)
        // Binding with update checks rbPreMonth for cycleTime 2 but does not count as a change.
        assertEquals(0, changes)

        view.findViewById<RadioButton>(R.id.rbPreYear).performClick()
        // The view writes into the same object that was passed to update; yearly is cycleTime 1.
        assertEquals(1, setting.cycleTime)
        assertEquals(1, changes)

        view.findViewById<android.view.View>(R.id.clTime).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val picker = findPicker(dialog.window!!.decorView)
        picker.updateDate(2030, Calendar.MAY, 20)
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        // Runs the work that the confirm tap posted to the main looper before the checks below.
        ShadowLooper.idleMainLooper()

        // Only year, month and day are compared, because the picker sets only a date.
        val picked = Calendar.getInstance().apply { timeInMillis = setting.time }
        assertEquals(2030, picked.get(Calendar.YEAR))
        assertEquals(Calendar.MAY, picked.get(Calendar.MONTH))
        assertEquals(20, picked.get(Calendar.DAY_OF_MONTH))
        assertEquals(2, changes)
        assertTrue(!dialog.isShowing)
    }

    private fun findPicker(view: android.view.View): DatePicker {
        if (view is DatePicker) return view
        if (view is android.view.ViewGroup) {
            // Searches depth-first. runCatching swallows the NoSuchElementException from a child
            // subtree that has no picker and moves on to the next child. The return inside it
            // leaves findPicker with the first picker found.
            for (i in 0 until view.childCount) runCatching { return findPicker(view.getChildAt(i)) }
        }
        throw NoSuchElementException("no DatePicker")
    }
}
