// Stand-in for the landing live wallpaper's GL renderer (a renderer is not rebuilt): it counts the frames it is
// asked for and clears each to one colour.
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class LandingRenderer(val context: Context) : GLSurfaceView.Renderer {

    @Volatile
    var frames = 0
        private set

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        frames++
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
