/*
 * Renders a wallpaper preview with OpenGL ES 2: first a full textured background, then many
 * textured elements whose positions shift with accelerometer tilt. onSurfaceCreated sets the GL
 * state, builds the shader and renderer objects, loads textures and the element list, and looks up
 * the sensor. onSurfaceChanged rebuilds the matrices, lays out the elements for the new size and
 * registers for tilt updates. onDrawFrame draws the background pass, then the elements. Elements
 * sit in a CopyOnWriteArrayList, so sensor callbacks and frame drawing can both iterate it without
 * concurrent modification errors.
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

class SensorGLRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    /**
     * Maps a material number string to its GL texture id and is rebuilt on every loadElements
     * call.
     */
    private var textureIds = HashMap<String, Int>()
    private var textureId = 0

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private val elements = CopyOnWriteArrayList<WidgetPosition>()
    private var effectRenderer: TriangleRenderer? = null
    private var overlayRenderer: TexturedShaderProgram? = null
    private var backgroundRenderer: OverlayRenderer2? = null
    private var sceneGraph = ElementScene()
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)
    private var overlayRendererHolder: OverlayRenderer?=null

    private fun renderBackgroundPass() {
        overlayRenderer?.use()
        overlayRenderer?.draw(projectionMatrix, textureId)
        // Both objects are created together in onSurfaceCreated, so the assertion holds once a
        // surface exists.
        overlayRendererHolder?.render(overlayRenderer!!)
        overlayRendererHolder?.draw()
    }

    private fun loadElements() {
        elements.clear()
        textureIds.clear()
        val configs = LandingWallpaperConfig.getElements(ShowType.preview)
        for (config in configs) {
            val id = config.materialNo.toString()
            // Each material's texture is loaded once and shared by its copies
            if (!textureIds.containsKey(id)) {
                textureIds[id] = TextureLoader.loadTexture(LandingWallpaperConfig.resolvePath(id))
            }
            // Each config adds count copies, and sizes come from the running global index. For
            // example, counts 2 and 3 give indices 0, 1, then 2, 3, 4.
            for (i in 0 until config.count) {
                val index = elements.size
                elements += WidgetPosition(
                    LandingWallpaperConfig.getCyclicSize(index),
                    LandingWallpaperConfig.getGroupedSize(index),
                    textureIds[id]!!
                )
            }
        }
    }

    private fun loadTextureId() {
        textureId = TextureLoader.loadTexture(LandingWallpaperConfig.getPreviewPath(ShowType.preview))
    }

    // Folds the camera offset into the projection matrix
    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        val combined = FloatArray(16)
        Matrix.multiplyMM(combined, 0, projectionMatrix, 0, viewMatrix, 0)
        // After this copy, projectionMatrix already contains the -2.4 translation. This is why
        // onSurfaceChanged builds mvpMatrix first and resets the projection with perspectiveM
        // before each call.
        System.arraycopy(combined, 0, projectionMatrix, 0, 16)
    }

    private fun drawElements() {
        // The scene is emptied and refilled in list order on every frame.
        sceneGraph.clear()
        backgroundRenderer?.use()
        for (item in elements) {
            sceneGraph.addElement(item)
            effectRenderer?.updateVertex(item)
            backgroundRenderer?.applyMatrix(mvpMatrix, item.widgetId)
            effectRenderer?.bindAttribute(backgroundRenderer!!)
            effectRenderer?.draw()
        }
    }

    private fun updateMvpMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5.0f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Device tilt shifts every element
            val values = event.values
            // Tilt is scaled by 3.5 with the x axis inverted; values 1 and 2 give dx -3.5 and dy
            // 7.
            val dx = -values[0] * 3.5f
            val dy = values[1] * 3.5f
            for (item in elements) {
                sceneGraph.moveElement(dx, dy, item)
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDrawFrame(gl: GL10?) {
        renderBackgroundPass()
        drawElements()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // A 45-degree field of view with near 1 and far 10 keeps the model's z of -5 inside the
        // visible range.
        Matrix.perspectiveM(projectionMatrix, 0, 45.0f, width.toFloat() / height.toFloat(), 1.0f, 10.0f)
        updateMvpMatrix()
        updateViewMatrix()
        // The listener is removed while elements are laid out again for the new size, then added
        // back.
        sensorManager?.unregisterListener(this)
        sceneGraph.setScreenSize(width, height)
        for (item in elements) {
            sceneGraph.layoutElement(item)
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val metrics = context.resources.displayMetrics
        sceneGraph.setDensity(metrics.density)
        // A transparent clear color together with ONE / ONE_MINUS_SRC_ALPHA blending expects
        // colors with premultiplied alpha.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        overlayRendererHolder = OverlayRenderer()
        overlayRenderer = TexturedShaderProgram(context)
        loadTextureId()
        backgroundRenderer = OverlayRenderer2(context)
        effectRenderer = TriangleRenderer()
        loadElements()
        sensorManager = context.getSystemService(StringDecoder.tr("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(1)
    }
}
