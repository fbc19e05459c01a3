/*
 * Drives the edit preview of an air conditioner widget in one of two styles picked by the widget
 * code: the 42 code uses a single AirConditionerView with an effect flag, and any other code uses
 * a layout that holds an AirConditionerControlView. Editor callbacks share one lazily loaded
 * config: setRowCount, setBackgroundChoose and setVisible write into it, getEditConfigs reads it
 * back, and getTitleText serializes it. onAttach pushes that config and a local
 * AirConditionerWidgetState into the view. For the 22 code it also wires buttons whose handlers
 * ask AirConditionerWidgetManager.controller for a next state, rebind the view and keep the
 * result.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.WidgetInfo

/** 空调挂件的编辑预览（42 空调与 22 空调控制面板两种样式）。*/
class CreativityAirConditionerEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {
    // 配置：42 空调使用 AirConditionerConfig（含 effect），其他使用 CreativityConfig
    private val configLazy = lazy {
        // Resolved on first access: the stored config is parsed into the class that matches the
        // code, and the default for that code is used when fromConfig returns null. The property's
        // type is the common supertype, so code needing effect casts to AirConditionerConfig.
        if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code) {
            dataHolder.fromConfig(AirConditionerConfig::class.java)
                ?: AirConditionerConfig.fromCode(dataHolder.code)
        } else {
            dataHolder.fromConfig(CreativityConfig::class.java)
                ?: CreativityConfig.fromCode(dataHolder.code)
        }
    }
    private val creativityConfig by configLazy
    /**
     * Preview-only state, starting from a default instance; each click handler replaces it with
     * the controller's returned state.
     */
    private var widgetState: AirConditionerWidgetState = AirConditionerWidgetState()

    /**
     * The title text is the whole current config as JSON, so it reflects every edit already
     * written into creativityConfig.
     */
    override fun getTitleText(): String = GsonUtils.toJson(creativityConfig)

    override fun setRowCount(rowCount: Int) {
        super.setRowCount(rowCount)
        // The row count from the editor is stored as the background alpha, e.g. setRowCount(60)
        // sets alpha to 60 and passes 60 to the view.
        creativityConfig.alpha = rowCount
        // A 42 code whose view is not an AirConditionerView falls to the else branch and looks up
        // controlView instead.
        if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code && view is AirConditionerView) {
            (view as AirConditionerView).setBackgroundAlpha(rowCount)
        } else {
            view.findViewById<AirConditionerControlView>(R.id.controlView).setBackgroundAlpha(rowCount)
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // Only the 42 style keeps the effect flag; for other codes visible reaches only the base
        // class.
        if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code && creativityConfig is AirConditionerConfig) {
            (creativityConfig as AirConditionerConfig).effect = visible
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code) {
            // For the 42 style the panel shows the stored effect; a config that is not an
            // AirConditionerConfig reads as false.
            val effect = if (creativityConfig is AirConditionerConfig) (creativityConfig as AirConditionerConfig).effect else false
            listOf(
                EditConfig.AirConditioner(false, effect),
                EditConfig.BackgroundColor(creativityConfig.backgroundColor),
                EditConfig.Alpha(creativityConfig.alpha),
            )
        } else {
            // The control style passes true as the first flag and always false for effect; both
            // branches keep the same item order.
            listOf(
                EditConfig.AirConditioner(true, false),
                EditConfig.BackgroundColor(creativityConfig.backgroundColor),
                EditConfig.Alpha(creativityConfig.alpha),
            )
        }
    }

    override fun onAttach(context: Context) {
        // Codes other than 42 and 22 get no binding here, even though getLayoutId gives them the
        // control layout.
        if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code && view is AirConditionerView) {
            (view as AirConditionerView).run {
                bindState(widgetState)
                updateBackground(creativityConfig.backgroundColor)
                setBackgroundAlpha(creativityConfig.alpha)
                // Only the 42 style inflates the cold sweep part.
                inflateColdSweep()
            }
        } else if (dataHolder.code == WidgetType.Creativity_AirConditioner_22.code) {
            val controlView = view.findViewById<AirConditionerControlView>(R.id.controlView)
            controlView.run {
                bindState(widgetState)
                updateBackground(creativityConfig.backgroundColor)
                setBackgroundAlpha(creativityConfig.alpha)
            }
            
            // 添加交互本地功能控制
            val rootView = view.findViewById<FrameLayout>(com.norvomex.qtbz.R.id.rootView)
            // Each lookup uses a safe call, so a layout without that button just gets no listener;
            // each listener captures this provider and controlView.
            rootView.findViewById<ImageView>(R.id.ivState)?.setOnClickListener { onStateClick(this, controlView, it) }
            rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivMode)?.setOnClickListener { onModeClick(this, controlView, it) }
            rootView.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener { onAddClick(this, controlView, it) }
            rootView.findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener { onReduceClick(this, controlView, it) }
            rootView.findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener { onSpeedClick(this, controlView, it) }
            rootView.findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener { onSweepClick(this, controlView, it) }
        }

    }

    override fun getLayoutId(code: String) : Int {
        // Every code except 42, including 22, maps to the control preview layout.
        return when(code){
            WidgetType.Creativity_AirConditioner_42.code ->
                R.layout.view_widget_creativity_air_conditioner_preview

            else -> R.layout.view_widget_creativity_air_conditioner_control_preview
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tracking runs only for the 42 style with an AirConditionerConfig, on each attach to the
        // window.
        if (dataHolder.code != WidgetType.Creativity_AirConditioner_42.code) return
        val config = creativityConfig as? AirConditionerConfig ?: return

        EventTracker3.track(
            id = "",
            event = EventTracker3.buildEvent(
                region = "",
                location="",
                style = "",
                paramText1 =  if (config.effect) "" else "",
                cardTitle =  dataHolder.code,
                paramText0 = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                pageTitle =  WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: ""
            )
        )


    }

    override fun setBackgroundChoose(backgroundChoose: BackgroundColorChoose) {
        super.setBackgroundChoose(backgroundChoose)
        // Like setRowCount, the choice is written into the config first so getEditConfigs and
        // getTitleText see it, then pushed to whichever view the style uses.
        creativityConfig.backgroundColor = backgroundChoose
        if (dataHolder.code == WidgetType.Creativity_AirConditioner_42.code && view is AirConditionerView) {
            (view as AirConditionerView).updateBackground(backgroundChoose)
        } else {
            view.findViewById<AirConditionerControlView>(R.id.controlView).updateBackground(backgroundChoose)
        }
    }
    
    companion object {
        private fun onStateClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            // toggleState is used as non-null, so a state click always yields a new state; the
            // view is rebound before the field is replaced.
            val newState = AirConditionerWidgetManager.controller.toggleState(editProvider.widgetState)
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }

        private fun onModeClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            // A null result from the controller leaves both the view and widgetState unchanged, so
            // the click has no effect.
            val newState = AirConditionerWidgetManager.controller.changeMode(editProvider.widgetState) ?: return
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }

        private fun onAddClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            val newState = AirConditionerWidgetManager.controller.add(editProvider.widgetState) ?: return
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }

        private fun onReduceClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            val newState = AirConditionerWidgetManager.controller.reduce(editProvider.widgetState) ?: return
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }

        private fun onSpeedClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            val newState = AirConditionerWidgetManager.controller.changeSpeed(editProvider.widgetState) ?: return
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }

        private fun onSweepClick(editProvider: CreativityAirConditionerEditProvider, controlView: AirConditionerControlView, rootView: View) {
            val newState = AirConditionerWidgetManager.controller.changeSweep(editProvider.widgetState) ?: return
            controlView.bindState(newState)
            editProvider.widgetState = newState
        }
    }
}
