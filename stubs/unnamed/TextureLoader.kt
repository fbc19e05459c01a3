// Stand-in for the app's GL texture loader (a renderer part, not rebuilt): a picture file made a 2D texture.
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils

object TextureLoader {
    /** The texture's id, or 0 when the file is no picture. */
    fun loadTexture(path: String): Int {
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        bitmap.recycle()
        return ids[0]
    }

    /** The name the magic scene loads its pictures by. */
    fun createProgram(path: String): Int = loadTexture(path)
}
