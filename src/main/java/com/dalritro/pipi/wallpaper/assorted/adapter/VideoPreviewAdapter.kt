/*
 * Shows a preview image for each wallpaper item and plays one muted, looping video through a
 * single shared ExoPlayer. convert loads the image and starts playback when it binds position 0;
 * playVideoAt moves the player to another position's TextureView and media. The player listener
 * uses currentPosition to find the playing holder and resize its TextureView to the video's size
 * through LandingRepository. releasePlayer ends playback.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.ImageLoader2
import unnamed.LandingRepository
import unnamed.LoadMoreProvider

class VideoPreviewAdapter(val activity: Activity) : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(
    R.layout.item_assorted_wallpaper_video
),
    LoadMoreProvider {

    /**
     * Read by the size listener to find the playing holder; set only when playVideoAt finds a
     * holder.
     */
    private var currentPosition = 0
    /**
     * Built on first use, so calling releasePlayer before any playback creates a player just to
     * release it.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            // Loops the current item, starts as soon as it is ready and plays with no sound.
            repeatMode = Player.REPEAT_MODE_ONE
            this.playWhenReady = true
            volume = 0f
            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    // If the playing row is not laid out, the lookup gives null and the size
                    // change is ignored.
                    val holder =recyclerView?.findViewHolderForLayoutPosition(this@VideoPreviewAdapter.currentPosition)
                    if(holder!=null){
                        // Measured sizes are 0 before the view is measured.
                        val height: Float = holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat()
                        val width: Float =holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat()
                        LandingRepository.adjustTextureSize(
                            holder.itemView.findViewById<TextureView>(R.id.surfaceView),
                            width,
                            height,
                            videoSize.width,
                            videoSize.height
                        )
                    }

                }

                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    if(state== Player.STATE_READY){
                        exoPlayer.play()
                    }
                }

            })

        }
    }

    /**
     * The lazy property keeps this released instance and never builds a new one, so call this only
     * when no more playback is needed.
     */
    fun releasePlayer(){
        exoPlayer.release()
    }

    override fun convert(helper: BaseViewHolder, item: AssortedWallpaperBean) {

        ImageLoader2.with(context)
            .load(item.imgUrl)
            .into(helper.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Passing the holder means playVideoAt does not look it up through the RecyclerView; each
        // rebind of position 0 starts its video again.
        if(helper.layoutPosition==0){
            playVideoAt(0,helper)
        }
    }

    /**
     * When no holder is found for position, nothing happens and currentPosition keeps its old
     * value.
     */
    fun playVideoAt(position: Int, holder:BaseViewHolder? = null) {
        var holder2: RecyclerView.ViewHolder? = holder
        if(holder2==null){
             holder2 = recyclerView?.findViewHolderForLayoutPosition(position)
        }
        if(holder2!=null){
            currentPosition = position
            val url = data[position].videoUrl
            val mediaItem = MediaItem.Builder()
                .setUri(url)
                .setTag(position.toString())
                .build()
            // Moving the one player to this row's view means only one row shows video at a time.
            exoPlayer.setVideoTextureView(holder2.itemView.findViewById(R.id.surfaceView))
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }
}
