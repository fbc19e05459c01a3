/*
 * Counts today's steps while the service runs. It listens to the step-counter sensor and, on each
 * reading, stores today's count in preferences under the public key KEY_TODAY_STEPS. It keeps the
 * current day and a base reading alongside the count.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 步数服务：小组件运行时监听计步传感器，记下今天的步数（开机以来的总步数减去今天第一次读到的值）
 */
class StepService : Service(), SensorEventListener {

    companion object {
        const val KEY_TODAY_STEPS = "step_today"
        const val KEY_DAY = "step_day"
        private const val KEY_BASE = "step_base"
    }

    private var sensorManager: SensorManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // On a device without a step counter nothing is registered, so no count is ever stored.
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The step counter reports the total since the last reboot as a float.
        val total = event.values[0].toInt()
        val sp = SPUtils.getInstance()
        // Locale.US keeps the day key in plain ASCII digits whatever the device language.
        val today = TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd", Locale.US))
        // 新的一天，或重启后计数从头开始：以当前值为今天的起点
        if (sp.getString(KEY_DAY) != today || total < sp.getInt(KEY_BASE)) {
            sp.put(KEY_DAY, today)
            sp.put(KEY_BASE, total)
        }
        // With a base of 5000 and a reading of 5320 this stores 320. After a reboot, a reading of
        // 40 is below the base, so it becomes the new base and 0 is stored.
        sp.put(KEY_TODAY_STEPS, total - sp.getInt(KEY_BASE))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }
}
