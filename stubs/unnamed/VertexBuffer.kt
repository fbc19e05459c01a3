// Stand-in for the app's GL vertex buffer (a renderer part, not rebuilt): native float data handed to an attribute.
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VertexBuffer(data: FloatArray) {
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data)

    fun setData(data: FloatArray, offset: Int, count: Int) {
        buffer.position(0)
        buffer.put(data, offset, count)
    }

    fun setAttributePointer(dataOffset: Int, location: Int, componentCount: Int, stride: Int) {
        buffer.position(dataOffset)
        GLES20.glVertexAttribPointer(location, componentCount, GLES20.GL_FLOAT, false, stride, buffer)
        GLES20.glEnableVertexAttribArray(location)
    }
}
