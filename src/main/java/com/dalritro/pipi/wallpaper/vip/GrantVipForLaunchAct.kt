/*
 * Shows a VIP purchase screen when the app starts, and leads into MainActivity once the user
 * leaves or pays. Callers enter through Launcher.launch, which stores an EventHelper on
 * BaseVipActivity; every tracking call and payment in the activity then reads that stored helper.
 * Closing goes through the back-press retention helper, then through handleExit, which shows the
 * launch ad and only afterwards finishes and opens MainActivity. A purchase may first require
 * login, then goes through PayManager. On success, a one-second progress wait runs before the back
 * flow starts again. The flags exiting and mainLaunched keep both exits from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.AppEnvironment
import unnamed.Detain4ClickBackHelper
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.IntPairCallback
import unnamed.ListScrollHelper
import unnamed.PayResultListener
import unnamed.StringDecoder
import unnamed.VipPayHelper

/*
* App启动后弹出的VIP购买页
* */
class GrantVipForLaunchAct : BaseVipActivity(), PayResultListener {


    /**
     * Set on the first goToMain call. Both the ad exit path and the Alipay confirm callback call
     * goToMain, so this keeps MainActivity from being started twice.
     */
    private var mainLaunched = false
    /**
     * Gets a recordPayClick on each product click. It decides which scene a back press resolves
     * to.
     */
    var detainHelper = Detain4ClickBackHelper(this)    //点击返回键挽留
    /**
     * Set by handleExit before the ad loads. While it is true, further back presses or close taps
     * return at once instead of queuing more exits.
     */
    private var exiting = false //防止重复跳转--MainActivity
    /**
     * Shared with every VipPayHelper built in payProduct, and released in onDestroy.
     */
    private val payHelper = AliPayHelper(this)


    override fun initData() {
        super.initData()

        // Loads the same AD_11003 tag that showLaunchAd later loads again with a listener when the
        // user exits.
        loadLaunchAd()

        payHelper.apply {
            eventHelper = BaseVipActivity.getEventHelper()
            // Calls the base back handling directly, which skips this class's override and the
            // retention helper, and then opens MainActivity.
            aliPaySuccessfulAndClickSureCallBack = {
                super.onBackPressed()
                goToMain()
            }
        }
    }

    private fun loadLaunchAd() {
        AdController.AdControllerBuilder(AdTag.AD_11003).build().loadAd(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    override fun initView() {
        super.initView()
        vipProductView.scene = VipProductView.Scene.LAUNCH_VIP
    }

    override fun onBackPressed() {
        if (exiting) return
        // CLOSE runs the exit path and PAY_SUCCESSFUL runs the success path. Any other scene
        // leaves the user on this screen.
        detainHelper.handleBackPressed(BaseVipActivity.getEventHelper()) { scene: Detain4ClickBackScene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE ->
                    handleExit()
                Detain4ClickBackScene.PAY_SUCCESSFUL ->
                    onPaySuccess(0)
                else -> {}
            }
        }
    }

    override fun onPaySuccess(resultCode: Int) {
        ListScrollHelper.reset()
        // The chain is null-safe, so nothing happens when no popup reference is held or it has
        // already been collected.
        WallPaperModuleHelper.getPopupViewRef()?.get()?.dismiss()

        requestConfigAndBack()
    }

    private fun requestConfigAndBack() {
        AppManager.showProgressBar(StringDecoder.decode(""), activity = this)
        // After 1000 ms on the main thread, the progress bar is removed and onBackPressed runs
        // again, so leaving goes through the retention helper once more.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissProgress()
            onBackPressed()
        }, 1000)
    }

    private fun dismissProgress() {
        AppManager.dismissProgressBar(this)
    }

    override fun initEvent() {
        super.initEvent()

        // The close button takes the same guarded path as the system back key.
        imgClose.setOnClickListener {
           onBackPressed()
        }

        // For each product click: the click is recorded for retention, an event is tracked, and
        // then payment starts. If login is required and no user is cached, payment waits for a
        // successful login.
        vipProductView.openVipCallback = { bean: VipProductBean ->
            detainHelper.recordPayClick()
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.showGoodsName.toString(),
                    payType = vipProductView.payType.code,
                    fromPage = BaseVipActivity.getEventHelper()?.fromPage ?: ""
                )
            )

            if (AppEnvironment.isLoginRequired() && !AppManager.hasUserCache()) {
                // Built as non-cancelable, so payment only continues through the login success
                // callback.
                DialogBuilder(this).setCancelable(false)
                    .setDialog(
                        LoginDialog(this)
                            .withLoginSuccessCallback(object :
                                LoginDialog.LoginSuccessCallback {
                                override fun onLoginSuccess() {
                                    payProduct(bean)
                                }
                            })
                    ).show()
            } else {
                payProduct(bean)
            }
        }
    }

    private fun handleExit() {
        // Both this check and the one in onBackPressed are needed, because handleExit can be
        // reached while the ad is still loading.
        if (exiting) return
        exiting = true

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.getEventHelper()?.fromPage ?: ""
            )
        )

        // Runs only after the ad ends or fails. Exceptions from finishing or starting MainActivity
        // are printed instead of being thrown out of the ad callback.
        showLaunchAd {
            try {
                super.onBackPressed()
                goToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The progress bar stays up while the ad is shown. It is removed only when one of the five
     * ending callbacks fires, and each of those then calls onFinish. On load, the ad is placed
     * into flLaunch4Ad and llLaunchAd is made visible.
     */
    fun showLaunchAd(onFinish: () -> Unit) {
        AppManager.showProgressBar(StringDecoder.decode(""), activity = this)
        val adController =  AdController.AdControllerBuilder(AdTag.AD_11003)
            .setListener(object : AdControllerListener() {

                override fun onAdLoaded(controller: AdController) {
                    AdRequestConfig().also {
                        it.bannerContainer = flLaunch4Ad
                        llLaunchAd?.visibility = View.VISIBLE
                        controller.showAd(this@GrantVipForLaunchAct, it)
                    }
                }

                override fun onAdError(controller: AdController) {
                    dismissProgress()
                    onFinish()
                }

                override fun onAdSkipped(controller: AdController) {
                    dismissProgress()
                    onFinish()
                }

                override fun onAdClosed(controller: AdController) {
                    dismissProgress()
                    onFinish()
                }

                override fun onAdTimeout(controller: AdController) {
                    dismissProgress()
                    onFinish()
                }

                override fun onAdFailed(controller: AdController) {
                    dismissProgress()
                    onFinish()
                }

            }).build()
        adController.loadAd(this)


    }

    /**
     * Tracked on every onStart, so returning to this screen sends the event again, not only on
     * first creation.
     */
    override fun onStart() {
        super.onStart()

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                fromPage = BaseVipActivity.getEventHelper()?.fromPage ?: ""
            )
        )
    }

    /** 挽留弹窗 */
    private fun popRetainDialog(bean: VipProductBean) {
        DialogBuilder(this)
            .setDialog(
                RetainVipDialog(this,
                    bean, {}, {
                        payProduct(it)
                    }))
            .show()
    }

    /** 发起支付 */
    private fun payProduct(bean: VipProductBean) {
        // Read once, so the log, the tracking event and VipPayHelper all use the same pay type
        // even if the selection changes during payment.
        val payType: PayType = vipProductView.payType
        Tag.log(StringDecoder.decode("") + payType.des)
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.showGoodsName.toString(),
                payType = payType.code,
                fromPage = BaseVipActivity.getEventHelper()?.fromPage ?: ""
            )
        )
        // Only auto-renew products are handed to the shared Alipay helper.
        if (PayManager.isAutoRenewProduct(bean)) {
            payHelper.vipProduct = bean
        }

        // Success goes to onPaySuccess with code 0, while failure does nothing and leaves the user
        // on this screen. The shared EventHelper also gets its payMode updated here, and the
        // agreement checkbox from the product view is passed along.
        PayManager.pay(VipPayHelper(this, bean).apply {
            resultCallback = object : IntPairCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    onPaySuccess(0)
                }

                override fun onFailure(result: Int) {

                }
            }
            this.payType = payType
            val helper = BaseVipActivity.getEventHelper()
            helper?.payMode = payType
            eventHelper = helper
            aliPayHelper = payHelper
            agreementBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
        })
    }


    private fun goToMain() {
        if (!mainLaunched) {
            mainLaunched = true
            startActivity(Intent(this, MainActivity::class.java))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers a product view that is no longer reachable by the time the activity
        // is destroyed.
        vipProductView?.release()
        payHelper.release()
    }

    companion object Launcher {

        fun launch(context: Context, helper: EventHelper) {
            // Must be set before the activity starts, since initData, tracking and payment all
            // read it from BaseVipActivity.
            BaseVipActivity.setEventHelper(helper)
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

}
