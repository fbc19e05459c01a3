/*
 * Fills the views of the XPanel Fat Shark widget layouts (codes 22, 42 and 44) from one
 * device-status snapshot and restyles their text and background. refreshWidget reads the snapshot
 * once and passes it to each update method, which branches on the widget code to decide which
 * views it touches. The text-colour pass works on a list kept between calls, so collectTextViews
 * must run before updateTextColors, or that pass changes nothing. Memory, storage, brightness and
 * radio views are looked up without null checks, so the layout for each code must contain the
 * views that code's branches reach.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.ShortcutWidgetHelper
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo
import kotlin.math.ceil
import unnamed.availableBytes
import unnamed.count
import unnamed.externalStorage
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.level
import unnamed.totalBytes

/**
 * XPanelFatShark系列封装逻辑辅助类
 */
class XPanelFatSharkLogic {

    // 需要更新文字颜色的控件集合
    private val textViews = mutableListOf<TextView>()

    // 时间/日期等显示为白色文字的控件ID
    private val timeIds = listOf(
        com.norvomex.qtbz.R.id.tvTime, com.norvomex.qtbz.R.id.tvDate, com.norvomex.qtbz.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay
    )

    // 存储相关控件ID
    private val storageIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )

    // 网络相关控件ID
    private val networkIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(rootView: View, alpha: Int) {
        // A layout without ivBg makes this a no-op instead of throwing.
        val ivBg = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        ivBg?.let {
            BackgroundAlphaSetter.setAlpha(it, alpha)
        }
    }

    /**
     * 更新电池、内存、存储显示
     */
    fun updateBatteryMemoryStorage(rootView: View, widgetInfo: WidgetInfo, storageInfo: StorageConfig) {
        // 更新电池
        val ivBattery = rootView.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        // The snapshot's count is used as the battery percentage, both for the bar and for the
        // label below.
        ivBattery.setProgress(storageInfo.count)
        val tvBattery = rootView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
        tvBattery.text = "${storageInfo.count}%"

        // 根据组件类型更新内存信息
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Only the 44 variant shows the memory ring, and it is fed from externalStorage.
            val pbMemory = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
            // Progress is the used share as a percent, 100 minus the available percent; for
            // example, 32 GiB available of 128 GiB gives 100 - 25 = 75.
            val memoryProgress = 100f - storageInfo.externalStorage.availableBytes * 100f /
                storageInfo.externalStorage.totalBytes
            pbMemory.progress = memoryProgress
            val tvLastMemory = rootView.findViewById<TextView>(R.id.tvLastMemory)
            tvLastMemory.text = formatUsage(
                storageInfo.externalStorage.availableBytes,
                storageInfo.externalStorage.totalBytes
            )
        }

        // 根据组件类型更新存储信息
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code ||
            widgetInfo.code == WidgetType.XPanel_Fat_Shark_44.code
        ) {
            // Both 42 and 44 show the storage ring, fed from internalStorage with the same percent
            // formula as the memory ring.
            val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            val storageProgress = 100f - storageInfo.internalStorage.availableBytes * 100f /
                storageInfo.internalStorage.totalBytes
            pbStorage.progress = storageProgress
            val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
            tvLastStorage.text = formatUsage(
                storageInfo.internalStorage.availableBytes,
                storageInfo.internalStorage.totalBytes
            )
        }
    }

    /**
     * 更新亮度显示
     */
    fun updateBrightness(rootView: View, widgetInfo: WidgetInfo, storageInfo: StorageConfig) {
        val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
        ivBrightness.setImageResource(
            if (storageInfo.level > 0) {
                // Any level above zero shows the lit icon, and zero or below shows the plain one.
                R.mipmap.img_widget_xpanel_fat_shark_light_open
            } else {
                R.mipmap.img_widget_xpanel_fat_shark_light
            }
        )

        // Only the 42 variant has a brightness label, which shows the raw level followed by a
        // percent sign.
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
            tvBrightness.text = "${storageInfo.level}%"
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColors(colorBean: ColorBean, widgetInfo: WidgetInfo) {
        // The default config is looked up once per call and supplies the fallback colour for every
        // view that matches no id list.
        val xPanelConfig = XPanelConfig.getDefaultConfig(widgetInfo.code)
        textViews.forEach { textView ->
            TextColorUpdater.applyTextViewStyle(textView, colorBean) {
                // The id lists are checked in order, so an id in timeIds wins over the storage and
                // network lists, and any other view takes the config's text colour.
                val color = when {
                    timeIds.contains(textView.id) -> Color.WHITE
                    storageIds.contains(textView.id) -> Color.parseColor(StringDecoder.decode(""))
                    networkIds.contains(textView.id) -> Color.parseColor(StringDecoder.decode(""))
                    else -> xPanelConfig.textColor.color
                }
                // This block is handed to TextColorUpdater as the colour step for each collected
                // view, and it is not applied directly here.
                textView.setTextColor(color)
            }
        }
    }

    /**
     * 更新蓝牙状态显示
     */
    fun updateBluetooth(rootView: View, widgetInfo: WidgetInfo, storageInfo: StorageConfig) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)

        // Only the 42 variant has a Bluetooth text label; the icon below is set for every code
        // that reaches this method.
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
            val text = if (storageInfo.isLocked) "" else ""
            tvBluetooth.text = StringDecoder.decode(text)
        }

        // isLocked picks the open or closed Bluetooth icon.
        if (storageInfo.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(rootView: View, bgChooseData: BackgroundColorChoose, widgetInfo: WidgetInfo) {
        val context = rootView.context
        // Without ivBg there is nothing to colour, so the method returns before looking up the
        // config.
        val ivBg = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        val config = XPanelConfig.getDefaultConfig(widgetInfo.code)

        BackgroundColorUpdater.updateBackgroundColor(
            context = context,
            ivBg = ivBg,
            bgChooseData = bgChooseData
        ) {
            // This block passed to BackgroundColorUpdater paints the default background colour
            // from this widget type's config.
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /**
     * 更新WiFi状态显示
     */
    fun updateWifi(rootView: View, widgetInfo: WidgetInfo, storageInfo: StorageConfig) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)

        // As with Bluetooth, only 42 has a WiFi label, and the icon below follows isEnabled.
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
            val text = if (storageInfo.isEnabled) "" else ""
            tvWifi.text = StringDecoder.decode(text)
        }

        if (storageInfo.isEnabled) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    /**
     * 收集需要更新的文字控件
     */
    fun collectTextViews(rootView: View) {
        // Clearing first means a second collection over a new or inflated-again view replaces the
        // set instead of adding duplicates or keeping detached views.
        textViews.clear()
        val textViewList = mutableListOf<TextView>()
        // The helper fills a fresh list, which is then copied into the field kept for later
        // updateTextColors calls.
        ShortcutWidgetHelper.collectTextViews(rootView, textViewList)
        textViews.addAll(textViewList)
    }

    /**
     * 更新移动网络状态显示
     */
    fun updateCellular(rootView: View, widgetInfo: WidgetInfo, storageInfo: StorageConfig) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)

        // Only 42 gets the cellular label, and the icon below follows isVisibleState.
        if (widgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
            val text = if (storageInfo.isVisibleState) "" else ""
            tvCellular.text = StringDecoder.decode(text)
        }

        if (storageInfo.isVisibleState) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    /**
     * 根据组件信息刷新显示
     */
    fun refreshWidget(rootView: View, widgetInfo: WidgetInfo) {
        // A single status snapshot is shared by every update so all views show the same reading.
        val storageInfo = NewAppWidgetManager.getDeviceStatus()

        // 根据组件类型更新不同功能
        if (widgetInfo.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(rootView, widgetInfo, storageInfo)
            updateCellular(rootView, widgetInfo, storageInfo)
            updateBrightness(rootView, widgetInfo, storageInfo)
            updateBluetooth(rootView, widgetInfo, storageInfo)
        }
        // This runs for every code, after the radio and brightness updates when those run.
        updateBatteryMemoryStorage(rootView, widgetInfo, storageInfo)
    }

    /**
     * 格式化使用量显示
     */
    private fun formatUsage(used: Long, total: Long): String {
        val gbUnit = 1073741824L // 1GB = 1024^3 bytes
        val usedGB = ceil((used / gbUnit).toDouble()).toInt()
        val totalGB = ceil((total / gbUnit).toDouble()).toInt()
        // The result is the first value, a slash, the second value, then the decoded suffix; for
        // example, exactly 32 GiB and 128 GiB give "32/128" followed by that suffix.
        return "$usedGB/$totalGB${StringDecoder.decode("")}"
    }
}
