/*
 * Reads a system property once at class load; absent means false.
 */
package unnamed

internal object CollectionsFlags {
    @JvmField
    val convertArgToSetInRemoveAll: Boolean = System.getProperty("kotlin.collections.convert_arg_to_set_in_removeAll")?.toBoolean() ?: false
}
