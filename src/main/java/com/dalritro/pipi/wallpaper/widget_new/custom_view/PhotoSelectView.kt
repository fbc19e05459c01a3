/*
 * Opens an image picker with cropping when tapped and reports the first resulting path to
 * listener. aspectRatio is read at each click, so updateAspectRatio only affects later picks.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.ShortcutWidgetHelper

class PhotoSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var aspectRatio:Size = Size(1, 1)
    var listener:PhotoSelectListener? = null

    interface PhotoSelectListener{
        fun onPhotoSelected(path:String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_quick_start_photo_select, this)
        val view = this
        setOnClickListener {
            ShortcutWidgetHelper.pickAndCropImage(
                context,
                1,
                view.aspectRatio.width,
                view.aspectRatio.height,
                object : ShortcutWidgetHelper.PathsCallback {
                    override fun onResult(paths: List<String>) {
                        // An empty or null result list is ignored; only the first path is passed
                        // on, matching the count of 1 requested above.
                        if(!paths.isNullOrEmpty()) { view.listener?.onPhotoSelected(paths[0]) }
                    }})
        }
    }

    fun updateAspectRatio(ratio:Size?){
        // A null ratio keeps the current one, which starts at 1:1.
        val aspectRatio = ratio ?: return
        this.aspectRatio = aspectRatio
    }

}
