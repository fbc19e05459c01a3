/*
 * Shows a grid of quick-start app entries in a RecyclerView and keeps a QuickStartGridConfig for
 * it. The config is loaded from dataHolder, or a default for the widget code is used. The init
 * block builds allApps, a pool of saved apps followed by the missing defaults. onAttach must run
 * first, because it creates the adapter; until then the adapter-based edits do nothing. Each edit
 * method changes both the config and the adapter. In the WIDGET_DETAIL scene, a click sets
 * selectedPosition, and addApp, setTitle and getEditConfigs all act on that position. getTitleText
 * writes the adapter's current list back into the config and returns the config as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.QuickStartAppListener
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 导读网格 WidgetProvider（支持 2×2、4×2 和 4×4）
 *
 * WIDGET_DETAIL 场景下开启图标选择模式
 */
class QuickStartGridProvider(
    widgetInfo: WidgetInfo
) : BaseWidgetView(widgetInfo) {
    /**
     * Shared state changed by every edit setter and written out by getTitleText, so a setter that
     * skips it loses its change on save.
     */
    private var config: QuickStartGridConfig
    private var adapter: QuickStartGridListAdapter? = null

    /**
     * Pool of candidate apps, unique by appPackName, used to fill grid slots when the grid shows
     * fewer apps than it can hold.
     */
    private var allApps: ArrayList<QuickStartAppBean>
    private var callback: QuickStartAppListener? = null

    init {
        config = dataHolder.fromConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.createDefault(dataHolder.code)
        allApps = loadApps()
    }

    private fun getSelectedApp(): QuickStartAppBean? {
        val appList = adapter?.data ?: return null
        val pos = adapter?.selectedPosition ?: -1
        // A negative selectedPosition, the default when the adapter reports none, means nothing is
        // selected.
        return if (pos < 0) null else appList.get(pos) as QuickStartAppBean
    }

    /**
     * 获取当前显示的应用列表
     */
    private fun getVisibleApps(): ArrayList<QuickStartAppBean> {
        val count = getMaxAppCount()
        // Takes the first getMaxAppCount() entries, so saved apps fill the grid before any
        // defaults do.
        return ArrayList(allApps.subList(0, count))
    }

    /**
     * 加载应用列表（已保存的在前，再补充默认列表中未包含的应用）
     */
    private fun loadApps(): ArrayList<QuickStartAppBean> {
        val config = dataHolder.fromConfig(QuickStartGridConfig::class.java)
        val list4Db = config?.appList
        val appList21 = arrayListOf<QuickStartAppBean>()
        val tempSet = hashSetOf<String>()

        val defaultList = QuickStartGridConfig.createDefault(dataHolder.code).appList

        // Saved apps keep their order, and their package names are recorded so the default list
        // cannot add them again. For example, saved [A, B] with defaults [B, C, D] gives [A, B, C,
        // D].
        list4Db?.forEach {
            appList21.add(it.toBean())
            tempSet.add(it.appPackName)
        }
        defaultList.forEach {
            if (!tempSet.contains(it.appPackName)) {
                appList21.add(it.toBean())
            }
        }

        return appList21
    }

    /**
     * 初始化 RecyclerView
     */
    private fun setupRecyclerView(context: Context) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rcvList)

        // The column count comes from the config and is also passed to the adapter as itemSize.
        recyclerView.layoutManager = GridLayoutManager(
            context,
            config.iconColumnNum.curNum
        )

        val adapter = QuickStartGridListAdapter(context, dataHolder)
        // Only the detail scene enables selection, so item highlighting exists only while editing.
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            adapter.selectionMode = true
        }
        adapter.itemSize = config.iconColumnNum.curNum
        adapter.cornerRadius = config.iconCorner.corner

        this.adapter = adapter
        recyclerView.adapter = this.adapter

        this.adapter?.setList(
            getVisibleApps()
        )

        this.adapter?.setOnItemClickListener { adapter, view, position ->
            val app = adapter.data.get(position) as QuickStartAppBean
            // The whole list is refreshed, not one item, so the previously highlighted item is
            // redrawn without its highlight.
            this.adapter?.selectedPosition = position
            this.adapter?.notifyDataSetChanged()

            callback?.onAppSelected(app)
        }
    }

    /**
     * Maps the widget code and column count to the number of slots. For 2x2 it is columns squared
     * (3 gives 9); for 4x2 there are two rows above 4 columns (5 gives 10); for 4x4 only 5 columns
     * is mapped, giving 25. Every other combination gives 4.
     */
    private fun getMaxAppCount(): Int {
        val iconNum = config.iconColumnNum.curNum
        return if (dataHolder.code == WidgetType.Quick_Start_Grid_22.code) {
            when (iconNum) {
                2 -> 4
                3 -> 9
                4 -> 16
                else -> 4
            }
        } else if (dataHolder.code == WidgetType.Quick_Start_Grid_42.code) {
            when (iconNum) {
                4 -> 4
                5 -> 10
                6 -> 18
                else -> 4
            }
        } else if (dataHolder.code == WidgetType.Quick_Start_Grid_44.code) {
            when (iconNum) {
                5 -> 25
                else -> 4
            }
        } else {
            4
        }
    }

    override fun setTitle(title: String) {
        adapter?.apply {
            try {
                // The title string is stored as the selected app's fileUrl. With no selection the
                // index is negative and the exception is caught and printed.
                val index = selectedPosition
                (this.data.get(index) as QuickStartAppBean).fileUrl = title
                this.notifyItemChanged(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getTitleText(): String {
        // If the adapter is not yet created, the config's appList becomes empty before it is
        // serialized.
        val appList = arrayListOf<QuickStartApp4DbBean>()
        adapter?.data?.forEach {
            appList.add(it.toDbBean())
        }
        config.appList = appList
        return GsonUtils.toJson(config)
    }

    fun setCallback2(callback: QuickStartAppListener?) {
        this.callback = callback
    }

    fun getCallback(): QuickStartAppListener? {
        return callback
    }

    /**
     * setCallback and setCallback2 both write the same field, which receives the clicked app from
     * the item click listener.
     */
    override fun setCallback(callback: QuickStartAppListener) {
        this.callback = callback
    }

    override fun setRowCount(alpha: Int) {
        super.setRowCount(alpha)

        // Alpha is stored in the config so that getTitleText saves it and getEditConfigs reports
        // it back.
        config.alpha = alpha

        val bgImageView = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
        bgImageView?.let {
            BackgroundAlphaSetter.applyAlpha(it, alpha)
        }
    }

    /**
     * 用传入的应用替换当前选中位置的应用
     */
    override fun addApp(app: QuickStartAppBean) {
        adapter?.apply {
            try {
                val index = selectedPosition
                // Replaces the app at the selected slot in place; with no selection, the
                // out-of-range set is caught.
                this.data.set(index, app)
                this.notifyItemChanged(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setIconColumns(cloumn: IconColumnNumBean) {
        // Rebuilds the layout manager with the new column count. It keeps the apps on screen in
        // their order, tops them up from allApps without repeating a package, then trims to the
        // new slot count. For example, a 2x2 grid going from 2 to 3 columns keeps its 4 apps and
        // adds 5 more for 9.
        config.iconColumnNum = cloumn

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rcvList)
        recyclerView.layoutManager = GridLayoutManager(
            rootView.context,
            config.iconColumnNum.curNum
        )

        adapter?.itemSize = config.iconColumnNum.curNum

        val count = getMaxAppCount()
        val list = adapter?.data
        val appList = arrayListOf<QuickStartAppBean>()
        val nameSet = hashSetOf<String>()
        list?.forEach {
            appList.add(it)
            nameSet.add(it.appPackName)
        }

        allApps.forEach {
            if (!nameSet.contains(it.appPackName)) {
                appList.add(it)
            }
        }

        adapter?.setList(
            ArrayList(appList.subList(0, count))
        )

        adapter?.notifyDataSetChanged()
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        config.iconCorner = corner
        // The new radius only takes effect after the full refresh redraws every item.
        adapter?.cornerRadius = corner.corner
        adapter?.notifyDataSetChanged()
    }

    override fun getEditConfigs(): List<EditConfig> {
        // For 4x4 the list has no IconColumnNum entry, so the column count is not offered for
        // editing; otherwise the two lists share the same order.
        val list = if (dataHolder.code == WidgetType.Quick_Start_Grid_44.code) {
            val 背景颜色 = config.backgroundColor
            // An empty string stands for no selection, or for a selected app with no custom image.
            val 选中的图片地址 = getSelectedApp()?.fileUrl ?: ""
            val 透明度 = config.alpha
            val 图标角度 = config.iconCorner
            val 导读: EditConfig.AppSelect = EditConfig.AppSelect(getSelectedApp())


            listOf(
                EditConfig.BackgroundColor(背景颜色),
                EditConfig.PhotoSelect(选中的图片地址),
                EditConfig.Alpha(透明度),
                图标角度,
                导读,
            )
        } else {
            val 背景颜色 = config.backgroundColor
            val 选中的图片地址 = getSelectedApp()?.fileUrl ?: ""
            val 透明度 = config.alpha
            val 图标列数 = config.iconColumnNum
            val 图标角度 = config.iconCorner
            val 导读: EditConfig.AppSelect = EditConfig.AppSelect(getSelectedApp())

            listOf(
                EditConfig.BackgroundColor(背景颜色),
                EditConfig.PhotoSelect(选中的图片地址),
                EditConfig.Alpha(透明度),
                EditConfig.IconColumnNum(图标列数),
                图标角度,
                导读,
            )
        }

        return list
    }

    fun saveIconOnSaveMyWidget() {
        adapter?.apply {
            data?.forEach {
                // Each app on the grid has its icon saved through ShortcutWidgetHelper before the
                // event is tracked.
                ShortcutWidgetHelper.saveAppIcon(rootView.context, it)
            }
        }

        val action_name = QuickStartWidgetHelper.getAllAppBeans()
            .joinToString(StringDecoder.decode("")) { it.appName }
        val appClickId = (adapter?.data as List<QuickStartAppBean>?)?.joinToString(
            StringDecoder.decode("")
        ) { it.appName } ?: ""
        // Apps with a non-empty fileUrl count as customized, because setTitle stores the picked
        // image there.
        val appCustom = (adapter?.data as List<QuickStartAppBean>?)?.filter { it.fileUrl.isNotEmpty() }
            ?.joinToString(StringDecoder.decode("")) { it.appName } ?: ""
        EventTracker3.track(
            StringDecoder.decode(""), EventTracker3.buildParams(
                event = StringDecoder.decode(""),
                widget_id = StringDecoder.decode(""),
                wallpaper_id = StringDecoder.decode(""),
                app_id = action_name,
                app_click_id = appClickId,
                app_custom = appCustom,
                widget_style = dataHolder.code,
                shape_id = config.iconCorner.corner.toString(),
                size_id = config.iconColumnNum.curNum.toString()
            )
        )
    }

    override fun onAttach(context: Context) {
        // The grid is built first so that the background and alpha from the config are applied to
        // a laid-out view.
        setupRecyclerView(context)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun getLayoutId(code: String): Int {
        // Any code other than the 4x2 and 4x4 codes gets the 2x2 layout.
        val layoutId = if (code == WidgetType.Quick_Start_Grid_42.code) {
            R.layout.view_widget_quick_start_grid_42_layer1
        } else if (code == WidgetType.Quick_Start_Grid_44.code) {
            R.layout.view_widget_quick_start_grid_44_layer1
        } else R.layout.view_widget_quick_start_grid_22_layer1
        return layoutId
    }

    override fun getApps(): ArrayList<QuickStartAppBean> {
        // Returns the helper's full app list, not allApps, so choices are not limited to the saved
        // or default apps.
        return QuickStartWidgetHelper.getAllAppBeans()
    }
    override fun setBackgroundChoose(backgroundColor: BackgroundColorChoose) {
        config.backgroundColor = backgroundColor
        val imgBgView = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
        // Passes a fallback that paints the view white; BackgroundColorUpdater decides when that
        // fallback runs.
        BackgroundColorUpdater.applyBackground(rootView.context, imgBgView, backgroundColor,
            {
                imgBgView.setBackgroundColor(Color.WHITE)
            }
        )
    }
}
