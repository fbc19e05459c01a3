/*
 * Binds a DesktopIslandServices instance built in the test, switches the island on through
 * DesktopIslandManager, and calls its screen-on and screen-off handlers directly. It counts the
 * windows through the shadow window manager. The default SPUtils file is cleared before and after
 * each test. The second test shows the settings success dialog and counts its close callback.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.BackendRule

/**
 * The desktop island: switched on, the app's start binds the island service; on screen-on (the receiver's actions
 * are hidden strings, so its call is made here) the island floats over other apps, a tap opens its page, and
 * screen-off takes it down.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandTest {
    @get:Rule
    val backend = BackendRule() // the success dialog's ad asks the backend for its position

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With both annotations, the same method clears preferences before and after each test.
     */
    @Before
    @After
    fun clearPreferences() {
        SPUtils.getInstance().clear()
    }

    @Test
    fun theIslandFloatsOnScreenOnOpensItsPageAndGoesOnScreenOff() {
        val service = Robolectric.buildService(DesktopIslandServices::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DesktopIslandServices::class.java), service.onBind(Intent(app, DesktopIslandServices::class.java))
        )
        DesktopIslandManager.enableIslandFeature()
        DesktopIslandManager.attach(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the refresh timer stops later ticks from changing the windows while the test
        // counts them.
        DesktopIslandManager.getRefreshTimer()?.cancel()
        DesktopIslandManager.selectedPet = ""

        DesktopIslandManager.onScreenOn()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        // Screen-on adds two windows, and the clickable island is the second of them.
        assertEquals(2, windows.views.size)

        windows.views[1].findViewById<View>(R.id.islandType).performClick()
        // The island's page is started from the application context, so it is read from the
        // application's shadow.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DesktopIslandMainActivity::class.java.name, next.component!!.className)

        DesktopIslandManager.onScreenOff()
        // Screen-off removes both windows.
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun theSuccessDialogsCloseButtonClosesItAndCallsBackOnce() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var closed = 0
        val dialog = com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog(activity) { closed++ }
        // The dialog is shown through DialogBuilder so its close button is live.
        unnamed.DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        dialog.findViewById<View>(R.id.imgSettingClose).performClick()
        assertTrue(dialog.isDismiss)
        dialog.dismiss()
        // Even with the extra dismiss call after the close button, the callback ran only once.
        assertEquals(1, closed)
    }
}
