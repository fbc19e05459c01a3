/*
 * Runs a bottom popup that confirms a single paid purchase. It picks the payment type and the
 * product, shows the price, and records tracking events when the dialog is shown, closed or paid.
 * loadProduct sets the payType and vipProduct fields, and bindPayInfo and the pay button both read
 * them, so loadProduct must run first. Otherwise vipProduct stays null and payType stays ALI.
 * Tapping pay sets up a VipPayHelper and passes it to PayManager; on success the dialog unlocks
 * the item, calls commonCallBack.onSuccess(0) and dismisses.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.DialogLifecycle
import unnamed.EventTracker3 as EventTracker
import unnamed.ExecInfo
import unnamed.IntPairCallback
import unnamed.ParamStore
import unnamed.StringDecoder
import unnamed.VipPayHelper

/**
 * 单次付费确认弹窗，展示单次收费价格。
 * `commonCallBack` 回调支付成功。
 */
class SinglePayConfirmDialog(
    activity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper, //统计相关对象
    var commonCallBack: IntPairCallback<Int, Int>
) : BaseBottomPopupView(activity), DialogLifecycle {
    /**
     * Used to build the VipPayHelper and to open the agreement page.
     */
    var mActivity = activity
    /**
     * Stays null until loadProduct finds a product for the bean type; while it is null, tapping
     * pay shows a toast instead of paying.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * Defaults to ALI until loadProduct chooses the type.
     */
    private var payType: PayType = PayType.ALI

    // 根据当前素材的类型和 ID 生成附加信息
    private fun getExtra(): String {
        // With no bean there is nothing to describe, so the extra is empty.
        val eventBean = eventHelper.bean ?: return ""

        return if (eventBean is BaseBean) {
            // Both a non-empty execId and a beanType other than NONE are needed; for example, a
            // THEME bean with an empty execId gives "".
            if (!TextUtils.isEmpty(eventBean.execId) && eventBean.beanType != BeanType.NONE) {
                VipPayHelper.buildJson(eventBean.beanType, eventBean.execId)
            } else ""
        } else ""
    }

    /**
     * Unlocks the current BaseBean through FreeVipHelper using its id and type; it runs only after
     * a successful payment.
     */
    private fun trackFreeVip() {
        eventHelper.bean?.let {
            if (it is BaseBean) {
                FreeVipHelper.unlockByType(it.execId, it.beanType)
            }
        }
    }
    /**
     * Turns payType into the label used in tracking events; any type other than WX or ALI gives
     * "".
     */
    fun getPayTypeStr(): String {
        return when (payType) {
            PayType.WX -> StringDecoder.decode("")
            PayType.ALI -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Static and dynamic wallpapers share one label; other bean types, or a bean that is not a
     * BaseBean, give "".
     */
    fun getBeanTypeStr(vg: ExecInfo): String {
        return if (vg is BaseBean) {
            when (vg.beanType) {
                BeanType.WALLPAPER_STATIC,
                BeanType.WALLPAPER_DYNAMIC -> StringDecoder.decode("")

                BeanType.THEME -> StringDecoder.decode("")
                else -> ""
            }
        } else ""
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm

    override fun bindListeners() {
        // The close event is recorded only when a bean is present, but the dialog is dismissed
        // either way.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            eventHelper.bean?.let { bean ->
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getBeanTypeStr(bean),
                        bean.execId,
                        payType = getPayTypeStr()
                    )
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            val mainBar = StringDecoder.decode("")
            val agreementUrl = AppManager.vipAgreementUrl
            // The page address is built by joining decoded pieces around the agreement URL and
            // mainBar.
            ParamStore.openWebPage(
                mActivity,
                "${StringDecoder.decode("")}${agreementUrl}${StringDecoder.decode("")}${mainBar}${StringDecoder.decode("")}"
            )
        }
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // A new helper is built on each tap, and only when a product was loaded.
            vipProduct?.let {
                eventHelper.bean?.let { bean ->
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            from = StringDecoder.decode(""),
                            page = StringDecoder.decode(""),
                            beanType = getBeanTypeStr(bean),
                            beanId = bean.execId,
                            payType = getPayTypeStr()
                        )
                    )
                }


                val vipPayHelper = VipPayHelper(mActivity, it)
                vipPayHelper.apply {
                    // On success the dialog unlocks the item, reports 0 to the caller and closes.
                    resultCallback = object : IntPairCallback<Int, Int> {
                        override fun onFailure(errorCode: Int) {
                        }

                        override fun onSuccess(payType: Int) {
                            trackFreeVip()
                            commonCallBack.onSuccess(0)
                            dismiss()
                        }
                    }
                    // The helper's payType is set first, so the next line copies the newly chosen
                    // type into eventHelper.payMode.
                    this.payType = this@SinglePayConfirmDialog.payType
                    this@SinglePayConfirmDialog.eventHelper.payMode = this.payType
                    // Tags this payment as a single purchase for later tracking.
                    this@SinglePayConfirmDialog.eventHelper.payScene = PayScene.SINGLE_PAY
                    this.eventHelper = this@SinglePayConfirmDialog.eventHelper
                    extraInfo = getExtra()
                }
                // Payment starts only after the callback, pay type, event data and extra info are
                // all set on the helper.
                PayManager.pay(vipPayHelper)
            } ?: ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun loadProduct() {
        val payManager = PayManager
        val eventBean = eventHelper.bean
        // ALI is chosen when PayManager reports the pay app is installed; otherwise WX is used.
        payType = if (payManager.isPayAppInstalled()) PayType.ALI else PayType.WX

        if (eventBean is BaseBean) {
            // Static or dynamic wallpaper uses selectedProduct, THEME uses singleVipProduct, and
            // any other type gives null; a bean that is not a BaseBean leaves vipProduct
            // unchanged.
            vipProduct = when (eventBean.beanType) {
                BeanType.WALLPAPER_STATIC,
                BeanType.WALLPAPER_DYNAMIC -> payManager.selectedProduct

                BeanType.THEME -> payManager.singleVipProduct
                else -> null
            }
        }

        // Records that the dialog was shown, with the bean and pay type.
        eventHelper.bean?.let {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    beanType = getBeanTypeStr(it),
                    beanId = it.execId,
                    payType = getPayTypeStr()
                )
            )
        }
    }

    override fun bindPayInfo() {
        // Any type other than ALI is shown with the WeChat icon and text.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }

        // The price is set only when a product exists; otherwise the layout's own text stays.
        vipProduct?.let {
            findViewById<TextView>(R.id.tvPrice).text =
                "${StringDecoder.decode("")}${it.showAmount}"
        }
    }

    override fun onDetach() {

    }

    override fun onShow() {
        super.onShow()
        // The lifecycle work starts each time the popup is shown, after the base class has handled
        // showing.
        execute()
    }
}
