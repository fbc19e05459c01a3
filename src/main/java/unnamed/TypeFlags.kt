/*
 * Supplies default flag values, where only isOpen defaults to true; DefaultImpl keeps every
 * default unchanged.
 */
package unnamed

interface TypeFlags {
    val isSuspend: Boolean
        get() = false

    val isFun: Boolean
        get() = false

    val isValue: Boolean
        get() = false

    val isFinal: Boolean
        get() = false

    val isSealed: Boolean
        get() = false

    val isOpen: Boolean
        get() = true

    object DefaultImpl : TypeFlags
}
