/*
 * Signs in through LoginDialog on a bare activity and checks the outcome in three places: the user
 * cache in AppManager, the CommonCallback results and the LoginEvents caught on the default
 * EventBus. UserService.signInForTest decides whether the sign-in succeeds. Each test starts with
 * no cached user. Afterwards the subscriber is unregistered, the test sign-in is turned off and
 * the cache is cleared, so no state carries into the next test.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.CommonCallback
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.UserService

/** Sign-in through the login popup: not signed in by default, the privacy agreement first, a test's own sign-in. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {
    private val events = ArrayList<LoginEvent>()
    private val results = ArrayList<String>()

    @Subscribe
    fun onLogin(event: LoginEvent) {
        events.add(event)
    }

    @Before
    fun listen() {
        AppManager.setUserCache(null)
        EventBus.getDefault().register(this)
    }

    @After
    fun forget() {
        EventBus.getDefault().unregister(this)
        UserService.signInForTest(false)
        AppManager.setUserCache(null)
    }

    private fun signIn(agreed: Boolean): LoginDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoginDialog(activity, object : CommonCallback {
            override fun onSuccess(obj: Any?) {
                results += "success"
            }

            override fun onFailed() {
                results += "failed"
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        // The agreement box is set before the login tap, since the dialog reads it on that tap.
        dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = agreed
        dialog.findViewById<TextView>(R.id.vLogin).performClick()
        // Idling the main looper runs what the tap posted before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun notSignedInUnlessTheLoginServiceSaysSo() {
        signIn(agreed = true)
        assertFalse(AppManager.hasUserCache())
        assertEquals(listOf("failed"), results)
        assertTrue(events.isEmpty())
    }

    @Test
    fun aSignInCachesTheUserAndTellsTheApp() {
        UserService.signInForTest(true)
        signIn(agreed = true)
        assertTrue(AppManager.hasUserCache())
        assertEquals(listOf("success"), results)
        assertTrue(events.single().isSuccess)
    }

    @Test
    fun withoutTheAgreementTheAgreementPopupComesFirst() {
        UserService.signInForTest(true)
        signIn(agreed = false)
        assertFalse(AppManager.hasUserCache())
        // With the box unchecked, the latest dialog is the agreement popup, found by its tvAgree
        // button, and no user is cached.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.findViewById<android.view.View>(R.id.tvAgree) != null)
    }
}
