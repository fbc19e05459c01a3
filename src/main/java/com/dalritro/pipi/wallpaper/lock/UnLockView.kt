/*
 * A RelativeLayout that inflates the same unlock layout as the service overlay and switches its
 * TextLockerView to UNLOCK mode. Setup is posted to the message queue, so it runs after the
 * constructor returns. View lookups go through a map cache that lasts until clearCache.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
):RelativeLayout(context, attrs) {

    init {
        // Being clickable stops touches from reaching views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        post {
            initData()
            initTextLockView()
            initListener()
        }
    }

    private fun initTextLockView() {
        (findViewCached(R.id.textLockView) as TextLockerView)
            .setViewMode(LockViewMode.UNLOCK)
    }

    private fun initListener() {
        setOnClickListener {
            Tag.log(StringDecoder.decode(""))
        }
    }

    private fun initData() {}

    private val viewCache = mutableMapOf<Int, View>()

    fun clearCache(){
        viewCache.clear()
    }

    fun findViewCached(viewId:Int):View?{
        // A lookup that finds nothing is not cached, so later calls search again; cached views
        // stay in the map until clearCache.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.apply {
            viewCache[viewId] = this
        }
    }

}
