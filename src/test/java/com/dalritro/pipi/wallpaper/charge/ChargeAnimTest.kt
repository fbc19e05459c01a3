/*
 * Exercises ChargeManager against a ChargeAnimServices instance that the test builds and registers
 * for binding, so the manager's bindService reaches that exact object. The default and "_store"
 * SPUtils files are cleared around each test. ChargeManager is destroyed and switched off
 * afterwards so no receiver, binding or flag leaks into the next test. The last test drives the
 * permission page through a lifecycle round trip and a dialog, then reads back the ChargeConfig it
 * saved.
 */
package com.dalritro.pipi.wallpaper.charge

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import unnamed.AppInitializer2
import unnamed.ChargeConfig

/**
 * The charging animation: the app's start registers the charger receiver; a charge theme switched on binds the
 * overlay service; the overlay's Lottie view follows the battery level. The receiver's actions and the window
 * service's name are hidden strings (they read "" here), so the broadcasts themselves are not sent.
 */
@RunWith(RobolectricTestRunner::class)
class ChargeAnimTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearPreferences() {
        SPUtils.getInstance().clear()
        // Init runs between the two clears, so anything it writes to the "_store" file is wiped
        // before the test starts.
        AppInitializer2.init(app)
        SPUtils.getInstance(app.packageName + "_store").clear()
    }

    @After
    fun release() {
        // The manager is destroyed before it is disabled, so its receiver and binding are released
        // first.
        ChargeManager.destroy()
        ChargeManager.setEnabled(false)
        SPUtils.getInstance().clear()
        SPUtils.getInstance(app.packageName + "_store").clear()
    }

    @Test
    fun aThemeSwitchedOnBindsTheOverlayServiceWhoseViewFollowsTheLevel() {
        val service = Robolectric.buildService(ChargeAnimServices::class.java).create().get()
        // Registers the binder that bindService will hand back for this component. Without it,
        // binding would not reach the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ChargeAnimServices::class.java), service.onBind(Intent(app, ChargeAnimServices::class.java))
        )
        ChargeManager.attach(app)
        assertNotNull(ChargeManager.getBatteryReceiver())
        // Attaching only registers the battery receiver; with no theme on, nothing is bound yet.
        assertNull(ChargeManager.getBinderRef())

        ChargeManager.applyAnimBean(ChargeAnimBean(id = 3, themeTitle = "Neon", chargeText = "Charging "))
        // The bind result is delivered through the main looper, so it must be idled before the
        // binder reference is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChargeManager.isEnabled())
        assertEquals(ChargeAnimType.LOTTIE, ChargeManager.getAnimType())
        assertEquals("Neon", ChargeManager.loadAnimBean()!!.themeTitle)
        // The binder reference must lead back to the same service object that was registered.
        assertSame(service, ChargeManager.getBinderRef()!!.get()!!.getService())

        val overlay = ChargeManager.createChargeView(app, ChargeAnimType.LOTTIE)!!
        ChargeManager.setProgress(80)
        // The theme's chargeText "Charging " plus level 80 plus "%" gives "Charging 80%", which is
        // read from the overlay's second child.
        assertEquals("Charging 80%", (overlay.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun anOverlayThatCannotBeAddedLeavesTheServiceIdleAndItsDismissHarmless() {
        val binder = Robolectric.buildService(ChargeAnimServices::class.java).create().get()
            .onBind(Intent(app, ChargeAnimServices::class.java)) as ChargeAnimServices.ChargeBinder
        binder.show() // the window service's name is hidden, so the overlay cannot be added here
        // The binder reports idle because the overlay window was never added.
        assertTrue(binder.isIdle())
        // Dismissing an overlay that was never added must not throw; the test fails only on an
        // exception.
        binder.dismiss()
    }

    @Test
    fun theSetUpPageTicksTheGrantedOverlayAndSavesTheLockScreenAnswer() {
        // Overlay permission is granted up front, so the floating-window tick shows at once while
        // the lock-screen tick stays hidden.
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(PermissionForChargeActivity::class.java).setup()
        val page = controller.get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenFloatOk).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.imgOpenLockOk).visibility)

        page.findViewById<View>(R.id.tvOpenLockShow).performClick()
        // The pause-to-start round trip is what a return from the system settings page looks like.
        // On the way back the page shows its confirm dialog.
        controller.pause().stop().restart().start()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOpened).performClick()

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenLockOk).visibility)
        val saved: ChargeConfig = ChargeManager.loadSettings()
        assertTrue(saved.isLockShowGranted())
        // Only the lock-screen answer was given, so the pop permission stays false in the saved
        // settings.
        assertFalse(saved.isPopGranted())
    }
}
