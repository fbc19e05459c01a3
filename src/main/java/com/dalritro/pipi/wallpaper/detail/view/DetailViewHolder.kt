/*
 * Holds one detail page's views, looked up once when the holder is created so binding code can
 * reach them without repeated lookups, plus a media player and a ready flag that start as null and
 * true.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norvomex.qtbz.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    var mediaPlayer:MediaPlayer?=null
    /**
     * Each lookup is assigned to a non-null type, so a layout missing any of these ids fails when
     * the holder is constructed rather than at first use.
     */
    val surfaceView: StyledPlayerView = view.findViewById(R.id.surfaceView)
    val setWallpaperButton: View = view.findViewById(R.id.tvSetWallpaper)
    val downloadButton: View = view.findViewById(R.id.ivDownload)
    val likeButton: View = view.findViewById(R.id.ivLike)
    val collectButton: View = view.findViewById(R.id.ivCollect)
    val likeCountText: TextView = view.findViewById(R.id.tv_like_count)
    val collectText : TextView = view.findViewById(R.id.tvCollect)
    val authorText: TextView = view.findViewById(R.id.tv_author)
    val descText: TextView = view.findViewById(R.id.tvDesc)
    val detailImage: ImageView = view.findViewById(R.id.ivDetail)
    var ready: Boolean = true
}
