/*
 * Drives StepService with simulated step-counter readings and checks the today's-step total it
 * saves through SPUtils. The sensor is added before the service is created so that the service can
 * register for it. Each walk call delivers one reading to the registered listeners, and destroying
 * the service must leave no listener behind.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class StepServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private fun walk(total: Float) {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // A step-counter event carries one value: the total number of steps counted since the
        // device started.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(total)).build())
    }

    @Test
    fun todaysStepsCountFromTheFirstReadingAndRestartAfterAReboot() {
        // SPUtils works on the application given to Utils.init.
        Utils.init(RuntimeEnvironment.getApplication())
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        val service = Robolectric.buildService(StepService::class.java).create()

        walk(5000f)
        walk(5250f)
        // 5250 - 5000 = 250, because the first reading is taken as the day's starting point.
        assertEquals(250, SPUtils.getInstance().getInt(StepService.KEY_TODAY_STEPS))

        // the counter starts again from zero after the phone restarts
        walk(40f)
        walk(100f)
        // The drop to 40 becomes the new starting point, and the 250 already counted is not
        // carried over: 100 - 40 = 60.
        assertEquals(60, SPUtils.getInstance().getInt(StepService.KEY_TODAY_STEPS))

        service.destroy()
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }
}
