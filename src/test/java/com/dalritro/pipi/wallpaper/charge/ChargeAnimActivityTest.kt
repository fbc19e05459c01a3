/*
 * Launches ChargeAnimActivity through its whole lifecycle and checks that the first child of the
 * content root is a FrameLayout, which shows that its layout was inflated.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargeAnimActivityTest {

    @Test
    fun opensWithItsLayout() {
        val activity = Robolectric.buildActivity(ChargeAnimActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(content.getChildAt(0) is FrameLayout)
    }
}
