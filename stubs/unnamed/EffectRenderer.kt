// Stand-in for the app's particle program (a renderer part, not rebuilt): the shader program the magic particles are
// drawn with, given the scene matrix, the time and the particle picture.
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.norvomex.qtbz.R

class EffectRenderer(context: Context) : ShaderProgram(context, R.raw.rw6_, R.raw.ly) {
    private val matrixLocation = GLES20.glGetUniformLocation(program, matrixName)

    fun render(matrix: FloatArray, time: Float, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    }
}
