/*
 * Draws a single GL point from a three-float array shared with one VertexBuffer. updateVertex or
 * setPoint writes x, y and a fixed z of -1, then uploads the array. bindAttribute attaches the
 * buffer to the program's attribute location, and draw issues one GL_POINTS call.
 */
package unnamed

import android.opengl.GLES20

/**
 * 单点渲染器：使用 VertexBuffer + ShaderProgram 绘制一个点
 */
class TriangleRenderer {
    private val componentCount = 3
    private val vertexCount = 3
    /**
     * 3 components × 4 bytes gives a 12-byte stride.
     */
    private val strideBytes = componentCount * Float.SIZE_BYTES

    private val vertexData = FloatArray(3)
    private val buffer: VertexBuffer = VertexBuffer(vertexData)

    fun updateVertex(position: WidgetPosition) {
        vertexData[0] = position.posX
        vertexData[1] = position.posY
        vertexData[2] = -1f
        buffer.setData(vertexData, 0, vertexCount)
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    fun bindAttribute(program: ShaderProgram) {
        buffer.setAttributePointer(0, program.getAttribLocation(), componentCount, strideBytes)
    }

    fun setPoint(position: Geometry.Position) {
        vertexData[0] = position.x
        vertexData[1] = position.y
        vertexData[2] = -1f
        buffer.setData(vertexData, 0, vertexCount)
    }
}
