/*
 * Previews a touch-interactive wallpaper in an OpenGL view and lets the user set it as the
 * wallpaper. When ads are enabled and the preview is locked, setting first goes through a payment
 * check or a rewarded ad. start packs the bean, a check-more flag and a page tag into the intent,
 * and initData reads them back. loadData then runs the bean through BeanLoader, whose success
 * callback builds the GL view and picks the locked or unlocked layout. A VIP event with vip == 1,
 * a successful payment check and a granted reward each call refreshActivity, which unlocks the
 * renderer, resets the label and reports page stats.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.BeanLoader
import unnamed.EventTracker3
import unnamed.IntPairCallback
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.SupportAuthorListener
import unnamed.VipEvent
import unnamed.WallpaperSetHelper

/**
 * Open through start so the intent carries the bean, the flag and the page tag that this activity
 * reads.
 */
class TouchWallpaperDetailAct : BaseActivity() {

    companion object {
        /**
         * onActivityResult treats a result as a wallpaper-set outcome only when its request code
         * equals this value.
         */
        const val routeCode = 300

        /**
         * Intent extra key that initData uses to read the serialized bean.
         */
        @JvmField
        val AdReportStats = StringDecoder.decode("")

        /**
         * Preference key written as true whenever the lottie guide is shown.
         */
        @JvmField
        val productName = StringDecoder.decode("")

        /**
         * Intent extra key for the check-more flag; initData reads a missing extra as false.
         */
        @JvmField
        val routeText = StringDecoder.decode("")

        /**
         * The defaults hide the check-more button and store PageTag.UNKNOWN on the intent through
         * PageTagHelper.
         */
        fun start(
            context: Context,
            bean: TouchWallpaperBean,
            checkMore: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            // initData reads the bean back with getSerializableExtra, so it travels as a
            // Serializable extra.
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), checkMore)
            context.startActivity(intent)
        }
    }

    /**
     * Null when the extra is absent or of another type; loadData and execSetWallpaper then do
     * nothing.
     */
    var wallpaperBean: TouchWallpaperBean? = null
    /**
     * glView and renderer are created together in setupGlView and stay null until BeanLoader
     * succeeds.
     */
    private var glView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Counts onStart calls. The first start does not report because initContent reports after
     * loading, so only later returns to the page report again.
     */
    private var exiting: Int = 0
    private var checkMoreVisible = false
    /**
     * True while the guide animation is visible; the first touch down or move, or the 3500 ms
     * timer, clears it.
     */
    private var lottieShowing = false
    /**
     * Calls getPageTag again on every access rather than caching the result.
     */
    private val devicesInfo: PageTag get() = getPageTag()

    // ==========================================================
    // #region 页面入口与生命周期

    override fun initData() {
        super.initData()
        // Paired with unregister in onDestroy; without this call onMessageEvent is never
        // delivered.
        EventBus.getDefault().register(this)
        // as? yields null instead of throwing when the extra is missing or has a different type.
        wallpaperBean = intent.getSerializableExtra(AdReportStats) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(routeText, false)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvCheckMore).visibility = if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The success flow runs only when the request code matches and
        // WallpaperSetHelper.isSetResult confirms the result.
        if (requestCode == TouchWallpaperDetailAct.routeCode && WallpaperSetHelper.isSetResult(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, wallpaperBean, devicesInfo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // renderer is still null here if loading never succeeded, so nothing is released in that
        // case.
        renderer?.释放()
    }

    /**
     * Delivered on the main thread because refreshActivity updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipEvent) {
        val devicesUserInfo = event.userInfo
        // A null userInfo, or any vip value other than 1, is ignored.
        if (devicesUserInfo != null && devicesUserInfo.vip == 1) {
            refreshActivity()
        }
    }

    override fun onPause() {
        super.onPause()
        // glView only exists with a renderer set, so nothing is paused before loading finishes.
        if (renderer != null) glView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (renderer != null) glView?.onResume()
    }

    override fun onStart() {
        // Incremented before super, so the first start yields 1 and the first return yields 2.
        exiting += 1
        super.onStart()
        if (exiting > 1) reportPageStats()
    }

    // #endregion

    // ==========================================================
    // #region 数据与内容渲染

    override fun loadData() {
        super.loadData()
        val currentBean = wallpaperBean ?: return

        // On failure only a toast is shown, and no GL view is ever created.
        BeanLoader(currentBean, object : IntPairCallback<TouchWallpaperBean, TouchWallpaperBean> {
            override fun onFailure(failBean: TouchWallpaperBean) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            override fun onSuccess(successBean: TouchWallpaperBean) {
                Tag.log(StringDecoder.decode(""))
                initContent(successBean)
            }
        }).execute()
    }

    private fun initContent(bean: TouchWallpaperBean) {
        setupGlView(bean)
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener { onSetClick(bean, it) }

        // Locked path: ads are allowed, the user has no paid access and the fresh renderer reports
        // locked. In that case the button label changes and 显示引导 gets the guide container.
        // Otherwise the unlocked state is applied straight away.
        if (AdManager.canShowAd() && !AppManager.hasAnyPaidAccess() && renderer?.isUnlocked() == false) {
            findViewById<TextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
            renderer?.显示引导(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        } else {
            showLottieGuide()
            resetRendererAndLabel()
        }
        // This is the first page report; onStart leaves it to this call.
        reportPageStats()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView(bean: TouchWallpaperBean) {
        WallpaperSetHelper.saveBean(bean)
        glView = GLSurfaceView(this).apply {
            // GLSurfaceView needs the client version set before setRenderer, which starts the GL
            // thread.
            setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(this@TouchWallpaperDetailAct, TouchWallpaperRenderer.Type.PREVIEW)
            setRenderer(this@TouchWallpaperDetailAct.renderer)
        }
        findViewById<FrameLayout>(R.id.glContainer).let { glContainer ->
            glContainer.removeView(glView)
            glContainer.addView(glView)
        }
        // Down and move hide the guide and forward coordinates, up sends the tracking event and
        // requests a render, and any other action returns false so it is not consumed.
        glView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (lottieShowing) {
                        findViewById<View>(R.id.lottieView).visibility = View.GONE
                        lottieShowing = false
                    }
                    // 事件对象在监听返回后会被回收，坐标先取出再交给渲染线程
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the touch handling on the GL thread, in queue order.
                    glView!!.queueEvent { renderer?.handleTouch(x, y) }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Queued behind earlier touch events, so tracking and 请求渲染 run after the last
                    // move has been handled.
                    glView!!.queueEvent {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), pageTag = StringDecoder.decode(""), checkUnlockStatus = unlockStatus(), paramId = bean.id, pageState = devicesInfo.info, paidStatus = StringDecoder.decode(if (bean.getExecVipFeatures() == 1) "" else ""))
                        )
                        renderer?.请求渲染()
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Shared by the unlocked path of initContent and by refreshActivity after any unlock.
     */
    private fun resetRendererAndLabel() {
        renderer?.unlock()
        findViewById<TextView?>(R.id.tvSetWallpaper)?.text = StringDecoder.decode("")
        showLottieGuide()
    }

    // #endregion

    // ==========================================================
    // #region 动画引导与交互

    private fun showLottieGuide() {
        // The guide is shown at most until isGuideDone reports true. Showing it also writes the
        // productName flag, and a 3500 ms timer hides it again.
        if (!WallpaperSetHelper.isGuideDone()) {
            findViewById<View?>(R.id.lottieView)?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(productName, true)
            findViewById<View?>(R.id.lottieView)?.postDelayed({
                findViewById<View?>(R.id.lottieView)?.visibility = View.GONE
                lottieShowing = false
            }, 3500)
        } else {
            findViewById<View?>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    private fun onSetClick(bean: TouchWallpaperBean, view: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(if (renderer?.isUnlocked() == true) "" else ""), StringDecoder.decode(""), paramId = bean.id, pageState = devicesInfo.info, paidStatus = StringDecoder.decode(if (bean.getExecVipFeatures() == 1) "" else ""))
        )

        // With ads enabled and the renderer locked, or not yet created, the user goes to the
        // payment check. If ads are disabled or the renderer is unlocked, the wallpaper is set
        // directly.
        if (AdManager.canShowAd() && renderer?.isUnlocked() != true) {
            checkPaymentThenSet()
        } else {
            execSetWallpaper()
        }
    }

    private fun checkPaymentThenSet() {
        if (wallpaperBean == null) return
        // actionType 13 marks the payment check, while requestRewardAd uses 14 for the support
        // dialog. A successful check unlocks through refreshActivity.
        WallPaperModuleHelper.checkPaymentAccess(this, EventHelper().apply {
            bean = wallpaperBean
            actionType = 13
        }, object : IntPairCallback<Int, Int> {
            override fun onSuccess(resultData: Int) = refreshActivity()
            override fun onFailure(errorData: Int) {
                val bean = wallpaperBean
                // Only beans whose getExecVipFeatures is not 1 fall back to the reward ad; for
                // VIP-feature beans a failed check ends here.
                if (!(bean != null && bean.getExecVipFeatures() == 1)) {
                    requestRewardAd(wallpaperBean!!)
                }
            }
        })
    }

    /**
     * 请求支持作者激励广告
     */
    private fun requestRewardAd(bean: TouchWallpaperBean) {
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = 14
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : SupportAuthorListener {
            override fun onConfirm() {
                // The flag is set before loading, and refreshFlag runs once the ad shows or fails
                // to load.
                AppManager.setFlagValue(StringDecoder.decode(""), 1)
                // A force-shown rewarded ad; only onRewardArrived unlocks the preview.
                AdController.AdControllerBuilder(AdTag.AD_44035).enableForceShow().setListener(object : AdControllerListener() {
                    override fun onRewardArrived(controller: AdController) {
                        refreshActivity()
                    }

                    override fun onAdShowed(controller: AdController) {
                        AppManager.refreshFlag()
                    }

                    override fun onAdLoadFailed(controller: AdController) {
                        AppManager.refreshFlag()
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onAdClosed(controller: AdController) {
                        // On special channels, closing the reward ad loads a second ad that shows
                        // as soon as it loads, over the current top activity.
                        if (AdManager.isSpecialChannel()) {
                            val interactionAd = AdController.AdControllerBuilder(AdTag.AD_22020).enableShowOnLoad().enableForceShow().build()
                            interactionAd.loadAd(ActivityUtils.getTopActivity())
                        }
                    }
                }).build().loadAd(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * 执行设置壁纸操作
     */
    private fun execSetWallpaper() {
        // Without a bean nothing happens; the lambda passed to executeSet runs the success flow.
        wallpaperBean?.let { bean ->
            WallpaperSetHelper.executeSet(this, bean) {
                WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, bean, this.devicesInfo)
            }
        }
    }

    private fun refreshActivity() {
        resetRendererAndLabel()
        reportPageStats()
    }

    /**
     * Also works without a bean, in which case it sends an empty id and the non-VIP paid status.
     */
    private fun reportPageStats() {
        val currentBean = wallpaperBean
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), pageTag = StringDecoder.decode(""), checkUnlockStatus = unlockStatus(), paramId = currentBean?.id ?: "", pageState = devicesInfo.info, paidStatus = StringDecoder.decode(if (currentBean != null && currentBean.getExecVipFeatures() == 1) "" else ""))
        )
    }

    // #endregion

    // ==========================================================
    // #region 基础回调

    private fun unlockStatus(): String {
        // When ads cannot show, no unlock status is reported, whatever the renderer state.
        if (!AdManager.canShowAd()) return ""
        return StringDecoder.decode(if (renderer?.isUnlocked() == true) "" else "")
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // Tracks the click, opens the list page tagged as coming from this detail page, then
        // finishes so this page leaves the back stack.
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), unlockStatus(), wallpaperBean?.id ?: "", pageState = devicesInfo.info, paidStatus = StringDecoder.decode(if (wallpaperBean != null && wallpaperBean!!.getExecVipFeatures() == 1) "" else ""))
            )
            TouchWallpaperListAct.LAUNCHER.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    /**
     * The views looked up by id across this class come from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    // #endregion
}
