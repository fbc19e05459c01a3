// Stand-in for the app's particle buffer (a renderer part, not rebuilt): up to maxCount particles (position, colour,
// direction, start time) in a ring, drawn as points by the effect program.
package unnamed

import android.graphics.Color
import android.opengl.GLES20

class ParticleBuffer(private val maxCount: Int) {
    private val data = FloatArray(maxCount * STRIDE)
    private val vertices = VertexBuffer(data)
    private var next = 0
    private var count = 0

    fun emit(position: Geometry.Position, color: Int, direction: Geometry.Vector3, startTime: Float) {
        val at = next * STRIDE
        floatArrayOf(position.x, position.y, position.z, Color.red(color) / 255f, Color.green(color) / 255f,
            Color.blue(color) / 255f, direction.x, direction.y, direction.z, startTime).copyInto(data, at)
        vertices.setData(data, at, STRIDE)
        next = (next + 1) % maxCount
        count = minOf(count + 1, maxCount)
    }

    fun draw(program: EffectRenderer) {
        vertices.setAttributePointer(0, program.getAttribLocation(), 3, STRIDE * 4)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count)
    }

    /** Particles live until the ring wraps over them; nothing else changes between frames. */
    fun update() = Unit

    private companion object {
        const val STRIDE = 10
    }
}
