/*
 * Implements kotlin.random.Random by forwarding each call to the java.util.Random from getImpl,
 * which is called anew every time, so the subclass decides whether one instance is reused.
 */
package unnamed

import kotlin.random.Random

/**
 * 将[Random]的调用委托给[java.util.Random]
 *
 */
abstract class JavaRandomAdapter: Random() {

    abstract fun getImpl(): java.util.Random

    override fun nextBits(bitCount: Int): Int = RandomUtils.takeUpperBits(getImpl().nextInt(), bitCount)

    override fun nextBoolean(): Boolean = getImpl().nextBoolean()

    /**
     * The array is filled in place and returned as is.
     */
    override fun nextBytes(array: ByteArray): ByteArray {
        getImpl().nextBytes(array)
        return array
    }

    override fun nextDouble(): Double = getImpl().nextDouble()

    override fun nextFloat(): Float = getImpl().nextFloat()

    override fun nextInt(): Int = getImpl().nextInt()

    override fun nextInt(until: Int): Int = getImpl().nextInt(until)

    override fun nextLong(): Long = getImpl().nextLong()
}
