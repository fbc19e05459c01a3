/*
 * Shows an editable preview of a quick-start bar widget. It loads the stored QuickStartBarConfig,
 * or the defaults for the widget code, and binds up to four QuickStartAppBar views from its bar
 * items. onAttach must run first, because it fills appBars and wires the clicks that set
 * selectedId. Setting selectedId highlights that bar and reports its bean to the callback. Edits
 * to the app, photo, colors and alpha are written into lazyConfig. getTitleText rebuilds the bar
 * items from the views and returns the whole config as JSON, and saveWidgetIcons writes each bar's
 * bitmap to disk and tracks an event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.ExternalPaths
import unnamed.QuickStartAppListener
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

class QuickStartBarEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    /**
     * Read on first use: the config stored in dataHolder wins, and the defaults for
     * dataHolder.code are used only when none can be read. Every setter below mutates this object,
     * so getTitleText serializes those edits.
     */
    private val lazyConfig by lazy { dataHolder.fromConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.fromCode(dataHolder.code) }
    /** 按类型生成的默认配置 */
    private val config = QuickStartBarConfig.fromCode(dataHolder.code)
    /**
     * The listener told which bean is selected. replaceCallback can clear it with null, while
     * setCallback only accepts a non-null listener.
     */
    private var callback: QuickStartAppListener? = null
    fun replaceCallback(l: QuickStartAppListener?){
        callback = l
    }

    fun getCallback(): QuickStartAppListener? = callback

    /** 计算得到缺省尺寸 3x4 或 4x3 */
    override fun getDefaultSize(): Size {
            // Looks up the bar that is selected now, so the answer follows whichever bar the user
            // last tapped.
            val currentBar = view.findViewById<QuickStartAppBar>(selectedId)
            return if (currentBar.direction == 0) {
                //纵向
                Size(3, 4)
            } else {
                //横向
                Size(4, 3)
            }
        }

    /** 设置透明度 */
    override fun setRowCount(rowCount: Int) {
        // Despite the method name, the row count is stored as the config's alpha and applied to
        // the background image, if the layout has one.
        super.setRowCount(rowCount)
        lazyConfig.alpha = rowCount
        view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.let {
            BackgroundAlphaSetter.setBackgroundAlpha(it, rowCount)
        }
    }

    override fun setColor(system: ColorBean) {
        lazyConfig.textColor = system
        // The 42, 12 and 21 widgets still record the color in lazyConfig, so it is serialized, but
        // their clocks are not recolored.
        if(dataHolder.code == WidgetType.Quick_Start_Bar_42.code
            || dataHolder.code == WidgetType.Quick_Start_Bar_12.code
            || dataHolder.code == WidgetType.Quick_Start_Bar_21.code){
            return
        }

        view.findViewById<TextClock>(R.id.textClock1)?.let {
            TextColorUpdater.updateColor(it, system) {
                // Fallback passed to TextColorUpdater, setting a fixed text color on this clock.
                // The same fallback is repeated for each of the four clocks.
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        view.findViewById<TextClock>(R.id.textClock2)?.let {
            TextColorUpdater.updateColor(it, system) {
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        view.findViewById<TextClock>(R.id.textClock3)?.let {
            TextColorUpdater.updateColor(it, system) {
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        view.findViewById<TextClock>(R.id.textClock4)?.let {
            TextColorUpdater.updateColor(it, system) {
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun getLayoutId(code: String): Int {
        if (code == WidgetType.Quick_Start_Bar_12.code) return R.layout.view_widget_quick_start_bar_12_1_preview
        if (code == WidgetType.Quick_Start_Bar_21.code) return R.layout.view_widget_quick_start_bar_21_1_preview
        if (code == WidgetType.Quick_Start_Bar_42.code) return R.layout.view_widget_quick_start_bar_42_1
        if (code == WidgetType.Quick_Start_Bar_44.code) return R.layout.layout_widget_quick_start_bar_44_1_preview
        // Any code other than 12, 21, 42 or 44 falls through to the 22 preview layout.
        return R.layout.layout_widget_quick_start_bar_22_1_preview
    }

    override fun getEditConfigs(): List<EditConfig> {
        // May be null if the selected bar is missing or has no bean bound yet.
        val currentBean = findSelectedBean()
        // 12 and 21 only offer app and photo choice, which matches setColor skipping them. 42 adds
        // background and alpha, and every other code also gets text color.
        if(dataHolder.code == WidgetType.Quick_Start_Bar_12.code ||  dataHolder.code == WidgetType.Quick_Start_Bar_21.code) return listOf(
            EditConfig.AppSelect(currentBean),
            EditConfig.PhotoSelect(),
        )
        if(dataHolder.code == WidgetType.Quick_Start_Bar_42.code) return listOf(
            EditConfig.AppSelect(currentBean),
            EditConfig.PhotoSelect(),
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
        return listOf(
            EditConfig.AppSelect(currentBean),
            EditConfig.PhotoSelect(),
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha),
            EditConfig.TextColor(lazyConfig.textColor)
        )
    }

    override fun onAttach(context: Context) {
        setBackgroundChoose(lazyConfig.backgroundColor)
        val bar1 = view.findViewById<QuickStartAppBar>(R.id.appBar1)
        val bar2 = view.findViewById<QuickStartAppBar>(R.id.appBar2)
        val bar3 = view.findViewById<QuickStartAppBar>(R.id.appBar3)
        val bar4 = view.findViewById<QuickStartAppBar>(R.id.appBar4)
        val defaultWidgetList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        // Items are matched to bars by position, so a fifth or later item is ignored. For example,
        // with three items, bar4 keeps its layout content.
        lazyConfig.barItems.forEachIndexed { index, item ->
            val default = defaultWidgetList.find { it.appPackName == item.appPackName }
            val app = QuickStartAppBean(
                item.appPackName,
                item.appName,
                if (FileUtils.isFileExists(item.fileUrl)) BitmapFactory.decodeFile(item.fileUrl) else null,
                item.fileUrl,
                default?.resId ?: 0,
                default?.horizontalResId ?: 0,
                default?.verticalResId ?: 0,
            )
            when (index) {
                0 -> {bar1?.bindBean(app)  }
                1 -> {bar2?.bindBean(app)  }
                2 -> {bar3?.bindBean(app)  }
                3 -> {bar4?.bindBean(app)  }
            }
        }
        // appBars is filled only here, so selection highlighting and getTitleText see no bars
        // before onAttach.
        bar1?.let(appBars::add)
        bar2?.let(appBars::add)
        bar3?.let(appBars::add)
        bar4?.let(appBars::add)
        bar1?.setOnClickListener { selectedId = it.id }
        bar2?.setOnClickListener { selectedId = it.id }
        bar3?.setOnClickListener { selectedId = it.id }
        bar4?.setOnClickListener { selectedId = it.id }
        // Assigning even the same id fires the observable, which highlights bar1 and reports its
        // bean to the callback.
        if(scene == WidgetProviderScene.WIDGET_DETAIL) selectedId = R.id.appBar1
    }
    override fun setBackgroundChoose(backgroundColorChoose: BackgroundColorChoose) {
        // Without a background view, the choice is not stored in lazyConfig either.
        val ivBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        lazyConfig.backgroundColor = backgroundColorChoose
        BackgroundColorUpdater.updateBackgroundColor(
            view.context,
            ivBg,
            backgroundColorChoose
        ) {
            // The fallback uses the default config's background color, not the stored one.
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    override fun setCallback(l: QuickStartAppListener) {
        callback = l
    }

    override fun setTitle(title: String) {
        // Stores the given string as the selected bar's fileUrl and rebinds the bar so the new
        // image path is shown. A bar with no bean is left unchanged.
        val bar = view.findViewById<QuickStartAppBar>(selectedId) ?: return
        bar.quickStartAppBean?.let {
            it.fileUrl = title
            bar.bindBean(it)
        }

    }
    override fun getTitleText(): String {
        // Bars with no bean are skipped, so the saved list can be shorter than the number of bars.
        val list = mutableListOf<QuickStartApp4DbBean>()
        for(item in appBars){
            val bean = item.quickStartAppBean ?: continue
            list.add(
                QuickStartApp4DbBean(bean.appPackName, bean.appName,  bean.fileUrl)
            )
        }
        lazyConfig.barItems = list
        return GsonUtils.toJson(lazyConfig)
    }
    /** 当前选中的哪个 */
    private var selectedId: Int by Delegates.observable(R.id.appBar1){ _, old, new ->
        appBars.forEach {
            // Exactly one bar is marked selected, the one whose id equals the new value.
            it.isSelected = it.id == new
        }
        val selectBean = findSelectedBean()
        if(selectBean != null) callback?.onAppSelected(selectBean)
    }

    /** 找到当前选中的小部件 */
    private fun findSelectedBean(): QuickStartAppBean? {
        return view.findViewById<QuickStartAppBar>(selectedId)?.quickStartAppBean
    }

    override fun addApp(value: QuickStartAppBean) {
        // The default resource ids are copied when the package is known. The bar's current fileUrl
        // is kept, so a custom photo survives an app change; it becomes empty when there is none.
        super.addApp(value)
        val currentBar = view.findViewById<QuickStartAppBar>(selectedId) ?: return
        val def = QuickStartWidgetHelper.getDefaultBarWidgetList().find { it.appPackName == value.appPackName }
        val current = currentBar.quickStartAppBean
        if(def != null){
            value.resId = def.resId
            value.horizontalResId = def.horizontalResId
            value.verticalResId = def.verticalResId
        }
        value.fileUrl = current?.fileUrl ?: ""
        currentBar.bindBean(value)
    }

    override fun getApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    /** 保存各图标并上报事件 */
    fun saveWidgetIcons() {
        appBars.forEach { view ->
            val bean = view.quickStartAppBean?: return@forEach
            saveBitmap(bean)
        }
        // Joins the appName of every default app, not of the bars.
        val pkgNames = QuickStartWidgetHelper.getDefaultBarAppList().joinToString(StringDecoder.decode("")) { it.appName }
        val appNames = appBars.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))
        // A bar counts as changed when its bean has a non-empty fileUrl.
        val changedBean = appBars.filter { it.quickStartAppBean?.fileUrl?.isNotEmpty() == true }
        val fileHasChangeNames = changedBean.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""), pkgNames, appNames, fileHasChangeNames, widgetCode = dataHolder.code
        ))
    }
    /** 保存到磁盘 */
    private fun saveBitmap(bean: QuickStartAppBean) {
        // A bean without a bitmap writes nothing.
        val bitmap = bean.bitmap ?: return
        val ctx = view.context
        // The file name is derived from the package name, so each app has one file that is
        // overwritten on every save.
        val fileStr = ExternalPaths.buildSubPath(ctx, bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        if (FileUtils.isFileExists(fileStr)) {
            // The old file is deleted first, so the PNG is written to a freshly created file.
            FileUtils.delete(fileStr)
        }
        val createOrExistsFile = FileUtils.createOrExistsFile(fileStr)
        if (createOrExistsFile) {
            val file: File = File(fileStr)
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
        } else {
            // Only logged when the file cannot be created; the bitmap is then not saved.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + fileStr)
        }
    }

    /**
     * Holds the bars that exist in the layout, in order bar1 to bar4. It is used for highlighting,
     * serialization and saving.
     */
    private val appBars = arrayListOf<QuickStartAppBar>()
}
