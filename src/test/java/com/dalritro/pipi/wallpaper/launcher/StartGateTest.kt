/*
 * Checks three start-up paths under Robolectric. The consent dialog that AppSdk.requestAd shows
 * reports its answer through a LogoutCallback, and a kept acceptance skips the dialog.
 * LauncherPresenter.checkPermissions is run with LogoutManager2's singleton cleared through
 * reflection, so a stop written to the store is picked up. Guest mode pages through wallpapers
 * from a BackendServer started in the test. The shared preference store is cleared after each
 * test, so an acceptance does not leak into the next.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.talratra.guang.pack.activity.AppUnusableNoticeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.BackendServer
import unnamed.AppConfig
import unnamed.AppEnvironment
import unnamed.AppPermissionStore
import unnamed.AppSdk
import unnamed.LogoutCallback
import unnamed.LogoutManager2

/** The start's consent and account gates, and the guest mode the consent gate opens on a refusal. */
@RunWith(RobolectricTestRunner::class)
class StartGateTest {
    /**
     * Collects every answer in order and records a success as 200, so success and error codes
     * share one list.
     */
    private class Answer : LogoutCallback {
        val codes = ArrayList<Int>()
        override fun onSuccess() { codes += 200 }
        override fun onError(code: Int) { codes += code }
    }

    /**
     * Asks for the gate, lets the dialog appear, presses the given button only if a dialog is
     * showing, then idles again so the answer is delivered.
     */
    private fun answerGate(activity: Activity, button: Int): Answer {
        val answer = Answer()
        AppSdk.requestAd(activity, answer)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(button)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /** The acceptance is kept in the shared preference store, which later tests' applications would read. */
    @After
    fun forgetAcceptance() = SPUtils.getInstance().clear()

    @Test
    fun refusalAnswersGuestCodeAndAcceptanceIsKept() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The AppCompat theme is set on the activity before the gate builds its dialog.
        activity.setTheme(R.style.Theme_AppCompat_Light)
        // A refusal answers code 2 and leaves the consent unaccepted.
        assertEquals(listOf(2), answerGate(activity, DialogInterface.BUTTON_NEGATIVE).codes)
        assertTrue(!AppEnvironment.isPrivacyAccepted())
        assertEquals(listOf(200), answerGate(activity, DialogInterface.BUTTON_POSITIVE).codes)
        assertTrue(AppEnvironment.isPrivacyAccepted())
        // Clearing the recorded dialogs makes the null check below mean that no new dialog was
        // built.
        ShadowAlertDialog.reset()
        val again = Answer()
        AppSdk.requestAd(activity, again)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Once accepted, the gate answers success at once, without showing a dialog.
        assertEquals(listOf(200), again.codes)
    }

    @Test
    fun aStoppedAccountSeesTheUnusableNoticeAndTheLaunchGoesNoFurther() {
        val app = RuntimeEnvironment.getApplication().also { AppConfig.init(it) }
        // The activity is built but not set up, since the presenter only needs it to exist.
        val presenter = LauncherPresenter(Robolectric.buildActivity(MyLauncherActivity::class.java).get())
        // Reflective handle on the static instance field; clearing it makes the next check build a
        // new manager that sees the stored stop.
        val instance = LogoutManager2::class.java.getDeclaredField("instance").apply { isAccessible = true }
        try {
            instance.set(null, null)
            var went = 0
            presenter.checkPermissions { went++ }
            // With no stop stored, the callback runs once and no activity is started.
            assertEquals(1, went)
            assertNull(shadowOf(app).nextStartedActivity)
            // a stop kept from an earlier run (LogoutManager2's store and key are hidden names: "")
            AppPermissionStore(app, "").putBoolean("", true)
            instance.set(null, null)
            presenter.checkPermissions { went++ }
            // went stays 1: the callback is not run, and the unusable notice is started instead.
            assertEquals(1, went)
            assertEquals(AppUnusableNoticeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // Cleared in finally so later tests do not meet a manager left by this one.
            instance.set(null, null)
        }
    }

    @Test
    fun guestModeListsWallpapersPageByPage() {
        val backend = BackendServer.start()
        // The network layer reads its server from this property, which is cleared in finally.
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, backend.url())
        try {
            val activity = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.rvGuestWallpaper)
            // The first page gives 10 items; scrolling far down reaches the end and asks for the
            // next page, which brings the total to 12.
            awaitCount(list, 10)
            list.scrollBy(0, 10_000)
            awaitCount(list, 12)
        } finally {
            System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
            backend.stop()
        }
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 5 ms so that answers posted to it
     * are applied. The exact count is then asserted, so overshooting fails as well.
     */
    private fun awaitCount(list: RecyclerView, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, list.adapter!!.itemCount)
    }
}
