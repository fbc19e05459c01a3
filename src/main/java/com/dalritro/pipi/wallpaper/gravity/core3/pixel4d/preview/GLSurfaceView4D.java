/*
 * Shows a Renderer4D on an OpenGL ES 2.0 surface that draws only on request. A Timer drives the
 * drawing, and the renderer starts it by calling requestFrame. Each tick calls requestRender at
 * the period RenderSettings gives. Pausing, hiding, detaching, resizing or destroying the surface
 * cancels the timer until the renderer asks again. At construction the view also starts a sensor
 * listener, preferring one sensor kind and falling back to a gyro-based one, and hands it to the
 * renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.GyroRotationListener;
import unnamed.PreferredSensorListener;
import unnamed.RenderSettings;
import unnamed.Renderer4D;
import unnamed.RendererEvents;
import unnamed.SensorAvailability;
import unnamed.StringDecoder;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.FrameRequestListener {
    private final Renderer4D renderer;
    private MySensorEventListener sensorListener = null;
    /**
     * Non-null only while frames are being requested; setRenderTimer replaces or clears it.
     */
    private Timer renderTimer;
    /**
     * Saved in surfaceCreated so that release can pass it on to surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    public GLSurfaceView4D(Context context, ThemesListObject themesListObject, RendererEvents.Listener listener) {
        super(context);
        setEGLContextClientVersion(2);
        Renderer4D nxVar = new Renderer4D(context, listener);
        this.renderer = nxVar;
        nxVar.setFrameRequestListener(this);
        setRenderer(this.renderer);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, so nothing draws until requestRender is called, and
        // within this class only the timer calls it.
        setRenderMode(0);
        initSensorListener();
    }

    /**
     * Stops and detaches any earlier listener, then starts a preferred-sensor listener if one is
     * available, otherwise a gyro-based one, otherwise none. Errors are swallowed. If start
     * throws, sensorListener stays set but the renderer never receives it.
     */
    private void initSensorListener() {
        MySensorEventListener mySensorEventListener = this.sensorListener;
        if (mySensorEventListener != null) {
            try {
                mySensorEventListener.stop();
                this.sensorListener = null;
            } catch (Exception unused) {
            }
        }
        try {
            Renderer4D nxVar = this.renderer;
            if (nxVar != null) {
                nxVar.setSensorListener(null);
            }
        } catch (Exception unused2) {
        }
        SensorAvailability sensorAvailability = new SensorAvailability((SensorManager) getContext().getSystemService(StringDecoder.decode("")));
        if (sensorAvailability.hasPreferredSensor()) {
            this.sensorListener = new PreferredSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            MySensorEventListener mySensorEventListener2 = this.sensorListener;
            if (mySensorEventListener2 != null && this.renderer != null) {
                try {
                    mySensorEventListener2.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (sensorAvailability.hasFallbackSensor()) {
            this.sensorListener = new GyroRotationListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            MySensorEventListener mySensorEventListener3 = this.sensorListener;
            if (mySensorEventListener3 != null && this.renderer != null) {
                try {
                    mySensorEventListener3.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e2) {
                    e2.getMessage();
                }
            }
        }
    }

    /**
     * Always cancels the current timer first. A value of 1 means stop only. Any other value starts
     * a timer that calls requestRender at once, then every getFrameCost() milliseconds; a cost of
     * 33 gives about 30 ticks a second. A cost of zero or less makes scheduleAtFixedRate throw
     * IllegalArgumentException. GLSurfaceView accepts requestRender from the timer thread.
     */
    private void setRenderTimer(int i) {
        Timer timer = this.renderTimer;
        if (timer != null) {
            timer.cancel();
            this.renderTimer = null;
        }
        if (i != 1) {
            this.renderTimer = new Timer();
            this.renderTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    GLSurfaceView4D.this.requestRender();
                }
            }, 0, RenderSettings.INSTANCE.getFrameCost());
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        setRenderTimer(1);
        super.onDetachedFromWindow();
    }

    @Override // android.opengl.GLSurfaceView, android.view.SurfaceView, android.view.View
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override // android.opengl.GLSurfaceView
    public void onPause() {
        setRenderTimer(1);
        super.onPause();
    }

    @Override // android.opengl.GLSurfaceView
    public void onResume() {
        // Resuming does not restart the timer; drawing resumes only once the renderer calls
        // requestFrame again.
        super.onResume();
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int i) {
        // 4 and 8 are View.INVISIBLE and View.GONE. Becoming visible does not restart the timer
        // here.
        if (i == 4 || i == 8) {
            setRenderTimer(1);
        }
        super.onWindowVisibilityChanged(i);
    }

    @Override // android.view.SurfaceView, android.opengl.GLSurfaceView, android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder surfaceHolder2, int i, int i2, int i3) {
        // Render ticks stop before the base class handles the new size, and only a later
        // requestFrame starts them again.
        setRenderTimer(1);
        super.surfaceChanged(surfaceHolder2, i, i2, i3);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(i2);
        sb.append(StringDecoder.decode(""));
        sb.append(i3);
    }

    @Override // android.view.SurfaceView, android.opengl.GLSurfaceView, android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder surfaceHolder2) {
        super.surfaceCreated(surfaceHolder2);
        this.surfaceHolder = surfaceHolder2;
    }

    @Override // android.view.SurfaceView, android.opengl.GLSurfaceView, android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder surfaceHolder2) {
        // The timer is cancelled before the renderer's onSurfaceDestroyed and the base teardown,
        // so no tick requests a frame while the surface goes away.
        setRenderTimer(1);
        Renderer4D nxVar = this.renderer;
        if (nxVar != null) {
            nxVar.onSurfaceDestroyed();
        }
        super.surfaceDestroyed(surfaceHolder2);
    }

    @Override // unnamed.Renderer4D.FrameRequestListener
    public void requestFrame() {
        // Each call cancels and recreates the timer, so repeated requests restart the schedule
        // with an immediate tick.
        setRenderTimer(0);
    }

    public void release() {
        // Runs the same teardown as a real surface loss, using the holder saved in surfaceCreated.
        surfaceDestroyed(this.surfaceHolder);
    }
}
