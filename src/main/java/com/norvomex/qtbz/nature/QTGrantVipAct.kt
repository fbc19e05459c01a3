/*
 * Runs a VIP purchase screen that lists products in a horizontal list, shows the selected
 * product's details and agreement links, and starts payment for it. The layout is bound in
 * initData, the pay type view and Alipay helper are set up there, and loadData fetches products,
 * which performProductInfo hands to the adapter to preselect one. Item clicks and the buy button
 * read the adapter's selectedIndex, and onBuyClick checks the network and login before purchase
 * builds a VipPayHelper. onResume refreshes the VIP date and user header on every return to the
 * page.
 */
package com.norvomex.qtbz.nature

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.QtActivityGrantVipNatureBinding
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.AppEnvironment
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.ParamStore
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipPayHelper
import unnamed.IntPairCallback

/**
 * 自然美化 会员授权页
 */
@Route(path = "/nature/VipActivity")
class QTGrantVipAct :  BaseVipActivity() {

    /**
     * Assigned in initData from the content view's first child; initView reads vipList through it,
     * so initData must already have run by then.
     */
    private lateinit var binding: QtActivityGrantVipNatureBinding
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * Built with this activity at construction time and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Re-read from BaseVipActivity on every access rather than cached, so it reflects the current
     * helper.
     */
    private val eventHelper get() = BaseVipActivity.getEventHelper()
    val adapter: NatureVipProductAdapter by lazy { NatureVipProductAdapter() }

    val vipBannerAdapter: VipBannerAdapter by lazy {
        VipBannerAdapter(this, ArrayList())
    }

    override fun getLayoutId() = R.layout.qt_activity_grant_vip_nature

    override fun initView() {
        super.initView()
        binding.vipList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.vipList.adapter = adapter
    }

    override fun initData() {
        binding = QtActivityGrantVipNatureBinding.bind(
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )
        super.initData()
        // After this assignment, payType() returns the user's choice instead of the fallback.
        payTypeViewHelper = PayTypeViewHelper(binding.payRoot).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            eventHelper = BaseVipActivity.getEventHelper()
            // After a successful Alipay payment the user confirms, and the page closes through the
            // normal back path.
            aliPaySuccessfulAndClickSureCallBack = {
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshVipDate()
        bindVipInfo(AppManager.loadUserCache())
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    /**
     * Registers a state callback each time it is called, and onResume calls it on every resume.
     */
    private fun refreshVipDate() {
        AppManager.registerStateCallback { state ->
            if (AppManager.isVipChecked()) {
                // Only entries with vipType 1 write the date, so with two such entries the later
                // one's date stays. If any link in the chain is null, the text is left unchanged.
                AppManager.getDevicesUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
                    when (it.vipType) {
                        1 -> {
                            binding.description?.text = it.vipDate.orEmpty()
                        }

                        else -> {}
                    }
                }
            } else {
                binding.description?.text = StringDecoder.decode("")
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        binding.apply {
            closeButton.setOnClickListener(this@QTGrantVipAct::onBackClick)
            adapter.setOnItemClickListener(this@QTGrantVipAct::onAdapterItemClick)
            grantButton.setOnClickListener(this@QTGrantVipAct::onBuyClick)
        }
    }

    override fun loadData() {
        super.loadData()
        PayManager.getProductList {
            performProductInfo(it)
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so a product without goodsExtDoc hides
     * productInfo rather than showing blank text.
     */
    private fun showProduct(todayData: VipProductBean) {
        val productInfo = todayData.goodsExtDoc
        if (!TextUtils.isEmpty(productInfo)) {
            binding.productInfo.visibility = View.VISIBLE
            binding.productInfo.text = productInfo
        } else {
            binding.productInfo.visibility = View.GONE
        }
        setupAgreementSpan(todayData)
        payTypeViewHelper.setProduct(todayData)
    }

    private fun setupAgreementSpan(todayData: VipProductBean) {
        // Appends a plain segment, then a clickable segment that opens the privacy page.
        // Auto-renew products add a second pair linking to the auto-pay agreement, and create()
        // applies the spans to protocolText.
        val spanUtils = SpanUtils.with(binding.protocolText).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode(""))
            .setClickSpan(Color.parseColor(StringDecoder.decode("")), false, this::openPrivacy)
        if (PayManager.isAutoRenewProduct(todayData)) {
            spanUtils.append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false, this::openAgreement)
        }
        spanUtils.create()
    }

    private fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter as NatureVipProductAdapter).apply {
            // Set before the bounds check, so an out-of-range position still becomes the selection
            // even though no product is shown.
            selectedIndex = position
            data.let {
                if (position < it.size) {
                    showProduct(todayData = it[position])
                }
            }
            // Redraws every item so that the old and new selections both update.
            adapter.notifyDataSetChanged()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onBuyClick(view: View) {
        // Repeated taps on grantButton within 1000 ms of the last valid tap are ignored.
        if (!DebouncingUtils.isValid(binding.grantButton, 1000L)) return
        // For example, selectedIndex 2 with two products gives null.
        val product = adapter.run {
            if (selectedIndex < data.size) {
                data[selectedIndex]
            } else null
        }

        // The click is tracked before the null check, so a tap with no valid product is still
        // recorded, with an empty goods name.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.newParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product?.showGoodsName.orEmpty(),
                eventHelper?.bean?.execId.orEmpty(),
                fromPage = eventHelper?.fromPage.orEmpty()
            )
        )

        if (product == null) return
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Without a cached user, when login is required, purchase is deferred until the dialog's
        // success callback. The non-cancelable dialog means the user must finish or dismiss it
        // from within.
        if (AppEnvironment.isLoginRequired() && !AppManager.hasUserCache()) {
            DialogHelper.DialogBuilder(this).setCancelable(false)
                .asCustom(
                    LoginDialog(this).withLoginSuccessCallback {
                        purchase(product)
                    }
                )
                .show()
            return
        }
        purchase(product)
    }

    private fun purchase(todayData: VipProductBean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.newParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                todayData.showGoodsName.orEmpty(),
                eventHelper?.bean?.execId.orEmpty(),
                fromPage = eventHelper?.fromPage.orEmpty()
            )
        )

        // Only auto-renew products are handed to aliPayHelper.
        if (PayManager.isAutoRenewProduct(todayData)) {
            aliPayHelper.vipProduct = todayData
        }

        val vipPayHelper = VipPayHelper(this, todayData)
        // Success closes the page with code 0. Failure is ignored and the page stays open.
        vipPayHelper.resultCallback = (object : IntPairCallback<Int, Int> {
            override fun onFailure(error: Int) {
                // 出现错误
            }

            override fun onSuccess(param: Int) {
                closePage(0)
            }
        })
        vipPayHelper.payType = payType()
        // The tracking helper records the same pay type that is given to VipPayHelper.
        eventHelper?.payMode = vipPayHelper.payType
        vipPayHelper.eventHelper = eventHelper
        vipPayHelper.aliPayHelper = aliPayHelper
        PayManager.pay(vipPayHelper)
    }

    /**
     * Any exception, including access to payTypeViewHelper before initData assigns it, falls back
     * to PayType.ALI.
     */
    private fun payType() =
        try {
            payTypeViewHelper.currentType
        } catch (e: Exception) {
            PayType.ALI
        }


    private fun openPrivacy(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.newParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val lastPart = StringDecoder.decode("")
        // The page URL is built by concatenating decoded pieces around this URL and lastPart.
        val vipAgreementUrl = AppManager.vipAgreementUrl
        ParamStore.openPage(
            this,
            StringDecoder.decode("") + vipAgreementUrl + StringDecoder.decode("") + lastPart + StringDecoder.decode("")
        )
    }

    private fun openAgreement(view: View) {
        val lastPart = StringDecoder.decode("")
        val autoPayAgreementUrl = AppManager.autoPayAgreementUrl
        ParamStore.openPage(
            this,
            StringDecoder.decode("") + autoPayAgreementUrl + StringDecoder.decode("") + lastPart + StringDecoder.decode("")
        )
    }

    /**
     * Fills the header from the endpoint, using host as the name and path as the avatar; the
     * fallback runs when settings or endpoint is null. When path is null, the block's value is
     * also null, so the fallback runs as well and overwrites the name that was just set.
     */
    private fun bindVipInfo(settings: Settings2?) {
        //设置用户信息
        (settings?.endpoint?.let { endpoint ->
            //设置昵称
            binding.userName.text = endpoint.host
            //设置头像
            endpoint.path?.let { avatar ->
                ImageLoader2.with(this)
                    .load(avatar)
                    .placeholder(R.mipmap.rwjt3a)
                    .error(R.mipmap.rwjt3a)
                    .into(binding.avatar)
            }
        }) ?: run {
            //设置昵称
            binding.userName.text = StringDecoder.decode("")
            //设置头像
            ImageLoader2.with(this).load(null as String?)
                .placeholder(R.mipmap.rwjt3a)
                .into(binding.avatar)
        }
    }

    fun performProductInfo(data: ArrayList<VipProductBean>) {
        // An empty list returns early and leaves the adapter's current data and selection
        // untouched.
        if (data.size == 0) return
        // The adapter picks the initial product using the current pay type. A non-null pick is
        // shown as if it had been clicked, while null shows nothing.
        adapter.selectProduct(data, payType()) { it?.let(::showProduct) }
    }


    companion object {
        /**
         * Starts the activity class named in the intent from any Context, with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }
}
