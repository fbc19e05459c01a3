/*
 * Renders a GL scene of a textured background and an overlay, with particles drawn on top that are
 * emitted while the user touches the screen. onSurfaceCreated builds all renderers and buffers,
 * and onSurfaceChanged sets the viewport and matrices. Each frame draws the scene, then emits,
 * draws and advances the particles. onTouch and clearTouch only set fields that the next
 * updateScene reads, and onTouch does nothing until the surface has a size.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.util.Random
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 场景渲染器
 * 负责管理OpenGL渲染循环
 */
internal class SceneRenderer(val context: Context) : GLSurfaceView.Renderer {

    // 变换矩阵
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    // 着色器程序和渲染器
    private var shaderProgram: Int = 0
    private var texturedShader: TexturedShaderProgram? = null
    private var overlayRenderer: OverlayRenderer? = null
    private var particleBuffer: ParticleBuffer? = null
    private var effectRenderer: EffectRenderer? = null
    private var rotatingEmitter: RotatingColorEmitter? = null

    // 纹理ID
    private var textureId: Int = 0
    // 视口尺寸
    private var viewportWidth: Int = 0
    private var viewportHeight: Int = 0

    private var startTime: Long = 0
    private var touchX: Float = 0f
    private var touchY: Float = 0f

    // 最近一次发射粒子的位置
    private var randomOffset: Geometry.Vector? = null
    private var hasDeferredTouch = false
    private var random: Random? = null

    override fun onSurfaceCreated(gl: GL10?, eglConfig: EGLConfig?) {
        // 设置清屏颜色
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // 启用混合
        GLES20.glEnable(GLES20.GL_BLEND)
        // Source is added at full weight and the destination is scaled by one minus source alpha,
        // which is premultiplied-alpha blending.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // 初始化渲染器
        overlayRenderer = OverlayRenderer()
        texturedShader = TexturedShaderProgram(context)
        loadProgram()
        particleBuffer = ParticleBuffer(1_0000)
        effectRenderer = EffectRenderer(context)
        rotatingEmitter = RotatingColorEmitter()
        loadTexture()

        random = Random()
        startTime = System.nanoTime()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // 更新视口
        viewportWidth = width
        viewportHeight = height
        GLES20.glViewport(0, 0, width, height)

        // 设置投影矩阵
        val aspectRatio = width.toFloat() / height.toFloat()
        // The projection is rebuilt from scratch on every size change, so the view shift folded in
        // below never accumulates.
        Matrix.perspectiveM(projectionMatrix, 0, 45.0f, aspectRatio, 1f, 10f)
        // Must run before applyViewTransform. mvpMatrix takes the projection without the -2.4 view
        // shift, while projectionMatrix, which drawScene uses, gets the shift.
        updateModelMatrix()
        applyViewTransform()
    }

    override fun onDrawFrame(gl: GL10?) {
        // 清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // 绘制场景
        drawScene()
        // Particles are drawn after the scene, so they appear over it.
        updateScene()
    }

    /**
     * 处理屏幕触摸事件
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     */
    fun onTouch(x: Float, y: Float) {
        if (viewportHeight == 0 || viewportWidth == 0) {
            return
        }
        hasDeferredTouch = true
        // Maps x from 0..width to -1..1. touchY maps y = height to -1 and y = 0 to -2*(-1)*2.5-1 =
        // 4, so the top of the screen lies well above the normalized range.
        touchX = 2f * x / viewportWidth - 1f
        touchY = -2f * (y / viewportHeight - 1f) * 2.5f - 1f
    }

    /**
     * 停止按触摸位置发射粒子
     */
    fun clearTouch() {
        hasDeferredTouch = false
    }

    /**
     * 加载着色器程序
     */
    fun loadProgram() {
        // 获取顶点着色器源码
        val vShaderSourceCode = ShaderSource.loadVertex(ShowType.setUp)

        // 创建着色器程序
        shaderProgram = TextureLoader.createProgram(vShaderSourceCode)
    }

    /**
     * 更新场景
     */
    private fun updateScene() {
        // Emission runs on every frame while the touch is held, not once per touch event.
        if (hasDeferredTouch) {
            // 生成随机位置偏移
            val offsetX = touchX
            val offsetY = touchY
            // Depth is random in [-1, 1) on each frame, so a held touch spreads particles along z
            // at one screen point.
            val offsetZ = -1.0f + 2.0f * random!!.nextFloat()
            randomOffset = Geometry.Vector(offsetX, offsetY, offsetZ)
            rotatingEmitter!!.emitParticles(particleBuffer!!, randomOffset!!, startTime)
        }

        // 计算当前时间（秒）
        val currentTime = (System.nanoTime() - startTime) / 1000000000f

        // 使用要绘制的着色器
        effectRenderer!!.use()

        // 更新并绘制粒子
        effectRenderer!!.render(mvpMatrix, currentTime, textureId)
        // Particles are drawn before update, so each frame shows the state from the previous step.
        particleBuffer!!.draw(effectRenderer!!)
        particleBuffer!!.update()
    }

    /**
     * 更新模型矩阵
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0.0f, -1.5f, -5.0f)
        // MVP = Projection * Model
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun drawScene() {
        texturedShader?.use()
        texturedShader?.draw(projectionMatrix, shaderProgram)
        overlayRenderer?.render(texturedShader!!)
        overlayRenderer?.draw()
    }

    /**
     * 加载纹理
     */
    fun loadTexture() {
        textureId = TextureLoader.createProgram(ShaderSource.loadParticle(ShowType.setUp))
    }

    private fun applyViewTransform() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        // 将视图平移合并到投影矩阵中
        val combined = FloatArray(16)
        Matrix.multiplyMM(combined, 0, projectionMatrix, 0, viewMatrix, 0)
        // The product is written to a separate array and then copied back, because multiplyMM's
        // result must not overlap its inputs.
        System.arraycopy(combined, 0, projectionMatrix, 0, 16)
    }
}
