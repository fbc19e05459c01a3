/*
 * Grows an IntArray as ints are appended, writing after any data already in the given buffer.
 * build returns a copy trimmed to the written length.
 */
package unnamed

import kotlin.PublishedApi

@PublishedApi
internal class IntArrayBuilder(bufferWithData: IntArray) : PrimitiveArrayBuilder<IntArray>() {
    private var buffer: IntArray = bufferWithData

    override var position: Int = bufferWithData.size
        private set

    init {
        // The data already present is kept, and position still points just past it.
        ensureCapacity(10)
    }

    fun append(c: Int) {
        ensureCapacity()
        buffer[position++] = c
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Growth at least doubles the array. For example, a size of 10 that needs 11 grows to
            // max(11, 20) = 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun build(): IntArray = buffer.copyOf(position)
}
