/*
 * Activity holding a per-id view cache; a missing id returns null without caching, so later
 * lookups retry until clearViewCache empties the cache.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View

import androidx.appcompat.app.AppCompatActivity

class NullIcon4ThemeAct : AppCompatActivity() {
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

}
