package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * Base of the app's popups shown in the middle of the screen; keeps the views it has looked up.
 */
open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    private val viewCache = ViewCache { findViewById(it) }

    /** The popup's own layout, once it is shown */
    val popupView: View
        get() = popupImplView

    override fun onCreate() {
        super.onCreate()
        initViews()
        bindListeners()
    }

    /** Runs once the popup's layout is in place */
    open fun initViews() {}

    /** Sets the popup's click listeners, after [initViews] */
    open fun bindListeners() {}

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    fun dismissDialog() = dismiss()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? = viewCache.get(id)
}
