/*
 * A Deferred that also accepts elements and can be closed.
 */
package unnamed

import kotlinx.coroutines.Deferred

interface SendChannel2<T> : Deferred<T> {
    fun close(cause: Throwable): Boolean

    fun offer(element: T): Boolean
}
