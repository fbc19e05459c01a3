// Stand-in for drake Net's coroutine scopes (com.github.liangjingkanji:Net, not served): a block run on the main
// thread whose failure is logged instead of crashing the app; scopeNetLife ends with the fragment's lifecycle.
package com.drake.net.utils

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val logFailure = CoroutineExceptionHandler { _, e -> Log.w("Net", "request failed", e) }

fun scope(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(logFailure) { block() }

fun Fragment.scopeNetLife(block: suspend CoroutineScope.() -> Unit): Job {
    val job = scope(block)
    lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) job.cancel() })
    return job
}
