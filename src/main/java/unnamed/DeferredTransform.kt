/*
 * Pairs a DeferredValue of type T with a block mapping T to R.
 */
package unnamed

data class DeferredTransform<T, R>(
    val deferred: DeferredValue<T>,
    val block: (T) -> R
)
