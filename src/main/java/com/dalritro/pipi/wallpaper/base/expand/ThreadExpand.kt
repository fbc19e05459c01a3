package com.dalritro.pipi.wallpaper.base.expand

import com.blankj.utilcode.util.ThreadUtils

/** Runs [block] on a background thread. */
fun runInBackground(block: () -> Unit) = ThreadUtils.getCachedPool().execute(block)
fun runAsync(block: () -> Unit) = runInBackground(block)
fun runOnBackground(block: () -> Unit) = runInBackground(block)
fun runTask(block: () -> Unit) = runOnMainThread(block) // its caller ends a progress bar and answers a page: UI work

/** Runs [block] on the main thread (at once when already there). */
fun runOnMainThread(block: () -> Unit) = ThreadUtils.runOnUiThread(block)
fun runInMainThread(block: () -> Unit) = runOnMainThread(block)
fun runInUIThread(block: () -> Unit) = runOnMainThread(block)
fun runOnMain(block: () -> Unit) = runOnMainThread(block)
fun thread(block: () -> Unit) = runOnMainThread(block) // its caller hands the ringtone page's JS answers to dialogs: UI work
