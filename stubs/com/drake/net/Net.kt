// Stand-in for drake Net's request functions (com.github.liangjingkanji:Net, not served): Post runs the request on
// the IO dispatcher (a failure reaches await, not the calling scope) and answers what its converter makes of the reply.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

inline fun <reified M> CoroutineScope.Post(path: String, noinline block: (BodyRequest.() -> Unit)? = null): Deferred<M> {
    val type = object : TypeToken<M>() {}.type
    val supervisor = SupervisorJob(coroutineContext[Job])
    return async(Dispatchers.IO + supervisor) { BodyRequest(path).apply { block?.invoke(this) }.execute<M>(type) }
        .also { it.invokeOnCompletion { supervisor.complete() } }
}
