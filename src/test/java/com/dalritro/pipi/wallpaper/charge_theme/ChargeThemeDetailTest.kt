package com.dalritro.pipi.wallpaper.charge_theme

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.detail.ChargeThemeDetailVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import server.BackendRule
import unnamed.AppInitializer2

/**
 * The charge theme page's "set" button (its page finds its binding by a hidden name, so the button's view model is
 * driven on a plain activity): a free theme becomes the charging animation; a VIP theme for a user who is neither
 * VIP nor signed in offers ad / VIP / cancel: cancel, or the VIP dialog closed unpaid, applies nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ChargeThemeDetailTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun clearPreferences() {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer2.init(app)
        SPUtils.getInstance(app.packageName + "_store").clear()
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun release() {
        ChargeManager.setEnabled(false)
        SPUtils.getInstance(RuntimeEnvironment.getApplication().packageName + "_store").clear()
    }

    @Test
    fun aVipThemeCancelledStaysOffAFreeThemeBecomesTheChargingAnimation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = ChargeThemeDetailVM()

        model.bind(ChargeAnimBean(id = 1, themeTitle = "Gold", vipFeatures = 1))
        model.onClickSet(activity)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.summaryText).performClick()
        assertFalse(ChargeManager.isEnabled())

        model.onClickSet(activity) // "VIP unlock", then the VIP dialog closed unpaid
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.vipUnlockButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ChargeManager.isEnabled())

        model.bind(ChargeAnimBean(id = 2, themeTitle = "Blue", vipFeatures = 0))
        model.onClickSet(activity)
        assertTrue(ChargeManager.isEnabled())
        assertEquals(ChargeAnimType.LOTTIE, ChargeManager.getAnimType())
        assertEquals("Blue", ChargeManager.loadAnimBean()!!.themeTitle)
    }
}
