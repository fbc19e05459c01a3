package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.StringDecoder

/**
 * 心情打卡
 */
class AppMoodWidget : BaseAppWidget() {
    /**
     * Like the hot-list widget, builds a new WidgetBean for the id on each call and sets its code.
     */
    override fun getWidgetBean(appWidgetId: Int) = WidgetBean(appWidgetId).apply {
        code = StringDecoder.decode("")
    }
}
