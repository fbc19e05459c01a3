/*
 * Adapts a Java Enumeration to a Kotlin Sequence through an iterator.
 */
package unnamed

internal fun <T> java.util.Enumeration<T>.asSequence(): Sequence<T>{
    return IteratorUtils.fromEnumeration(this).asSequence()
}
