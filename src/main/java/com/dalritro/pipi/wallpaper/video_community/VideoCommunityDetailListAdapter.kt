/*
 * Binds each video-community entry in a play list to a player view without on-screen controls, a
 * placeholder cover image and one of three layouts showing its linked source configs. The base
 * play-list adapter drives playback. This class supplies the play item for each bean, treats the
 * first completely visible row as the current one, and reacts to start and end events by hiding or
 * restoring cover images and stamping the start time. Click handlers toggle playback from the
 * cover or open the detail of a tapped source config. Taps and playback ends are sent to
 * EventTracker3, with joined source types and config ids where needed.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.PlaybackItem
import unnamed.StringDecoder

/**
 * The context passed in is stored in mContext. setContext can replace it later, and bindPlayer and
 * createPlayItem read that field.
 */
class VideoCommunityDetailListAdapter(mContext: Context) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Holds the last bean whose playback started, set from onPlayStarted. Nothing in this class
     * clears it when playback ends, so it keeps the most recently started item.
     */
    private var currentBean: VideoCommunityBean? = null
    private var mContext: Context = mContext

    /**
     * When the current row has an entry in the base adapter's itemStates, its cover image is
     * hidden so the video surface shows. The bean at that position gets the current wall-clock
     * millis as startTime and becomes currentBean. If no row is fully visible, the position is -1,
     * and nothing happens unless itemStates holds that key.
     */
    override fun onPlayStarted() {
        val currentPosition = getCurrentPosition()
        if (itemStates.containsKey(currentPosition)) {
            val state = itemStates[currentPosition]
            if (state != null) {
                state.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE

                val currentItem = getCurrentItem()
                if (currentItem != null) {
                    // One timestamp is both stored on the bean and formatted into the log line, so
                    // the two always agree.
                    val startTime = System.currentTimeMillis()
                    currentItem.startTime = startTime
                    setCurrentBean(currentItem)

                    Tag.logDefault(StringDecoder.decode("") + currentItem.videoId + StringDecoder.decode("") + TimeUtils.millis2String(startTime))
                }
            }
        }
    }

    /**
     * Base binding runs first, then the empty extra hook, then the player and cover setup, and
     * last the click listeners that capture this bean.
     */
    override fun bindItem(holder: BaseViewHolder, bean: VideoCommunityBean) {
        super.bindItem(holder, bean)
        bindExtra(holder, bean)
        bindPlayer(holder, bean)
        bindClickListeners(holder, bean)
    }

    fun bindExtra(
        helper: BaseViewHolder,
        item: VideoCommunityBean,
    ) {
        // Nothing extra is bound for this list.
    }

    /**
     * The grey colour resource is set before the ImageLoader2 request, so the view has a
     * placeholder until the thumbnail replaces it.
     */
    fun bindPlayer(helper: BaseViewHolder, bean: VideoCommunityBean) {
        helper.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        ImageLoader2.with(mContext).load(bean.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCover))

        // Zoom mode fills the view and crops the video to fit. The built-in controller is
        // disabled, and play or pause is driven by the vCover listener instead.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)

        bindCoverStyles(helper, bean)
    }

    /**
     * Listeners are reattached on every bind. The cover listener looks up the current item when
     * tapped rather than using the bound bean. The style listeners capture the bound bean and pass
     * the index of the tapped slot.
     */
    fun bindClickListeners(helper: BaseViewHolder, bean: VideoCommunityBean) {

        // cover click (play/pause)
        helper.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            val item = getCurrentItem()
            if (item != null) {
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    videoId = item.videoId ?: "",
                    sourceTypes = getSourceTypes(item),
                    configIds = getConfigIds(item),
                ))
            }

            // Pauses when the shared player is playing; otherwise it calls play2.
            if (player.isPlaying) pausePlayer() else play2()
        }

        // Style 1 has one slot mapped to index 0. Style 2 maps its two slots to indices 0 and 1,
        // and style 3 maps its three slots to 0, 1 and 2.
        helper.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener { playSourceConfig(bean, 0) }

        helper.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener { playSourceConfig(bean, 0) }
        helper.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener { playSourceConfig(bean, 1) }

        helper.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener { playSourceConfig(bean, 0) }
        helper.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener { playSourceConfig(bean, 1) }
        helper.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener { playSourceConfig(bean, 2) }
    }

    /**
     * Sends a tracking event with the bean's video id and the config's id and converted source
     * type, then opens the detail for that config. A null list, or an index past its end, returns
     * without tracking or navigating. For example, position 2 with a two-item list does nothing.
     */
    private fun playSourceConfig(bean: VideoCommunityBean, position: Int) {
        val sourceVideoConfigList = bean.sourceVideoConfigList ?: return
        if (position < sourceVideoConfigList.size) {
            val sourceVideoConfig = sourceVideoConfigList[position]
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                videoId = bean.videoId ?: "",
                musicId = sourceVideoConfig.id,
                musicName = convertSourceType(sourceVideoConfig.sourceType)
            ))
            VideoCommunityPresenter.jumpToDetail(context, sourceVideoConfig)
        }
    }

    /**
     * Shows the cover again on the rows directly above and below the current position, undoing the
     * hiding done in onPlayStarted for whichever neighbour was playing. Positions with no entry in
     * itemStates are skipped. It then tracks the end event for the current item, if any.
     */
    override fun onPlayEnded() {
        val currentPosition = getCurrentPosition()
        if (itemStates.containsKey(currentPosition - 1)) {
            itemStates[currentPosition - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }
        if (itemStates.containsKey(currentPosition + 1)) {
            itemStates[currentPosition + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }

        val currentItem = getCurrentItem()
        if (currentItem != null) {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                videoId = currentItem.videoId ?: "",
                sourceTypes = getSourceTypes(currentItem),
                configIds = getConfigIds(currentItem),
            ))
        }
    }

    /**
     * With a LinearLayoutManager, the first completely visible row is the current one, and -1
     * comes back when no row is fully visible. Any other layout manager yields 0.
     */
    override fun getCurrentPosition(): Int {
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            return manager.findFirstCompletelyVisibleItemPosition()
        }
        return 0
    }

    // One, two or three-plus configs each use their own cover layout.
    private fun bindCoverStyles(helper: BaseViewHolder, bean: VideoCommunityBean) {
        // reset
        helper.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        helper.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        helper.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        // All three layouts are hidden first because a recycled row may have shown a bean with a
        // different config count. A null or empty list leaves them all hidden.
        val sourceVideoConfigList = bean.sourceVideoConfigList ?: return

        // The list size picks the layout: one config uses style 1, two use style 2, and three or
        // more use style 3. Style 3 shows only the first three configs, so five configs display
        // indices 0 to 2.
        when (sourceVideoConfigList.size) {
            0 -> {
            }

            1 -> {
                helper.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE

                val sourceVideoConfig = sourceVideoConfigList[0]
                ImageLoader2.with(context).load(sourceVideoConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                helper.itemView.findViewById<TextView>(R.id.tvTitle).text = sourceVideoConfig.title
                helper.itemView.findViewById<TextView>(R.id.tvSetNum).text = sourceVideoConfig.setNumStr ?: ""
                // A result of -1 means the source type has no tag icon, and setBackgroundResource
                // is skipped for that view.
                val tagIcon = getTagIconResource(sourceVideoConfig.sourceType)
                if (tagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(tagIcon)
                }
            }

            2 -> {
                helper.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE

                val firstConfig = sourceVideoConfigList[0]
                ImageLoader2.with(context).load(firstConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                helper.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = firstConfig.title
                helper.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = firstConfig.setNumStr ?: ""
                val firstTagIcon = getTagIconResource(firstConfig.sourceType)
                if (firstTagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(firstTagIcon)
                }

                val secondConfig = sourceVideoConfigList[1]
                ImageLoader2.with(context).load(secondConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                helper.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = secondConfig.title
                helper.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = secondConfig.setNumStr ?: ""
                val secondTagIcon = getTagIconResource(secondConfig.sourceType)
                if (secondTagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(secondTagIcon)
                }
            }

            else -> {
                helper.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE

                // Unlike styles 1 and 2, style 3 sets no titles, only thumbnail, set number and
                // tag for each slot.
                val firstConfig = sourceVideoConfigList[0]
                ImageLoader2.with(context).load(firstConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                helper.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = firstConfig.setNumStr ?: ""
                val firstTagIcon = getTagIconResource(firstConfig.sourceType)
                if (firstTagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(firstTagIcon)
                }

                val secondConfig = sourceVideoConfigList[1]
                ImageLoader2.with(context).load(secondConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                helper.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = secondConfig.setNumStr ?: ""
                val secondTagIcon = getTagIconResource(secondConfig.sourceType)
                if (secondTagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(secondTagIcon)
                }

                val thirdConfig = sourceVideoConfigList[2]
                ImageLoader2.with(context).load(thirdConfig.thumbUrl).into(helper.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                helper.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = thirdConfig.setNumStr ?: ""
                val thirdTagIcon = getTagIconResource(thirdConfig.sourceType)
                if (thirdTagIcon != -1) {
                    helper.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(thirdTagIcon)
                }
            }
        }

    }

    /**
     * Folds over the configs in list order, appending each converted source type. The
     * StringDecoder.decode result is added after every entry except the last, so three configs A,
     * B, C give A, separator, B, separator, C. A null list returns the literal empty string, as
     * does an empty list through the fold's initial value.
     */
    fun getSourceTypes(bean: VideoCommunityBean): String {
        val sourceVideoConfigList = bean.sourceVideoConfigList ?: return ""
        return sourceVideoConfigList.foldIndexed("") { index, acc, it ->
            if (index == sourceVideoConfigList.size - 1) acc + convertSourceType(it.sourceType)
            else acc + convertSourceType(it.sourceType) + StringDecoder.decode("")
        }
    }

    /**
     * Same join as getSourceTypes, but over each config's configId, with the same separator rule
     * and the same results for a null or empty list.
     */
    fun getConfigIds(bean: VideoCommunityBean): String {
        val sourceVideoConfigList = bean.sourceVideoConfigList ?: return ""
        return sourceVideoConfigList.foldIndexed("") { index, acc, it ->
            if (index == sourceVideoConfigList.size - 1) acc + it.configId
            else acc + it.configId + StringDecoder.decode("")
        }
    }

    // Returns -1 when the source type has no tag icon.
    fun getTagIconResource(s: String): Int {
        // The source type is compared for equality against each decoded key from top to bottom,
        // and the first match chooses the mipmap icon.
        return when (s) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }


    /**
     * Maps a raw source type to the label sent as musicName in playSourceConfig and joined by
     * getSourceTypes. Unmatched types give the literal empty string, so tracking always receives a
     * value.
     */
    fun convertSourceType(sourceType: String): String {
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Returns the bean recorded by the latest onPlayStarted, or null before any playback has
     * started.
     */
    fun getCurrentBean(): VideoCommunityBean? {
        return currentBean
    }

    /**
     * Called from onPlayStarted with the item whose startTime was just set.
     */
    fun setCurrentBean(bean: VideoCommunityBean?) {
        currentBean = bean
    }

    /**
     * The bounds check turns -1 (no fully visible row), or a position beyond the current data
     * after it shrinks, into null. That lets every caller null-check instead of catching an index
     * error.
     */
    fun getCurrentItem(): VideoCommunityBean? {
        val position = getCurrentPosition()
        return if (position >= 0 && position < data.size) data[position] else null
    }

    /**
     * Pairs the holder with the bean's video URL, which falls back to the empty literal when null.
     * It also passes the local path that WallPaperModuleHelper builds from mContext and the bean.
     */
    override fun createPlayItem(holder: BaseViewHolder, bean: VideoCommunityBean): PlaybackItem {
        return PlaybackItem(holder, bean.videoUrl ?: "", WallPaperModuleHelper.getVideoCommunityPath(mContext, bean))
    }

    /**
     * Returns mContext, the field set at construction or through setContext. bindCoverStyles and
     * playSourceConfig use context rather than this field.
     */
    fun getContext2(): Context {
        return mContext
    }

    fun setContext(context: Context) {
        this.mContext = context
    }
}
