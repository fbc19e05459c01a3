package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which sensors the gravity wallpaper can follow here: the rotation vector first, else the gyroscope. */
public final class SensorAvailability {
    private final SensorManager sensorManager;

    public SensorAvailability(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean hasPreferredSensor() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    public boolean hasFallbackSensor() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}
