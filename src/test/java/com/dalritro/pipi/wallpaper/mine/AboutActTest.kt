/*
 * Opens AboutAct and checks that its name row shows the app_name string and that each of the two
 * agreement rows starts an ACTION_VIEW intent.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page of the settings: the app's name, and its agreement rows open their pages. */
@RunWith(RobolectricTestRunner::class)
class AboutActTest {
    @Test
    fun showsTheAppAndOpensTheAgreementPages() {
        val activity = Robolectric.buildActivity(AboutAct::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.tvAboutName).text)
        for (row in listOf(R.id.rlAboutUserAgreement, R.id.rlAboutPolicy)) {
            activity.findViewById<View>(row).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass of the loop checks
            // only the start its own tap made.
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        }
    }
}
