/*
 * Shows KuYinDialog through DialogHelper, takes the JS bridge object registered on its web view,
 * and calls the bridge as the page would. Each listener call is appended to results, and the fail
 * listener opens KYFailDialog, whose close adds an entry of its own. The checks then compare the
 * recorded order and which dialogs are still showing.
 */
package com.dalritro.pipi.wallpaper.ky

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.KuYinListener

/** The ringtone subscription page: its page answers through the JS bridge, and the result dialog follows. */
@RunWith(RobolectricTestRunner::class)
class KuYinDialogTest {

    /**
     * AppConfig.init runs once the activity is up, before any dialog of the test is built.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { AppConfig.init(RuntimeEnvironment.getApplication()) }
    /**
     * Listener calls in arrival order; JUnit makes a new instance per test, so the list starts
     * empty.
     */
    private val results = mutableListOf<String>()

    private fun showPage(): KuYinJsInject {
        val dialog = KuYinDialog(activity, object : KuYinListener {
            override fun fail() {
                results += "fail"
                DialogHelper.DialogBuilder(activity).setCancelable(false)
                    .asCustom(KYFailDialog(activity) { results += "fail closed" }).show()
            }

            override fun close() {
                results += "close"
            }

            override fun success() {
                results += "success"
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        // Runs the posted show work so the dialog is actually showing before it is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val web = dialog.findViewById<KuYinWebView>(R.id.kyWb)!!
        // The loaded address must end with an underscore and this device's id.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("_" + com.pipi.wallpaper.base.DeviceInformation.getDeviceId()))
        // The bridge is taken as the web view registered it and cast, so the test can call it
        // directly.
        return shadowOf(web).getJavascriptInterface("") as KuYinJsInject
    }

    @Test
    fun pageResultsReachTheListenerAndAFailureShowsItsDialog() {
        // an answer the page does not name is a failure: the page closes and the failure dialog shows
        val bridge = showPage()
        // The result value is one the page does not name, so it counts as a failure.
        bridge.subscribeResult("""{"result":"unknown"}""")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("fail"), results)
        val failDialog = ShadowDialog.getLatestDialog()
        assertTrue(failDialog.isShowing)
        // tvSure closes the fail dialog and runs the lambda given to KYFailDialog.
        failDialog.findViewById<TextView>(R.id.tvSure).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(failDialog.isShowing)
        assertEquals(listOf("fail", "fail closed"), results)

        // the page's own close button closes it without a result
        val again = showPage()
        // Kept now so that this dialog's state can still be checked after closeWebView.
        val page = ShadowDialog.getLatestDialog()
        again.closeWebView()
        ShadowLooper.idleMainLooper()
        assertFalse(page.isShowing)
        // No entry is added: closing from the page calls none of fail, close or success.
        assertEquals(listOf("fail", "fail closed"), results)
    }
}
