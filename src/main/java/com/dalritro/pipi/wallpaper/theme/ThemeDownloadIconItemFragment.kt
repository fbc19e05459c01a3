/*
 * Shows a theme's apps in a four-column grid, lets the user select them, and saves the icons of
 * the selected apps. The list comes from themeBean, which loadData reads, so themeBean must be
 * assigned before that call. Each app's selection is kept in its own AppInfoBean select flag,
 * which the adapter, the select-all toggle and the save path all read or write. Saving goes
 * through three gates in order: at least one app is selected, storage permission is granted, and
 * both the theme and a context are still present.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setOnViewClick
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.EventTracker3
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    val adapter by lazy { DownLoadIconListAdapter() }

    var themeBean: ThemeBean? = null
    /**
     * Flipped on each select-all tap and then written to every app; it is not recomputed from the
     * apps' own flags.
     */
    private var allSelected = false
    override fun getLayoutId() = R.layout.fragment_theme_download_icon_item

    override fun onStart() {
        super.onStart()
    }

    override fun loadData() {
        super.loadData()
        // If there is no theme, or the theme has no apps, the adapter keeps whatever list it
        // already had.
        val list = themeBean?.apps
        if (list != null) {
            adapter.setAppList(list)
        }
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // The theme id is sent as an empty string when themeBean is null, and the event fires
            // even when nothing is selected.
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), id = "${themeBean?.id ?: ""}"))
            startDownload()
        }
        setOnViewClick(requireView().findViewById<Group>(R.id.gpAllSelect)) { toggleSelectAll() }
    }

    /**
     * Returns a new list of the same AppInfoBean objects, in adapter order.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val selectedApps = ArrayList<AppInfoBean>()
        adapter.getAppList().forEach { app ->
            if (app.select) {
                selectedApps.add(app)
            }
        }
        return selectedApps
    }

    private fun toggleSelectAll() {
        // With no apps, neither the flag nor the icon changes.
        if (adapter.getAppList().isEmpty()) return

        // 切换所有选项的选择状态
        allSelected = !allSelected
        requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(if (allSelected)R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
        adapter.getAppList().forEach { app -> app.select = allSelected }

        // A full refresh is used because every row's check state may have changed.
        adapter.notifyDataSetChanged()

    }


    private fun startDownload() {
        // The selection is captured here, before the permission dialog, so the tasks use these
        // apps even if the adapter changes while the dialog is open.
        val selectedApps: ArrayList<AppInfoBean> = getSelectedApps()
        // With nothing selected, a toast is shown and no permission request is made.
        if (selectedApps.size <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestStoragePermission(requireActivity(),object :PermissionHelper.PermissionCallback{
            override fun onGranted() {
                 // If the fragment has lost its context or has no theme by the time permission is
                 // granted, nothing is downloaded and nothing is shown.
                 themeBean?.let { bean ->
                    context?.let {
                        // The lambda passed to the helper sends a second tracking event with the
                        // theme id and shows a toast whenever the helper calls it.
                        ThemeDownloadHelper(ThemeDownloadHelper.buildAppDownloadTasks(it, selectedApps, bean), {
                            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), id = "${themeBean?.id ?: ""}"))
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }).startDownload()
                    }
                }
            }

            override fun onDenied() {

            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
