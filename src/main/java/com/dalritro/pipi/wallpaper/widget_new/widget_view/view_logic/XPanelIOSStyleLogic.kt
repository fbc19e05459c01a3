/*
 * Drives the on-screen views of two panel widget layouts, WidgetType.XPanel_Apple_Color_42 and
 * WidgetType.XPanel_Dial_AppleWatch. Every update method first compares widgetInfo.code with these
 * types and leaves the view untouched for any other code. refreshWidget reads one device-status
 * snapshot and passes it to the status updaters that suit the layout. updateColorTheme recolours
 * the text views stored by collectTextViews, so collectTextViews must run on the current root
 * before theming. The avatar and background methods work directly on views found by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import kotlin.math.ceil
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.ShortcutWidgetHelper
import unnamed.StepCounter
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo
import unnamed.count
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.level
import unnamed.total
import unnamed.used

class XPanelIOSStyleLogic {
    /**
     * Holds the text views of the last root passed to collectTextViews, and updateColorTheme
     * recolours only these.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(root: View) {
        // The list is cleared first, so calling this again for a new or re-inflated root replaces
        // the old views instead of adding duplicates.
        textViews.clear()
        // ShortcutWidgetHelper fills a local list, which is then copied into the field.
        val list = ArrayList<TextView>()
        ShortcutWidgetHelper.collectTextViews(root, list)
        textViews.addAll(list)
    }

    /**
     * The Wi-Fi label text is chosen by storageConfig.isEnabled and run through
     * StringDecoder.decode.
     */
    fun updateWifiText(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tv: TextView = view.findViewById(R.id.tvWifi)
            tv.text = StringDecoder.decode(if (storageConfig.isEnabled) "" else "")
        }
    }

    /**
     * The cellular label is chosen by storageConfig.isVisibleState.
     */
    fun updateCellularText(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tv: TextView = view.findViewById(R.id.tvCellular)
            tv.text = StringDecoder.decode(if (storageConfig.isVisibleState) "" else "")
        }
    }

    /**
     * The Bluetooth label is chosen by storageConfig.isLocked.
     */
    fun updateBluetoothText(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tv: TextView = view.findViewById(R.id.tvBluetooth)
            tv.text = StringDecoder.decode(if (storageConfig.isLocked) "" else "")
        }
    }

    fun updateBrightnessText(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tv: TextView = view.findViewById(R.id.tvBrightness)
            // The level is shown as given with a percent sign, for example level 60 gives "60%".
            tv.text = "${storageConfig.level}%"
        }
    }

    /**
     * The Color_42 layout shows the raw step count. The dial layout shows progress toward the
     * goal.
     */
    fun updateStepText(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tv: TextView = view.findViewById(R.id.tvStep)
            tv.text = "${StepCounter.getTodayStep()}"
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep: SimpleSectorProgressBar = view.findViewById(R.id.pbStep)
            val tvStep: TextView = view.findViewById(R.id.tvStep)
            // Progress is measured against a fixed goal of 10000 steps
            val fProgress = ceil(StepCounter.getTodayStep().toFloat() / 10000 * 100)
            pbStep.setProgress(fProgress)
            tvStep.text = "${fProgress.toInt()}%"
        }
    }

    fun updateBatteryProgress(view: View, widgetInfo: WidgetInfo, storageConfig: StorageConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery: SimpleSectorProgressBar = view.findViewById(com.norvomex.qtbz.R.id.pbBattery)
            val tvBattery: TextView = view.findViewById(com.norvomex.qtbz.R.id.tvBattery)
            val pbStorage: SimpleSectorProgressBar = view.findViewById(R.id.pbStorage)
            val tvStorage: TextView = view.findViewById(R.id.tvStorage)
            // The battery count is used directly as both the bar progress and the label. A count
            // of 85 gives a bar at 85 and the text "85%".
            pbBattery.setProgress(storageConfig.count.toFloat())
            tvBattery.text = "${storageConfig.count}%"
            // Multiplying before dividing gives a percentage. For example, used 48 of total 128
            // gives 37.5 for floating types, or 37 for integer types. The label then shows 37%
            // after toInt.
            val progress = storageConfig.internalStorage.used * 100 / storageConfig.internalStorage.total
            pbStorage.setProgress(progress.toFloat())
            tvStorage.text = "${progress.toInt()}%"
        }
    }

    fun updateColorTheme(view: View, choose: ColorBean, widgetInfo: WidgetInfo) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // In the Color_42 layout, the weekday labels in this list are drawn black, the status
            // labels in whiteList are drawn white, and every other collected label takes the text
            // colour of the style looked up from the widget code.
            val blackList = listOf(
                com.norvomex.qtbz.R.id.tvMonday, R.id.tvWeekDay1, com.norvomex.qtbz.R.id.tvTuesday, R.id.tvWeekDay2,
                com.norvomex.qtbz.R.id.tvWednesday, R.id.tvWeekDay3, com.norvomex.qtbz.R.id.tvThursday, R.id.tvWeekDay4,
                com.norvomex.qtbz.R.id.tvFirday, R.id.tvWeekDay5, com.norvomex.qtbz.R.id.tvSaturday, R.id.tvWeekDay6,
                com.norvomex.qtbz.R.id.tvSunday, R.id.tvWeekDay7
            )
            val iconList = listOf(
                R.id.ivCellular, R.id.ivWifi, R.id.ivBluetooth, R.id.ivBrightness, R.id.ivStep
            )
            val whiteList = listOf(
                R.id.tvCellular, R.id.tvWifi, R.id.tvBluetooth, R.id.tvBrightness, R.id.tvStep
            )
            val widgetStyle = XPanelConfig.fromCode(widgetInfo.code)
            textViews.forEach {
                // The block passed to applyTextColor chooses the colour by view id, so the colour
                // rule for each view is kept here.
                TextColorUpdater.applyTextColor(it, choose) {
                    when (it.id) {
                        in whiteList -> it.setTextColor(Color.WHITE)
                        in blackList -> it.setTextColor(Color.BLACK)
                        else -> it.setTextColor(widgetStyle.textColor.color)
                    }
                }
            }
            iconList.forEach { id ->
                val iv = view.findViewById<ImageView>(id)
                // A disabled choice sets the tint to null, so the icons show their drawables' own
                // colours again.
                if (!choose.disable) iv.imageTintList = ColorStateList.valueOf(choose.color)
                else iv.imageTintList = null
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbList = listOf(R.id.pbStep, com.norvomex.qtbz.R.id.pbBattery, R.id.pbStorage)
            val iconList = listOf(R.id.ivStep, R.id.ivBattery, R.id.ivStorage)
            textViews.forEach {
                TextColorUpdater.applyTextColor(it, choose) {
                    // In the dial layout, every collected text view is given white in the block,
                    // whatever its id.
                    it.setTextColor(Color.WHITE)
                }
            }
            pbList.forEach { id ->
                val pb = view.findViewById<SimpleSectorProgressBar>(id)
                if (!choose.disable) {
                    pb?.setProgressBarColor(choose.color)
                    // The track colour is derived from the chosen colour with factor 0.6f, so the
                    // track changes together with the bar colour.
                    pb.setBackgroundProgressBarColor(ShortcutWidgetHelper.applyAlpha(0.6f, choose.color))
                } else {
                    pb?.setProgressBarColor(Color.WHITE)
                    // With a disabled choice the bar returns to white, and the track colour is
                    // parsed from a decoded string.
                    pb?.setBackgroundProgressBarColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            iconList.forEach { id ->
                val iv = view.findViewById<ImageView>(id)
                if (!choose.disable) iv?.imageTintList = ColorStateList.valueOf(choose.color)
                else iv?.imageTintList = null
            }
        }
    }

    fun updateAvatar(view: View, widgetStyle: XPanelConfig, widgetInfo: WidgetInfo) {
        if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            when (widgetStyle) {
                is XPanelAppleWatchConfig -> {
                    // Only XPanelAppleWatchConfig styles carry an avatar, and other style types
                    // fall through without changes.
                    val custom_avatar_bean = widgetStyle.avatar.customAvatarBean
                    val ivDial: ImageView = view.findViewById(R.id.ivDial)
                    // The background and the drawable are both cleared first, so an earlier dial
                    // image never remains while a new source is being applied.
                    ivDial.background = null
                    ivDial.setImageDrawable(null)
                    // itemType -1 selects the default dial, 0 loads a user image from filePath,
                    // and any other value looks up a built-in dial by resName.
                    when (custom_avatar_bean.itemType) {
                        -1 -> ivDial.setImageResource(AppWatchEnum.Default.resId)
                        0 -> {
                            ShortcutWidgetHelper.loadImageInto(custom_avatar_bean.filePath, ivDial)
                        }
                        else -> {
                            // If no built-in dial has a matching resName, the method returns and
                            // leaves the dial empty, because it was cleared above.
                            val appWatchEnum = AppWatchEnum.values().find { it.resName == custom_avatar_bean.resName } ?: return
                            ivDial.setImageResource(appWatchEnum.resId)
                        }
                    }
                }
            }
        }
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // Layouts without an ivBg view are skipped silently.
        val bgImageView = view.findViewById<ImageView?>(com.norvomex.qtbz.R.id.ivBg) ?: return
        BackgroundAlphaSetter.applyAlpha(bgImageView, alpha)
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, widgetInfo: WidgetInfo) {
        val context = view.context
        val bgImageView = view.findViewById<ImageView?>(com.norvomex.qtbz.R.id.ivBg) ?: return
        val widgetStyle = XPanelConfig.fromCode(widgetInfo.code)
        // The block only swaps in the Color_42 background image for that widget code. For other
        // codes, everything comes from BackgroundColorUpdater itself.
        BackgroundColorUpdater.applyBackgroundColor(context, bgImageView, choose) {
            if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
                bgImageView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    fun refreshWidget(view: View, widgetInfo: WidgetInfo) {
        // The device status is read once, and the same snapshot is passed to every updater, so all
        // values shown come from one reading.
        val storageConfig = NewAppWidgetManager.getDeviceStatus()
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifiText(view, widgetInfo, storageConfig)
            updateCellularText(view, widgetInfo, storageConfig)
            updateBrightnessText(view, widgetInfo, storageConfig)
            updateBluetoothText(view, widgetInfo, storageConfig)
            // updateStepText is shared by both layouts and switches its output on the same code
            // check.
            updateStepText(view, widgetInfo, storageConfig)
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial layout has no connectivity labels, so only battery and storage progress and
            // step progress are refreshed.
            updateBatteryProgress(view, widgetInfo, storageConfig)
            updateStepText(view, widgetInfo, storageConfig)
        }
    }
}
