/*
 * Shows a VIP purchase screen and starts payment for the product the user picks. The screen holds
 * a horizontal product list, a payment-type selector, a vertical banner loaded from the network,
 * agreement links and the user's name and avatar. Picking a product runs showProductInfo, which
 * updates the description, the agreement checkbox, the renew link and payTypeHelper. The pay
 * button checks debounce, selection, network and login, and then payForProduct builds a
 * VipPayHelper, fills it with the shared vipInfoHelper and aliPayHelper, and hands it to
 * PayManager. A success, whether from that helper's callback or from the back-press detain flow,
 * ends in onPaySuccess, which posts EventBus events and closes the screen.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AppEnvironment
import unnamed.Detain4ClickBackHelper
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.IntPairCallback
import unnamed.IntentFactory
import unnamed.ListScrollHelper
import unnamed.MessageEvent
import unnamed.NetCallbacks
import unnamed.PayResultListener
import unnamed.ParamStore
import unnamed.PaySuccessEvent
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipPayHelper
import unnamed.ZWallpaperHolder

class GrantVipAct : BaseVipActivity(), PayResultListener {

    /**
     * Records pay-button clicks and, on back press, reports the scene that decides whether the
     * screen closes, counts as paid or stays open.
     */
    var backClickHelper = Detain4ClickBackHelper(this)

    /**
     * Re-reads the shared helper from BaseVipActivity on every access, so it may be null; each use
     * here falls back to an empty string or skips the step.
     */
    private val vipInfoHelper get() = BaseVipActivity.getEventHelper()

    /**
     * Starts with an empty list; loadBannerData adds items to it before setupBanner attaches it to
     * the banner view.
     */
    val bannerAdapter: VipBannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }



    private val productAdapter by lazy { VipProductAdapter() }

    /**
     * Created with the activity and released in onDestroy; its event helper and close callback are
     * set in initData, and its vipProduct is set only for auto-renew products.
     */
    private val aliPayHelper = AliPayHelper(this)







    /**
     * Assigned in initData; getPayType catches the exception thrown when this is read before that
     * assignment.
     */
    lateinit var payTypeHelper: PayTypeViewHelper





    override fun getLayoutId(): Int {

        return R.layout.activity_grant_vip

    }



    override fun initData() {

        super.initData()

        // 支付选择
        PayTypeViewHelper(findViewById(R.id.rlPayRoot)).also {
            it.execute()
            payTypeHelper = it
        }

        // Closing after an Alipay success-and-confirm goes through onBackPressed, so the
        // back-press tracking and the detain check run as well.
        aliPayHelper.eventHelper = vipInfoHelper
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = { onBackPressed() }

        // Banner data arrives asynchronously, and the banner is shown only if the response carries
        // items.
        loadBannerData()

    }



    override fun initView() {

        super.initView()

        // The same TextView acts as the pay button, and its click handler is set in bindListeners.
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.instance.getProxyTipText()


        // A null user cache is handled inside bindUserInfo by showing a default name.
        bindUserInfo(AppManager.userCacheData)


        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listVip).apply {

            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(

                this@GrantVipAct,

                androidx.recyclerview.widget.RecyclerView.HORIZONTAL,

                false

            )

            adapter = productAdapter

        }



    }



    override fun loadData() {

        super.loadData()

        // The product list is delivered through the callback; observeVipDate is registered right
        // after, without waiting for the list.
        PayManager.instance.getProductList {

            showProducts(it)

        }

        observeVipDate()

    }



    /**
     * An empty list leaves the adapter untouched. Otherwise the adapter gets the list and the
     * current pay type, and calls back with its chosen product, which is shown only when it is not
     * null.
     */
    fun showProducts(data: java.util.ArrayList<VipProductBean>) {

        if (data.size == 0) {

            return

        }

        productAdapter.selectProduct(data, getPayType()) { it?.let { bean -> showProductInfo(bean) } }

    }



    override fun bindListeners() {

        super.bindListeners()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // Shows the tapped product's info first, then moves the selection and redraws every row so
        // the old highlight clears.
        productAdapter.setOnItemClickListener { _, _, position ->

            showProductInfo(productAdapter.data[position])

            productAdapter.setSelectedPosition(position)

            productAdapter.notifyDataSetChanged()

        }


        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {

            // The click is recorded before the debounce check, so repeats dropped within 1000 ms
            // still reach backClickHelper.
            backClickHelper.recordPayClick()

            if (!DebouncingUtils.isValid(

                    findViewById<TextView>(R.id.tvVipGrant),

                    1000

                )

            ) {

                return@setOnClickListener

            }

            // Stays null when the selected position is outside the list, for example position 0
            // while the list is still empty.
            var data: VipProductBean? = null

            productAdapter.run {

                val list = this.data

                if (getSelectedPosition() < list.size) {

                    data = list[getSelectedPosition()]

                }

            }

            // Tracked even with no selection, using an empty goods name in that case.
            EventTracker3.track(

                StringDecoder.decode(""),

                EventTracker3.buildEvent(

                    StringDecoder.decode(""),

                    StringDecoder.decode(""),

                    StringDecoder.decode(""),

                    StringDecoder.decode(""),

                    data?.showGoodsName ?: "",

                    vipInfoHelper?.bean?.execId ?: "",

                    payTypeHelper.currentType.code,

                    fromPage = vipInfoHelper?.fromPage ?: "",

                )

            )

            if (data == null) {

                return@setOnClickListener

            } else {

                if (!NetworkUtils.isConnected()) {

                    ToastUtils.showShort(StringDecoder.decode(""))

                    return@setOnClickListener

                }

                // Login is required only when the environment demands it and no user is cached;
                // payment then starts from the login-success callback.
                if (AppEnvironment.isLoginRequired() && !AppManager.hasUserCache()) {

                    // 未登录时先弹出登录框，登录成功后再发起支付
                    DialogHelper.DialogBuilder(this)
                        .dismissOnTouchOutside(false)
                        .asCustom(LoginDialog(this).withLoginSuccessCallback(object : LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                // data is not reassigned after the null check, so the assertion
                                // still holds when the callback fires later.
                                payForProduct(data!!)
                            }
                        }))
                        .show()

                    return@setOnClickListener

                }

                payForProduct(data!!)

            }



        }

        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {

            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )

            ParamStore.openPage(
                    this,
                    StringDecoder.decode("") + AppManager.vipAgreementUrl + StringDecoder.decode("") +
                            StringDecoder.decode("") + StringDecoder.decode("")
                )

        }

        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            ParamStore.openPage(
                    this,
                    StringDecoder.decode("") + AppManager.autoPayAgreementUrl + StringDecoder.decode("") +
                            StringDecoder.decode("") + StringDecoder.decode("")
                )

        }

        // A change of the checkbox is only tracked here; the box itself is handed to VipPayHelper
        // in payForProduct.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { _, b ->

            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (b) "" else "")
                )
            )

        }



    }



    /**
     * The description shows only for a non-empty goodsExtDoc. The checkbox needs both an
     * auto-renew product and the AB flag, while the renew link needs only auto-renew. For example,
     * an auto-renew product with the flag false hides the checkbox but shows the link.
     */
    private fun showProductInfo(data: VipProductBean) {

        if (!TextUtils.isEmpty(data.goodsExtDoc)) {

            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvProductInfo).text = data.goodsExtDoc



        } else {

            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE


        }

        if (PayManager.instance.isAutoRenewProduct(data) && AbTestManager.getAbValue(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.instance.isAutoRenewProduct(data)) View.VISIBLE else View.GONE

        // The payment selector receives the product last, after the visibility of the agreement
        // views is settled.
        payTypeHelper.setProduct(data)

    }



    private fun payForProduct(bean: VipProductBean) {


        // Read once, so the tracked code, vipInfoHelper.payMode and the VipPayHelper all use the
        // same type.
        val mPayType = getPayType()

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.showGoodsName ?: "",
                vipInfoHelper?.bean?.execId ?: "",
                mPayType.code,
                fromPage = vipInfoHelper?.fromPage ?: "",
            )
        )

        // For other products the vipProduct keeps whatever value an earlier attempt set.
        if (PayManager.instance.isAutoRenewProduct(bean)) {

            aliPayHelper.vipProduct = bean
        }

        val vipPayHelper = VipPayHelper(this, bean)

        // Success always calls onPaySuccess(0), whatever p1 holds; failure does nothing, so the
        // screen stays open for another try.
        vipPayHelper.resultCallback = object : IntPairCallback<Int, Int> {

            override fun onSuccess(p1: Int) {
                onPaySuccess(0)
            }

            override fun onFailure(p1: Int) {
            }
        }

        vipPayHelper.payType = mPayType

        vipInfoHelper?.payMode = mPayType

        vipPayHelper.eventHelper = vipInfoHelper

        vipPayHelper.aliPayHelper = aliPayHelper

        // The checkbox is passed even when it is hidden for a product that does not renew
        // automatically.
        vipPayHelper.agreementBox = findViewById(R.id.cbAgree)

        PayManager.instance.pay(vipPayHelper)

    }



    /**
     * The endpoint host becomes the name and its path the avatar source. A null endpoint or a null
     * data sets the default name, and a null path leaves the avatar unchanged.
     */
    private fun bindUserInfo(data: Settings2?) {

        data?.endpoint?.let {

            val path = it.path

            val host = it.host

            findViewById<TextView>(R.id.tvName).text = host ?: ""

            if (path != null) {

                ImageLoader2.with(this).load(path).into(findViewById<CircleImageView>(R.id.imgPhoto))

            }

        } ?: let {

            findViewById<TextView>(R.id.tvName).text = StringDecoder.decode("")

        }



    }



    /**
     * Falls back to ALI when payTypeHelper has not been assigned yet.
     */
    private fun getPayType(): PayType {

        return try {

            payTypeHelper.currentType

        } catch (e: Exception) {

            PayType.ALI

        }

    }





    /**
     * Java callers see this method as productAdapterOf.
     */
    @JvmName("productAdapterOf")
    fun getProductAdapter(): VipProductAdapter {

        return productAdapter

    }




    /**
     * Resets the list scroll, dismisses any wallpaper popup and always posts MessageEvent;
     * PaySuccessEvent is posted only for one specific fromPage. The screen then closes through
     * onBackPressedSuper, which skips the tracking and detain logic of onBackPressed.
     */
    override fun onPaySuccess(productId: Int) {

        ListScrollHelper.reset()

        WallPaperModuleHelper.shared.getPopupViewRef()?.get()?.dismiss()

        EventBus.getDefault().post(MessageEvent())

        if (vipInfoHelper?.fromPage == StringDecoder.decode("")) {

            EventBus.getDefault().post(PaySuccessEvent())

        }



        // When the intent flag is set, a progress bar shows for 1000 ms on the main looper before
        // the screen closes; otherwise it closes at once.
        if (IntentFactory.run { intent.readBooleanFlag() }) {

            AppManager.showProgressBar(StringDecoder.decode(""), activity = this)

            Handler(Looper.getMainLooper()).postDelayed({

                AppManager.dismissProgressBar(this)

                onBackPressedSuper()

            }, 1000)

        } else {

            onBackPressedSuper()

        }



    }



    /**
     * Runs after each successful banner load. It makes the banner visible, binds it to the
     * activity lifecycle, scrolls vertically with a circle indicator and starts it.
     */
    private fun setupBanner() {

        findViewById<Banner<*, *>>(R.id.openVipBanner).run {

            visibility = View.VISIBLE

            addBannerLifecycleObserver(this@GrantVipAct).setAdapter(bannerAdapter).

            setOrientation(Banner.VERTICAL).

            setIndicator(CircleIndicator(this@GrantVipAct), false)

            start()

        }



    }



    private fun loadBannerData() {

        // A string field of the response is parsed as JSON into OpenVipBannerItemBeanGroup. Items
        // are added and the banner set up only when lamps is present, and a failure leaves the
        // banner as the layout defines it.
        ZWallpaperHolder().loadData(object : NetCallbacks.JsonCallback {



            override fun onSuccess(json: JSONObject?) {

                json?.optString(StringDecoder.decode(""))

                    ?.let { GsonUtils.fromJson(it, OpenVipBannerItemBeanGroup::class.java) }

                        ?.lamps?.let {

                            bannerAdapter.addItems(it)

                            setupBanner()

                        }



            }



            override fun onFailure(errorJson: JSONObject?) {

            }

        })



    }



    /**
     * The callback ignores stateCode and re-reads the VIP state on each call. With type-1 VIP,
     * each type-1 entry writes its date, so the last one wins; otherwise a default text is shown.
     */
    private fun observeVipDate() {

        AppManager.registerStateCallback(object : AppManager.StateCallback {

            override fun call(stateCode: Int) {

                if (AppManager.hasVipTypeOne()) {

                    AppManager.getDevicesUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {

                        if (it.vipType == 1) {

                            findViewById<TextView?>(R.id.tvDes)?.text = it.vipDate ?: ""

                        }

                    }

                } else {

                    findViewById<TextView?>(R.id.tvDes)?.text = StringDecoder.decode("")

                }

            }

        })

    }



    /**
     * Every back press is tracked, then the helper reports a scene: CLOSE performs the real back,
     * PAY_SUCCESSFUL runs onPaySuccess, and any other scene keeps the screen open.
     */
    override fun onBackPressed() {

        EventTracker3.track(

            StringDecoder.decode(""),

            EventTracker3.buildEvent(

                eventTitle = StringDecoder.decode(""),

                eventFlow = StringDecoder.decode(""),

                eventPage = StringDecoder.decode(""),

                eventPoint = StringDecoder.decode(""),

                fromPage = vipInfoHelper?.fromPage ?: ""

            )

        )

        backClickHelper.handleBackPressed(vipInfoHelper) {
            when(it) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onPaySuccess(0)
                else -> {}
            }
        }
    }



    /**
     * Gives the delayed lambda and onPaySuccess a direct path to Activity back handling.
     */
    private fun onBackPressedSuper() {

        super.onBackPressed()

    }



    override fun onDestroy() {

        super.onDestroy()

        // Releases the Alipay helper after the base teardown.
        aliPayHelper.release()

    }



    override fun onStart() {

        super.onStart()

        // Tracked on every start, including a return from another app.
        EventTracker3.track(

            StringDecoder.decode(""),

            EventTracker3.buildEvent(

                eventTitle = StringDecoder.decode(""),

                eventFlow = StringDecoder.decode(""),

                eventPoint = StringDecoder.decode(""),

                execId = vipInfoHelper?.bean?.execId ?: "",

                fromPage = vipInfoHelper?.fromPage ?: ""

            )

        )

    }



    companion object Launcher{

        /**
         * Held in the companion, so it lasts for the whole process; nothing in this class resets
         * it.
         */
        private var isGranted = false

        fun isGranted(): Boolean {
            return isGranted
        }

        fun setGranted(isGranted: Boolean) {
            Launcher.isGranted = isGranted
        }
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, GrantVipAct::class.java)
            context.startActivity(intent)
        }
    }

}
