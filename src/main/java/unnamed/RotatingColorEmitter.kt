/*
 * Emits three particles per call from one position, each moving in an independently random 3D
 * direction at a random speed and stamped with the seconds elapsed since startTime.
 */
package unnamed

import android.graphics.Color
import android.opengl.Matrix

import java.util.Random

class RotatingColorEmitter {
    private val random = Random()
    private val rotationMatrix = FloatArray(16)
    /**
     * Unit +Z vector with w = 1, rotated by a random Euler matrix to produce each particle's
     * direction.
     */
    private val baseDirection = floatArrayOf(0f, 0f, 1f, 1f)
    private val resultVector = FloatArray(4)

    fun emitParticles(buffer: ParticleBuffer, position: Geometry.Position, startTime: Long) {
        repeat(3) {
            // Converts nanoseconds to seconds, e.g. 1_500_000_000 ns elapsed gives 1.5f.
            val currentTime = (System.nanoTime() - startTime) / 1_000_000_000f
            Matrix.setRotateEulerM(
                rotationMatrix, 0,
                random.nextFloat() * 360f,
                random.nextFloat() * 360f,
                random.nextFloat() * 360f,
            )
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, baseDirection, 0)
            // nextFloat is in [0, 1), so speed ranges from 0.5 up to but not including 1.0.
            val speed = 0.5f + random.nextFloat() * 0.5f
            buffer.emit(
                position,
                Color.parseColor(StringDecoder.decode("")),
                Geometry.Vector3(
                    resultVector[0] * speed,
                    resultVector[1] * speed,
                    resultVector[2] * speed,
                ),
                currentTime,
            )
        }
    }
}
