// Stand-in for the app's full-screen picture layer (a renderer part, not rebuilt): a quad over the whole view, drawn
// with the textured program it is handed.
package unnamed

import android.opengl.GLES20

class OverlayRenderer {
    private val quad = VertexBuffer(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, 1f, 1f, 1f, 0f, -1f, 1f, 0f, 0f))

    fun render(program: TexturedShaderProgram) {
        quad.setAttributePointer(0, program.positionLocation, 2, 16)
        quad.setAttributePointer(2, program.texCoordLocation, 2, 16)
    }

    fun draw() = GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
}
