/*
 * Turns each primitive into its Java wrapper object, and @PublishedApi lets public inline code
 * call these internal helpers. Boolean and Byte go through valueOf, which returns cached
 * instances.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("1.3")
internal fun boxBoolean(value: Boolean): java.lang.Boolean = java.lang.Boolean.valueOf(value) as java.lang.Boolean

/**
 * The constructor makes a new Integer on every call, so two boxings of 5 are equal but not the
 * same object.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun boxInt(value: Int) = Integer(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxDouble(value: Double) = java.lang.Double(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxShort(value: Short) = java.lang.Short(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxChar(value: Char) = Character(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxLong(value: Long) = java.lang.Long(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxByte(value: Byte): java.lang.Byte = java.lang.Byte.valueOf(value) as java.lang.Byte

@PublishedApi
@SinceKotlin("1.3")
internal fun boxFloat(value: Float) = java.lang.Float(value)
