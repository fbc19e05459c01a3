/*
 * Checks the air-conditioner widget's controller, which it reaches through its manager. Changing
 * the mode of the stored state returns the next state, and the manager's store then holds that
 * state, which is also posted on the default EventBus. Taps that change nothing return null.
 * Before each test the default preferences are cleared, so no test reads values an earlier one
 * wrote.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A control's tap on the air-conditioner widget: the next state is kept and the placed widgets hear it; taps that change nothing answer null. */
@RunWith(RobolectricTestRunner::class)
class AirConditionerWidgetManagerTest {

    /**
     * Collects, in order, every state the default EventBus delivers while it is registered.
     */
    class PlacedWidget {
        val heard = ArrayList<AirConditionerWidgetState>()

        @Subscribe
        fun onState(state: AirConditionerWidgetState) {
            heard += state
        }
    }

    @Before
    fun forgetEarlierTests() {
        SPUtils.getInstance().clear()
    }

    @Test
    fun aTapIsKeptAndHeardByThePlacedWidgets() {
        val widget = PlacedWidget()
        EventBus.getDefault().register(widget)
        try {
            val controller = AirConditionerWidgetManager.controller
            // Starting from cleared preferences, one mode change gives mode 2. The `!!` fails the
            // test if the controller answers null.
            val hot = controller.changeMode(AirConditionerWidgetManager.store.getCurrentState())!!
            assertEquals(2, hot.mode)
            assertEquals(hot, AirConditionerWidgetManager.store.getCurrentState())
            assertEquals(listOf(hot), widget.heard)
        } finally {
            // Unregistering in finally takes this subscriber off the shared default bus even when
            // an assertion fails.
            EventBus.getDefault().unregister(widget)
        }
    }

    @Test
    fun tapsChangeNothingWhenOffOrPastTheTemperatureRange() {
        val controller = AirConditionerWidgetManager.controller
        val off = controller.toggleState(AirConditionerWidgetState())
        assertNull(controller.changeSpeed(off))
        // The temperature range runs from 16 to 30. Adding at 30 or reducing at 16 returns null,
        // while adding at 26 gives 27.
        assertNull(controller.add(AirConditionerWidgetState(temperature = 30)))
        assertNull(controller.reduce(AirConditionerWidgetState(temperature = 16)))
        assertEquals(27, controller.add(AirConditionerWidgetState(temperature = 26))!!.temperature)
    }
}
