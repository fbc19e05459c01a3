package unnamed

/** A map that wraps [delegate] and answers a missing key with an implicit default ([withDefault]). */
interface MapBridge<K, V> : Map<K, V> {
    val delegate: Map<K, V>

    fun getOrImplicitDefault(key: K): V

    fun toReadOnlyMap(): Map<K, V> = delegate
}

/** [withDefaultMutable]'s wrapper: reads and writes go to [map], a missing key reads as [default] of it. */
internal class MutableWithDefaultMap<K, V>(private val map: MutableMap<K, V>, private val default: (K) -> V) :
    MutableMap<K, V> by map, MapBridge<K, V> {
    override val delegate: Map<K, V> get() = map

    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        @Suppress("UNCHECKED_CAST")
        return if (value == null && !map.containsKey(key)) default(key) else value as V
    }
}
