package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.view.KeyEvent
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
class PopupsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun loadingDialogShowsItsTextAndDismisses() {
        val loading = LoadingDialog(activity, "42%")
        DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(loading).show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("42%", loading.findViewById<TextView>(R.id.tvProgress)!!.text.toString())

        // not cancelable: the back key leaves it open
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        loading.dismiss()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    // The bottom and full-screen popups of the app need other foundation parts to compile; these show the bases
    class Bottom(activity: Activity) : BaseBottomPopupView(activity) {
        val calls = mutableListOf<String>()
        override fun getImplLayoutId() = R.layout.dialog_loading
        override fun onCreate() { super.onCreate(); calls += "create" }
        override fun onShow() { super.onShow(); calls += "show" }
        override fun onDismiss() { super.onDismiss(); calls += "dismiss" }
    }

    class Full(activity: Activity) : BaseFullScreenPopupView(activity) {
        val calls = mutableListOf<String>()
        override fun getImplLayoutId() = R.layout.dialog_loading
        override fun onShow() { super.onShow(); calls += "show" }
        override fun onDismiss() { super.onDismiss(); calls += "dismiss" }
    }

    @Test
    fun bottomAndFullScreenPopupsShowTheirLayoutAndDismiss() {
        val bottom = Bottom(activity)
        DialogHelper.DialogBuilder(activity).setDialog(bottom).show()
        bottom.show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(bottom.findCachedView(R.id.tvProgress) is TextView)
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        bottom.show()
        assertEquals(listOf("create", "show", "dismiss", "show"), bottom.calls)

        val full = Full(activity)
        DialogHelper.DialogBuilder(activity).setDialog(full).show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        full.dismiss()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("show", "dismiss"), full.calls)
    }
}
