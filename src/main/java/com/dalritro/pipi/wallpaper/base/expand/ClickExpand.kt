package com.dalritro.pipi.wallpaper.base.expand

import android.view.View
import androidx.constraintlayout.widget.Group

private const val SAFE_CLICK_INTERVAL = 500L
private var lastClickTime = 0L

/**
 * Sets a click listener that ignores a second click within half a second; on a constraint-layout [Group] it goes on
 * every view the group holds.
 */
fun View.onSafeClick(listener: (View) -> Unit) {
    val safe = View.OnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= SAFE_CLICK_INTERVAL) {
            lastClickTime = now
            listener(v)
        }
    }
    if (this is Group) {
        val root = parent as? View ?: return
        referencedIds.forEach { root.findViewById<View>(it)?.setOnClickListener(safe) }
    } else {
        setOnClickListener(safe)
    }
}
fun View.setAllOnClickListener(listener: (View) -> Unit) = onSafeClick(listener)
fun View.setOnSingleClick(listener: (View) -> Unit) = onSafeClick(listener)
fun View.setSafeClick(listener: (View) -> Unit) = onSafeClick(listener)
fun View.setSafeClickListener(listener: (View) -> Unit) = onSafeClick(listener)
fun onClick(view: View, listener: (View) -> Unit) = view.onSafeClick(listener)
fun setOnViewClick(view: View, listener: (View) -> Unit) = view.onSafeClick(listener)
