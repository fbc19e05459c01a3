package com.dalritro.pipi.wallpaper.base

import android.view.View

/** The views a screen, page or popup has looked up by id ([find]), kept until it clears them. */
class ViewCache(private val find: (Int) -> View?) {
    private val views: MutableMap<Int, View> = LinkedHashMap()

    fun get(id: Int): View? = views[id] ?: find(id)?.also { views[id] = it }

    fun clear() {
        views.clear()
    }
}
