/*
 * Draws a textured background and a set of sprite elements with OpenGL ES 2.0, and moves the
 * elements with the accelerometer. onSurfaceCreated sets up blending, creates the shader helpers,
 * loads the background texture and builds the element list. onSurfaceChanged rebuilds the
 * projection and model-view matrices and re-initialises every element for the new size.
 * onDrawFrame paints the background and then each element. Between frames, sensor callbacks pass
 * gravity into the shared ElementScene, which the draw pass reads.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.util.concurrent.CopyOnWriteArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ParallaxRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {
    private var overlayRenderer: OverlayRenderer2? = null
    private var backgroundRenderer: TexturedShaderProgram? = null
    private var frameRenderer: OverlayRenderer? = null
    private var particleRenderer: TriangleRenderer? = null
    private var sceneRenderer: ElementScene = ElementScene()

    private var textureId = 0

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    /**
     * Maps a material number, as text, to its GL texture id, so elements that share a material
     * load that texture only once.
     */
    private var materialIdMap: HashMap<String, Int> = HashMap()

    /**
     * Read by the sensor callback and by the GL thread's draw and resize passes. Copy-on-write
     * iteration walks a snapshot, so a clear or add during a pass does not throw.
     */
    private val elements = CopyOnWriteArrayList<WidgetPosition>()
    private val modelMatrix = FloatArray(16)
    private val modelViewMatrix = FloatArray(16)

    /**
     * Needs onSurfaceCreated to have run first, since the frame overlay is bound to the background
     * program through a non-null assertion.
     */
    private fun updateRenderers() {
        backgroundRenderer?.useProgram()
        backgroundRenderer?.draw(projectionMatrix, textureId)
        frameRenderer?.bindData(backgroundRenderer!!)
        frameRenderer?.draw()
    }

    /**
     * Clears both collections so that calling this again rebuilds from config. The running
     * elements.size is the index given to the size helpers: after 2 elements, an entry with count
     * 3 adds indices 2, 3 and 4.
     */
    private fun loadElements() {
        elements.clear()
        materialIdMap.clear()
        LandingWallpaperConfig.getElements2(ShowType.setUp)
            .forEach {
                //粒子
                val textureNo = it.materialNo.toString()
                if (!materialIdMap.containsKey(textureNo)) {
                    materialIdMap.put(textureNo, TextureLoader.loadTexture(LandingWallpaperConfig.resolvePath(textureNo)))
                }
                repeat(it.count) {
                    elements.add(WidgetPosition(LandingWallpaperConfig.getCyclicSize(elements.size), LandingWallpaperConfig.getGroupedSize(elements.size), materialIdMap[textureNo]!!))
                }
            }
    }

    private fun loadTexture() {
        val textureId = TextureLoader.loadTexture(LandingWallpaperConfig.getPreviewPath(ShowType.setUp))
        this.textureId = textureId
    }

    /**
     * Folds a -2.4 z translation into projectionMatrix in place. A temporary array is used because
     * Matrix.multiplyMM must not write into one of its inputs.
     */
    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0.0f, -2.4f)

        var tmp = FloatArray(16)
        Matrix.multiplyMM(tmp, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(tmp, 0, projectionMatrix, 0, 16)
    }

    /**
     * Advances the scene once per frame. Each element is then updated, its vertices are rebuilt,
     * and it is drawn with the shared modelViewMatrix and its own texture id.
     */
    private fun drawElements() {
        sceneRenderer.update()

        overlayRenderer?.useProgram()
        elements.forEach {
            sceneRenderer.updateElement(it)

            particleRenderer?.updateVertex(it)

            overlayRenderer?.setUniforms(modelViewMatrix, it.widgetId)
            particleRenderer?.bindAttribute(overlayRenderer!!)

            particleRenderer?.draw()
        }
    }

    /**
     * Runs before updateViewMatrix in onSurfaceChanged, so modelViewMatrix is built from the bare
     * perspective, without the -2.4 view shift.
     */
    private fun finishEditing() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(modelViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    override fun onDrawFrame(gl: GL10?) {
        updateRenderers()
        drawElements()
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // Accelerometer x is flipped and y kept, both scaled by 3.5: values[0] = 2 gives x = -7.
        if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) {
             var scale = 3.5f
            var x = -scale * sensorEvent.values[0] // 反方向
            var y = scale * sensorEvent.values[1] // 正方向

            elements.forEach {
                sceneRenderer.applyGravity(x,y,it)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, i: Int) {
    }

    /**
     * perspectiveM resets projectionMatrix on each resize, so the view translation is applied once
     * per size change. Sensor delivery pauses while the elements are re-initialised, then resumes.
     */
    override fun onSurfaceChanged(GL: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        val ratio = width.toFloat() / height

        MatrixUtils.perspectiveM(projectionMatrix, 45f, ratio, 1f, 10f)
        finishEditing()

        updateViewMatrix()
        sensorManager?.unregisterListener(this)

        sceneRenderer.setSurfaceSize(width, height)
        elements.forEach {
            sceneRenderer.initElement(it)
        }

        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(GL: GL10?, config: EGLConfig?) {
        sceneRenderer.setDensity(
            context.resources.displayMetrics.density)

        GLES20.glClearColor(.0f, 0.0f, 0.0f, 0.0f)

        // Enable transparent
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE as the source factor expects textures with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        frameRenderer = OverlayRenderer()

        //背景
        backgroundRenderer = TexturedShaderProgram(context)
        loadTexture()

        //粒子
        overlayRenderer = OverlayRenderer2(context)
        particleRenderer = TriangleRenderer()
        loadElements()

        //重力感应
        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
