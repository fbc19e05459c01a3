/*
 * Turns each rotation-vector reading into a 4x4 rotation matrix and a quaternion, handing the
 * matrix over under a lock.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Follows the rotation-vector sensor: each event gives the device's rotation directly. */
public final class PreferredSensorListener extends MySensorEventListener {

    public PreferredSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.ROTATION_VECTOR);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // A device without this sensor adds nothing here.
        if (sensor != null) {
            aliasText.add(sensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A fresh array each event, so a matrix handed out earlier is never rewritten.
        float[] matrix = new float[16];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        // Stores the quaternion as w, x, y, z in the AdReportStats array.
        SensorManager.getQuaternionFromVector(AdReportStats, event.values);
        synchronized (linkUrl) {
            levelValue = matrix;
        }
    }
}
