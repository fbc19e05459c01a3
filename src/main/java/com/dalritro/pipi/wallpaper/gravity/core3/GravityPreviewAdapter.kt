/*
 * Binds gravity wallpaper items to list rows and drives the preview and apply flow for the row the
 * user selects. selectItem records the position, shows that row's progress overlay and loads the
 * item's files through MagicPageLoader. When loading finishes for the item that is still selected,
 * clearPreview swaps the row's static image for a GLSurfaceView4D. The set button goes through
 * storage permission, payment-access and reward-ad checks before applyWallpaper hands the file and
 * render paths to RewardChecker. The methods share selectedPosition, the viewHolders map and the
 * current GL and background views, and setPreviewActivity must be called before any set-button
 * flow runs.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.ChannelType
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.IntPairCallback
import unnamed.LoadCallback
import unnamed.LoadMoreProvider
import unnamed.MagicPageLoader
import unnamed.NetworkProvider
import unnamed.RendererFactory
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.RewardChecker
import unnamed.StringDecoder
import unnamed.SupportAuthorListener
import unnamed.WallpaperInfo

class GravityPreviewAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreProvider {

    /**
     * Filled by convert and keyed by layoutPosition, and read by selection and load callbacks to
     * reach a row by position. A position has to be bound before it is selected, because
     * selectItem reads its holder with a non-null assertion.
     */
    private var viewHolders: HashMap<Int, BaseViewHolder?> = HashMap()

    /**
     * -1 means nothing is selected yet, and clearPreview then skips rebuilding the GL preview.
     */
    private var selectedPosition = -1

    /**
     * Static image of the row that currently has, or is getting, a GL preview. clearPreview shows
     * it again before switching rows, and initGlPreview fades it out.
     */
    private var backgroundView: ImageView? = null

    /**
     * At most one GL view is held here; clearPreview and releaseGlSurface release it before
     * dropping the reference.
     */
    private var glSurfaceView: GLSurfaceView4D? = null

    private var previewContainer: FrameLayout? = null

    /**
     * lateinit, so the set button, applyWallpaper and showRewardAd throw
     * UninitializedPropertyAccessException if setPreviewActivity was not called first.
     */
    private lateinit var previewActivity: GravityPreviewActivity

    fun setPreviewActivity(previewActivity: GravityPreviewActivity) {
        this.previewActivity = previewActivity
    }

    fun setPreviewContainer(previewContainer: FrameLayout) {
        this.previewContainer = previewContainer
    }

    /**
     * Nulls the field after releasing, so a later clearPreview does not release the same view a
     * second time.
     */
    fun releaseGlSurface() {
        if (glSurfaceView != null) {
            glSurfaceView!!.release()
            glSurfaceView = null
        }
    }

    /**
     * Reports the selection, then shows the row's progress overlay and starts loading the item.
     * The position must be within data and already bound in viewHolders.
     */
    fun selectItem(position: Int) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                eventName = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                fillType = StringDecoder.decode(""),
                pageInfo = GravityPreviewActivity.launcher.create().info
            )
        )

        val item = data!![position]

        ReportSender.send(
            ReportEvent(
                item.id.toString(),
                NetworkProvider.networkType,
                ChannelType.channelId
            ).apply {
                firstDay = AppManager.firstDayValue.toString()
                userSex = AppManager.userSex.toString()
            }
        )

        // Stored before the download starts because the load callbacks compare their result
        // against whatever item selectedPosition points to when they run.
        selectedPosition = position
        Tag.log(StringDecoder.decode("") +selectedPosition)

        val baseViewHolder = viewHolders[selectedPosition]

        // The overlay stays visible until onLoaded hides it again for this same selection.
        baseViewHolder!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
            .setVisibility(View.VISIBLE)

        startDownload()
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // Recording the holder here is the only way the selection and load callbacks can find a
        // row's views by position.
        viewHolders[helper.layoutPosition] = helper
        // VIP badge
        if (item.vipFeatures == 1) {
            (helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper))
                .setVisibility(View.VISIBLE)
        } else {
            (helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper))
                .setVisibility(View.GONE)
        }

        // This image lands in previewBackground, which clearPreview later takes as backgroundView
        // for the selected row.
        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.previewBackground))

        if(AppManager.isPaymentEnabled()){
            (helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)).setBackgroundResource(
                R.drawable.bg_theme_c35_nature
            )
        }else{
            (helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)).setBackgroundResource(
                R.drawable.bg_common_button_c35
            )
        }


        helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { view ->
                if (!DebouncingUtils.isValid(view,1000)){
                    return@setOnClickListener
                }
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildEvent(
                        eventName = StringDecoder.decode(""),
                        pageName = StringDecoder.decode(""),
                        screenType = StringDecoder.decode(""),
                        fillType = StringDecoder.decode(""),
                        contentId = item.id.toString(),
                        userSex = AppManager.userSex,
                        pageInfo = GravityPreviewActivity.launcher.create().info
                    )
                )
                // With isAutoPayPolicyOk false the flow goes straight to handleSetWallpaper.
                // Otherwise storage permission is requested first, and a denial only shows a toast
                // and stops there.
                if (!AppManager.isAutoPayPolicyOk()) {
                    handleSetWallpaper(item)
                }else{
                    PermissionHelper.requestStoragePermission(previewActivity, object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            handleSetWallpaper(item)
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
                        }
                    })
                }



            }
    }

    /**
     * The qualified super call uses LoadMoreProvider's implementation of addLoadMoreModule.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreProvider>.addLoadMoreModule(baseQuickAdapter)
    }

    // Drops the current GL preview and rebuilds it for the selected item once its background view is laid out.
    private fun clearPreview() {
        glSurfaceView?.release()
        glSurfaceView = null
        // Makes the previous row's static image visible again, so that row is not left blank once
        // its GL view has been released.
        backgroundView?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            val holder = viewHolders[selectedPosition]!!
            backgroundView = holder.itemView.findViewById(R.id.previewBackground)
            // The posted block reads selectedPosition and backgroundView when it runs, not when it
            // is posted, so it builds the preview for whatever is selected at that moment.
            backgroundView!!.post {
                initGlPreview()
            }
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventName = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    screenType = StringDecoder.decode(""),
                    fillType = StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString(),
                    userSex = AppManager.userSex,
                    pageInfo = GravityPreviewActivity.launcher.create().info
                )
            )
        }
    }

    /**
     * Builds a WallpaperInfo from the selected bean, a ThemesListObject from the cache download
     * directory and file path, and a RenderObject from the render path. It then creates the GL
     * view with their renderer and adds it to fill the row's previewView, fading the static image
     * out over 1200 ms.
     */
    private fun initGlPreview() {
        val wallpaperInfo = WallpaperInfo(
            data[ selectedPosition]
        )
        val themesListObject = ThemesListObject(
            WallPaperModuleHelper.getCacheDownloadDir(),
            wallpaperInfo.filePath
        )
        val renderObject = RenderObject(wallpaperInfo.renderPath)
        glSurfaceView = GLSurfaceView4D(
            context, themesListObject,
            RendererFactory.create(renderObject, themesListObject)
        )
        val viewHolder = viewHolders[ selectedPosition]
        val previewContainer = viewHolder!!.itemView.findViewById<FrameLayout>(R.id.previewView)
        // Clears the container first so an earlier GL view is not left stacked under the new one.
        previewContainer.removeAllViews()
        previewContainer.addView(
            glSurfaceView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // backgroundView is asserted non-null here; clearPreview always sets it before posting
        // this call.
        AnimationUtils.animate(
            backgroundView!!,
            AnimationUtils.AnimationState.STATE_HIDDEN, 1200
        )
    }

    /**
     * Both callbacks compare the returned id with the currently selected item and ignore stale
     * results. For example, if item 7 is selected and then item 9 before 7 finishes, onLoaded(7)
     * sees id 9 and returns without touching any row.
     */
    private fun startDownload() {
        val magicPageLoader = MagicPageLoader(
        object : LoadCallback {
            override fun onLoaded(wallpaperId: Int) {
                // Ignore results for an item that is no longer selected
                if (getItem(selectedPosition)!!.id != wallpaperId) {
                    return
                }
                // Runs only for the current selection; the failure path below calls it before its
                // id check, so it runs even for stale results.
                AppManager.fetchAsync()
                val findViewById =
                    viewHolders[selectedPosition]?.itemView?.findViewById<TextView>(R.id.tvSetWallpaper)
                findViewById?.setEnabled(true)
                viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                    ?.visibility = View.GONE
                // Building the preview here, after the files are loaded, lets initGlPreview rely
                // on the file and render paths being ready.
                clearPreview()
            }

            override fun onLoadFailed(wallpaperId: Int) {
                AppManager.fetchAsync()
                if (getItem(selectedPosition)!!.id != wallpaperId) {
                    return
                }
                Toast.makeText(
                    context,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        )
        // The bean is captured when loading starts; getItem with a non-null assertion throws if
        // selectedPosition is out of range.
        magicPageLoader.load(getItem(selectedPosition)!!)
    }

    /**
     * Reports the set action first. When shouldShowInterstitial is true, checkPaymentAccess
     * decides: success applies the wallpaper and failure opens the reward-ad dialog. Otherwise the
     * wallpaper is applied directly.
     */
    private fun handleSetWallpaper(content: GravityBean){
        ReportSender .send(
            ReportEvent(
                content.id.toString(),
                NetworkProvider.networkType,
                ChannelType.channelType
            ).apply {
                firstDay = AppManager.firstDayValue.toString()
                userSex = AppManager.userSex.toString()
            }
        )
        if (shouldShowInterstitial()) {
            WallPaperModuleHelper.checkPaymentAccess(
                previewActivity,
                EventHelper().apply {
                    bean = content
                    actionType = 4
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : IntPairCallback<Int, Int> {
                    override fun onSuccess(code: Int) {
                        applyWallpaper()
                    }

                    override fun onFailure(errorCode: Int) {
                        showRewardAd()
                    }
                }
            )
        } else {
            applyWallpaper()
        }
    }

    /**
     * Uses the current selection rather than a passed bean, so it applies whatever
     * selectedPosition points to when a permission, payment or ad callback finally fires.
     */
    private fun applyWallpaper() {
        val request = WallpaperInfo(getItem(selectedPosition)!!)
        // Only when RewardChecker is enabled for this context does it report the set success and
        // store the file and render paths in SPUtils. The launch below happens in both cases.
        if (RewardChecker.isEnabledFor(context)) {
            WallPaperModuleHelper.callBySetSuccessful(
                previewActivity, SetSuccessScene.WALLPAPER_3D, getItem(selectedPosition)!!, previewActivity.getPageTag()
            )
            SPUtils.getInstance().put(StringDecoder.decode(""), request.filePath.toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), request.renderPath.toString())
        }
        RewardChecker.launch(
            previewActivity, 200,
            RewardChecker.Request(
                request.filePath,
                request.renderPath,
                WallPaperModuleHelper.getCacheDownloadDir()
            )
        )
    }

    /**
     * Opens the support-author dialog; nothing happens unless the user confirms. On confirm a flag
     * is set and a motivational ad is built with forced show and show-on-load, and loadAd starts
     * it.
     */
    private fun showRewardAd() {
        val content = getItem(selectedPosition)!!
        WallPaperModuleHelper.showSupportAuthorDialog(
            previewActivity,
            EventHelper().apply {
                bean = content
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : SupportAuthorListener {
                override fun onConfirm() {
                    AppManager.setFlagValue(StringDecoder.decode(""), 1)
                    val controller = AdController.AdControllerBuilder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .enableForceShow().enableShowOnLoad()
                        .setListener(object : AdControllerListener() {
                            override fun onShow(controller: AdController) {
                                EventTracker3.track(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildEvent(
                                        eventName = StringDecoder.decode(""),
                                        pageName = StringDecoder.decode(""),
                                        fillType = StringDecoder.decode(""),
                                        entryScene = StringDecoder.decode("")
                                    )
                                )
                            }

                            override fun onComplete(controller: AdController) {
                                EventTracker3.track(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildEvent(
                                        eventName = StringDecoder.decode(""),
                                        pageName = StringDecoder.decode(""),
                                        screenType = StringDecoder.decode(""),
                                        fillType = StringDecoder.decode(""),
                                        entryScene = StringDecoder.decode("")
                                    )
                                )
                                // Completing the ad applies the wallpaper. Dismissing it only
                                // refreshes AppManager, so the apply happens once, from here.
                                applyWallpaper()
                            }

                            override fun onDismiss(controller: AdController) {
                                AppManager.fetchAsync()
                            }

                            override fun onFailure(controller: AdController) {
                                AppManager.fetchAsync()
                                // A failed ad still applies the wallpaper, so an ad failure does
                                // not block the user.
                                applyWallpaper()
                            }
                        })
                        .build()
                    controller.loadAd(previewActivity)
                }
            }
        )
    }

    /**
     * True only if ads can be shown, the user has none of the three VIP types, and either the
     * channel matches 288 or no remaining sets are left. For example, with no VIP, ads allowed,
     * another channel and sets remaining, the last group is true, the negation gives false, and
     * the wallpaper is applied without the payment check.
     */
    private fun shouldShowInterstitial(): Boolean {
        return !(!AdManager.canShowAd() ||
                AppManager.hasVipTypeOne() ||
                AppManager.hasVipTypeTwo() ||
                AppManager.hasVipTypeThree() ||
                (!AppManager.isChannelMatch(288) &&
                WallPaperModuleHelper.hasRemainingSets()))
    }

}
