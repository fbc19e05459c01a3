/*
 * Shows a bottom sheet that sells VIP products and pays for the selected one, with a daily quota
 * on how often it appears. The companion decides whether to show it from a JSON record in SPUtils
 * storage, and onShow spends one unit of that quota. onCreate wires the pay-type helper, the
 * horizontal product list and the countdown, then loads products; tapping a product rebinds the
 * info text and the pay-type helper. The grant button opens LoginDialog first or calls startPay,
 * whose result callbacks, like the back-press helper, set closeState and dismiss. onDismiss turns
 * closeState into a success or failure call on the caller's callback and releases aliPayHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppEnvironment
import unnamed.CommonCallback
import unnamed.Detain4ClickBackHelper
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.IntPairCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper
import unnamed.VipPopState
import unnamed.WebPageHelper

/**
 * The optional pf callback hears the outcome from onDismiss, and helper carries the tracking
 * context passed into payments and events.
 */
class OpenVipDialog(
    activity: Activity,
    pf: IntPairCallback<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    var mContext: Activity = activity

    //1消失 2支付成功 3支付失败
    var closeState = 0

    /**
     * Receives onSuccess(0) or onFailure(0) from onDismiss, each with a constant argument, so
     * callers learn only success versus failure.
     */
    var commonTypeCallBack = pf

    var eventHelper = helper

    /**
     * Assigned in initPayAndProducts; bindProductInfo and getPayType reach it, so onCreate must
     * run initPayAndProducts before products load.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * Records pay clicks from the grant button and decides in onBackPressed whether the sheet may
     * close.
     */
    var detain4ClickBackHelper = Detain4ClickBackHelper(activity)

    /**
     * Built once per dialog from the activity and released on every branch of onDismiss, so one
     * instance must not be shared across dialogs.
     */
    private val aliPayHelper = AliPayHelper(mContext)

    companion object {
        private val vipPopupKey = StringDecoder.decode("")

        // Returns true when no device user is available, without reading or writing storage;
        // otherwise it consults or rebuilds the stored quota record.
        fun shouldShowPopup(): Boolean {
            var shouldShow = true
            val appUser = AppManager.getDevicesUserInfo()
            appUser?.let {
                val logoInfo = SPUtils.getInstance().getString(StringDecoder.decode(""))
                if (!TextUtils.isEmpty(logoInfo)) {
                    val readPopupState = GsonUtils.fromJson(logoInfo, VipPopState::class.java)
                    //存在上一次记录
                    val todayDate = getTodayDate()
                    // A record from another day, or one saved while the user had a different
                    // new-user flag, is replaced by a fresh quota instead of being trusted.
                    if (readPopupState.firstDay != appUser.firstDay || readPopupState.date != todayDate) {
                        //日期或新老用户状态不同，重新保存
                        Tag.log(StringDecoder.decode(""))
                        // The fresh record decides the answer, so a remote count of 0 hides the
                        // popup for the whole day.
                        shouldShow = saveVipPopState(appUser.firstDay)
                    } else {
                        Tag.log(StringDecoder.decode("") + readPopupState.popCount)
                        //弹窗次数不为零
                        shouldShow = (readPopupState.popCount > 0)
                    }
                } else {
                    //没有记录
                    Tag.log(StringDecoder.decode(""))
                    shouldShow = saveVipPopState(appUser.firstDay)
                }
            }
            return shouldShow
        }

        private fun getTodayDate(): String {
            // The result is only compared as a plain string with the stored date, so two calls on
            // the same calendar day give equal strings.
            val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            return simpleDateFormat.format(Date())
        }

        // Writes a full new record, overwriting any earlier count, and reports whether the new
        // quota allows a show.
        private fun saveVipPopState(firstDay: Boolean): Boolean {
            val config = AdManager.adConfig()
            val totalPopupCount = if (firstDay) {
                // Missing ad config falls back to 3 shows for a new user and 1 for an old user; a
                // configured value, even 0, is used as is.
                config?.newUserVipPopCount ?: 3
            } else {
                config?.oldUserVipPopCount ?: 1
            }
            val popupState = VipPopState(totalPopupCount, getTodayDate(), firstDay)

            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(popupState))
            return totalPopupCount > 0
        }
    }

    /**
     * 当前选择的支付方式，获取失败时默认支付宝
     */
    private fun getPayType(): PayType {
        // Any failure, including reading payTypeViewHelper before it is assigned, falls back to
        // Alipay instead of crashing the pay flow.
        return try {
            payTypeViewHelper.getSelectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun initPayAndProducts() {
        //支付类型选择
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
            execute()
        }
        //产品列表
        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).apply {
            // Products scroll sideways in one row.
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, RecyclerView.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter.apply {
                setOnItemClickListener { adapter, view, position ->
                    val list = this@OpenVipDialog.adapter.data
                    // Guards against a stale click position after the list was replaced.
                    if (position < list.size) {
                        this@OpenVipDialog.adapter.selectedIndex = position
                        bindProductInfo(list.get(position))
                        // A full refresh is needed because both the old and the new selected rows
                        // change background in convert.
                        this@OpenVipDialog.adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        //会员倒计时
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post(Runnable {
            PayManager.startCountDown(object : PayManager.CountDownListener {
                override fun call(hour: String, second: String) {
                    // Countdown callbacks may arrive off the main thread, so view updates are
                    // switched to it.
                    runOnMainThread {
                        try {
                            // An empty hour or second string hides the timer instead of showing
                            // partial text.
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).setVisibility(View.VISIBLE)
                                bottomPopupContainer.findViewById<TextView>(R.id.tvHour).setText(hour)
                                bottomPopupContainer.findViewById<TextView>(R.id.tvSecond).setText(second)
                            } else {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).setVisibility(View.GONE)
                            }
                        } catch (ex: Exception) {
                            //界面更新失败时忽略
                        }
                    }
                }
            })
        })
        // Opens the VIP agreement page built from decoded pieces around
        // AppManager.vipAgreementUrl.
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            WebPageHelper.openWebPage(
                mContext,
                StringDecoder.decode("") + AppManager.vipAgreementUrl + StringDecoder.decode(
                    ""
                ) + StringDecoder.decode("") + StringDecoder.decode("")
            )
        }
    }

    /**
     * 绑定商品信息
     */
    private fun bindProductInfo(product: VipProductBean) {
        val doc1 = product.goodsExtDoc
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not jump between
        // products with and without extra text.
        if (!TextUtils.isEmpty(doc1)) {
            findViewById<TextView>(R.id.tvProductInfo).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvProductInfo).setText(doc1)
        } else {
            findViewById<TextView>(R.id.tvProductInfo).setVisibility(View.INVISIBLE)
        }
        findViewById<TextView>(R.id.tvVipRenew).setVisibility(
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        )
        // Lets the pay-type helper adjust its options to the chosen product.
        payTypeViewHelper.bindProduct(product)
    }

    val adapter by lazy {
        DialogVipProductAdapter()
    }

    private fun showLoginDialog() {
        // Outside taps cannot dismiss the login sheet; only a successful login continues into
        // startPay, and failure does nothing.
        DialogHelper.DialogBuilder(context)
            .dismissOnTouchOutside(false)
            .asCustom(
                LoginDialog(context, object : CommonCallback {
                    override fun onSuccess(any: Any?) {
                        // 登录成功回调
                        startPay()
                    }

                    override fun onFailed() {
                    }
                })
            )
            .show()
    }

    private fun initProductList(): Unit {
        // The adapter receives the current pay type and calls bindProductInfo for the product it
        // reports back, so the info area is filled without a tap.
        PayManager.getVipProducts { list ->
            adapter.setProductList(list, getPayType(), {
                bindProductInfo(it)
            })
        }
    }

    private fun startPay() {
        val vipProducts = adapter.data
        // A selectedIndex past the end of the list makes startPay do nothing at all.
        if (adapter.selectedIndex < vipProducts.size) {
            val vipProduct = vipProducts.get(adapter.selectedIndex)
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                vipProduct.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                beanType = eventHelper?.beanType ?: ""
            ))
            // Only auto-renew products are handed to aliPayHelper, which also signals success
            // through the callback set in onCreate.
            if (PayManager.isAutoRenewProduct(vipProduct)) {
                aliPayHelper.setVipProduct(vipProduct)
            }
            PayManager.pay(
                VipPayHelper(mContext, vipProduct).apply {
                    // Both payment outcomes close the dialog; closeState 2 or 3 tells onDismiss
                    // which caller callback to fire.
                    resultCallback = object : IntPairCallback<Int, Int> {
                        override fun onSuccess(data: Int) {
                            this@OpenVipDialog.closeState = 2
                            this@OpenVipDialog.dismiss()
                        }

                        override fun onFailure(data: Int) {
                            this@OpenVipDialog.closeState = 3
                            this@OpenVipDialog.dismiss()
                        }
                    }
                    // Inside apply, payType is the VipPayHelper property, so payMode on the next
                    // lines copies the type just chosen.
                    payType = this@OpenVipDialog.getPayType()
                    this@OpenVipDialog.eventHelper?.payScene = PayScene.PAY_DIALOG
                    this@OpenVipDialog.eventHelper?.payMode = payType
                    this.eventHelper = this@OpenVipDialog.eventHelper
                    this.aliPayHelper = this@OpenVipDialog.aliPayHelper
                }
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    override fun onCreate() {
        super.onCreate()
        // Callbacks are set before the product list loads, so a payment started from this dialog
        // always reports back to it.
        aliPayHelper.setEventHelper(BaseVipActivity.getCurrentEventHelper())
        aliPayHelper.setSuccessCallback(object : () -> Unit {
            override fun invoke() {
                closeState = 2
                dismiss()
            }
        })
        initPayAndProducts()
        initProductList()
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // The click is recorded before validity checks, so the back-press helper sees it even
            // when the list is empty.
            detain4ClickBackHelper.recordPayClick()
            val vipProducts = adapter.data
            if (adapter.selectedIndex < vipProducts.size) {
                val vipProduct = vipProducts.get(adapter.selectedIndex)
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    vipProduct.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: ""
                ))
            }
            // An empty list shows a toast instead of paying; login is requested only when the
            // environment needs it and no user is cached.
            if (adapter.data.size > 0) {
                if (AppEnvironment.needLogin() && !AppManager.hasUserCache()) {
                    showLoginDialog()
                } else {
                    startPay()
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        // Same URL pattern as the VIP agreement but around the auto-pay agreement address.
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            WebPageHelper.openWebPage(
                context,
                StringDecoder.decode("") + AppManager.autoPayAgreementUrl + StringDecoder.decode(
                    ""
                ) + StringDecoder.decode("") + StringDecoder.decode("")
            )
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The close icon goes through the same back-press logic, so it may be held back
            // instead of closing immediately.
            onBackPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEventParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            execId = eventHelper?.bean?.execId ?: "",
            beanType = eventHelper?.beanType ?: ""
        ))
        // Each show spends one unit of the stored quota when a record exists; without a record
        // nothing is written.
        val logoInfo = SPUtils.getInstance().getString(vipPopupKey)
        if (!TextUtils.isEmpty(logoInfo)) {
            val readPopupState = GsonUtils.fromJson(logoInfo, VipPopState::class.java)
            var todayCount = readPopupState.popCount - 1
            // Clamps at zero: a stored count of 1 becomes 0, and 0 stays 0 instead of going to -1.
            todayCount = if (todayCount >= 0) todayCount else 0
            readPopupState.popCount = todayCount

            val logStr =
                StringDecoder.decode("") + todayCount + StringDecoder.decode("") + readPopupState.firstDay
            Tag.log(logStr)
            SPUtils.getInstance().put(vipPopupKey, GsonUtils.toJson(readPopupState))
        }
    }

    /**
     * Every branch releases aliPayHelper, so payment listeners do not outlive the dialog.
     */
    override fun onDismiss() {
        super.onDismiss()
        when (closeState) {
            0, 1 -> {
                commonTypeCallBack?.onFailure(0)
                this@OpenVipDialog.aliPayHelper.release()
            }

            2 -> {
                // With no caller callback a success only releases the helper.
                if (commonTypeCallBack == null) {
                    this@OpenVipDialog.aliPayHelper.release()
                } else {
                    commonTypeCallBack?.onSuccess(0)
                    this@OpenVipDialog.aliPayHelper.release()
                }
            }

            3 -> {
                commonTypeCallBack?.onFailure(0)
                this@OpenVipDialog.aliPayHelper.release()
            }

            else -> {
                this@OpenVipDialog.aliPayHelper.release()
            }
        }
    }

    /**
     * 重写点击返回，增加确认关闭
     */
    override fun onBackPressed(): Boolean {
        // The helper decides the outcome asynchronously; any other scene leaves the dialog open.
        detain4ClickBackHelper.handleBackPressed(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }

                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }

                else -> {}
            }
        }
        // Always consumes the back press so the base popup never closes itself here.
        return true
    }

    /**
     * Binds one product card; the selected card's look depends on whether its showDoc text is
     * present.
     */
    class DialogVipProductAdapter :
        BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            val type = item.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
                .setText(item.showGoodsName.toString())
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setText(item.showAmount.toString())
            // The struck-through original price shown beside the current price.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            try {
                // Original price is current plus discount: showAmount 19.9 and discount 10 give
                // 29.9 after the decoded prefix; unparsable text leaves the view unchanged.
                val price = item.showAmount?.toFloat() ?: 0f
                val decreasePrice = item.discountAmount?.amount?.toFloat() ?: 0f
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice)
                    .setText(StringDecoder.decode("") + (price + decreasePrice))
            } catch (e: Exception) {
            }
            // Hint and doc views are reset first because recycled holders may still show them from
            // a previously selected card.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(R.id.tvDoc).setVisibility(View.GONE)
            val position = holder.getLayoutPosition()
            // Selected with showDoc uses the type1 selected background and shows the doc; selected
            // without it uses the plain selected background.
            if (selectedIndex == position) {
                val showDoc = item.showDoc
                if (!TextUtils.isEmpty(showDoc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint)
                        .setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<TextView>(R.id.tvDoc)
                        .setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).setText(showDoc)
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1);
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).setVisibility(View.GONE)
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }
}
