/*
 * Wraps a value, and equality, hash and text all delegate to it. Holders of different subclasses
 * with equal values therefore compare equal.
 */
package unnamed

abstract class ValueHolder<out T>(open val value: T) {
    abstract fun getType(moduleDescriptor: ModuleDescriptor): AbstractTypeKey
    override fun equals(other: Any?): Boolean {
        return this === other || value == (other as? ValueHolder<*>)?.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return value.toString()
    }
}
