package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus

/**
 * The one air conditioner the air-conditioner widgets show: [store] keeps its state, [controller] turns a control's
 * tap into the next state (null when the tap changes nothing), keeps it and tells the placed widgets (EventBus).
 */
object AirConditionerWidgetManager {

    val store = Store()

    val controller = Controller()

    class Store {
        private val key = "air_conditioner_widget_state"

        fun getCurrentState(): AirConditionerWidgetState {
            val json = SPUtils.getInstance().getString(key)
            return if (json.isNullOrEmpty()) AirConditionerWidgetState()
            else GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }

        fun save(state: AirConditionerWidgetState) {
            SPUtils.getInstance().put(key, GsonUtils.toJson(state))
            EventBus.getDefault().post(state)
        }
    }

    class Controller {
        fun toggleState(state: AirConditionerWidgetState): AirConditionerWidgetState =
            keep(state.copy(state = !state.state))

        /** Cold (1) and hot (2) take turns */
        fun changeMode(state: AirConditionerWidgetState): AirConditionerWidgetState? =
            if (!state.state) null else keep(state.copy(mode = if (state.mode == 1) 2 else 1))

        fun add(state: AirConditionerWidgetState): AirConditionerWidgetState? =
            if (!state.state || state.temperature >= MAX_TEMPERATURE) null
            else keep(state.copy(temperature = state.temperature + 1))

        fun reduce(state: AirConditionerWidgetState): AirConditionerWidgetState? =
            if (!state.state || state.temperature <= MIN_TEMPERATURE) null
            else keep(state.copy(temperature = state.temperature - 1))

        /** Wind speeds 1 to 3, round */
        fun changeSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? =
            if (!state.state) null else keep(state.copy(windSpeed = state.windSpeed % 3 + 1))

        /** Sweeping (1) and straight (2) take turns */
        fun changeSweep(state: AirConditionerWidgetState): AirConditionerWidgetState? =
            if (!state.state) null else keep(state.copy(windDirection = if (state.windDirection == 1) 2 else 1))

        private fun keep(state: AirConditionerWidgetState): AirConditionerWidgetState {
            store.save(state)
            return state
        }
    }

    private const val MIN_TEMPERATURE = 16
    private const val MAX_TEMPERATURE = 30
}
