/*
 * Binds device status into an X-Panel dinosaur widget view by swapping toggle icons and labels,
 * filling battery, storage and step readouts, and applying background and text colours. refresh is
 * the main entry: it reads one status snapshot from NewAppWidgetManager, hands it to the four
 * toggle updaters and updateSystemStats, then updates the step count. Which sections get drawn
 * depends on the widget code, since the 22, 42 and 44 variants carry different views. Text
 * colouring works on a cached list of TextViews, so collectTextViews must run on a root before
 * updateTextColor can reach any label.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.ShortcutWidgetHelper
import unnamed.StepCounter
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo
import unnamed.count
import unnamed.externalStorage
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.level
import unnamed.total
import unnamed.used

class XPanelDinosaurLogic {

    /**
     * Filled only by collectTextViews and read only by updateTextColor; it holds the views of the
     * last root collected and stays empty until the first collection.
     */
    private val textViews = mutableListOf<TextView>()

    // 1. 更新WiFi状态
    fun updateWifi(rootView: View, state: StorageConfig) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        // Each toggle updater picks between the open and the plain icon from one flag of the
        // shared status snapshot; here the Wi-Fi icon follows isEnabled.
        if (state.isEnabled) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.text = StringDecoder.decode("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.text = StringDecoder.decode("")
        }
    }

    // 2. 更新蜂窝状态
    fun updateCellular(rootView: View, state: StorageConfig) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        // The cellular icon follows isVisibleState of the snapshot.
        if (state.isVisibleState) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    // 3. 更新亮度状态
    fun updateBrightness(rootView: View, state: StorageConfig) {
        val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
        // Any level above zero counts as on; a level of 0 or below shows the plain icon.
        if (state.level > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringDecoder.decode("")
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringDecoder.decode("")
        }
    }

    // 4. 更新蓝牙状态
    fun updateBluetooth(rootView: View, state: StorageConfig) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // The Bluetooth icon follows isLocked of the same snapshot.
        if (state.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.text = StringDecoder.decode("")
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.text = StringDecoder.decode("")
        }
    }

    // 5. 更新系统状态统计
    fun updateSystemStats(rootView: View, widgetInfo: WidgetInfo, systemStats: StorageConfig) {
        val systemView = rootView.findViewById<ImageView>(R.id.ivBattery)
        val batteryView = rootView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
        // The same count drives both the image level and the label, so a count of 80 selects level
        // 80 and shows "80%".
        systemView.setImageLevel(systemStats.count)
        batteryView.text = "${systemStats.count}%"

        // Memory readouts exist only on the 44 layout, while both the 42 and 44 layouts get the
        // storage block below.
        if (widgetInfo.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pb1View = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
            // The percent used is used times 100 divided by total, and the ring is set to the
            // remainder. With 30 used of 120, memoryProgress is 25, the ring shows 75 and the
            // label shows "25%".
            val memoryProgress = systemStats.externalStorage.used * 100f / systemStats.externalStorage.total
            pb1View.progress = 100f - memoryProgress
            val tvMemoryView = rootView.findViewById<TextView>(R.id.tvMemory)
            // toInt truncates, so 33.9 percent shows as "33%".
            tvMemoryView.text = "${memoryProgress.toInt()}%"
            val tvLastMemoryView = rootView.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemoryView = rootView.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemoryView.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(systemStats.externalStorage.used)
            tvTotalMemoryView.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(systemStats.externalStorage.total)
        }

        if (widgetInfo.code == WidgetType.XPanel_Dinosaur_42.code || widgetInfo.code == WidgetType.XPanel_Dinosaur_44.code) {
            val memoryView = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            // The calculation is the same as in the memory block, but it works over internal
            // storage.
            val memoryProgress = systemStats.internalStorage.used * 100f / systemStats.internalStorage.total
            memoryView.progress = 100f - memoryProgress
            val tvMemoryView = rootView.findViewById<TextView>(R.id.tvStorage)
            tvMemoryView.text = "${memoryProgress.toInt()}%"
            val tvLastMemoryView = rootView.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalMemoryView = rootView.findViewById<TextView>(R.id.tvTotalStorage)
            tvLastMemoryView.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(systemStats.internalStorage.used)
            tvTotalMemoryView.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(systemStats.internalStorage.total)
        }
    }

    // 6. 更新步数
    fun updateStep(rootView: View) {
        val tvStep = rootView.findViewById<TextView>(R.id.tvStep)
        tvStep.text = "${StepCounter.getSteps()}"
    }

    // 7. 刷新UI组件
    fun refresh(rootView: View, widgetInfo: WidgetInfo) {
        // One snapshot is read per refresh, so every section reflects the same status.
        val stateValue = NewAppWidgetManager.getDeviceStatus()
        // 2x2 类型没有开关项
        if (widgetInfo.code != WidgetType.XPanel_Dinosaur_22.code) {
            // These calls are skipped for the 22 code because findViewById would return null for
            // views that layout lacks, and setImageResource on that null would throw.
            updateWifi(rootView, stateValue)
            updateCellular(rootView, stateValue)
            updateBrightness(rootView, stateValue)
            updateBluetooth(rootView, stateValue)
        }
        // This runs for every code, so battery views are expected on all layouts; the code checks
        // inside decide which storage blocks are touched.
        updateSystemStats(rootView, widgetInfo, stateValue)
        updateStep(rootView)
    }

    // 8. 更新背景色
    fun updateBackgroundColor(
        rootView: View,
        colorChoose: BackgroundColorChoose,
        widgetInfo: WidgetInfo
    ) {
        val context = rootView.context
        // If the layout has no ivBg, the method leaves everything unchanged.
        val ivBg = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        val widgetConfig = XPanelConfig.fromCode(widgetInfo.code)

        // The lambda sets the default background resource that XPanelConfig gives for this widget
        // code; BackgroundColorUpdater decides whether and when it runs.
        BackgroundColorUpdater.update(context, ivBg, colorChoose) {
            ivBg.setBackgroundResource(widgetConfig.backgroundColor.resId)
        }
    }

    // 9. 根据透明度设置背景
    fun setBackgroundColor(rootView: View, progress: Int) {
        val ivBg = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        // A missing ivBg is skipped silently, and progress is passed unchanged to
        // BackgroundAlphaSetter.
        ivBg?.let {
            BackgroundAlphaSetter.setAlpha(it, progress)
        }
    }

    // 10. 更新文本颜色
    fun updateTextColor(colorBean: ColorBean, widgetInfo: WidgetInfo) {
        val widgetConfig = XPanelConfig.fromCode(widgetInfo.code)

        // Only views gathered by the last collectTextViews call are recoloured, so views added
        // afterwards are missed until it runs again. The lambda falls back to the widget code's
        // default text colour.
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, colorBean) {
                textView.setTextColor(widgetConfig.textColor.color)
            }
        }
    }

    // 11. 收集TextView
    fun collectTextViews(rootView: View) {
        // Clearing first keeps repeated calls from piling up duplicates or keeping views from an
        // older root.
        textViews.clear()
        val tempList = mutableListOf<TextView>()
        ShortcutWidgetHelper.collectTextViews(rootView, tempList)
        textViews.addAll(tempList)
    }
}
