package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView

/**
 * Base of the app's popups shown at the bottom of the screen; keeps the views it has looked up.
 */
open class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    private val viewCache = ViewCache { findViewById(it) }

    /** The popup's own layout, once it is shown */
    val popupView: View
        get() = popupImplView

    override fun onCreate() {
        super.onCreate()
        initPopup()
    }

    /** Runs once the popup's layout is in place */
    open fun initPopup() {}

    /** Adds one row per choice to [list]; a tap hands the choice to [onPick] and closes the popup. */
    protected fun <T> addChoiceRows(list: LinearLayout, choices: Array<T>, label: (T) -> String, onPick: (T) -> Unit) {
        choices.forEach { item ->
            list.addView(TextView(context).apply {
                text = label(item)
                gravity = Gravity.CENTER
                textSize = 16f
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    onPick(item)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? = viewCache.get(id)
}
