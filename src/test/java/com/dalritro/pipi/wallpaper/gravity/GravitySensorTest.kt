/*
 * Feeds synthetic sensor events through Robolectric's SensorManager shadow into two listeners. The
 * rotation-vector test wires a PreferredSensorListener into a Renderer4D built over a
 * RendererFactory scene, then reads the per-layer offsets the renderer derives. The gyroscope test
 * reads GyroRotationListener's rotation matrix directly. Each sensor is added to the shadow before
 * its listener starts, because send looks the sensor up by type.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.GyroRotationListener
import unnamed.PreferredSensorListener
import unnamed.Renderer4D
import unnamed.RendererFactory

@RunWith(RobolectricTestRunner::class)
class GravitySensorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Delivers one event to every listener registered on the shadow. The timestamp is in
     * nanoseconds, as SensorEvent timestamps are.
     */
    private fun send(type: Int, values: FloatArray, timestamp: Long = 0L) {
        val sensor = sensorManager.getDefaultSensor(type)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensor, values).setTimestamp(timestamp).build()
        )
    }

    @Test
    fun aRotationVectorEventMovesTheLayersEachByItsOwnFactor() {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val scene = RendererFactory.create(RenderObject(), ThemesListObject(context.cacheDir.path, "layers"))
        val renderer = Renderer4D(context, scene)
        val listener = PreferredSensorListener(sensorManager, context)
        listener.start()
        renderer.setSensorListener(listener)
        // Before any event arrives, the first layer has a horizontal offset of zero.
        assertEquals(0f, renderer.layerOffsets()[0][0], 1e-6f)

        // an eighth of a turn about the device's y axis: the phone tilts sideways
        send(Sensor.TYPE_ROTATION_VECTOR, floatArrayOf(0f, Math.sin(Math.PI / 8).toFloat(), 0f, Math.cos(Math.PI / 8).toFloat()))

        // The four values sent are x, y, z and w of the unit quaternion (0, sin π/8, 0, cos π/8),
        // a rotation of 2 × π/8 = π/4.
        val moved = renderer.layerOffsets()
        assertNotEquals(0f, moved[0][0], 1e-3f)
        // the back layer (factor 0.4) moves eight times as far as the front one (0.05)
        assertEquals(8f, moved[0][0] / moved[2][0], 1e-3f)
        listener.stop()
        // Stopping unregisters the listener, so the shadow is left with no listeners at all.
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }

    @Test
    fun theGyroscopeListenerTurnsRatesOverTimeIntoARotation() {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val listener = GyroRotationListener(sensorManager, context)
        listener.start()
        val identity = listener.rotationMatrix
        send(Sensor.TYPE_GYROSCOPE, floatArrayOf(0f, 2f, 0f), 1_000_000_000L)
        // The first gyroscope event only fixes the starting time, so the matrix is still the one
        // read before it.
        assertEquals(identity.toList(), listener.rotationMatrix.toList())
        // half a second later at 2 rad/s: a turn of 1 rad about y
        send(Sensor.TYPE_GYROSCOPE, floatArrayOf(0f, 2f, 0f), 1_500_000_000L)
        val m = listener.rotationMatrix
        // For a turn about y, the first entry of the rotation matrix is the cosine of the angle:
        // cos(1 rad) ≈ 0.5403.
        assertEquals(Math.cos(1.0).toFloat(), m[0], 1e-4f)
        listener.stop()
    }
}
