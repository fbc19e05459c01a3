/*
 * Shows the robot widget detail with one layout and a day counter.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        // This layout must be added before the tvLeftDay lookup below, whose text becomes the
        // value of getDaysLeftInYear as decimal text.
        addLayout(R.layout.view_super_widget_robot_46_1)
        // 剩余天数
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString()
    }
}
