@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Returns a [Regex] that matches this string.
 */
@InlineOnly
private inline fun String.toRegex(): Regex = Regex(this)

/**
 * Returns a [Regex] that matches this string with the specified [option].
 */
@InlineOnly
private inline fun String.toRegex(option: RegexOption): Regex = Regex(this, option)

/**
 * Returns a [Regex] that matches this string with the specified set of [options].
 */
@InlineOnly
private inline fun String.toRegex(options: Set<RegexOption>): Regex = Regex(this, options)
