/*
 * Drives the detail pager for dynamic wallpapers, where each row pairs a zoomed, controller-less
 * player view and a still image with a float panel of author, collect, tag and action controls and
 * a LockView. onBindItem binds a row's views and click listeners, then records the holder and bean
 * in itemStore.holderMap under its layout position. setAdapterMode, refreshLockViews and
 * onPositionChanged all work through that shared map, so only rows that have been bound are
 * affected. Two modes apply: COMMON shows the float panel, while TEXT_LOCK hides it and shows the
 * LockView. The float panel's visibility is mirrored as a Boolean in itemView.tag. The adapter
 * registers with EventBus when it is constructed and unregisters in onRecycle.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContextHelper
import unnamed.DetailItem
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.VideoDetailController

/**
 * itemStore is shared with the caller and holds the map of bound rows that mode changes and
 * position changes iterate over; the base class receives 0 and the dynamic detail layout.
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity, fromPage: String?, var itemStore: VideoDetailController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {


    init {
        // Registering here pairs with the unregister in onRecycle, so RefreshEvent reaches this
        // adapter only between construction and recycling.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }

    /**
     * Calls restoreState on the LockView of each row stored in holderMap, and leaves rows that
     * were never bound untouched.
     */
    fun refreshLockViews() {
        itemStore.holderMap.values.forEach { holder ->
            val lockView = holder.holder.itemView.findViewById<LockView>(R.id.lockView)
            lockView.restoreState()
        }
    }

    /**
     * The base implementation runs first. Rows bound later use bindItem, which reads adapterMode
     * to choose between the same two layouts applied here.
     */
    override fun setAdapterMode(mode: AdapterMode) {
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                // For every stored row, COMMON shows the float panel, which also sets the tag to
                // true and refreshes the VIP tag, and hides the lock.
                itemStore.holderMap.values.forEach {
                    showFloatView(it.holder, it.bean)
                    val lockView = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                // TEXT_LOCK hides each stored row's float panel, shows its LockView and sends it
                // back to input mode, so earlier partial input does not carry over.
                itemStore.holderMap.values.forEach {
                    hideFloatView(it.holder)
                    val lockView = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetToInputMode()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Rebinds author, collect state, tags and name from the bean stored for that position, so
     * changes such as collect toggles show up; a position with no stored row does nothing.
     */
    override fun onPositionChanged(position: Int) {
        try {
            itemStore.holderMap[position]?.let {
                bindInfo(it.holder, it.bean)
            }
        } catch (e: Exception) {
            // 绑定失败时忽略
        }
    }

    override fun onBindItem(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
        bindClickListeners(holder, item)
        showIntegralEntrance(holder)
        // Storing happens after binding, and a later bind at the same layout position replaces the
        // earlier entry.
        itemStore.holderMap[holder.layoutPosition] = DetailItem(holder, item)
    }

    /**
     * Each listener captures this bind's holder and item, and rebinding the row replaces all of
     * them.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            this.onAuthorClick(item, this)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            this.onDownloadClick(this, holder, item)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            this.onDecorateClick(this, holder, item)
        }

        // ivCharge goes to handleDecorateClick, while ivDecorate goes to openDecorateDetail.
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            this.onChargeClick(this, holder, item)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            this.onSetWallpaperClick(this, holder, item)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            this.onRootClick(holder, this, item)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            this.onCollectClick(holder, this, item)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            this.openMulticlass(item, this)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            this.onTextLockClick(item, this)
        }
    }

    private fun onSetWallpaperClick(adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean) {
        adapter.handleSetClick(holder, item)
    }

    /**
     * 装饰按钮点击
     */
    private fun onDecorateClick(
        adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean
    ) {
        adapter.openDecorateDetail(holder, item)
    }

    /**
     * 下载按钮点击
     */
    private fun onDownloadClick(
        adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean
    ) {
        adapter.handleApplyClick(holder, item)
    }

    /**
     * 作者头像点击
     */
    private fun onAuthorClick(item: WallPaperBean, adapter: Detail4DynamicAdapter) {
        // 跳转到作者页面
        item.author?.let { AuthorUserInfoActivity.start(adapter.activity, it) }
    }

    /**
     * ivCharge 点击
     */
    private fun onChargeClick(
        adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean
    ) {
        adapter.handleDecorateClick(holder, item)
    }

    /**
     * 根视图点击
     */
    private fun onRootClick(holder: BaseViewHolder, adapter: Detail4DynamicAdapter, item: WallPaperBean) {
        // A tag that is null or not a Boolean counts as hidden, so the first tap on a fresh row
        // with no tag shows the panel, and the next tap hides it again.
        val isShow = holder.itemView.tag as? Boolean == true
        if (isShow) {
            adapter.hideFloatView(holder)
        } else {
            adapter.showFloatView(holder, item)
        }

    }

    /**
     * 收藏点击
     */
    private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4DynamicAdapter, item: WallPaperBean) {
        // isValid is keyed on the ivCollect view with a 1000 ms window, so a second tap within one
        // second of the last accepted tap is dropped before toggleCollect runs.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
            return
        }

        adapter.toggleCollect(item)
    }

    /**
     * 多分类壁纸展示
     */
    private fun openMulticlass(item: WallPaperBean, adapter: Detail4DynamicAdapter) {
        item.let {
            // Logs a tracking event carrying the wallpaper id and fromPageInfo before the
            // multiclass screen is launched for this item.
            EventTracker3.trackEvent(
                eventId = StringDecoder.decode(""), event = EventTracker3.buildEvent(
                    eventPage = StringDecoder.decode(""),
                    eventKey = StringDecoder.decode(""),
                    eventLevel = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode(""),
                    nodeId = it.id.toString(),
                    entranceOrigin = adapter.fromPageInfo,
                    effectType = StringDecoder.decode(""),
                )
            )
            MulticlassWallpaperAct.launch(activity, it)
        }
    }

    private fun onTextLockClick(item: WallPaperBean, adapter: Detail4DynamicAdapter) {
        item.let {
            // Logs two tracking events. The first uses fromPageInfo as its origin, and the second
            // uses TextLockManager.resolvePageTag(fromPage).
            EventTracker3.trackEvent(
                eventId = StringDecoder.decode(""), event = EventTracker3.buildEvent(
                    eventPage = StringDecoder.decode(""),
                    eventKey = StringDecoder.decode(""),
                    eventLevel = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode(""),
                    nodeId = it.id.toString(),
                    entranceOrigin = adapter.fromPageInfo,
                    effectType = StringDecoder.decode(""),
                )
            )
            EventTracker3.trackEvent(
                eventId = StringDecoder.decode(""),
                event = EventTracker3.buildEvent(
                    eventPage = StringDecoder.decode(""),
                    eventKey = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode(""),
                    nodeId = it.id.toString(),
                    entranceOrigin = TextLockManager.resolvePageTag(adapter.fromPage),
                )
            )
            // Switching the mode affects every stored row, not just the tapped one.
            adapter.setAdapterMode(AdapterMode.TEXT_LOCK)
        }
    }

    private fun showFloatView(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is set together with the visibility so that onRootClick's next toggle reads the
        // current state.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        // The VIP tag is rebound each time the panel is shown, so the price text follows the
        // currently selected product.
        bindVipTag(holder, item)
    }

    private fun hideFloatView(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showIntegralEntrance(holder: BaseViewHolder) {
        ContextHelper.show(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        // The current mode decides how a freshly bound row starts: in COMMON the float panel is
        // shown, otherwise the panel is hidden and the lock is shown.
        if (adapterMode == AdapterMode.COMMON) {
            showFloatView(holder, item)
        } else {
            hideFloatView(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        bindInfo(holder, item)

        bindLockView(holder, item)
        // Zoom resize mode fills the view by cropping, and the player controller is turned off.
        // The image from wallpaperImg is loaded into ivDetail, which is made visible.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById(R.id.ivDetail))

    }

    /**
     * 绑定解锁
     */
    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind configures the LockView with the activity, the bean and a password derived
        // from fromPage, then resets it to input mode.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setBean(item)
            .setLockPassword(fromPage)
            .resetToInputMode()
    }

    /**
     * 绑定信息
     */
    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        // Reached both from bindItem and from onPositionChanged, so it must only read from the
        // bean and must not add listeners.
        context.let { ctx ->
            // 作者头像
            loadImage(ctx, holder.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
            // 收藏图标
            setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)
            // 收藏数量
            setCollectCount(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)
            // 作者姓名
            holder.itemView.findViewById<TextView>(R.id.tv_author).text =
                StringDecoder.decode("") + item.designer
            // 标签
            bindTags(holder.itemView.findViewById(R.id.rcvDetailTag), item.tags)
            // 信息 壁纸名
            holder.itemView.findViewById<TextView>(R.id.tvDesc).text =
                item.wallpaperName
        }
    }

    /**
     * 绑定VIP标签
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        // Only a vipFeatures value of 1 shows the tag; any other value hides it.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            // In IAA mode with a selected product, the tag text becomes a decoded prefix plus
            // showAmount. Otherwise the existing text is kept.
            if (AppManager.isIaaMode()) {
                PayManager.selectedProduct?.let {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        StringDecoder.decode("") + it.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * After unregistering, RefreshEvent no longer reaches refreshLockViews.
     */
    override fun onRecycle() {
        super.onRecycle()
        EventBus.getDefault().unregister(this)
    }
}
