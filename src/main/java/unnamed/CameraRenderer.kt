/*
 * When the surface is created, on the GL thread, builds an external-OES texture and a two-shader
 * program, binds a SurfaceTexture to the texture, and starts the camera preview into it. Each new
 * frame requests a render. onDrawFrame then latches the latest frame and draws one full-screen
 * quad, mapping texture coordinates through the SurfaceTexture's matrix. pause releases the
 * camera, and only a new onSurfaceCreated opens it again.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * Draws the back camera's preview over the whole surface of the transparent wallpaper: the camera opens when the GL
 * surface is created and is released on pause.
 */
class CameraRenderer(private val context: Context, private val glView: GLSurfaceView?) : GLSurfaceView.Renderer {

    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var program = 0
    /**
     * Refilled from the SurfaceTexture on every frame; it carries the crop and rotation of the
     * camera stream.
     */
    private val transform = FloatArray(16)
    /**
     * Four vertices of four floats each (x, y, u, v): 16 floats times 4 bytes gives 64 bytes, in a
     * direct, native-ordered buffer as GL requires.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        // The corners in triangle-strip order are bottom-left, bottom-right, top-left, top-right.
        // They span clip space -1..1 with texture coordinates 0..1.
        put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f)).position(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = buildProgram()
        // requestRender may be called from any thread, so the frame listener can trigger a draw
        // directly.
        surfaceTexture = SurfaceTexture(textures[0]).apply { setOnFrameAvailableListener { glView?.requestRender() } }
        // The camera opens only after the SurfaceTexture exists, because the preview is bound to
        // it.
        openCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // The texture is null before onSurfaceCreated has run, and no frame is drawn until then.
        val texture = surfaceTexture ?: return
        // updateTexImage must run on the thread that owns the GL context; it latches the newest
        // camera frame into the texture.
        texture.updateTexImage()
        texture.getTransformMatrix(transform)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        quad.position(0)
        // The stride of 16 bytes is one whole vertex, and with the buffer at float 0 each vertex's
        // x, y is read.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        // Moving the buffer to float 2 makes the coordinate attribute read each vertex's u, v
        // pair.
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Stopping and releasing frees the camera for other apps; the camera stays closed until the
     * surface is created again.
     */
    fun pause() {
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
    }

    private fun openCamera() {
        try {
            // Camera.open() returns null on a device without a back-facing camera, and in that
            // case no preview starts.
            camera = Camera.open()?.apply {
                setPreviewTexture(surfaceTexture)
                startPreview()
            }
        } catch (e: Exception) {
            Tag.log(StringDecoder.decode("") + e.message)
            camera = null
        }
    }

    /**
     * The vertex shader passes the position through and transforms the texture coordinate by
     * uTransform. The fragment shader samples the external texture, which needs the OES extension
     * line to come first.
     */
    private fun buildProgram(): Int {
        val vertex = "attribute vec4 aPosition; attribute vec4 aCoord; uniform mat4 uTransform; varying vec2 vCoord;" +
            " void main() { gl_Position = aPosition; vCoord = (uTransform * aCoord).xy; }"
        val fragment = "#extension GL_OES_EGL_image_external : require\nprecision mediump float; varying vec2 vCoord;" +
            " uniform samplerExternalOES uTexture; void main() { gl_FragColor = texture2D(uTexture, vCoord); }"
        return GLES20.glCreateProgram().also { program ->
            for ((type, source) in listOf(GLES20.GL_VERTEX_SHADER to vertex, GLES20.GL_FRAGMENT_SHADER to fragment)) {
                val shader = GLES20.glCreateShader(type)
                GLES20.glShaderSource(shader, source)
                GLES20.glCompileShader(shader)
                GLES20.glAttachShader(program, shader)
            }
            GLES20.glLinkProgram(program)
        }
    }
}
