/*
 * Declares a mutable map that can also return a read-only map view.
 */
package unnamed

internal interface SafeMutableMap<K, V> : MutableMap<K, V>, MapBridge<K, V> {
    public override fun toReadOnlyMap(): Map<K, V>
}
