/*
 * Gives BaseAppWidget a WidgetBean of the requested size, tagged with this widget's own code. It
 * also records an analytics event after the base class has handled the removal of instances.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker3
import unnamed.StringDecoder

class AppIconWidget : BaseAppWidget() {
    override fun getWidgetBean(rawSize: Int): WidgetBean {
        return WidgetBean(rawSize).apply {
            code = StringDecoder.decode("")
        }
    }

    /**
     * One event is tracked per delete callback, however many ids are removed in it.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = StringDecoder.decode("")
            )
        )
    }
}
