/*
 * Shows the nature-themed VIP purchase screen: a horizontal product list, a payment-type selector,
 * the user's nickname and a purchase button. Products come from PayManager.getProductList and go
 * to the adapter along with the current pay type. showProductInfo then refreshes the chosen
 * product's description, auto-renew notice and pay-type view. A purchase click finds the selected
 * product and logs it, checks the network, and may ask for login first; startPay then builds a
 * VipPayHelper and passes it to PayManager.pay. EventBus registration happens in initData and ends
 * in onDestroy, which also releases the Alipay helper.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppEnvironment
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.IntPairCallback
import unnamed.LoginEvent
import unnamed.ParamStore
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipEvent
import unnamed.VipPayHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自然风景开通VIP页面
 * 使用自然风景专属NatureVipProductAdapter
 */
class NatureGrantVipAct : BaseVipActivity() {

    /**
     * Built with this activity when the activity is constructed. The same instance serves the
     * Alipay success callback set in initData and every VipPayHelper built in startPay.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * A getter, so every read calls BaseVipActivity.getEventHelper() again. Each use is null-safe,
     * so a null helper gives empty tracking fields and sets no pay mode.
     */
    private val helper get() = BaseVipActivity.getEventHelper()
    val adapter: NatureVipProductAdapter by lazy { NatureVipProductAdapter() }
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }
    /**
     * Assigned in initData. showProductInfo and startPay read it directly, while currentPayType
     * wraps its read in a catch.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy; without it the @Subscribe methods below receive
        // no events.
        EventBus.getDefault().register(this)

        // 根据会员状态显示提示
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if (AppManager.hasAnyPaidAccess()) View.GONE else View.VISIBLE

        AppManager.fetchAsync()

        // 加载本地用户缓存
        loadCachedUser()

        // 支付方式视图
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        payTypeHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeHelper.execute()

        // After Alipay succeeds and the user confirms, the page closes through onBackPressed.
        aliPayHelper.eventHelper = helper
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
    }

    override fun initView() {
        super.initView()
        val banners = AppManager.getDevicesUserInfo()?.wallpaperVipDto?.wallpaperVipList

        // The list scrolls horizontally and uses the same lazily built adapter that setListeners
        // and performProductInfo work on.
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NatureGrantVipAct.adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The Alipay helper is released only after EventBus unregistration.
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only a successful login updates the nickname; a failed one leaves the current text.
        if (event.isSuccess) {
            showUserNickname(event.settings)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipEvent) {
        event.userInfo?.vip
    }

    override fun loadData() {
        super.loadData()
        PayManager.getProductList { products ->
            performProductInfo(products)
        }
    }

    fun performProductInfo(data: ArrayList<VipProductBean>) {
        // An empty list returns at once, so the adapter keeps what it had and no product info is
        // shown.
        if (data.size == 0) return
        // The adapter gets the current pay type for its selection. A null product in the callback
        // leaves the info area as it was.
        adapter.selectProduct(data, currentPayType()) { product ->
            product?.let { showProductInfo(it) }
        }
    }

    override fun setListeners() {
        super.setListeners()

        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // 商品选择
        adapter.setOnItemClickListener { adapter, view, position ->
            val vipAdapter = adapter as NatureVipProductAdapter
            // The position is stored first, info is shown only for an in-range position, and
            // notifyDataSetChanged redraws every item so the highlight moves.
            vipAdapter.setSelectedPosition(position)
            val data = vipAdapter.data
            if (position < data.size) {
                showProductInfo(data[position])
            }
            vipAdapter.notifyDataSetChanged()
        }

        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // A second tap on the button within 1000 ms is ignored.
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant),1000))return@setOnClickListener
            var currentProduct: VipProductBean? = null
            val data = adapter.data
            // The stored position is used only when it is below the list size. For example,
            // position 0 with an empty list leaves currentProduct null.
            if (adapter.getSelectedPosition() < data.size) {
                currentProduct = data[adapter.getSelectedPosition()]
            }
            // 埋点
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                currentProduct?.showGoodsName ?: "",
                helper?.bean?.execId ?: "",
                from = helper?.fromPage ?: ""
            ))
            // The tracking event above is sent even when no product is selected; only after it
            // does a null product end the click.
            if (currentProduct == null) return@setOnClickListener

            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            // Login is needed only when the environment requires it and no user is cached. The
            // dialog cannot be cancelled, and payment starts only from its success callback.
            // currentProduct was checked non-null above and is not reassigned, so the !! there
            // holds.
            if (AppEnvironment.isLoginRequired() && !AppManager.hasUserCache()) {
                val dialog = LoginDialog(this).withLoginSuccessCallback(object : LoginDialog.LoginSuccessCallback {
                    override fun onLoginSuccess() {
                        startPay(currentProduct!!)
                    }
                })
                DialogHelper.DialogBuilder(this).setCancelable(false).setDialog(dialog).show()
            } else {
                startPay(currentProduct)
            }
        }

        // 协议
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
            val paramValue = StringDecoder.decode("")
            val url = AppManager.vipAgreementUrl
            // The page address is built by joining decoded pieces around
            // AppManager.vipAgreementUrl and paramValue.
            ParamStore.openPage(this, StringDecoder.decode("").plus(url).plus(StringDecoder.decode("")).plus(paramValue).plus(StringDecoder.decode("")))
        }

        // 点击用户信息区域登录
        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            // The dialog opens only when no user is cached. It has no success callback, so the
            // nickname updates through the LoginEvent subscriber.
            if (!AppManager.hasUserCache()) {
                DialogHelper.DialogBuilder(this).setDialog(LoginDialog(this)).show()
            }
        }
    }

    private fun showUserNickname(userInfo: Settings2?) {
        // The nickname is the endpoint host of the settings. A null settings object or endpoint
        // gives empty text.
        val nickname = userInfo?.endpoint?.host ?: ""
        findViewById<TextView>(R.id.tvVipNickName).text = nickname
    }

    private fun showProductInfo(product: VipProductBean) {
        val desc = product.goodsExtDoc
        // TextUtils.isEmpty treats null and "" alike, so either one hides the description row.
        if (!TextUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.tvProductInfo).apply {
                visibility = View.VISIBLE
                text = desc
            }
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }

        // 自动续费提示
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE

        // The pay-type view is updated last, after the text rows.
        payTypeHelper.setProduct(product)
    }

    private fun currentPayType(): PayType {
        // Any exception while reading the current type, including an uninitialized payTypeHelper,
        // falls back to PayType.ALI.
        return try {
            val methodType = payTypeHelper.currentType
            methodType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun startPay(product: VipProductBean) {
        // Only auto-renew products are stored on aliPayHelper; other products leave any earlier
        // stored product in place.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.vipProduct = product
        }

        val payBean = VipPayHelper(this, product)
        payBean.resultCallback = (object : IntPairCallback<Int, Int> {
            // Success closes the page with closePage(0). Failure does nothing, so the user stays
            // on the page.
            override fun onSuccess(result: Int) {
                closePage(0)
            }

            override fun onFailure(result: Int) {}
        })
        payBean.payType = currentPayType()

        // The event helper records the same pay type that the payment uses.
        helper?.payMode = payBean.payType
        payBean.eventHelper = helper
        payBean.aliPayHelper = aliPayHelper
        PayManager.pay(payBean)
    }

    private fun loadCachedUser() {
        // Cached user JSON comes from SharedPreferences. When it is missing or empty, nothing
        // happens; otherwise it is parsed to Settings2, logged, stored in AppManager and shown as
        // the nickname.
        val raw: String? = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(raw)) {
            val userInfo = GsonUtils.fromJson(raw, Settings2::class.java)
            Tag.logDefault(StringDecoder.decode("") + userInfo, true)
            AppManager.setUserCache(userInfo)
            showUserNickname(userInfo)
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }
}
