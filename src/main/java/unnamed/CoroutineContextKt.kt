/*
 * Looks up or removes a context element by key: an AbstractContextKey matches when it is a sub key
 * of the element's own key and its tryCast accepts the element, while any other key matches only
 * by identity (===), not equals.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@ExperimentalStdlibApi
@SinceKotlin("1.3")
fun <E : CoroutineContext.Element> CoroutineContext.Element.getElement(key: CoroutineContext.Key<E>): E? {
    if (key is AbstractContextKey<*, *>) {
        @Suppress("UNCHECKED_CAST")
        return if (key.isSubKey(this.key))
            key.tryCast(this) as? E
        else
            null
    }
    if (this.key !== key) return null
    @Suppress("UNCHECKED_CAST")
    return this as E
}

@ExperimentalStdlibApi
@SinceKotlin("1.3")
fun CoroutineContext.Element.minusElement(key: CoroutineContext.Key<*>): CoroutineContext {
    if (key is AbstractContextKey<*, *>) {
        // Both checks must pass; a sub key whose tryCast returns null leaves the element in place.
        return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    }
    return if (this.key === key) EmptyCoroutineContext else this
}
