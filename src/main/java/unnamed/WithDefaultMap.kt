/*
 * Read-only wrapper that forwards every member to the wrapped map, including equals, hashCode and
 * toString, so it compares equal to that map; the default function is used only in
 * getOrImplicitDefault.
 */
package unnamed

/**
 * Read-only map wrapper that supplies a default value for missing keys.
 */
internal class WithDefaultMap<K, V>(private val map: Map<K, V>, private val default: (K) -> V) :
    MapBridge<K, V> {
    override fun isEmpty(): Boolean = map.isEmpty()

    override val size: Int
        get() = map.size

    override val delegate: Map<K, V> get() = map

    override fun containsKey(key: K): Boolean = map.containsKey(key)

    override fun containsValue(value: V): Boolean = map.containsValue(value)

    override fun get(key: K): V? = map[key]

    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        // A key stored with a null value returns null; default runs only for absent keys. For
        // example, with {a=null}, key a gives null and key b gives default(b).
        if (value == null && !map.containsKey(key)) {
            return default(key)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()

    override fun equals(other: Any?): Boolean = map.equals(other)

    override val keys: Set<K>
        get() = map.keys

    override val values: Collection<V>
        get() = map.values

    override val entries: Set<Map.Entry<K, V>>
        get() = map.entries

}
