/*
 * Builds and refreshes the view for a battery-style widget, choosing one of six layouts from the
 * widget code and then restyling or refilling it. createView inflates the layout and stores it in
 * rootView together with the widget info. Each update method reads both, so createView has to run
 * first; before that, every update finds no views and changes nothing. The update methods branch
 * on the same widget code, so each touches only the views its chosen layout is expected to hold.
 * Battery values are read from NewAppWidgetManager.getDeviceStatus() each time updateBatteryLevel
 * runs.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo
import unnamed.count

class BatteryViewLogic {
    /**
     * Replaced on each createView call, so the code passed there, not the constructor's, decides
     * which branch every update method takes.
     */
    private var widgetInfo: WidgetInfo

    constructor(widgetInfo: WidgetInfo) {
        this.widgetInfo = widgetInfo
    }

    /**
     * Null until createView runs; the update methods look up their child views in it by id.
     */
    var rootView: View? = null

    fun createView(context: Context, widgetInfo: WidgetInfo): View {
        // Codes outside the six listed fall through to an empty FrameLayout, which holds none of
        // the ids the update methods look for.
        rootView = when (widgetInfo.code) {
            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }

            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }

            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_12_1, null)
            }

            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_21_1, null)
            }

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }

            WidgetType.XPanel_Strange_Face.code -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_strange_face_power_22_1, null)
            }

            else -> {
                FrameLayout(context)
            }
        }
        // Width and height read the same dimension resource, so every layout, including the empty
        // fallback, is sized as a square.
        rootView?.layoutParams = ViewGroup.LayoutParams(
            context.resources.getDimensionPixelOffset(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_140),
            context.resources.getDimensionPixelOffset(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_140)
        )
        this.widgetInfo = widgetInfo
        // Every branch of the when expression yields a view, so the non-null assertion holds here.
        return rootView!!;
    }


    fun updateTextColor(bean: ColorBean) {
        val textView = rootView?.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
        val tvPre = rootView?.findViewById<TextView>(R.id.tvPre)
        /**
         * 选择文字颜色
         * 电量文字使用组件配置中的颜色，tvPre 按组件类型设置颜色
         */
        val batteryCustomConfig = BatteryCustomConfig.fromCode(widgetInfo.code)
        // The block handed to TextColorUpdater sets the color from the config looked up above for
        // the current widget code.
        if (textView != null) {
            TextColorUpdater.update(textView, bean) {
                textView.setTextColor(batteryCustomConfig.textColor.color)
            }
        }
        if (tvPre != null) {
            TextColorUpdater.update(tvPre, bean) {
                // Milk tea bear parses its own color string; every other code shares the second
                // one.
                if (widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Panda and Strange Face are not in this list, so their backgrounds never change here.
        val targetIdList = listOf(
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
        )
        if (!targetIdList.contains(widgetInfo.code)) {
            return
        }
        val view = rootView ?: return
        val context = view.context
        val iv = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        // The block sets a per-type background: Pill and milk tea bear get their own mipmap, while
        // both Expression sizes get a transparent one.
        BackgroundColorUpdater.update(context, iv, choose) {
            if (widgetInfo.code == WidgetType.XPanel_Pill.code) {
                iv.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_power_pill_22_3)
            } else if (widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                iv.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_milk_tea_bear_22_1)
            } else {
                iv.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    /**
     * Does nothing before createView; for a code outside the three branches it reads the status
     * but updates no view.
     */
    fun updateBatteryLevel() {
        val view = rootView ?: return
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        // These three types show the count with a percent sign and pass the same count as the
        // status image's level.
        if (widgetInfo.code == WidgetType.XPanel_Strange_Face.code || widgetInfo.code == WidgetType.XPanel_Panda.code || widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
            val tvPower = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
            tvPower.text = "${deviceStatus.count}%"
            val ivStatus = view.findViewById<ImageView>(R.id.ivStatus)
            ivStatus.setImageLevel(deviceStatus.count)
        } else if (widgetInfo.code == WidgetType.XPanel_Pill.code) {
            // 更新电量百分比
            val tvPower = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
            // Pill shows the number without a percent sign.
            tvPower.text = "${deviceStatus.count}"

            // 更新电量进度条
            val progressBar = view.findViewById<SimpleHorizontalProgressBar>(com.norvomex.qtbz.R.id.pbBattery)
            // The drawable switches at 20: a count of 19 selects progress2, while a count of 20 or
            // more selects progress1.
            progressBar.setProgressBarDrawable(
                if (deviceStatus.count < 20) {
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.bg_widget_power_pill_progress2
                    )
                } else {
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.bg_widget_power_pill_progress1
                    )
                }
            )
            progressBar.setProgress(deviceStatus.count)
        } else if (widgetInfo.code == WidgetType.XPanel_Expression_12.code || widgetInfo.code == WidgetType.XPanel_Expression_21.code) {
            // Both Expression sizes show no text; only this image's level follows the count.
            val appBar1 = view.findViewById<ImageView>(R.id.appBar1)
            appBar1.setImageLevel(deviceStatus.count)
        }
    }

    fun updateBackgroundLevel(alpha: Int) {
        // Unlike updateBackgroundColor, Pill is not in this list, so its background alpha is never
        // set here.
        val targetIdList = listOf(
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
        )
        if (!targetIdList.contains(widgetInfo.code)) {
            return
        }
        val view = rootView ?: return
        // A missing ivBg view ends the call without change.
        val iv = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        BackgroundAlphaSetter.setAlpha(iv, alpha)
    }

}
