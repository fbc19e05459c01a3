// Stand-in for the gravity (4D) wallpaper's GL renderer (a renderer is not rebuilt): it keeps the scene it is made
// for and the sensor listener it follows, turns the listener's rotation into the tilt the layers would move by
// (the render object's gyro factors per layer), asks its view for frames while the tilt changes, and clears each
// frame to one colour.
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer4D implements GLSurfaceView.Renderer {

    /** The view that draws a frame when asked */
    public interface FrameRequestListener {
        void requestFrame();
    }

    private final Context context;
    private final RendererEvents.Listener scene;
    private FrameRequestListener frameRequestListener;
    private MySensorEventListener sensorListener;
    private float[] lastTilt = new float[2];
    private boolean destroyed;

    public Renderer4D(Context context, RendererEvents.Listener scene) {
        this.context = context;
        this.scene = scene;
    }

    public void setFrameRequestListener(FrameRequestListener listener) {
        this.frameRequestListener = listener;
    }

    public void setSensorListener(MySensorEventListener listener) {
        this.sensorListener = listener;
    }

    public MySensorEventListener getSensorListener() {
        return sensorListener;
    }

    /** The device's tilt now, pitch and roll in radians, from the sensor listener's rotation */
    public float[] currentTilt() {
        if (sensorListener == null) return new float[2];
        float[] orientation = new float[3];
        SensorManager.getOrientation(sensorListener.getRotationMatrix(), orientation);
        return new float[]{orientation[1], orientation[2]};
    }

    /** Each layer's offset (x, y) for the tilt now: the tilt scaled by the layer's gyro factor */
    public float[][] layerOffsets() {
        float[] tilt = currentTilt();
        float[] gyro = scene == null ? new float[]{0.4f, 0.2f, 0.05f} : scene.getRenderObject().gyro;
        float[][] offsets = new float[gyro.length][];
        for (int i = 0; i < gyro.length; i++) {
            offsets[i] = new float[]{tilt[1] * gyro[i], tilt[0] * gyro[i]};
        }
        if (tilt[0] != lastTilt[0] || tilt[1] != lastTilt[1]) {
            lastTilt = tilt;
            if (frameRequestListener != null && !destroyed) frameRequestListener.requestFrame();
        }
        return offsets;
    }

    public void onSurfaceDestroyed() {
        destroyed = true;
        if (sensorListener != null) sensorListener.stop();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        layerOffsets();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
