/*
 * Bottom popup that lists the sub-widgets of one widget set and reports analytics events when it
 * opens, when the guide link is tapped and when it is closed. setupPopup runs initData, initViews,
 * bindListeners and afterInit in that order. The adapter is created from the bean at construction
 * but only gets its list in initViews. Every event carries the set's widgetCode, or an empty
 * string when it is null.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.DialogLifecycle
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

/**
 * The constructor needs a WidgetInfoBean, so this view cannot be built from the standard View
 * constructors.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), DialogLifecycle {

    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId() = R.layout.dialog_super_widget_set_widget

    override fun setupPopup() {
        super.setupPopup()
        initData()
        initViews()
        bindListeners()
        afterInit()
    }

    override fun initData() {
        // Sub-widget codes are joined into one parameter: a null list gives "", and a null code
        // adds an empty entry, so codes a and null give "a", the separator, then nothing.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "",
                widgetName = widgetInfoBean.widgetCode ?: ""
            )
        )
    }

    override fun initViews() {
        // The this@ qualifiers are needed because inside run, adapter and context would resolve to
        // the RecyclerView's own properties.
        findViewById<RecyclerView>(R.id.rvWidget).run {
            layoutManager = LinearLayoutManager(this@SuperWidgetSetWidgetDialog.context)
            adapter = this@SuperWidgetSetWidgetDialog.adapter
        }
        // A null subWidgets list shows an empty list.
        adapter.setWidgetList(
            widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: ArrayList()
        )
        SpanUtils.with(findViewById<TextView>(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    private fun onGuideClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetName = widgetInfoBean.widgetCode ?: ""
            )
        )
        // The popup stays open after the course screen is launched.
        WallpaperCourseLauncher.start(context)
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetName = widgetInfoBean.widgetCode ?: ""
            )
        )
        // The close event is tracked before the popup is dismissed.
        dismissPopup()
    }

    override fun bindListeners() {
        // Function references fit View.OnClickListener because each handler takes one View.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvGuide).setOnClickListener(::onGuideClick)
    }

    /**
     * Empty hook; nothing runs after the listeners are bound.
     */
    override fun afterInit() {

    }

}
