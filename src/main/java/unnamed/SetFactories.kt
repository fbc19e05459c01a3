package unnamed

import kotlin.BuilderInference
import kotlin.SinceKotlin

/**
 * Returns a new [HashSet] with the specified [elements].
 */
fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet<T>(mapCapacity(elements.size)))

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

/**
 * Returns an empty read-only set.
 */
private inline fun <T> emptySetHelper(): Set<T> = emptySet()

/**
 * Returns a new read-only set with the given elements, or the empty set if none are given.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Returns a new [LinkedHashSet] with the specified [elements].
 */
public fun <T> mutableSetOf(vararg elements: T): MutableSet<T> = elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))

/**
 * Returns a new empty [HashSet].
 */
private inline fun <T> createHashSet(): HashSet<T> = HashSet<T>()

/**
 * Returns a new [LinkedHashSet] with the specified [elements].
 */
public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))

/**
 * Returns a new [LinkedHashSet] with only the non-null [elements].
 */
@SinceKotlin("1.4")
public fun <T : Any> setOfNotNull(vararg elements: T?): Set<T> = elements.filterNotNullTo(LinkedHashSet<T>())

/**
 * Returns a set with the single [element] if it is not `null`, or an empty set otherwise.
 */
@SinceKotlin("1.4")
public fun <T> setOfNullable(element: T?): Set<T> = if (element != null) SetsBaseKt.setOf(element) else emptySet()

/**
 * Returns this set if it's not `null`, and the empty set otherwise.
 */
private inline fun <T> Set<T>?.orEmpty(): Set<T> = this ?: emptySet()

/**
 * Returns a new empty [LinkedHashSet] typed as [Set].
 */
@SinceKotlin("1.1")
private inline fun <T> createLinkedSet(): Set<T> = LinkedHashSet<T>()

/**
 * Returns a new empty [LinkedHashSet].
 */
@SinceKotlin("1.1")
private inline fun <T> createLinkedHashSet(): LinkedHashSet<T> = LinkedHashSet<T>()

/**
 * Returns the empty set for no elements, a single-element set for one element, and this set otherwise.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> {
    return when (size) {
        0 -> emptySet()
        1 -> SetsBaseKt.setOf(iterator().next())
        else -> this
    }
}

/**
 * Builds a read-only [Set] from the elements added by [builderAction].
 */
@SinceKotlin("1.6")
private inline fun <E> buildSet(@BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    return SetsBaseKt.buildReadOnly(SetsBaseKt.newSetBuilder<E>().apply(builderAction))
}

/**
 * Builds a read-only [Set] with the given initial [capacity] from the elements added by [builderAction].
 */
@SinceKotlin("1.6")
private inline fun <E> buildSetWithCapacity(capacity: Int, @BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    return SetsBaseKt.buildReadOnly(SetsBaseKt.newSetBuilderWithCapacity<E>(capacity).apply(builderAction))
}
