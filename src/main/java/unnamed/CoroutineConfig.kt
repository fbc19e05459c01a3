/*
 * Holds the system property name read for coroutine IO parallelism.
 */
package unnamed

internal object CoroutineConfig {
    @JvmField
    internal val IO_PARALLELISM_PROPERTY_NAME = "kotlinx.coroutines.io.parallelism"
}
