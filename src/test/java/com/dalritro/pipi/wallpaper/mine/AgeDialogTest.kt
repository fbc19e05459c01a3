/*
 * Shows AgeDialog and GenderDialog on bare activities through DialogHelper and records what their
 * listeners hand back in one shared list. confirm() opens an age dialog, taps confirm and waits
 * until the list grows, so each call adds one entry. A test can stop the BackendRule's server
 * between calls to see what a failed send hands back. AppConfig is initialised before every test.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.userinfo.AgeDialog
import com.dalritro.pipi.wallpaper.mine.userinfo.GenderDialog
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import unnamed.AgeSelectListener
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.GenderSelectListener

/** The age and gender dialogs send the choice (for the age, the first until another is tapped) to the backend and hand it back once the backend has it. */
@RunWith(RobolectricTestRunner::class)
class AgeDialogTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    /**
     * A fresh list for each test instance; it holds nulls because both listeners take String?.
     */
    private val picked = mutableListOf<String?>()

    @Before
    fun start() {
        AppConfig.init(RuntimeEnvironment.getApplication())
    }

    private fun confirm() {
        // The size before the tap lets confirm wait for this call's answer alone, even after
        // earlier calls added entries.
        val before = picked.size
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30", "31-40"), object : AgeSelectListener {
            override fun onSelected(age: String?) {
                picked += age
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        // Idling the main looper lets the dialog's list be filled before its item count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, dialog.findViewById<RecyclerView>(R.id.ageRecyclerView)!!.adapter!!.itemCount)
        dialog.findViewById<TextView>(R.id.confirm)!!.performClick()
        waitFor { picked.size != before }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun thePickedAgeIsSentAndHandedBackAndAFailedSendHandsBackNone() {
        // the first age is picked until another is tapped
        confirm()
        assertEquals(listOf<String?>("18-24"), picked)

        // With the server stopped the send fails, and the listener is expected to get null in
        // place of the age.
        server.stop()
        confirm()
        assertEquals(listOf("18-24", null), picked)
        // The rule's before() is run again after the stop, ahead of the rule's own end-of-test
        // step.
        backend.before()
    }

    @Test
    fun theTappedGenderIsSentAndHandedBackOnceTheBackendHasIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = GenderDialog(activity, listener = object : GenderSelectListener {
            override fun onResult(gender: String?) {
                picked += gender
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        dialog.findViewById<ImageView>(R.id.girlImge)!!.performClick()
        waitFor { picked.isNotEmpty() }
        assertEquals(listOf<String?>(""), picked)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theFirstAgeShowsAsPickedWhenTheDialogOpens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30"), null)
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        val list = dialog.findViewById<RecyclerView>(R.id.ageRecyclerView)!!
        // A measure and a 1080 by 1920 layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val check = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.item_gender_checked_imag).visibility }
        // Only row 0 shows its check mark before any tap, so the first age starts as the pick.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(check(0), check(1)))
    }
}
