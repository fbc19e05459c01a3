/*
 * Drives one variant of a home-screen panel widget: after a view is bound, it fills icons, labels
 * and progress bars from a single device-status snapshot, and recolours the text and background.
 * bindView must run first, because every update method reads rootView and returns early when it is
 * null, and updateTextColor only walks the TextViews gathered during binding. updateAll fetches
 * the status once and hands the same object to each per-feature updater. The widget code then
 * decides which sections run: code 22 skips Bluetooth and brightness, code 44 adds a memory
 * section, and codes 42 and 44 show the system and device type. The config, built from the widget
 * code, supplies fallback text and background colours.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.norvomex.qtbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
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
import unnamed.count
import unnamed.externalStorage
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.total
import unnamed.used

class XPanelClassicWhiteLogic(private var widgetData: WidgetInfo) {
    /**
     * Computed once from the constructor's widget code; bindView replaces widgetData but does not
     * rebuild config.
     */
    var config: XPanelConfig = XPanelConfig.fromCode(widgetData.getCode())
    /**
     * A snapshot taken by bindView, so text views added to the layout afterwards are not
     * recoloured until bindView runs again.
     */
    private val textViews = mutableListOf<TextView>()
    var rootView: View? = null

    /**
     * Clearing first keeps a rebind from collecting the same views twice; the helper fills a
     * temporary list that is then copied in.
     */
    fun bindView(view: View, widgetData: WidgetInfo) {
        rootView = view
        textViews.clear()
        val list = ArrayList<TextView>()
        ShortcutWidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
        this.widgetData = widgetData
    }


    /**
     * Returns without effect when no view is bound or the layout has no ivBg. The lambda handed to
     * BackgroundColorUpdater paints ivBg with the config's background colour string, which
     * Color.parseColor turns into an int.
     */
    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val rootView = rootView ?: return
        val context = rootView.context

        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundColorUpdater.update(
            context,
            ivBg,
            choose,
            {
                ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
            }
        )
    }

    /**
     * The three title views are recoloured only when they are not tagged false; every other
     * collected view always goes through TextColorUpdater, with the config text colour as the
     * fallback lambda.
     */
    fun updateTextColor(bean: ColorBean) {
        textViews.forEach { view: TextView ->
            when (view.id) {
                com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
                com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
                com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle -> {
                    // Titles tagged with false keep their own text color
                    val skipTextColor = view.tag == false
                    if (!skipTextColor) {
                        TextColorUpdater.update(
                            view,
                            bean,
                            {
                                view.setTextColor(config.textColor.color)
                            }
                        )
                    }
                }

                else -> {
                    TextColorUpdater.update(
                        view,
                        bean,
                        { view.setTextColor(config.textColor.color) }
                    )
                }
            }

        }
    }

    /**
     * A disabled bean always yields black whatever its colour, e.g. disable = true with a red
     * colour returns Color.BLACK; otherwise the bean's colour is returned unchanged.
     */
    fun resolveColor(bean: ColorBean): Int {
        return if (bean.disable) Color.BLACK else bean.color
    }

    fun updateAll() {
        // Each updater guards rootView itself, so the status is fetched and passed along even when
        // nothing is bound; the guard below only protects the type labels.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateBatteryStorage(deviceStatus)
        updateBrightness(deviceStatus)
        updateBluetooth(deviceStatus)
        val code = widgetData.getCode()
        val rootView = rootView ?: return
        // Only the 42 and 44 layouts carry the ROM version and device model labels.
        if (code == WidgetType.XPanel_Classic_42.code ||
            code == WidgetType.XPanel_Classic_44.code) {
            val tvSystemType = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType)
            tvSystemType.text = ShortcutWidgetHelper.getRomVersion()
            val tvDeviceType = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType)
            tvDeviceType.text = DeviceUtils.getModel()
        }
    }


    fun updateWifi(config: StorageConfig) {
        val rootView = rootView ?: return
        val ivWifi = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
        // isEnabled chooses between the 28d4cf icon and the gray icon.
        if (config.isEnabled) {
            ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
            tvWifi.text = StringDecoder.decode("")
        } else {
            ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
            tvWifi.text = StringDecoder.decode("")
        }
    }

    fun updateCellular(config: StorageConfig) {
        val rootView = rootView ?: return
        val ivCellular = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
        // isVisibleState, not isEnabled, chooses the cellular icon.
        if (config.isVisibleState) {
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    fun updateBatteryStorage(config: StorageConfig) {
        val rootView = rootView ?: return
        val pbBattery = rootView.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)
        // count feeds both the bar and the label, e.g. count 57 sets progress 57 and a label
        // ending in "57%".
        pbBattery.progress = config.count
        val tvBattery = rootView.findViewById<TextView>(R.id.tvBattery)
        tvBattery.text = StringDecoder.decode("") + config.count + "%"

        val pbStorage =
            rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
        // The ring shows the unused share as a percent: used 30 of total 120 gives 100 - 25 = 75.
        // The label beside it, however, shows the formatted used size.
        pbStorage.progress = 100f - config.internalStorage.used * 100f / config.internalStorage.total
        val tvLastStorage = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
        tvLastStorage.text =
            StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(
                config.internalStorage.used
            )
        // Only the 44 layout has the memory ring and labels; it uses the same free-percent
        // formula, applied to externalStorage.
        if (widgetData.getCode() == WidgetType.XPanel_Classic_44.code) {
            val pbMemory =
                rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory)
            pbMemory.progress = 100f - config.externalStorage.used * 100f / config.externalStorage.total
            val tvLastMemory = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
            val tvTotalMemory = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory)
            tvLastMemory.text =
                StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(
                    config.externalStorage.used
                )
            tvTotalMemory.text =
                StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(
                    config.externalStorage.total
                )
        }
    }

    fun updateBluetooth(config: StorageConfig) {
        // Code 22 returns before looking up any view.
        if (widgetData.getCode() == WidgetType.XPanel_Classic_22.code) {
            return
        }
        val rootView = rootView ?: return
        val ivBluetooth = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        if (config.isLocked) {
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
        }

        val tvBluetooth = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
        // A layout may lack the Bluetooth label, in which case only the icon is updated.
        if (tvBluetooth == null) return


        // isLocked picks both the icon above and the label text.
        if (config.isLocked) {
            tvBluetooth.text = StringDecoder.decode("")
        } else {
            tvBluetooth.text = StringDecoder.decode("")
        }
    }

    fun updateBrightness(config: StorageConfig) {
        if (widgetData.getCode() == WidgetType.XPanel_Classic_22.code) {
            return
        }
        val rootView = rootView ?: return
        val ivBrightness = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
        // A level above zero shows the coloured icon; zero or a negative level shows the gray one.
        if (config.getLevel() > 0) {
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
        } else {
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
        }

        val tvBrightness = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
        if (tvBrightness == null) return

        // The level is shown as a percent string, e.g. 80 becomes "80%".
        tvBrightness.text = "" + config.getLevel() + "%"
    }

    /**
     * The nullable lookup makes a missing ivBg a no-op; the alpha is passed on to
     * BackgroundAlphaSetter unchanged.
     */
    fun setBackgroundAlpha(alpha: Int) {
        val rootView = rootView ?: return
        rootView.findViewById<ImageView?>(R.id.ivBg)?.let {
            BackgroundAlphaSetter.setAlpha(it, alpha)
        }
    }
}
