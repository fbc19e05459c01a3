/*
 * Gives Java-callable shortcuts that run a suspend block on one of the standard coroutine
 * dispatchers and return its result. A separate helper runs plain code on the Android main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoroutineUtils {

    /**
     * 切换协程到Default
     * @param block 以CoroutineScope为接收者的代码块
     */
    @JvmStatic
    public suspend fun <T> withDefaultContext(block: suspend CoroutineScope.() -> T): T {
        return withContext<T>(Dispatchers.Default, block)
    }

    /**
     * 切换协程到IO
     * @param block 以CoroutineScope为接收者的代码块
     */
    @JvmStatic
    public suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T {
        return withContext<T>(Dispatchers.IO, block)
    }

    /**
     * 切换协程到Main线程
     * @param block 以CoroutineScope为接收者的代码块
     */
    @JvmStatic
    public suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
        return withContext<T>(Dispatchers.Main, block)
    }

    /**
     * 切换协程到Unconfined
     * @param block 以CoroutineScope为接收者的代码块
     */
    @JvmStatic
    public suspend fun <T> withUnconfinedContext(block: suspend CoroutineScope.() -> T): T {
        return withContext<T>(Dispatchers.Unconfined, block)
    }

    /**
     * 在主线程执行block, 已在主线程时直接执行, 否则投递到主线程
     */
    @JvmStatic
    public fun runOnMainThread(block: () -> Unit) {
        // Comparing loopers tells whether the caller is already on the main thread; if so, the
        // block runs synchronously before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runBlock(block)
        } else {
            // From any other thread, a new Handler on the main looper posts the block, so it runs
            // later and this call returns at once; any exception the block throws then surfaces on
            // the main thread.
            Handler(Looper.getMainLooper()).post { runBlock(block) }
        }
    }

    private fun runBlock(block: () -> Unit) {
        block.invoke()
    }
}
