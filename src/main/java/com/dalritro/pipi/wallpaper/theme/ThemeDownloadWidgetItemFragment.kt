/*
 * Shows a theme's wallpapers and widget covers in a vertical list and saves them when the save
 * view is tapped. The theme must be set through setThemeBean before initData runs, or the list
 * stays empty. initData turns the theme's URLs into download items for the adapter. A tap tracks
 * an event, checks that there is something to save, and asks for storage permission. Once
 * permission is granted, ThemeDownloadHelper downloads the files, then another event is tracked
 * and a toast is shown.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.DownloadItem
import unnamed.EventTracker3
import unnamed.StringDecoder

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    private var themeBean: ThemeBean? = null
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun onStart() {
        super.onStart()
    }

    fun setThemeBean(themeBean: ThemeBean?) {
        this.themeBean = themeBean
    }

    fun getThemeBean(): ThemeBean? {
        return themeBean
    }

    override fun initData() {
        //获取所有需要下载的文件
        val wpDownloadItr: MutableList<DownloadItem> = mutableListOf()
        themeBean?.wps?.forEach {
            wpDownloadItr.add(DownloadItem(it.wpUrl))
        }
        // Widgets with a null cover URL are skipped, so 2 wallpapers and 3 widgets with one
        // missing cover give 4 items.
        themeBean?.widgets?.forEach {
            it.coverUrl?.let { it1 ->
                wpDownloadItr.add(DownloadItem(it1))
            }
        }
        adapter.findMissingDownloads(wpDownloadItr)
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).adapter = adapter
    }

    private fun checkPermissionAndDownload() {
        // This counts every widget, even one without a cover, unlike initData; a null theme or
        // null lists count as 0 and end here with a toast.
        val totalCount = (themeBean?.wps?.size ?: 0) + (themeBean?.widgets?.size ?: 0)

        if (totalCount <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        PermissionHelper.requestStoragePermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // The theme and context are read again when the permission answer arrives, so
                // nothing downloads if either is null by then.
                getThemeBean()?.let { themeBean ->
                    context?.let { ctx ->
                        // 使用 ThemeDownloadHelper 进行下载

                        val downloadTasks = ThemeDownloadHelper.buildThemeDownloadTasks(ctx, themeBean)
                        // The success flag is not read, so the same event and toast follow a
                        // success or a failure.
                        ThemeDownloadHelper(downloadTasks, { success ->
                            EventTracker3.track(
                                StringDecoder.decode(""),
                                EventTracker3.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    content = (getThemeBean()?.id ?: "").toString()
                                )
                            )
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }).startDownload()
                    }
                }
            }

            // A denial does nothing and shows no message.
            override fun onDenied() {
            }
        })
    }


    override fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // The event is tracked before the count check, so it is sent even when there is
            // nothing to save.
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = (themeBean?.id ?: "").toString()
                )
            )
            checkPermissionAndDownload()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_widget_item
    }
}
