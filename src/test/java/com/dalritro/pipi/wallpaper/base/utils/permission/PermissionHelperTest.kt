package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    @Test
    fun afterADenialTheStorageRequestOffersTheSettingsPage() {
        SPUtils.getInstance().clear() // SPUtils keeps its store across the tests of one JVM
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PermissionHelper.incrementStorageDeniedCount()
        var denied = 0
        PermissionHelper.requestStoragePermission(activity,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {}
                override fun onDenied() { denied++ }
            })

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(1, denied)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionHelper.PermissionMode.getStorageCode(), settings.requestCode)
    }
}
