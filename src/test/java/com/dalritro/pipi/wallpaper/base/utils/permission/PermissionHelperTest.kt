package com.dalritro.pipi.wallpaper.base.utils.permission

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDownloadWidgetItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule

/** The storage ask of the theme save page: the explainer first, then, once denied, the dialog that offers the settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    @get:Rule
    val backend = BackendRule() // leaves the preference store (the denial count) empty

    private fun popup() = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as BasePopupView

    @Test
    fun saveExplainsTheAskThenADenialOffersTheSettingsPage() {
        SPUtils.getInstance().put("payment_enabled", true) // the explainer shows where payment is on
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ThemeDownloadWidgetItemFragment().apply {
            setThemeBean(ThemeBean(id = 9, wps = arrayListOf(ThemeWallpaperBean(91, 1, "asset://wallpaper/1.png"))))
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val save = page.requireView().findViewById<TextView>(R.id.tvSave)

        save.performClick()
        val explainer = popup()
        assertTrue(explainer is Before2RequestPermissionDialog)
        // its hidden permission name is none the manifest declares, so the ask it goes on to is denied at once
        explainer.findViewById<TextView>(R.id.tvRight).performClick()
        assertFalse(explainer.isShow())
        val settings = popup()
        assertTrue(settings is RequestPermissionDialog && settings.isShow())
        settings.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(PermissionHelper.PermissionMode.getStorageCode(), shadowOf(host).nextStartedActivityForResult.requestCode)

        // once denied, the next save goes straight to the settings dialog; its cancel opens nothing
        save.performClick()
        val again = popup()
        assertTrue(again is RequestPermissionDialog && again !== settings)
        again.findViewById<TextView>(R.id.tvLeft).performClick()
        assertFalse(again.isShow())
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }
}
