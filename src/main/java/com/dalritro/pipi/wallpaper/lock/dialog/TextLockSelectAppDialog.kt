/*
 * Bottom popup that lists launchable apps in a four-column grid so the user can pick which ones to
 * lock. On creation it shows a progress overlay and fetches the app list on a background thread.
 * There it pre-marks apps that are already locked, using a source chosen by pageTag. It then
 * returns to the main thread to hide the overlay and fill the adapter. Selection state lives in
 * the select flag of the AppInfoBean objects held by the adapter. Tapping a cell toggles that
 * flag, and confirm hands every flagged bean to listener before dismissing.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import java.util.ArrayList

import unnamed.LoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

/**
 * 选择加锁 APP
 */
class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Its data list holds the beans whose select flags are the selection, and confirm reads them
     * back from here.
     */
    private val adapter = SelectAppAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Same id cache as the dialog's other lookups: hits are reused, and misses are not stored.
     */
    override fun findCachedView(viewId: Int) : View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
    override fun onDestroy() { viewCache.clear() }

    /**
     * The grid and adapter are attached before loading starts, so the later setList lands in the
     * list that is already on screen.
     */
    override fun onCreate() {
        setupRecyclerView()
        setupLoadMore()
        setupClickListeners()
        loadAppList()
    }

    private fun setupRecyclerView() {
        (findCachedView(R.id.appListRecyclerView) as RecyclerView).apply {
            layoutManager = GridLayoutManager(mContext.applicationContext, 4)
            adapter = this@TextLockSelectAppDialog.adapter
        }
    }

    private fun setupLoadMore() {
        // Sets the footer view and a preload threshold of 20 items for the adapter's load-more
        // module.
        adapter.loadMoreModule.loadMoreView =
            LoadMoreListener(mContext.applicationContext, getNoLoadMoreHint())
        // 加载更多
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            // Collects the same bean objects, in adapter order. If nothing is selected, an empty
            // list is still passed to listener.
            val list: ArrayList<AppInfoBean> = arrayListOf()
            adapter.data.forEach { appInfo -> 
                run { if (appInfo.select) list.add(appInfo) }
            }
            listener(list)
            dismiss()
        }

        // Flips the flag in place and rebinds only that cell. For example, select false becomes
        // true, and the checkbox is drawn checked by convert.
        adapter.setOnItemClickListener { _, _, i ->
            adapter.data[i].run {
                select = !select
            }
            adapter.notifyItemChanged(i)
        }
    }

    private fun loadAppList() {
        (findCachedView(R.id.clProgress) as ConstraintLayout).visibility = View.VISIBLE
        getAppData {
            (findCachedView(R.id.clProgress) as ConstraintLayout).visibility = View.GONE
            adapter.setList(it)
        }
    }

    /**
     * Listing and marking run off the main thread. onDataReady is posted back to the main thread
     * because it touches views and the adapter.
     */
    fun getAppData(onDataReady: (MutableList<AppInfoBean>) -> Unit) {
        runInBackground {
            val appList = ShortcutsManager
                .listLaunchableApps(mContext.applicationContext)

            // Marking happens before the list reaches the adapter, so the first bind already shows
            // locked apps as checked.
            markSelectedApps(appList)

            runOnMainThread {
                onDataReady(appList)
            }
        }
    }

    private fun markSelectedApps(appList: List<AppInfoBean>) {
        val selectedPackages = mutableListOf<String>()

        // The settings-parameter entry matches against stored package names. Other entries take
        // packageName from the locked app objects, and a null result adds nothing.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            // 设置参数入口：读取已锁定的包名
            TextLockManager.getLockedPackages().forEach { selectedPackages.add(it) }
        } else {
            // 其他入口：读取已锁定的应用
            TextLockManager.getLockedApps()?.forEach {
                selectedPackages.add(it.packageName)
            }
        }

        // With nothing locked, every app keeps the select value the listing gave it.
        if (selectedPackages.size <= 0) return
        // 标记已选择的应用
        appList.forEach { 
            // Only sets flags to true and never clears them. For example, locked packages a and b
            // against listed apps a and c mark only a.
            run { if (selectedPackages.contains(it.packageName)) it.select = true }
        }
    }


    private fun getNoLoadMoreHint() = StringDecoder.decode("")


    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        LoadMoreModule {

        // Binds one cell from its bean. The checkbox mirrors select, which is why the toggle
        // handler only needs notifyItemChanged.
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            // 加载应用图标
            holder.itemView.findViewById<ImageView>(R.id.appIconImage)
                .setImageDrawable(item.icon)

            // 设置应用名称
            holder.itemView.findViewById<TextView>(R.id.appName).text = item.label

            // 设置选中状态
            holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
        }
    }
}
