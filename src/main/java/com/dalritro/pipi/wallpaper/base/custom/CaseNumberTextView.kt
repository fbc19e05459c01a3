/*
 * A text view that turns every tap into an activity launch: startActivity is called with an intent
 * built from a decoded action and a decoded URI. The init block calls setOnClickListener(null),
 * which goes through the override, so the tap handler is installed without any caller setting one.
 * It also keeps an id-to-view lookup cache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        //不用额外设置点击事件了
        setOnClickListener(null)

    }
    /**
     * The passed listener is ignored, and every click goes to openLink, so callers cannot replace
     * this behaviour.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }

    private fun openLink() {
        val url = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), url)
        context.startActivity(intent)
    }
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * An id that is not found returns null and caches nothing, so a later call searches again. A
     * hit is stored and reused until clearViewCache.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache[id] == null) {
            findViewById<View>(id).also {
                if (it == null) {
                    return null
                }
                viewCache[id] = it
            }
        }
        return viewCache[id]
    }
}
