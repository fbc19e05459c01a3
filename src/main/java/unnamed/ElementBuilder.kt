/*
 * Receives elements of type T one at a time, then builds. setRange passes a start and an end
 * index.
 */
package unnamed

interface ElementBuilder<in T> {
    fun setRange(startIndex: Int, endIndex: Int)
    fun append(element: T)
    fun build()
}
