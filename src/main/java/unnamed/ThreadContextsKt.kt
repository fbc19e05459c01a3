/*
 * Builds coroutine dispatchers on scheduled thread pools of daemon threads; the single-thread
 * version is the fixed pool with one thread.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

@DelicateCoroutinesApi
public fun newSingleThreadContext(name: String): ExecutorCoroutineDispatcher = newFixedThreadPoolContext(1, name)

@DelicateCoroutinesApi
public fun newFixedThreadPoolContext(nThreads: Int, name: String): ExecutorCoroutineDispatcher {
    // A count of zero or less fails with IllegalArgumentException.
    require(nThreads >= 1) { "Expected at least one thread, but $nThreads specified" }
    val threadNo = AtomicInteger()
    // With one thread the name is used as given; with 3 threads named "io", the counter names them
    // io-1, io-2 and io-3. Daemon threads do not keep the JVM alive.
    val executor = Executors.newScheduledThreadPool(nThreads) { target ->
        Thread(target, if (nThreads == 1) name else name + "-" + threadNo.incrementAndGet()).apply { isDaemon = true }
    }
    return executor.asCoroutineDispatcher()
}
