/*
 * Private constructor means this class cannot be instantiated from outside.
 */
package unnamed

import kotlin.collections.unsigned.UArraysKt___UArraysKt

class UnsignedArrays private constructor() : UArraysKt___UArraysKt()
