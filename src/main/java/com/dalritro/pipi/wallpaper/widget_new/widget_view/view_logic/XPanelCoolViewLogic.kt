/*
 * Drives the views of one control-panel widget layout. bind stores the inflated root and collects
 * its text views. refresh then reads a device status snapshot and pushes battery, storage,
 * cellular, Wi-Fi, Bluetooth and brightness values into those views. Each toggle updater colors
 * its title and stores the on/off state as the title's tag, which updateTextColor reads back.
 * Methods that look up views return early while no root view is set, so bind or setRootView must
 * run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.ArrayList

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.StorageConfig
import unnamed.WidgetInfo
import unnamed.availableSize
import unnamed.count
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.level
import unnamed.totalSize

class XPanelCoolViewLogic(
    private var widgetData: WidgetInfo
) {
    /**
     * Null until bind or setRootView is called; every view lookup below returns quietly while it
     * is null.
     */
    private var rootView: View? = null
    /**
     * Filled by bind from the root's view tree, then recolored as a group by updateTextColor.
     */
    private val textViews = ArrayList<TextView>()
    /**
     * Parsed once per instance and used for toggles in the on state and as the fallback text
     * color.
     */
    private val enabledColor = Color.parseColor(StringDecoder.decode(""))
    /**
     * Used for toggle titles and values in the off state.
     */
    private val disabledColor = Color.parseColor(StringDecoder.decode(""))

    private fun formatSize(l: Long): String {
        val units = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        var size = l.toDouble()
        var unitIndex = 0
        // Divides by 1024 until the value drops below 1024 or the last unit is reached. For
        // example, 1,572,864 bytes becomes 1536 and then 1.5, ending at unit index 2.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        // toInt truncates the value, so the 1.5 from the example above is shown as 1.
        return String.format(StringDecoder.decode(""), size.toInt(),
          units.get(unitIndex))
    }

    fun setRootView(view: View?) {
        rootView = view
    }

    fun getRootView(): View? {
        return rootView
    }

    fun updateBackgroundColor(mode: BackgroundColorChoose) {
        val view = rootView ?: return
        val context = view.context
        val bgIv = view.findViewById<ImageView>(R.id.ivBg) ?: return
        // The lambda resets the image to the bundled background resource when
        // BackgroundColorUpdater invokes it.
        BackgroundColorUpdater.updateBackground(context, bgIv, mode)
        {
            bgIv.setBackgroundResource(WallpaperR.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    fun updateTextColor(colorBean: ColorBean) {
        textViews.forEach { textView ->
            // Skip the battery caption and the titles of switched-off toggles
            if (!listOf(
                WallpaperR.id.tvWifiTitle,
                    WallpaperR.id.tvRemainingBattery,
                    WallpaperR.id.tvCellularTitle,
                    WallpaperR.id.tvBluetoothTitle
                ).contains(textView.id) || (textView.id != WallpaperR.id.tvRemainingBattery && textView.getTag() != false)
            ) {
                // A listed title whose tag was never set still passes, because a null tag is not
                // equal to false.
                TextColorUpdater.updateTextColor(textView, colorBean) {
                    textView.setTextColor(enabledColor)
                }
            }
        }
    }

    fun updateBluetooth(config: StorageConfig) {
        // The XPanel_Cool_22 layout gets no Bluetooth update, so these views are never looked up
        // for it.
        if (widgetData.code == WidgetType.XPanel_Cool_22.code) return
        val view = rootView ?: return
        val iv = view.findViewById<ImageView>(WallpaperR.id.ivBluetooth)
        val tv = view.findViewById<TextView>(WallpaperR.id.tvBluetoothTitle)
        iv.isSelected = config.isLocked
        tv.setTextColor(if (config.isLocked) enabledColor else disabledColor)
        // The tag stores the Boolean state, so updateTextColor can keep a switched-off title in
        // disabledColor.
        tv.setTag(config.isLocked)
        val tvBluetooth = view.findViewById<TextView>(WallpaperR.id.tvBluetooth)
        // Safe calls let the layout omit the value text while the icon and title are still
        // required.
        tvBluetooth?.setTextColor(if (config.isLocked) enabledColor else disabledColor)
        tvBluetooth?.text = if (config.isLocked) StringDecoder.decode("") else StringDecoder.decode("")
    }

    fun updateCellular(config: StorageConfig) {
        val view = rootView ?: return
        val iv = view.findViewById<ImageView>(WallpaperR.id.ivCellular)
        val tv = view.findViewById<TextView>(WallpaperR.id.tvCellularTitle)
        iv.isSelected = config.isVisibleState
        tv.setTextColor(if (config.isVisibleState) enabledColor else disabledColor)
        tv.setTag(config.isVisibleState)
        val tvCellular = view.findViewById<TextView>(WallpaperR.id.tvCellular)
        tvCellular?.setTextColor(if (config.isVisibleState) enabledColor else disabledColor)
        tvCellular?.text = if (config.isVisibleState) StringDecoder.decode("") else StringDecoder.decode("")
    }

    fun resolveColor(colorBean: ColorBean): Int {
        // A bean flagged as disabled falls back to enabledColor instead of its own color.
        return if (colorBean.disable) enabledColor else colorBean.color
    }

    fun updateBattery(config: StorageConfig) {
        val view = rootView ?: return
        val ivBattery = view.findViewById<ImageView>(R.id.pbBattery)
        // The battery percentage is used directly as the drawable level.
        ivBattery.setImageLevel(config.count)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        tvBattery.text = "${config.count}%"
        // Progress is the percentage of storage in use. For example, 25 available out of 100 total
        // gives 100 − 25 = 75.
        view.findViewById<CircularProgressBar>(WallpaperR.id.pbStorage).progress = (100f - config.internalStorage.availableSize * 100f / config.internalStorage.totalSize)
        view.findViewById<TextView>(WallpaperR.id.tvLastStorage).text = formatSize(config.internalStorage.availableSize)
    }

    fun updateBackgroundAlpha(alpha: Int) {
        val view = rootView ?: return
        view.findViewById<ImageView>(R.id.ivBg)?.let { BackgroundAlphaSetter.setAlpha(it, alpha) }
    }

    fun updateWifi(config: StorageConfig) {
        val view = rootView ?: return
        val iv = view.findViewById<ImageView>(WallpaperR.id.ivWifi)
        val tv = view.findViewById<TextView>(WallpaperR.id.tvWifiTitle)
        iv.isSelected = config.isEnabled
        tv.setTextColor(if (config.isEnabled) enabledColor else disabledColor)
        tv.setTag(config.isEnabled)
        val tvWifi = view.findViewById<TextView>(WallpaperR.id.tvWifi)
        tvWifi?.setTextColor(if (config.isEnabled) enabledColor else disabledColor)
        tvWifi?.text = if (config.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
    }

    fun refresh() {
        // All updaters share this one snapshot, so every section reflects the same moment.
        val config = NewAppWidgetManager.getDeviceStatus()
        updateBattery(config)
        updateCellular(config)
        updateWifi(config)
        updateBluetooth(config)
        updateBrightness(config)
        // Each updater above checks rootView by itself, so this check only guards the device-info
        // section.
        val view = rootView ?: return

        // Only the XPanel_Cool_42 and XPanel_Cool_44 layouts show the system and device labels.
        if (widgetData.code == WidgetType.XPanel_Cool_42.code
            || widgetData.code == WidgetType.XPanel_Cool_44.code
        ) {
            view.findViewById<TextView>(WallpaperR.id.tvSystemType).text =
                ShortcutWidgetHelper.getRomVersion()
            view.findViewById<TextView>(WallpaperR.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    fun bind(rootView: View, data: WidgetInfo) {
        this.rootView = rootView
        // Clearing first keeps views from an earlier root from piling up when bind is called
        // again.
        textViews.clear()
        val list = ArrayList<TextView>()
        ShortcutWidgetHelper.collectTextViews(this.rootView, list)
        textViews.addAll(list)
        // widgetData is replaced here, so later code checks in refresh and the updaters use the
        // new widget.
        widgetData = data

    }

    fun updateBrightness(config: StorageConfig) {
        // As with Bluetooth, the XPanel_Cool_22 layout skips the brightness update.
        if (widgetData.code == WidgetType.XPanel_Cool_22.code) return
        val view = rootView ?: return
        view.findViewById<TextView>(WallpaperR.id.tvBrightness).text = "${config.level}%"
    }


}
