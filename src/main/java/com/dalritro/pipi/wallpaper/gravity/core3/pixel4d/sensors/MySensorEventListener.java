package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the gravity wallpaper's sensor listeners: registers the sensors a subclass adds to {@link #aliasText} and
 * keeps the device's rotation the subclass computes from their events, as a quaternion ({@link #AdReportStats}) and
 * a 4x4 rotation matrix ({@link #levelValue}, guarded by {@link #linkUrl}) that the renderer reads.
 */
public abstract class MySensorEventListener implements SensorEventListener {

    /** The kind of sensor a listener follows */
    public enum TYPE { ROTATION_VECTOR, GYRO }

    protected final SensorManager sensorManager;
    protected final Context context;
    public final TYPE type;
    /** The sensors registered on {@link #start()} */
    protected final List<Sensor> aliasText = new ArrayList<>();
    /** The rotation as a quaternion (x, y, z, w) */
    protected float[] AdReportStats = {0f, 0f, 0f, 1f};
    /** The rotation as a 4x4 matrix */
    protected float[] levelValue = new float[16];
    /** Guards {@link #levelValue} */
    protected final Object linkUrl = new Object();

    protected MySensorEventListener(SensorManager sensorManager, Context context, TYPE type) {
        this.sensorManager = sensorManager;
        this.context = context;
        this.type = type;
        Matrix.setIdentityM(levelValue, 0);
    }

    public void start() {
        for (Sensor sensor : aliasText) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /** A copy of the rotation matrix as the last event left it */
    public float[] getRotationMatrix() {
        synchronized (linkUrl) {
            return levelValue.clone();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
