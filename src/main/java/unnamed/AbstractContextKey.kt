package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Key] for elements of type [E] that also belong under a base key of type [B].
 *
 * @param baseKey The base key; when it is itself an [AbstractContextKey], its topmost key is used instead.
 * @param safeCast Returns the given element as an [E], or `null` when it is not one.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.3")
public abstract class AbstractContextKey<B : CoroutineContext.Element, E : B> : CoroutineContext.Key<E> {

    /**
     * The key at the root of the chain of base keys.
     */
    private val topmostKey: CoroutineContext.Key<*>

    private val safeCast: (element: CoroutineContext.Element) -> E?

    constructor(
        baseKey: CoroutineContext.Key<B>,
        safeCast: (element: CoroutineContext.Element) -> E?
    ) {
        this.safeCast = safeCast
        this.topmostKey = (baseKey as? AbstractContextKey<*, *>)?.topmostKey ?: baseKey
    }

    /**
     * Returns whether [key] is this [AbstractContextKey] itself or its [topmostKey].
     */
    fun isSubKey(key: CoroutineContext.Key<*>): Boolean {
        return key === this || topmostKey === key
    }

    /**
     * Casts [element] to type [E] using [safeCast].
     *
     * @return [element] as an instance of type [E], or `null`.
     */
    fun tryCast(element: CoroutineContext.Element): E? {
        return safeCast(element)
    }
}
