/*
 * Binds each static wallpaper detail page. Binding shows the image, author, collect state, tags
 * and VIP tag, and routes click actions to the handlers inherited from BaseDetailAdapter. Every
 * bind stores the holder and bean in trialFlag.holderMap under the holder's layout position, and
 * onPositionChanged reads that map to refresh the bottom author info for the page that has become
 * current. Two view tags carry state: itemView.tag holds whether the float layer is visible, and
 * ivDetail's tag holds the bean it is bound to, so late image loads can be dropped.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailItem
import unnamed.ImageLoader2
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.ContextHelper
import unnamed.StringDecoder
import unnamed.VideoDetailController

/**
 * 静态 预览adapter
 */
class Detail4StaticAdapter (
    activity: AppCompatActivity,
    sourceType: String?,
    var trialFlag: VideoDetailController) : BaseDetailAdapter(activity, 1,sourceType,R.layout.layout_wallpaper_detail_4_static) {

    /**
     * The order matters. bindBaseInfo shows the float layer and sets itemView.tag to true before
     * bindClickListeners installs the root-tap toggle that reads that tag.
     */
    override fun onBindItem(helper: BaseViewHolder, item: WallPaperBean) {
        bindBaseInfo(helper,item)
        bindClickListeners(helper,item)
        bindIntegralEntrance(helper)
        // The entry is keyed by layoutPosition, so a recycled holder bound at a new position adds
        // a new key. A later bind at the same position replaces the earlier pair.
        trialFlag.holderMap[helper.layoutPosition] = DetailItem(helper,item)
    }

    /**
     * The gift entrance is shown on every bind. This adapter has no path that hides it.
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder){
        val ivGift = holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance)
        ContextHelper.show(ivGift)
    }

    /**
     * 基本属性
     */
    private fun bindBaseInfo(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatLayer(holder,item)
        bindAuthorInfo(holder,item)
        // The page uses a static image, so the layout's player view is set to zoom-fill with its
        // playback controls turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // 填充图片
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility =View.VISIBLE
        // Tagging the ImageView with the bean lets the asynchronous bitmap callback tell whether
        // the holder was rebound to another wallpaper in the meantime.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = item
        ImageLoader2.with(context).asBitmap().load(item.wallpaperImg)
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    // Equality is checked against the current tag. Suppose the holder is rebound
                    // from wallpaper A to B before A's bitmap arrives: the tag is now B, so A's
                    // bitmap is ignored and never overwrites B.
                    if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag != item) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(bitmap)
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).loadFirstImage(
                        item
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * 底部用户信息
     */
    private fun bindAuthorInfo(holder: BaseViewHolder, item: WallPaperBean) {
        // The progress layout is hidden each time author info is bound, including rebinds from
        // onPositionChanged.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        // 作者头像
        loadImage(
            context,
            holder.itemView.findViewById(R.id.imgAuthor),
            item.author?.headUrl
        )
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setCollectIcon(item.collectStatus)
        holder.itemView.findViewById<TextView>(R.id.tvCollect).setCollectCount(item.collectNum)
        // 作者信息
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringDecoder.decode("") + item.designer

        // The tag list is rebound into this holder's own RecyclerView, so recycled pages never
        // keep the previous wallpaper's tags.
        val rcvDetailTag = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        bindTags(rcvDetailTag, item.tags)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }


    /**
     * 隐藏浮层
     */
    private fun hideFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        // The false value here and the true value in showFloatLayer are the only values the
        // root-tap toggle checks.
        holder.itemView.tag = false
    }

    /**
     *  壁纸是Vip 显示解锁标签
     *  否则：隐藏
     */
    private fun bindVipTag(helper: BaseViewHolder,item: WallPaperBean) {
        // Only vipFeatures equal to 1 counts as VIP. Any other value, including 0, hides the tag.
        if (item.vipFeatures == 1) {
            helper.itemView.run {
                findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
                if(AppManager.isIaaMode()){
                    // When no product is selected, the tag stays visible with whatever text it
                    // already had.
                    PayManager.selectedProduct?.run {
                        val needAmount = StringDecoder.decode("") +showAmount
                        findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = needAmount
                    }
                }
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.GONE
        }
    }

    /**
     * 显示浮层和Vip标签
     */
    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        // The flag is set before the layer is made visible, so the root listener always sees the
        // state that matches the view.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder,item)
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 点击作者头像跳转到作者主页
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // A wallpaper with no author makes the avatar tap do nothing, which also keeps the
            // non-null assertion on the next line from failing.
            if (item.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, item.author!!)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener{
            // The debounce check rejects a second tap on this view within 1000 ms, so one burst of
            // taps starts only one set action.
            if (!DebouncingUtils.isValid(it, 1000)){
                return@setOnClickListener
            }
            handleSetClick(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivDownload), 1000)) {
                return@setOnClickListener
            }
            handleApplyClick(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            share(holder, item)
        }

        // 点击切换浮层显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is compared with true, so a tag that was never set counts as hidden, and the
            // next tap shows the layer.
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder, item)
            } else {
                showFloatLayer(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            toggleCollect(item)
        }
    }

    /**
     * This method rebinds author info, such as the collect icon and count, for a page that may
     * already have been bound earlier.
     */
    override fun onPositionChanged(currentPosition: Int) {
        try {
            // 重新绑定当前位置的底部用户信息
            val detailItem = trialFlag.holderMap[currentPosition] as? DetailItem
            if (detailItem != null) {
                bindAuthorInfo(detailItem.holder, detailItem.bean)
            }
        } catch (e: Exception) {
        }
    }
}
