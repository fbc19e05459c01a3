package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Base of the app's popups shown over the whole screen; keeps the views it has looked up.
 */
open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    private val viewCache = ViewCache { findViewById(it) }

    /** The popup's own layout, once it is shown */
    val popupView: View
        get() = popupImplView

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    /** The popup's question is answered: it closes. */
    open fun onConfirm() {
        dismiss()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? = viewCache.get(id)
}
