package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.DialogHelper

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun explainerGoesOnToTheRequestAndSettingsDialogReportsTheChoice() {
        var continued = 0
        val explainer = Before2RequestPermissionDialog(activity, "title", "why") { continued++ }
        DialogHelper.DialogBuilder(activity).setDialog(explainer).show()
        assertEquals("why", explainer.findViewById<TextView>(R.id.tvContent).text.toString())
        explainer.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(1, continued)
        assertFalse(explainer.isShow())

        val choices = mutableListOf<String>()
        val listener = object : RequestPermissionDialog.RequestResultListener {
            override fun onCancel() { choices += "cancel" }
            override fun onConfirm() { choices += "confirm" }
        }
        RequestPermissionDialog.show(activity, "denied", "open settings", listener)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
        RequestPermissionDialog.show(activity, "denied", "open settings", listener)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvLeft).performClick()
        assertEquals(listOf("confirm", "cancel"), choices)
        assertFalse(dialog.isShowing)
    }
}
