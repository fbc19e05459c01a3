/*
 * Shows ConfirmAgreementDialog on a bare activity, taps one of its buttons and collects the codes
 * its callback receives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.Callback3
import unnamed.DialogHelper

/** The privacy agreement asked before signing in: only "agree" lets the sign-in go on. */
@RunWith(RobolectricTestRunner::class)
class ConfirmAgreementDialogTest {

    /**
     * Each call builds its own activity and dialog and returns only the codes from that one tap;
     * either button must also dismiss the dialog.
     */
    private fun answer(button: Int): List<Int> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<Int>()
        val dialog = ConfirmAgreementDialog(activity, object : Callback3<Int> {
            override fun call(t: Int) {
                calls += t
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        dialog.findViewById<TextView>(button)!!.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return calls
    }

    @Test
    fun agreeingGoesOnAndDecliningStops() {
        // Agree hands the callback 200 once, while cancel closes the dialog without calling it at
        // all.
        assertEquals(listOf(200), answer(R.id.tvAgree))
        assertEquals(emptyList<Int>(), answer(R.id.tvCancel))
    }
}
