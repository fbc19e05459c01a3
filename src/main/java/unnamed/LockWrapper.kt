/*
 * Adapts any Lock to Lockable by delegating to it, with a fresh ReentrantLock by default.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(val delegate: Lock = ReentrantLock()): Lockable {
    override fun lock() = delegate.lock()
    override fun unlock() = delegate.unlock()
}
