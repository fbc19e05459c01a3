/*
 * Lists the device's launchable apps in a bottom popup so one can be chosen for a quick-start
 * slot. The caller passes the widget's current apps through setCurAppList and then shows the
 * popup. onCreate builds the list and marks each app whose package is among them as taken, so it
 * is drawn faded and does not respond to taps. A tap on a free app closes the popup and hands the
 * app and its row position to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** Picks the app a quick-start widget opens, from the launchable apps; the widget's own apps are marked taken. */
class AppSelect4QuickStartDialog(private val activity: Activity) : BaseBottomPopupView(activity) {

    interface ErrorListener {
        fun onSelected(index: Int, bean: CustomizeQuickBean)
    }

    private var listener: ErrorListener? = null
    /**
     * Packages already on the widget. They are read only when onCreate builds the list, so
     * setCurAppList must be called before the popup is created.
     */
    private val takenPackages = ArrayList<String>()
    private val appAdapter = object : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_widget_app_select) {
        override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
            holder.setImageDrawable(R.id.ivIcon, item.appIcon)
            holder.setText(R.id.tvName, item.appName)
            // Taken apps are drawn at 40% opacity.
            holder.itemView.alpha = if (item.beenSelected) 0.4f else 1f
        }
    }

    fun setCurAppList(apps: ArrayList<QuickStartAppBean>) {
        takenPackages.clear()
        apps.mapTo(takenPackages) { it.appPackName }
    }

    fun setListener(listener: ErrorListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_app_select

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvApps).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = appAdapter
        }
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        appAdapter.setOnItemClickListener { _, _, position ->
            val bean = appAdapter.data[position]
            // A taken app ignores the tap, and the popup stays open.
            if (bean.beenSelected) return@setOnItemClickListener
            dismiss()
            // The position indexes the launchable-app list, not the widget's app slots.
            listener?.onSelected(position, bean)
        }
        appAdapter.setList(ShortcutsManager.listLaunchableApps(activity).map { app ->
            CustomizeQuickBean().apply {
                appIcon = app.icon
                appName = app.label
                appPackName = app.packageName
                beenSelected = takenPackages.contains(app.packageName)
            }
        })
    }
}
