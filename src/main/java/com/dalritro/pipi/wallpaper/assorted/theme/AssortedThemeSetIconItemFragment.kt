/*
 * Shows a theme's apps as a four-column grid of selectable icons and passes the chosen ones to
 * ShortcutsManager. postData sorts themeBean's apps off the main thread so launchable apps come
 * first and marks each with enable2Set. It then fills the adapter on the main thread and calls
 * toggleSelectAll, which selects every enabled app. The install button copies the selected beans,
 * loads each icon drawable into its copy, and once every load has reported back hands the copies
 * to ShortcutsManager.replacePendingBeans. Selection lives in the select flag of the AppInfoBean
 * objects, which this fragment and IconListAdapter share.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runAsync
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.expand.setSafeClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*

import unnamed.Callback3
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

class AssortedThemeSetIconItemFragment : BaseFragment() {

    val adapter by lazy { IconListAdapter() }

    /**
     * This supplies the app list and the id sent with each tracking event. postData reads it, so
     * assign it before that runs; if it is still null then, the grid stays empty.
     */
    var themeBean: ThemeBean? = null

    /**
     * 是否已经全选
     * */
    private var allSelected = false

    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item
    override fun postData() {
        super.postData()
        runAsync {
            // The installed-app lookup runs inside runAsync, and the adapter is only touched
            // inside runOnMain.
            val changeListState = sortByInstalled(themeBean?.apps)
            runOnMain {
                adapter.setList(changeListState)
                // allSelected starts false, so this first call flips it to true and the grid opens
                // with every enabled app selected.
                toggleSelectAll()
            }
        }
    }

    override fun initView() {
        super.initView()
        // The grid has four columns.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode("")).setUnderline()
            .create()
    }

    override fun initListener() {
        super.initListener()
        tvInstallIcon.setOnClickListener {
            // Each of the three click handlers logs an event before acting, with the theme id or
            // an empty string when themeBean or its id is null.
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    lock = themeBean?.id?.toString() ?: ""
                )
            )
            installSelectedIcons()
        }
        gpAllSelect.setSafeClickListener {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    lock = themeBean?.id?.toString() ?: ""
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    lock = themeBean?.id?.toString() ?: ""
                )
            )
            // The guide text opens the shortcut-permission dialog through DialogHelper.
            DialogHelper.DialogBuilder(requireContext())
                .setDialog(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * 获取选中的图标，全部下载后交给 ShortcutsManager
     * */
    private fun installSelectedIcons() {
        // getSelectedApps returns copies, so the drawables that loadIcons writes land on these
        // copies and not on the adapter's items.
        val selected = getSelectedApps()
        if (selected.size > 0) {
            loadIcons(selected) {
                // This runs only after loadIcons has seen a ready resource for every selected
                // item.
                ShortcutsManager.replacePendingBeans(selected)
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 加载列表中所有图标并写入对应的 Bean
     * */
    private fun loadIcons(list: List<AppInfoBean>, callback: Callback3<Int>) {
        // countValue counts finished loads and levelValue is the target. With three apps, the
        // callback fires with 200 on the third onResourceReady, whichever load finishes last.
        var countValue = 0
        val levelValue = list.size
        //开始下载
        list.forEach {
            ImageLoader2.with(requireContext())
                .asDrawable().load(it.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Only onResourceReady advances the count. The captured it is this
                        // target's own bean, so each drawable goes to the matching app.
                        countValue++
                        it.icon = resource
                        //全部下载完毕
                        if (countValue >= levelValue) {
                            callback.call(200)
                        }
                    }
                })
        }
    }

    /**
     * 全选 / 取消全选
     * */
    private fun toggleSelectAll() {
        // With an empty list, neither allSelected nor the select-all image changes.
        if (adapter.data.size <= 0) return
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Apps with enable2Set false are forced to unselected even on select-all, so they can
        // never be selected this way.
        adapter.data.forEach {
            if (it.enable2Set) {
                it.select = allSelected
            } else {
                it.select = false
            }
        }
        // A full refresh makes every visible cell rebind and redraw its marker from the new flags.
        adapter.notifyDataSetChanged()
    }

    /**
     * 获得选中的图标
     * */
    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val selected = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // The Gson round trip builds a new AppInfoBean, so later writes to the copy leave
                // the adapter's item alone.
                val clone = GsonUtils.fromJson<AppInfoBean>(
                    GsonUtils.toJson(it),
                    AppInfoBean::class.java
                )
                selected.add(clone)
            }
        }
        return selected
    }

    /**
     * 将列表按照可以安装和不可以安装区分开
     * */
    private fun sortByInstalled(list: List<AppInfoBean>?): MutableList<AppInfoBean> {
        val enableList = mutableListOf<AppInfoBean>()
        val disabledList = mutableListOf<AppInfoBean>()
        //获取当前手机已有的所有App包名
        val launchablePackages = mutableListOf<String>()
        // This collects the package names of the launchable apps on the device. Each app in the
        // theme is matched against this list.
        ShortcutsManager.listLaunchableApps(
            requireContext()
        ).forEach {
            launchablePackages += it.packageName
        }
        // A null list gives an empty result. Each group keeps its original order, so A (not
        // installed), B and C (installed) become B, C, A.
        list?.forEach {
            if (launchablePackages.contains(it.packageName)) {
                it.enable2Set = true
                enableList.add(it)
            } else {
                it.enable2Set = false
                disabledList.add(it)
            }
        }
        val sortedList = mutableListOf<AppInfoBean>()
        sortedList.addAll(enableList)
        sortedList.addAll(disabledList)
        return sortedList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
