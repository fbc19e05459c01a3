/*
 * Creates a ConcurrentHashMap with the given initial capacity, exposed as MutableMap.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

internal fun <K, V> newConcurrentMap(initialCapacity: Int): MutableMap<K, V> = ConcurrentHashMap(initialCapacity)
