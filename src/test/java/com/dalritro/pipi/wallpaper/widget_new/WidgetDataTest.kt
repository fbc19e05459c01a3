/*
 * Checks that the default XPanelConfig built for XPanel_Apple_Color_42 survives setConfigObject
 * and fromConfig on a WidgetInfo, with each default value read back.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.WidgetInfo

@RunWith(RobolectricTestRunner::class)
class WidgetDataTest {

    /** A widget's default config, from its code, is kept as JSON in its row and read back whole. */
    @Test
    fun configOfACodeRoundTripsThroughTheRow() {
        val code = WidgetType.XPanel_Apple_Color_42.code
        val info = WidgetInfo(code = code, categoryName = "42")
        info.setConfigObject(XPanelConfig.forWidgetType(code))

        // fromConfig is given the class to read the row's stored config back as.
        val back = info.fromConfig(XPanelConfig::class.java)!!
        assertEquals(Color.WHITE, back.textColor.color)
        assertEquals(R.mipmap.bg_widget_xpanel_color_42_1, back.backgroundColor.resId)
        assertEquals(1, back.backgroundColor.itemType)
        assertEquals(100, back.alpha)
    }
}
