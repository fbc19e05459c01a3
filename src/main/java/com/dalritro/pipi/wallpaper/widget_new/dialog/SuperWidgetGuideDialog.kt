/*
 * Shows a centered popup with four widget setup steps and two buttons. Steps 2 to 4 are built from
 * spans that mix one parsed color with black text. Both buttons send an EventTracker3 event that
 * carries the recordSource and widgetCode given to the constructor. The close button then just
 * dismisses, while the check button opens WallpaperCourseLauncher.showNewSuperWidget before
 * dismissing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

/**
 * 超级小组件引导弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(context: Context, private val recordSource: String, private val widgetCode: String) : BaseCenterPopupView(context) {

    override fun getMaxWidth(): Int {
        // Keeps a 24dp margin on each side; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        // The base popup setup runs first, so these lookups happen only after that setup.
        super.onCreate()
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")

        // In SpanUtils, each setForegroundColor styles the segment appended just before it, and
        // create() writes the finished text into the view.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.BLACK)
                .create()

        // The middle segment is the app name from resources, wrapped in two empty literals and
        // shown in black.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append("" + context.getString(R.string.app_name) + "")
                .setForegroundColor(Color.BLACK)
                .create()

        // The three segments alternate colored, black, colored.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.BLACK)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // The event is sent before dismiss, so the click is recorded while the dialog is still
            // open.
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildProperties(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = recordSource,
                    code = widgetCode)
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildProperties(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = recordSource,
                    code = widgetCode
            ))
            // The course is launched with the dialog's context, and dismissal follows afterward.
            WallpaperCourseLauncher.showNewSuperWidget(context)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        // Each view id used in onCreate must exist in this layout, or the lookups there fail.
        return R.layout.dialog_super_widget_guide
    }
}
