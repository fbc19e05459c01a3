/*
 * Shader program that draws with a texture: the uniform and attribute locations are looked up
 * once, when the object is constructed, from the program that ShaderProgram builds. draw then
 * loads the 4x4 matrix, binds the texture to unit 0 and points the sampler at that unit.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.norvomex.qtbz.R

/**
 * 表示具有纹理支持的着色器程序
 */
class TexturedShaderProgram(context: Context) : ShaderProgram(context, R.raw.rw6_, R.raw.ly) {
    private val samplerName = StringDecoder.decode("")
    val texCoordName = StringDecoder.decode("")
    private var matrixLocation = GLES20.glGetUniformLocation(program, matrixName)
    private var samplerLocation = GLES20.glGetUniformLocation(program, samplerName)
    var positionLocation = GLES20.glGetAttribLocation(program, positionName)
        private set
    var texCoordLocation = GLES20.glGetAttribLocation(program, texCoordName)
        private set

    /**
     * The matrix array must hold at least 16 floats from offset 0, and the program must already be
     * in use for the uniform calls to apply to it.
     */
    fun draw(matrix: FloatArray?, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The value 0 refers to texture unit GL_TEXTURE0, which was made active two lines above.
        GLES20.glUniform1i(samplerLocation, 0)
    }
}
