/*
 * Draws a home-screen widget in one of three layouts by inflating an ordinary view off-screen,
 * filling it with device status (Wi-Fi, cellular, battery and storage, brightness, Bluetooth),
 * turning it into a bitmap and sending that bitmap through RemoteViews. The RemoteViews also carry
 * the clock text colours and the click intents. onUpdate must run first, because it sets the
 * context and widgetView that the other methods read. Before that, refreshWidget returns at once
 * and every updater does nothing. The EventBus handler reuses the same inflated view, runs only
 * the updaters named by the event's tags, and then draws the widget again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetIds
import unnamed.WidgetInfo
import unnamed.availableSize
import unnamed.count
import unnamed.internalStorage
import unnamed.isEnabled
import unnamed.isLocked
import unnamed.isVisibleState
import unnamed.level
import unnamed.totalSize

class XPanelAstronautAdapter(appWidgetId: Int, widgetInfo: WidgetInfo) : BaseWidget(appWidgetId, widgetInfo) {
    /**
     * Default config for this widget code. It is used when no stored config parses, and its
     * colours are what the fallback lambdas in onUpdate apply.
     */
    private val config3: XPanelConfig = XPanelConfig.getDefaultConfig(widgetInfo.code)
    /**
     * Assigned in onUpdate before widgetView, so whenever widgetView is non-null this lateinit is
     * already set.
     */
    private lateinit var context: Context
    /**
     * Off-screen view tree that gets turned into a bitmap. While it is null, every update method
     * is skipped.
     */
    private var widgetView: View? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, ids: WidgetIds, widgetInfo: WidgetInfo) {
        // Picks the first-layer layout by widget code. Any code other than the 44 and 42 types
        // gets the 22 layout.
        val layoutView = when {
            widgetInfo.code == WidgetType.XPanel_Astronaut_44.code -> View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            widgetInfo.code == WidgetType.XPanel_Astronaut_42.code -> View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            else -> View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }

        // The stored config parsed as XPanelConfig. If parsing returns null, the default config3
        // is used instead.
        val config = this.config.fromConfig(XPanelConfig::class.java) ?: config3
        this.context = context
        val textViews = ArrayList<TextView>()
        collectTextViews(layoutView, textViews)
        // Binds every collected TextView to the configured text colour. The trailing lambda
        // applies config3's default colour.
        textViews.forEach {
            TextColorUpdater.bind(textView = it, textColor = config.textColor) {
                it.setTextColor(config3.textColor.color)
            }
        }

        // Color.parseColor in the fallback lambda throws IllegalArgumentException if config3's
        // background string is not a valid colour.
        val imgBgView = layoutView.findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
        BackgroundColorUpdater.bind(context = context, imgBg = imgBgView, colorUI = config.backgroundColor) {
            imgBgView.setBackgroundColor(Color.parseColor(config3.backgroundColor.color))
        }
        // Has to be set before updateAll and refreshWidget, because both read widgetView and do
        // nothing while it is null.
        widgetView = layoutView
        // The status values are written into the view first, so the bitmap made next already shows
        // them.
        updateAll()
        refreshWidget()
    }

    /**
     * Takes one status snapshot and shares it across all five updaters. Views a layout lacks come
     * back null from findViewById and are skipped by the safe calls.
     */
    private fun updateAll() {
        val model = NewAppWidgetManager.getDeviceStatus()
        updateWifi(model)
        updateCellular(model)
        updateBattery(model)
        updateBrightness(model)
        updateBluetooth(model)
        widgetView?.run {
            // Only the 42 and 44 layouts show the system version and the device model.
            if (config.code == WidgetType.XPanel_Astronaut_42.code
                || config.code == WidgetType.XPanel_Astronaut_44.code) {
                val tvSystemType = findViewById<TextView>(R.id.tvSystemType)
                tvSystemType?.text = ShortcutWidgetHelper.getRomVersion()
                val tvDeviceType = findViewById<TextView>(R.id.tvDeviceType)
                tvDeviceType?.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * Builds fresh second-layer RemoteViews on every call, using the same code-to-layout choice as
     * onUpdate. It then sets the bitmap of widgetView as the bg image.
     */
    private fun refreshWidget() {
        val layoutView = widgetView ?: return
        val config = this.config.fromConfig(XPanelConfig::class.java) ?: config3
        // The layout is chosen by the base widget's config code, while the colours come from the
        // parsed or default XPanelConfig.
        val rv: RemoteViews = if (this.config.code == WidgetType.XPanel_Astronaut_44.code) {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2)
        } else if (this.config.code == WidgetType.XPanel_Astronaut_42.code) {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2)
        } else {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2)
        }
        if (this.config.code == WidgetType.XPanel_Astronaut_44.code) {
            // The 44 layout is drawn at pipi_dp_305 by pipi_dp_320 pixels. The 42 layout uses 305
            // by 145, and the others use a 140 square.
            val bitmap = ShortcutWidgetHelper.viewToBitmap(
                layoutView,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305),
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
            )
            rv.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, bitmap)
            rv.setTextColor(R.id.tvDate2, config.textColor.color)
        } else if (this.config.code == WidgetType.XPanel_Astronaut_42.code) {
            val bitmap = ShortcutWidgetHelper.viewToBitmap(
                layoutView,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305),
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
            )
            rv.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, bitmap)
        } else {
            val size = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
            val bitmap = ShortcutWidgetHelper.viewToBitmap(
                layoutView,
                size,
                size
            )
            rv.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, bitmap)
        }
        // The clock text views are coloured through the RemoteViews, since they are part of the
        // second-layer layout rather than the bitmap.
        rv.setTextColor(com.norvomex.qtbz.R.id.tvTime, config.textColor.color)
        rv.setTextColor(R.id.tvWeek, config.textColor.color)
        rv.setTextColor(com.norvomex.qtbz.R.id.tvDate, config.textColor.color)
        rv.setTextColor(R.id.tvDate2, config.textColor.color)
        rv.setTextColor(R.id.tvAP, config.textColor.color)
        //点击事件
        //流量
        rv.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(
                context,
                100,
                ShortcutWidgetHelper.createNewTaskFlagIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        )
        //wifi
        rv.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(
                context,
                100,
                ShortcutWidgetHelper.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        )
        //点击
        rv.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView, createPendingIntent(context, appWidgetId))
        // Hands the whole RemoteViews to the widget host for this appWidgetId.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv)
    }

    /**
     * Delivered on the main thread, so the inflated views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        Tag.log(
            StringDecoder.decode("") + event.tags.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        // Takes a fresh snapshot, so the updaters show the state at the time of the event rather
        // than the state from onUpdate.
        val model = NewAppWidgetManager.getDeviceStatus()

        // Each tag is matched against the decoded keys in order, and only the first matching
        // branch runs. A tag that matches no key updates nothing. The widget is still drawn again
        // below, even when the tag list is empty.
        event.tags.forEach {
            when (it) {
                StringDecoder.decode("") -> updateWifi(model)
                StringDecoder.decode("") -> updateBattery(model)
                StringDecoder.decode("") -> updateBluetooth(model)
                StringDecoder.decode("") -> updateBrightness(model)
                StringDecoder.decode("") -> updateCellular(model)
            }
        }
        refreshWidget()
    }

    /*********************** 刷新UI *****************************/
    private fun updateWifi(model: StorageConfig) {
        // isEnabled chooses between the two Wi-Fi icon and label pairs.
        this.widgetView?.run {
            val ivWifi = findViewById<ImageView>(R.id.ivWifi)
            val tvWifi = findViewById<TextView>(R.id.tvWifi)
            if (model.isEnabled) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decode("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decode("")
            }
        }

    }

    /**
     * isVisibleState chooses between the two cellular icon and label pairs.
     */
    private fun updateCellular(model: StorageConfig) {
        this.widgetView?.run {
            val ivCellular = findViewById<ImageView>(R.id.ivCellular)
            val tvCellular = findViewById<TextView>(R.id.tvCellular)
            if (model.isVisibleState) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decode("")
            }
        }

    }

    /**
     * Also fills the storage views, so any event that runs this updater refreshes storage as well.
     */
    private fun updateBattery(model: StorageConfig) {
        this.widgetView?.run {
            //电池进度条
            val pbBattery = findViewById<ProgressBar>(com.norvomex.qtbz.R.id.pbBattery)
            // The same count drives both the bar and the label. For example, 57 gives progress 57
            // and the text "57%".
            pbBattery?.progress = model.count
            //电池数值
            val tvBattery = findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
            tvBattery?.text = "${model.count}%"

            //存储容量进度条
            val pbStorage = findViewById<CircularProgressBar>(R.id.pbStorage)
            // Shows the share of storage that is free, not used, as a float percentage. For
            // example, 32 GB available of 128 GB gives 32 × 100f / 128 = 25f.
            pbStorage?.progress = model.internalStorage.availableSize * 100f / model.internalStorage.totalSize
            //剩余空间
            val lastStorage = findViewById<TextView>(R.id.tvLastStorage)
            lastStorage?.text = "${StringDecoder.decode("")}" + ShortcutWidgetHelper.formatFileSize(model.internalStorage.availableSize)
            //总空间
            val totalStorage = findViewById<TextView>(R.id.tvTotalStorage)
            totalStorage?.text = "${StringDecoder.decode("")}" + ShortcutWidgetHelper.formatFileSize(model.internalStorage.totalSize)
        }

    }

    private fun updateBrightness(model: StorageConfig) {
        this.widgetView?.run {
            val ivBrightness = findViewById<ImageView>(R.id.ivBrightness)
            val tvBrightness = findViewById<TextView>(R.id.tvBrightness)
            // Any level above 0 shows the "on" icon. Zero or a negative level shows the other one.
            if (model.level > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringDecoder.decode("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decode("")
            }
        }

    }

    private fun updateBluetooth(mode: StorageConfig) {
        this.widgetView?.run {
            val ivBluetooth = findViewById<ImageView>(R.id.ivBluetooth)
            val tvBluetooth = findViewById<TextView>(R.id.tvBluetooth)
            // isLocked chooses between the two Bluetooth icon and label pairs.
            if (mode.isLocked) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decode("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decode("")
            }
        }

    }

    //递归收集TextView，返回非ViewGroup子View的数量
    private fun collectTextViews(view: View?, textViews: ArrayList<TextView>): Int {
        // Walks the tree depth-first and adds TextViews in layout order. For example, a root group
        // holding a TextView, an ImageView and a nested group with one TextView returns 3 and
        // collects 2 TextViews. A root that is not a group counts as 1.
        if (view == null) return 0
        if (view is ViewGroup) {
            var count = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is ViewGroup) count += collectTextViews(view.getChildAt(i), textViews)
                else {
                    if (child is TextView) textViews.add(child)
                    count++
                }

            }
            return count
        } else {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
    }
}
