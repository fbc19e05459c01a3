/*
 * Binds each detail page of a dynamic wallpaper list. convert draws the preview image, collect
 * info, lock view and floating panel, wires the click handlers, and records the holder with its
 * bean in dataProvider.holderMap under its layout position. The other methods walk that map:
 * setAdapterMode switches bound pages between the floating panel and the lock view,
 * onPositionChanged redraws collect info for one page, and refreshLocks restores every lock view.
 * The adapter registers with EventBus when created and unregisters in onRecycle, so RefreshEvent
 * posts reach refreshLocks only in between. An item tag of true marks its floating panel as shown.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailItem
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.VideoDetailController

/**
 * Within this class, holderMap entries are only added, in convert; no member here removes them.
 */
class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataProvider: VideoDetailController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {
    /**
     * 绑定壁纸
     *
     * @param holder ViewHolder
     * @param bean   WallPaperBean
     */
    private fun bindWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // COMMON shows the floating panel. Any other mode hides it and forces the lock view
        // visible, matching what setAdapterMode does for pages bound earlier.
        if (adapterMode == AdapterMode.COMMON) {
            showFloat(holder, bean)
        } else {
            hideFloat(holder)
            val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
            lockView.visibility = View.VISIBLE
        }
        bindCollectInfo(holder, bean)
        // Runs on every bind, so a reused holder's lock view gets the current bean and is reset to
        // input mode instead of keeping the last page's state.
        bindLockView(holder, bean)
        // ZOOM fills the frame and crops rather than letterboxing, and with the controller
        // disabled no playback controls are shown.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .useController = false
        // The still image is made visible and reloaded on each bind, so a reused holder gets the
        // current bean's wallpaperImg.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定上锁界面
     *
     * @param holder ViewHolder
     * @param bean   WallPaperBean
     */
    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
        // Chained setters: fromPage is passed as the lock password, and resetToInputMode returns
        // the lock to its input state.
        lockView.setActivity(activity).setBean(bean).setLockPassword(fromPage).resetToInputMode()
    }

    /**
     * 绑定点击事件
     *
     * @param holder ViewHolder
     * @param bean   WallPaperBean
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // Listeners are replaced on every bind, so a reused holder acts on the bean it now shows.
        // Each lambda captures this adapter, the holder and the bean, and hands them to a
        // companion helper.
        holder.itemView.findViewById<View>(R.id.ivDownload)
            .setOnClickListener { handleDownload(this, holder, bean, it) }
        holder.itemView.findViewById<View>(R.id.ivDecorate)
            .setOnClickListener { handleDecorate(this, holder, bean, it) }
        holder.itemView.findViewById<View>(R.id.ivCharge)
            .setOnClickListener { handleCharge(this, holder, bean, it) }
        holder.itemView.findViewById<View>(R.id.setWallpaper)
            .setOnClickListener { handleSetWallpaper(this, holder, bean, it) }
        holder.itemView.findViewById<View>(R.id.flRoot)
            .setOnClickListener { toggleFloat(holder, this, bean, it) }
        holder.itemView.findViewById<View>(R.id.ivCollect)
            .setOnClickListener { handleCollect(holder, this, bean, it) }
        holder.itemView.findViewById<View>(R.id.ivMulticlass)
            .setOnClickListener { openMulticlass(bean, this, it) }
    }

    /**
     * 绑定收藏信息
     *
     * @param holder ViewHolder
     * @param bean   WallPaperBean
     */
    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // Shared by bind and onPositionChanged. It only reads the bean's current fields and writes
        // them into the views.
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 显示浮动
     *
     * @param holder ViewHolder
     * @param bean   WallPaperBean
     */
    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is the only record of panel visibility, and toggleFloat compares it against
        // true.
        holder.itemView.tag = true
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.VISIBLE
    }

    /**
     * 隐藏浮动
     *
     * @param holder ViewHolder
     */
    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 设置适配器模式
     *
     * @param adapterMode 适配器模式
     */
    override fun setAdapterMode(adapterMode: AdapterMode) {
        // super runs first. Pages bound later take their mode from adapterMode in bindWallpaper,
        // while the when below updates pages already in holderMap.
        super.setAdapterMode(adapterMode)
        when (adapterMode) {
            // COMMON hides lock views and TEXT_LOCK shows them and resets input; other modes leave
            // bound pages untouched.
            AdapterMode.COMMON -> dataProvider.holderMap.values.forEach {
                    showFloat(it.holder, it.bean)
                    it.holder.itemView.findViewById<View>(R.id.lockView).visibility = View.GONE
                }

            AdapterMode.TEXT_LOCK -> dataProvider.holderMap.values.forEach {
                    hideFloat(it.holder)
                    val lockView = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetToInputMode()
                }

            else -> {}
        }
    }

    /**
     * 刷新指定位置的收藏信息
     *
     * @param position 位置
     */
    override fun onPositionChanged(position: Int) {
        try {
            // A position with no recorded holder returns quietly, and any exception while
            // redrawing is swallowed so the caller never sees it.
            val it = dataProvider.holderMap[position] ?: return
            bindCollectInfo(it.holder, it.bean)
        } catch (e: Exception) {
            // 刷新失败时忽略
        }
    }

    fun refreshLocks() {
        dataProvider.holderMap.values.forEach {
            // Restores every recorded lock view, whether or not it is visible.
            it.holder.itemView.findViewById<LockView>(R.id.lockView).restoreState()
        }
    }

    /**
     * 刷新消息
     *
     * @param refreshEvent EventBus事件刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: RefreshEvent) {
        // ThreadMode.MAIN makes EventBus deliver on the main thread, which is why views may be
        // touched here.
        refreshLocks()
    }

    /**
     * 绑定条目
     *
     * @param holder 绑定ViewHolder
     * @param item   WallPaperBean
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindWallpaper(holder, item)
        bindClickListeners(holder, item)
        // Stored after binding and keyed by layoutPosition, so a later bind at the same position
        // overwrites that entry.
        dataProvider.holderMap[holder.layoutPosition] = DetailItem(holder, item)
    }

    /**
     * 回收
     */
    override fun onRecycle() {
        super.onRecycle()
        // Pairs with the register in init. Without it, EventBus would keep a reference to this
        // adapter and keep calling onMessageEvent.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private fun toggleFloat(
            holder: BaseViewHolder,
            adapter: FingerTipNatureDetail4DynamicAdapter,
            bean: WallPaperBean,
            v: View
        ) {
            // Example: after a COMMON bind the tag is true, so the first tap on flRoot hides the
            // panel and sets false; the next tap shows it again.
            if (holder.itemView.tag == true) {
                adapter.hideFloat(holder)
            } else {
                adapter.showFloat(holder, bean)
            }
        }

        private fun handleDecorate(
            adapter: FingerTipNatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            v: View
        ) {
            adapter.openDecorateDetail(holder, bean)
        }

        private fun handleCollect(
            holder: BaseViewHolder,
            adapter: FingerTipNatureDetail4DynamicAdapter,
            bean: WallPaperBean,
            v: View
        ) {
            // isValid accepts a click only if this view had none accepted in the last 1000 ms.
            // Taps at 0 ms and 400 ms toggle once, and a third tap at 1200 ms toggles again.
            if (DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivCollect), 1000)) {
                adapter.toggleCollect(bean)
            }
        }

        private fun handleCharge(
            adapter: FingerTipNatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            v: View
        ) {
            // The charge button is routed to handleDecorateClick, while the decorate button goes
            // to openDecorateDetail.
            adapter.handleDecorateClick(holder, bean)
        }

        private fun handleSetWallpaper(
            adapter: FingerTipNatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            v: View
        ) {
            adapter.setWallpaper(holder, bean)
        }

        private fun openMulticlass(
            bean: WallPaperBean,
            adapter: FingerTipNatureDetail4DynamicAdapter,
            view: View
        ) {
            // Records a tracking event carrying the bean id and the adapter's fromPageInfo before
            // the page opens.
            EventTracker3.track(
                StringDecoder.decode(""), EventTracker3.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    contentId = bean.id.toString(), fromPage = adapter.fromPageInfo,
                    extra = StringDecoder.decode("")
                )
            )
            // Opens the multiclass page with the host activity and the tapped bean.
            MulticlassWallpaperAct.openDetail(adapter.activity, bean)
        }

        private fun handleDownload(
            adapter: FingerTipNatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            v: View
        ) {
            // The download button delegates to handleApplyClick with the same holder and bean.
            adapter.handleApplyClick(holder, bean)
        }
    }

    init {
        // Registration happens at construction, so onMessageEvent can fire before any item is
        // bound; refreshLocks then just iterates whatever holderMap holds.
        EventBus.getDefault().register(this)
    }
}
