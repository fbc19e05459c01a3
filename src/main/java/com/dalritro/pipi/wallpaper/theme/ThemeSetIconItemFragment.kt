/*
 * Shows a theme's apps in a four-column grid and lets the user pick which ones get new shortcut
 * icons. loadData checks the theme's apps against the installed launchable packages on a
 * background thread, then fills the adapter on the main thread. Apps that are not installed go to
 * the end of the list and cannot be selected. The install button deep-copies the selected items,
 * loads each icon drawable, and hands the copies to ShortcutsManager once every load has finished.
 * A ShortcutsManager receiver is registered in initData and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.onClick
import com.dalritro.pipi.wallpaper.base.expand.runOnBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback3
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

class ThemeSetIconItemFragment: BaseFragment() {

    /**
     * Supplies the app list and the id sent as objectId in tracking events; when it is null the
     * grid stays empty and the objectId is an empty string.
     */
    var themeBean: ThemeBean? = null

    /**
     * Holds the current select-all state; it decides both which image the toggle shows and the
     * value written to every selectable item.
     */
    private var isAllSelected = false


    /**
     * When nothing is selected, a toast is shown and no icons are loaded.
     */
    private fun loadSelectedIcons() {
        val iconsList = getSelectedApps()
        if (iconsList.size > 0) {
            loadIconDrawables(iconsList) { status ->
                ShortcutsManager.replacePendingBeans(iconsList)
            }
        } else {
            val tips = StringDecoder.decode("")
            ToastUtils.showShort(tips)
        }

    }

    /**
     * Writes enable2Set onto the given beans in place and returns them with installed apps first,
     * each group keeping its order. For example, [A installed, B missing, C installed] becomes [A,
     * C, B], with only A and C enabled. A null source gives an empty list.
     */
    private fun markInstalledApps(sourceList: List<AppInfoBean>?): MutableList<AppInfoBean> {
        val installedBeans = mutableListOf<AppInfoBean>()
        val unInstallBeans = mutableListOf<AppInfoBean>()
        val packageList = mutableListOf<String>()
        // Collects the package names of every launchable app, so each theme app can be checked by
        // a plain contains lookup.
        ShortcutsManager.listLaunchableApps(requireContext())
            .forEach { appIcon ->
                packageList.add(appIcon.packageName)
            }

        sourceList?.let {
            it.forEach { mIcon ->
                if (packageList.contains(mIcon.packageName)) {
                    mIcon.enable2Set = true
                    installedBeans.add(mIcon)
                } else {
                    mIcon.enable2Set = false
                    unInstallBeans.add(mIcon)
                }
            }
        }

        return mutableListOf<AppInfoBean>().apply {
            addAll(installedBeans)
            addAll(unInstallBeans)
        }
    }

    /**
     * Each selected item is copied through a Gson round trip, so the drawables set later land on
     * the copies and not on the adapter's rows.
     */
    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val mList = mutableListOf<AppInfoBean>()
        adapter.data.forEach { icon ->
            if (icon.select) {
                val json = GsonUtils.toJson(icon)
                val clonedIcon = GsonUtils.fromJson(json, AppInfoBean::class.java) //深拷贝
                mList.add(clonedIcon)
            }
        }
        return mList
    }

    /**
     * Counts finished loads instead of tracking positions, because Glide targets may complete in
     * any order. With 3 icons, the callback fires with 200 after the third onResourceReady. The
     * caller only passes non-empty lists.
     */
    private fun loadIconDrawables(iconsList: MutableList<AppInfoBean>, onLoadCompleted: Callback3<Int>) {
        var loadedIconCount = 0
        val totalIconCount = iconsList.size
        ///加载Icon
        for (icon in iconsList) {
            ImageLoader2.with(requireContext())
                .asDrawable()
                .load(icon.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Each loaded drawable is stored on its own bean before the completion
                        // check, so all icons are set by the time the callback runs.
                        loadedIconCount++
                        icon.icon = resource
                        if (loadedIconCount >= totalIconCount) {
                            onLoadCompleted.call(200)

                        }
                    }
                })
        }
    }

    /**
     * An empty list returns before the flag flips, so the toggle image and the state stay
     * unchanged.
     */
    private fun toggleSelectAll() {
        try {
            if (adapter.data.size <= 0) {
                return
            }
            if (isAllSelected) {
                isAllSelected = false
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                isAllSelected = true
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }

            //设置所有icon为选中状态
            adapter.data.forEach {
                // Apps that are not installed are always forced to unselected, whichever way the
                // toggle goes.
                if (it.enable2Set){
                    it.select = isAllSelected
                }
                else{
                    it.select = false
                }

            }
            // A full refresh is used because every row's selection may have changed.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Created lazily on first use and shared by initViews, loadData and the selection methods.
     */
    val adapter: IconListAdapter by lazy { IconListAdapter() }

    override fun loadData() {
        super.loadData()
        // Querying the package manager runs off the main thread; only the adapter update returns
        // to the main thread.
        runOnBackground {
            val unChangeList = themeBean?.apps

            val changeList = markInstalledApps(unChangeList)
            runOnMain {
                try {
                    adapter.setList(changeList)
                    //设置所有icon为选中状态
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister call in onDestroy.
        ShortcutsManager.registerReceiver(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the nullable activity because the fragment may already be detached at this point.
        activity?.let { ShortcutsManager.unregisterReceiver(it) }
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

        // Underlines the guide text so it reads as a link to the permission dialog.
        SpanUtils.with(requireView().findViewById(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Records a tracking event, then starts the copy, load and replace sequence.
        requireView().findViewById<TextView>(R.id.tvInstallIcon).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectId = (themeBean?.id ?: "").toString()
                )
            )
            //安装图标
            loadSelectedIcons()
        }

        // The whole select-all group is clickable, not just its image.
        onClick(requireView().findViewById<Group>(R.id.gpAllSelect)) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectId = (themeBean?.id ?: "").toString()
                )
            )
            //全选
            toggleSelectAll()
        }

        // Opens the dialog about shortcut permission after recording a tracking event.
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectId = (themeBean?.id ?: "").toString()
                )
            )
            DialogHelper.DialogBuilder(requireContext()).asCustom(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }
}
