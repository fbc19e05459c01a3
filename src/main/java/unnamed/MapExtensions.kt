/*
 * Map helpers for implicit defaults. Wrapper types are routed to their own logic, and other maps
 * are wrapped.
 */
package unnamed

import java.util.NoSuchElementException

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <K, V> Map<K, V>.getOrImplicitDefaultNullable(key: K): V? {
    if (this is MapBridge<*, *>)
        return (this as MapBridge<K, V>).getOrImplicitDefault(key)
    val value = get(key)
    // A null from get is ambiguous, so containsKey separates a stored null (returned) from a
    // missing key (thrown).
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    return value
}

fun <K, V> MutableMap<K, V>.withDefaultMutable(defaultValue: (key: K) -> V): Map<K, V> = when (this) {
    is SafeMutableMap<*, *> -> (this as SafeMutableMap<K, V>).toReadOnlyMap().withDefault(defaultValue)
    else -> MutableWithDefaultMap(this, defaultValue)
}

fun <K, V> Map<K, V>.withDefault(defaultValue: (key: K) -> V): Map<K, V> {
    // A MapBridge is unwrapped first, so the new default wraps its delegate rather than the
    // bridge.
    return when (this) {
        is MapBridge<*, *> -> (this as MapBridge<K, V>).delegate.withDefault(defaultValue)
        else -> WithDefaultMap(this, defaultValue)
    }
}
