/*
 * Three shared helpers carry the page actions: payGate for access, whenDownloaded for a local
 * file, and mark for like and collect. Set and download both pass through payGate, which runs its
 * action only when the payment check succeeds. The set path then waits on whenDownloaded before
 * handing a video to the live wallpaper or a picture to the static chooser. Download progress
 * shows on the holder's rlProgress view, and progressHolder remembers whose overlay
 * callHideDownloadProgress hides. Like and collect change the bean and its row only after the
 * backend replies.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.ElementBuilder
import unnamed.ImageLoader2
import unnamed.NetCallbacks
import unnamed.IntPairCallback as ResultCallback
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperJsBridge

/**
 * The mode an adapter is in; every adapter starts as COMMON.
 */
enum class AdapterMode { COMMON, TEXT_LOCK }

/**
 * The base of the detail pager's adapters: one page a wallpaper ([wallpaperType] 0 video, 1 picture). It binds the
 * shared parts of a page (author, counts, tags) and runs the page's jobs: set (behind the pay gate), download, share,
 * like and collect (recorded by the backend), decorate and charge animation.
 */
abstract class BaseDetailAdapter(
    val activity: AppCompatActivity, val wallpaperType: Int, val fromPage: String?, layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    companion object {
        /**
         * Request code passed to openVideoWallpaper when a video is set.
         */
        const val REQUEST_SET_VIDEO = 1001
    }

    /**
     * Anyone can read it, but it is written only through setAdapterMode, so an override there sees
     * every change.
     */
    var adapterMode = AdapterMode.COMMON
        private set
    val fromPageInfo: String get() = fromPage ?: ""
    /**
     * The holder whose overlay the last granted storage download showed; a later download replaces
     * it.
     */
    private var progressHolder: BaseViewHolder? = null

    /**
     * Every bind goes to onBindItem, which subclasses override; the base binds nothing itself.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        onBindItem(holder, item)
    }

    open fun onBindItem(holder: BaseViewHolder, item: WallPaperBean) {}

    open fun onPositionChanged(position: Int) {}

    open fun onRecycle() {}

    open fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    /** Set the page's wallpaper once the pay gate lets it through; a locked item stays as it is. */
    open fun handleSetClick(holder: BaseViewHolder, bean: WallPaperBean, isDecorate: Boolean = false) {
        // Decorate and set share the gate but differ in the action that passes and in the ad
        // listener used when the check refuses.
        if (isDecorate) payGate(bean, { openDecorateDetail(holder, bean) }, DetailAdCallbackA(this, holder, bean))
        else payGate(bean, { callPerformSetWallpaper(holder, bean) }, DetailAdCallbackB(this, holder, bean))
    }

    /** Runs [pass] once the pay gate lets the item through; 0 without a purchase: a free item goes on behind the ad ([adListener]), a VIP item stays locked. */
    private fun payGate(bean: WallPaperBean, pass: () -> Unit, adListener: AdControllerListener) {
        // Carries the item, the source page and the wallpaper type (as actionType) into the
        // payment check.
        val helper = EventHelper().also {
            it.bean = bean
            it.fromPage = fromPage
            it.actionType = wallpaperType
        }
        WallPaperModuleHelper.checkPaymentAccess(activity, helper, object : ResultCallback<Int, Int> {
            override fun onSuccess(result: Int) = pass()

            override fun onFailure(result: Int) {
                if (bean.vipFeatures == 1) return
                // The ad slot follows the type: 0 (video) loads AD_33001 and any other type
                // AD_33002, and enableShowOnLoad shows it as soon as it loads.
                AdController.AdControllerBuilder(if (wallpaperType == 0) AdTag.AD_33001 else AdTag.AD_33002)
                    .enableShowOnLoad().setListener(adListener).build().loadAd(activity)
            }
        })
    }

    /** Video: saved and handed to the live wallpaper; picture: the lock/desktop/both chooser. Downloads first. */
    fun callPerformSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        whenDownloaded(holder, bean) {
            if (wallpaperType == 0) {
                // Read before openVideoWallpaper so it reflects the state before this set; only
                // when the live wallpaper was already running is success reported here.
                val running = WallPaperModuleHelper.isVideoWallpaperActive(activity)
                WallPaperModuleHelper.openVideoWallpaper(bean, activity, REQUEST_SET_VIDEO, true)
                if (running) WallPaperModuleHelper.handleSetSuccessful(activity, SetSuccessScene.DYNAMIC_WALLPAPER, bean)
            } else {
                callApplyStaticWallpaper(bean)
            }
        }
    }

    fun callApplyStaticWallpaper(bean: WallPaperBean) {
        WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
    }

    /** The download button, behind the same pay gate: storage permission, then the file with its progress. */
    fun handleApplyClick(holder: BaseViewHolder, bean: WallPaperBean) {
        payGate(bean, { callRequestStoragePermission(holder, bean) }, DetailAdCallbackC(this, holder, bean))
    }

    fun callRequestStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Remembered before the download starts so callHideDownloadProgress can find the
                // overlay shown below.
                progressHolder = holder
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.VISIBLE
                // Here append runs DownloadCompleteAction for the bean, build runs
                // DownloadErrorAction, and range updates are ignored.
                DownloadHelper.download(activity, bean, object : ElementBuilder<WallPaperBean> {
                    override fun setRange(startIndex: Int, endIndex: Int) {}
                    override fun append(element: WallPaperBean) = DownloadCompleteAction(this@BaseDetailAdapter, bean).invoke()
                    override fun build() = DownloadErrorAction(this@BaseDetailAdapter).invoke()
                })
            }

            // On denial nothing changes and no overlay is shown, since the overlay is set only on
            // grant.
            override fun onDenied() {}
        }).request()
    }

    fun callHideDownloadProgress() {
        // Acts only on the holder kept by the last granted download; before any such download it
        // does nothing.
        progressHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
    }

    fun share(holder: BaseViewHolder, bean: WallPaperBean) {
        WallPaperModuleHelper.showShareDialog(activity, bean, wallpaperType)
    }

    /** Decorate: needs the overlay permission, then the decorate screen. */
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        callCheckOverlayPermission(holder, bean)
    }

    fun callCheckOverlayPermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // With the permission already held, the decorate screen opens at once; otherwise it opens
        // only after the user grants it.
        if (PermissionUtils.isGrantedDrawOverlays()) {
            DecorateDetailActivity.start(activity, bean)
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = DecorateDetailActivity.start(activity, bean)
            override fun onDenied() {}
        })
    }

    /** Charge animation: the page's video plays while charging. */
    fun handleDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        whenDownloaded(holder, bean) {
            // The bean is handed to ChargeManager before the feature is enabled, so it turns on
            // with this bean already chosen; success is then reported for the charge-animation
            // scene.
            ChargeManager.setWallPaper(bean)
            ChargeManager.setEnabled(true)
            WallPaperModuleHelper.handleSetSuccessful(activity, SetSuccessScene.CHARGE_ANIM, bean)
        }
    }

    fun toggleLike(bean: WallPaperBean) {
        // Asks for the opposite of the current state; the bean itself changes only once the
        // backend replies.
        mark(bean, !bean.likeStatus, true)
    }

    fun toggleCollect(bean: WallPaperBean) {
        mark(bean, !bean.collectStatus, false)
    }

    private fun mark(bean: WallPaperBean, status: Boolean, like: Boolean) {
        // The request carries the item's id and the wanted status.
        val json = JSONObject().put(StringDecoder.decode(""), bean.id).put("status", status)
        val callback = object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The new count is the stored one plus 1 when setting and minus 1 when clearing:
                // likeNum 12 with status false gives 11. It is taken from the bean as it stands
                // when the reply arrives.
                val count = (if (like) bean.likeNum else bean.collectNum) + if (status) 1 else -1
                // Exactly one of the four flags is true, chosen by like and status: a like set
                // gives isLike, a collect cleared gives isCancelCollect.
                EventBus.getDefault().post(
                    WallPaperStatusEvent(bean.id, isCollect = !like && status, isLike = like && status,
                        isCancelCollect = !like && !status, isCancelLike = like && !status)
                )
                if (like) {
                    bean.likeStatus = status
                    bean.likeNum = count
                } else {
                    bean.collectStatus = status
                    bean.collectNum = count
                }
                // The row is found by looking the bean up in the current data, not by a stored
                // position.
                notifyItemChanged(data.indexOf(bean))
            }
        }
        // Each call makes a new bridge; like and collect differ only in which request is sent.
        if (like) WallpaperJsBridge().requestLike(json, callback) else WallpaperJsBridge().requestCollect(json, callback)
    }

    private fun whenDownloaded(holder: BaseViewHolder, bean: WallPaperBean, then: () -> Unit) {
        // A file already at the wallpaper path counts as downloaded, so the action runs at once
        // with no progress shown.
        if (File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean)).exists()) {
            then()
            return
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.VISIBLE
        // Uses downloadUrl unless it is null or empty; then type 0 falls back to videoUrl and any
        // other type to wallpaperImg.
        val url = bean.downloadUrl.takeUnless { it.isNullOrEmpty() } ?: if (wallpaperType == 0) bean.videoUrl else bean.wallpaperImg
        DownloadHelper.download(url, WallPaperModuleHelper.getWallpaperFilePath(activity, bean), object : ElementBuilder<String> {
            override fun setRange(startIndex: Int, endIndex: Int) {}
            override fun append(element: String) {
                // The overlay is hidden before the waiting action runs.
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                then()
            }
            override fun build() {
                DownloadErrorAction(this@BaseDetailAdapter).invoke()
            }
        })
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        ImageLoader2.with(context).load(url).into(imageView)
    }

    /**
     * Extension form of setCollectIcon; the JvmName keeps it apart on the JVM from the member with
     * the same parameters, since the receiver becomes the first parameter.
     */
    @JvmName("setCollectIconOn")
    fun ImageView.setCollectIcon(collected: Boolean) = setCollectIcon(this, collected)

    fun setCollectIcon(imageView: ImageView, collected: Boolean) {
        // The state shows through isSelected alone, as in setLikeIcon.
        imageView.isSelected = collected
    }

    fun setLikeIcon(imageView: ImageView, liked: Boolean) {
        imageView.isSelected = liked
    }

    /**
     * Renamed on the JVM for the same reason as setCollectIconOn.
     */
    @JvmName("setCollectCountOn")
    fun TextView.setCollectCount(count: Int) = setCollectCount(this, count)

    fun setCollectCount(textView: TextView, count: Int) {
        textView.text = count.toString()
    }

    fun bindTags(recyclerView: RecyclerView, tags: String?) {
        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // the previous item's tags.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = TagAdapter().apply {
            // Tags arrive as one comma-separated string: " a, b,,c " splits, trims and filters to
            // [a, b, c], and null gives an empty list.
            setList(tags?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList())
        }
    }

    @JvmName("loadFirstImageOn")
    fun ImageView.loadFirstImage(item: WallPaperBean) = loadFirstImage(this, item)

    fun loadFirstImage(imageView: ImageView, item: WallPaperBean) {
        imageView.visibility = View.VISIBLE
    }
}
