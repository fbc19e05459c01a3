/*
 * Bottom popup that guides the user through theme details and hands their choice to listener.
 * After the views are wired, the guide is marked as shown. Tapping the tutorial opens the theme
 * explanation and passes false; tapping inside gpAllSelect passes true. Each path calls the
 * listener before dismiss.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setAllOnClickListener
import kotlinx.android.synthetic.main.dialog_theme_details_guide.view.*
import unnamed.CallbackResult
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.ViewLifecycleTracker
import unnamed.WallpaperCourseLauncher

/**
 * 主题详情弹窗
 */
class ThemeDetailsHintDialog(var mContext : Context, var listener : (Boolean) -> CallbackResult) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // setupViews runs after the base onCreate, and the shown mark is set last.
        setupViews()
        ViewLifecycleTracker.onThemeDetailsGuideShown()
    }

    private fun setupViews() {
        reportEvent("",StringDecoder.decode(""))
        themeDetailsGuideTutorial.setOnClickListener { onTutorialClick(it) }
        // Every click in the group reaches onSelectAreaClick with its own view, which is how
        // label_3 is singled out.
        gpAllSelect.setAllOnClickListener { onSelectAreaClick(it) }
    }

    private fun onTutorialClick(view: View) {
        reportEvent(StringDecoder.decode(""),StringDecoder.decode(""))
        // 跳转主题详情页说明
        WallpaperCourseLauncher.showTheme(mContext,true)
        // false signals that the user went to the explanation rather than making a selection.
        listener.invoke(false)
        dismiss()
    }

    private fun onSelectAreaClick(view: View) {
        // label_3 sends one extra event before the listener receives true; other views in the
        // group send none.
        if(view.id == label_3.id) {
            reportEvent(StringDecoder.decode(""),StringDecoder.decode(""))
        }
        listener.invoke(true)
        dismiss()
    }

    /**
     * Event and page IDs vary per call, while the remaining parameters are fixed decoded values.
     */
    private fun reportEvent(eventId: String, pageId: String){
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId,
                pageId))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }

    interface ErrorListener {
        fun onResult(isSelect : Boolean)
    }
}
