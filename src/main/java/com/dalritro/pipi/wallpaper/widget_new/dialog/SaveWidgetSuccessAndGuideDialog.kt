/*
 * Shows a centered popup after a widget is saved, with a message built from two coloured text
 * spans. Each of the three clickable views first sends a tracking event tagged with the config's
 * widgetId and widgetType. Close dismisses the popup, the message opens the widget guide, and
 * check opens the widget list and then dismisses. A companion flag is set in onShow and cleared in
 * onDismiss so other code can tell whether the popup is showing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetConfig2

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val config: WidgetConfig2) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_save_widget_success_and_guide

    override fun onCreate() {
        super.onCreate()
        // Each appended span gets its own foreground colour. Color.parseColor throws
        // IllegalArgumentException if a colour string cannot be parsed.
        SpanUtils.with(findViewById<TextView>(R.id.tvMessage))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            widgetId = config.widgetId,
                            widgetName = config.widgetType))
            dismiss()
        }
        // Opening the guide from the message does not dismiss the popup, so it is still there when
        // the user comes back.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            widgetId = config.widgetId,
                            widgetName = config.widgetType))
            WallpaperCourseLauncher.showNewWidget(context)
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            widgetId = config.widgetId,
                            widgetName = config.widgetType))
            // The widget list is started before dismissing, using the popup's context.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    /**
     * The width is the screen width minus 48dp. For example, a 1080px screen at density 3 gives
     * 1080 − 144 = 936px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onShow() {
        super.onShow()
        visible = true
    }

    override fun onDismiss() {
        super.onDismiss()
        visible = false
    }

    companion object {
        /**
         * The flag lives on the companion object, so it is shared by all instances and can be read
         * without a reference to the popup.
         */
        var visible = false
    }
}
