/*
 * Turns gyroscope readings into a rotation. Each event after the first integrates the angular
 * speed over the time since the previous event into a delta quaternion in AdReportStats. That
 * quaternion is then turned into a 4x4 rotation matrix in a fresh levelValue array while holding
 * linkUrl's monitor. The constructor registers the default gyroscope sensor (type 4) in aliasText
 * when the device has one.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

public final class GyroRotationListener extends MySensorEventListener {
    private static final float NS_TO_SECONDS = 1.0F / 1000000000.0F;
    private static final double MIN_NORM = 0.1;
    private long lastTimestamp;

    public GyroRotationListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.GYRO);
        new Quaternion();
        new Quaternion();
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(4);
            if (sensor != null) {
                this.aliasText.add(sensor);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event only records its timestamp, because there is no interval to integrate
        // yet.
        if (lastTimestamp != 0) {
            // Timestamps are in nanoseconds; a gap of 20,000,000 ns gives dT = 0.02 s.
            final float dT = (event.timestamp - lastTimestamp) * NS_TO_SECONDS;
            float axisX = event.values[0];
            float axisY = event.values[1];
            float axisZ = event.values[2];

            float omegaMagnitude = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);

            // The axis is normalized only above 0.1 rad/s; below that it stays unnormalized, but
            // the angle is also small.
            if (omegaMagnitude > MIN_NORM) {
                axisX /= omegaMagnitude;
                axisY /= omegaMagnitude;
                axisZ /= omegaMagnitude;
            }

            // Half the rotation angle; 2 rad/s over 0.02 s gives theta 0.04, so the quaternion is
            // (sin(0.02)*axis, cos(0.02)).
            final double thetaOverTwo = omegaMagnitude * dT / 2.0f;
            final float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
            final float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
            // The vector part goes first and the scalar part last, the order
            // getRotationMatrixFromVector reads.
            this.AdReportStats[0] = sinThetaOverTwo *axisX;
            this.AdReportStats[1] = sinThetaOverTwo *axisY;
            this.AdReportStats[2] = sinThetaOverTwo *axisZ;
            this.AdReportStats[3] = cosThetaOverTwo;
        }
        lastTimestamp = event.timestamp;

        // A 16-element array makes getRotationMatrixFromVector write the 4x4 form.
        this.levelValue = new float[16];

        synchronized(this.linkUrl){
            SensorManager.getRotationMatrixFromVector(this.levelValue, this.AdReportStats);
        }
    }
}
