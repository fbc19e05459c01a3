@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Creates a new array of the specified [size], where each element is calculated by calling the specified
 * [init] function.
 *
 * The function [init] is called for each array element sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@ExperimentalUnsignedTypes
@InlineOnly
@SinceKotlin("1.3")
private inline fun createUIntArray(size: Int, init: (Int) -> UInt): UIntArray =
    UIntArray(IntArray(size) { index -> init(index).toInt() })

/**
 * Returns an array containing the specified unsigned [elements].
 */
@ExperimentalUnsignedTypes
@InlineOnly
@SinceKotlin("1.3")
private inline fun uintArrayOf(vararg elements: Int): IntArray = elements
