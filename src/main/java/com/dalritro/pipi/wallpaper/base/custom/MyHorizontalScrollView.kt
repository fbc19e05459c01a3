/*
 * A horizontal scroll view that, on every dispatched touch event, asks its parent chain not to
 * intercept, so enclosing containers do not take over gestures that start inside it. It also keeps
 * an id-to-view lookup cache that stays filled until clearViewCache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import kotlin.jvm.JvmOverloads

class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    private val viewCache = mutableMapOf<Int, View>()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        return (viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        })
    }

}
