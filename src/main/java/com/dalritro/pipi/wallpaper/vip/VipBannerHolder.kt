/*
 * Caches the author name and photo views of one banner item, found once at construction, so
 * VipBannerAdapter can bind them repeatedly.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.norvomex.qtbz.R

class VipBannerHolder(@NonNull rootView: View) : RecyclerView.ViewHolder(rootView) {

    var rootView : View
    var authorName: TextView
    var authorPhoto: ImageView

    init {
        this.rootView = rootView
        // A missing id makes this assignment throw, since the properties are non-null.
        this.authorName = this.rootView.findViewById(R.id.tvAuthorName)
        this.authorPhoto = this.rootView.findViewById(R.id.imgAuthorPhoto)
    }
}
