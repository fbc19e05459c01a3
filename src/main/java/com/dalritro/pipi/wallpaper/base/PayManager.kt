/*
 * Runs VIP purchases. startPay picks a route from the product kind, the pay type and an A/B value,
 * then gives the in-app buy function from AppSdk a BuyRequest, and that function's success and
 * failure lambdas drive the result dialogs, analytics reports and the caller's IntPairCallback.
 * Follow-up dialogs (agreement, proxy, open-renewal, detain, failed) feed back into
 * payWithRenewal, payNoAutoRenewal or pay, and clearing bg.enabled stops a retry from offering the
 * detain route a second time. Shared state includes the products fetched by group, the signed
 * holder whose name checkOrder4Ali later checks, and a thirty-minute detain countdown that a Timer
 * ticks once per second.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipRealBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AppLifecycleTracker
import unnamed.AppSdk
import unnamed.DialogHelper
import unnamed.ErrorPayload
import unnamed.EventTracker3
import unnamed.IntPairCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper
import unnamed.WallpaperJsBridge
import java.util.Timer
import java.util.TimerTask

object PayManager {
    /**
     * Returns the object itself, so PayManager.instance and PayManager share one set of fields.
     */
    val instance: PayManager
        get() = this


    /**
     * Receives the countdown as minute and second strings. It is called from the Timer's
     * background thread, not the main thread.
     */
    interface TimeCallback {
        fun call(hour:String, second:String)
    }

    /**
     * Each startCountdown cancels the old timer before it stores a new one, so only one timer
     * decrements detainCountdown.
     */
    private var countdownTimer: Timer? = null
    var selectedProduct: VipProductBean? = null
    var singleVipProduct: VipProductBean? = null
    var payCompleted = false
    /**
     * Holds the holder from the most recent sign callback. checkOrder4Ali uses its name as the
     * order id and does nothing while it is unset.
     */
    private var signResult: FunctionInnerBuy.SelectedProductHolder? = null
    /**
     * Counts down in seconds. setTimeListener sets it to 1800 (30 minutes), and the timer thread
     * decrements it once per second.
     */
    var detainCountdown = 0
    private var timeListener: TimeCallback? = null
    var payTag: String = ""

    /**
     * The lazy delegate creates the Handler on first use. Because it is bound to the main looper,
     * messages posted from buy callbacks are handled on the UI thread.
     */
    private val handlerLazy = lazy { PostLoginHandler(Looper.getMainLooper()) }
    private val postLoginHandler: Handler by handlerLazy
    var secondaryTag: String = ""

    /**
     * Registers the request built from bg with the buy function's setCallback. Success stores the
     * holder through onContractSigned, and failure only logs. If AppSdk returns no buy function,
     * nothing happens.
     */
    private fun signContract(bg: VipPayHelper) {
        AppSdk.getFunctionInnerBuy()?.setCallback(
            buildBuyRequest(bg),
            { holder -> onContractSigned(holder) },
            { c -> logContractSignFailed(c) }
        )
    }

    /**
     * The product is the first discount's actualGoodsId, or showGoodsId if there are no discounts.
     * payType is always 1 here, and the real pay type code goes to payWithRenewal as a separate
     * argument.
     */
    private fun buildBuyRequest(bg: VipPayHelper): FunctionInnerBuy.BuyRequest {
        return FunctionInnerBuy.BuyRequest().apply {
            product = getActualGoodsId(bg.product)
            payType = 1
        }
    }

    /**
     * Returns the seconds part. For example, 1799 % 60 = 59, which is printed as is, while 9 gets
     * the decoded prefix. Kotlin's % keeps the sign, so a negative count gives a negative
     * remainder, which also gets the prefix.
     */
    private fun formatSeconds(i: Int): String {
        val i1 = i % 60
        return if (i1 < 10) StringDecoder.decode("") + i1 else "" + i1
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so function runs only through the
     * dialog's own callback.
     */
    private fun showPaySuccessRenewalDialog(bg: VipPayHelper, function: () -> Unit) {
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                PaySuccessful4AutoRenewalDialog(bg) { function() }
            )
            .show()
    }

    /**
     * Reads every field of bg before the call so the lambdas capture them. Because showDetain is
     * fixed here, later changes to bg.enabled do not change the branch this attempt takes on
     * failure.
     */
    fun pay(bg: VipPayHelper) {
        val activity = bg.activity
        val payType = bg.payType
        val product = bg.product
        val eventHelper = bg.eventHelper
        val resultCallback = bg.resultCallback
        val showDetain = bg.enabled
        AppSdk.getFunctionInnerBuy()?.payWithRenewal(
            activity,
            payType.code,
            buildBuyRequest(bg),
            { holder ->
                onPaySuccess(eventHelper, product, payType, showDetain, bg, resultCallback, holder)
            },
            { c -> onPayFailed(showDetain, bg, resultCallback, c) }
        )
    }

    /**
     * Whole minutes by integer division. For example, 1799 / 60 = 29, which gets no prefix because
     * it is at least 10.
     */
    private fun formatMinutes(i: Int): String {
        val i1 = i / 60
        return if (i1 < 10) StringDecoder.decode("") + i1 else "" + i1
    }

    private fun logContractSignFailed(c: ErrorPayload) {
        Tag.logDefault(StringDecoder.decode(""))
    }

    /**
     * Makes the same SDK call as pay but routes the result to the no-renewal handlers. goodsId is
     * worked out once so the success report gets the same id that was bought.
     */
    private fun payNoAutoRenewal(bg: VipPayHelper) {
        val product = bg.product
        val activity = bg.activity
        val payType = bg.payType
        val eventHelper = bg.eventHelper
        val showDetain = bg.enabled
        val resultCallback = bg.resultCallback
        val goodsId = getActualGoodsId(product)
        AppSdk.getFunctionInnerBuy()?.payWithRenewal(
            activity,
            payType.code,
            buildBuyRequest(bg),
            { holder ->
                onPayNoAutoRenewalSuccess(eventHelper, product, bg, goodsId, resultCallback, holder)
            },
            { c -> onPayNoAutoRenewalFailed(showDetain, bg, resultCallback, c) }
        )
    }

    /**
     * Saves the flag before scheduling, so shouldStartCountdown returns false from then on. A
     * delay of 0 makes the first tick run at once, then every 1000 ms on the Timer's own thread.
     */
    private fun startCountdown() {
        saveAutoRenewalFlag()
        countdownTimer?.cancel()
        val timer = Timer()
        countdownTimer = timer
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // With a start of 1800, the first tick gives 1799, so the listener receives
                    // "29" and "59".
                    detainCountdown--
                    timeListener?.call(formatMinutes(detainCountdown), formatSeconds(detainCountdown))
                }
            }, 0L, 1000L
        )
    }

    private fun showPaySuccessDialog(bg: VipPayHelper, function: () -> Unit) {
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                PaySuccessfulDialog(
                    bg.activity,
                    { function() },
                    bg.product,
                    bg.eventHelper
                )
            )
            .show()
    }

    /**
     * PayDetainCallback wraps bg and passes the integer choice of the detain dialog on to
     * function, which defaults to a no-op.
     */
    private fun popDetainUserDialog(bg: VipPayHelper, function: (Int) -> Unit = {}) {
        Tag.logDefault(StringDecoder.decode(""))
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                PayFailedDetainDialog(bg, PayDetainCallback(bg) { function(it) })
            )
            .show()
    }

    /**
     * s3 takes its first value only when the source page equals PageTag.LAUNCH.des. A null s2
     * takes the else branch.
     */
    private fun reportPaySuccess(s: String, s1: String?, s2: String?) {
        val s3 = if (s2 == PageTag.LAUNCH.des) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), s)
        obj.put(StringDecoder.decode(""), s1)
        obj.put(StringDecoder.decode(""), s3)
        WallpaperJsBridge().reportPaySuccess(obj) { }
    }

    /**
     * Stores a true boolean in SPUtils preferences. startCountdown calls this before its timer
     * starts.
     */
    private fun saveAutoRenewalFlag() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * For signType 1 this only registers a sign callback, and on success onSignSuccess records the
     * holder; no payment starts here. For signType 2 paid with ALI it goes to payNoAutoRenewal.
     * Any other case, such as signType 2 with another pay type, only shows a toast.
     */
    private fun payWithRenewal(bg: VipPayHelper) {
        val product = bg.product
        if (product.signType == 1) {
            AppSdk.getFunctionInnerBuy()?.setCallback(
                buildBuyRequest(bg),
                { holder -> onSignSuccess(holder) },
                { c -> logAutoRenewalSignFailed(c) }
            )
        } else if (product.signType == 2 && bg.payType == PayType.ALI) {
            payNoAutoRenewal(bg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Logs the holder, keeps it in signResult for checkOrder4Ali, and marks payCompleted.
     */
    private fun onSignSuccess(holder: FunctionInnerBuy.SelectedProductHolder) {
        Tag.logDefault(StringDecoder.decode("") + holder.name)
        signResult = holder
        payCompleted = true
    }

    /**
     * Sends a fixed click payload whose second field is always the integer 1. The bridge reply is
     * ignored.
     */
    private fun reportPayClick() {
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        obj.put(StringDecoder.decode(""), 1)
        WallpaperJsBridge().reportPayClick(obj) { }
    }

    /**
     * Reports the shown amount together with the first discount's goods id and discount id, and
     * the discount id is turned into a string by concatenation. With a null or empty discount
     * list, both fields are empty strings.
     */
    private fun reportVipPurchase(bean: VipProductBean) {
        val showAmount = bean.showAmount
        val discountList: ArrayList<VipRealBean>? = bean.discountList
        val s: String?
        val s1: String
        if (discountList != null && discountList.size > 0) {
            val bean1 = discountList[0]
            s = bean1.actualGoodsId
            s1 = "" + bean1.discountId
        } else {
            s = ""
            s1 = ""
        }
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), showAmount)
        obj.put(StringDecoder.decode(""), s)
        obj.put(StringDecoder.decode(""), s1)
        WallpaperJsBridge().reportVipPurchase(obj) { }
    }

    /**
     * Reports the paid event with its pay type code, reports the purchase, and queues message
     * 4096. For an auto-renew product with showDetain set and no style control, it clears
     * bg.enabled and asks the server about renewal. If renewal is on, it shows the success dialog.
     * If renewal is off, it goes through querySignStatus to the open-renewal dialog, and
     * resultCallback is not called on that branch. Every other case shows the success dialog,
     * which calls onSuccess(0).
     */
    private fun onPaySuccess(eventHelper: EventHelper?, product: VipProductBean, payType: PayType, showDetain: Boolean, bg: VipPayHelper, resultCallback: IntPairCallback<Int, Int>?, holder: FunctionInnerBuy.SelectedProductHolder) {
        Tag.logDefault(StringDecoder.decode("") + holder.name)
        EventTracker3.reportEvent(
            eventHelper?.eventName ?: "",
            EventTracker3.buildEvent(
                eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                payStatus = StringDecoder.decode(""),
                goodsName = product.showGoodsName ?: "",
                execId = eventHelper?.bean?.execId ?: "",
                payType = payType.code,
                payScene = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: "",
            )
        )
        reportVipPurchase(product)
        // Posts the message one second later on the main-thread handler. removePostLoginMessages
        // drops it if it is still pending.
        postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
        if (isAutoRenewProduct(product) && showDetain && !AppManager.isAppStyleControlled()) {
            bg.enabled = false
            checkAutoRenewal(product, {
                Tag.logDefault(StringDecoder.decode(""))
                showPaySuccessDialog(bg) { resultCallback?.onSuccess(0) }
            }, {
                Tag.logDefault(StringDecoder.decode(""))
                querySignStatus(bg)
            })
        } else {
            showPaySuccessDialog(bg) { resultCallback?.onSuccess(0) }
        }
    }

    /**
     * When showDetain is false, it shows a toast with the error message and calls onFailure(3).
     * When it is true, it clears bg.enabled and shows either the detain route or the failed
     * dialog. In the failed dialog, choice 0 calls onFailure(4) and choice 1 retries pay. The
     * retry reads enabled as false, so a second failure ends in the toast and code 3. Other
     * choices do nothing.
     */
    private fun onPayFailed(showDetain: Boolean, bg: VipPayHelper, resultCallback: IntPairCallback<Int, Int>?, c: ErrorPayload) {
        Tag.logDefault(StringDecoder.decode(""))
        if (showDetain) {
            bg.enabled = false
            if (isPayAppInstalled() && !AppManager.isAppStyleControlled()) {
                // Tags the scene so events sent from the detain dialog record that they came from
                // a failed payment.
                bg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                detainUser(bg)
            } else {
                showPayFailedDialog(bg) { i ->
                    when (i) {
                        0 -> resultCallback?.onFailure(4)
                        1 -> pay(bg)
                    }
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode("") + c.message)
            resultCallback?.onFailure(3)
        }
    }

    /**
     * Unlike onPaySuccess, this event carries no payType and offers no renewal check. The success
     * dialog's callback reports the holder name, goodsId and source page first, then calls
     * onSuccess(0).
     */
    private fun onPayNoAutoRenewalSuccess(eventHelper: EventHelper?, product: VipProductBean, bg: VipPayHelper, goodsId: String?, resultCallback: IntPairCallback<Int, Int>?, holder: FunctionInnerBuy.SelectedProductHolder) {

        Tag.logDefault(StringDecoder.decode("") + holder.name)
        EventTracker3.reportEvent(
            eventHelper?.eventName ?: "",
            EventTracker3.buildEvent(
                eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                payStatus = StringDecoder.decode(""),
                goodsName = product.showGoodsName ?: "",
                execId = eventHelper?.bean?.execId ?: "",
                payScene = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: "",
            )
        )
        reportVipPurchase(product)
        postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
        showPaySuccessDialog(bg) {
            reportPaySuccess(holder.name, goodsId, eventHelper?.fromPage)
            resultCallback?.onSuccess(0)
        }
    }

    /**
     * Not cancelable. The dialog passes an integer choice to function, and the failure handlers
     * read 0 as give up and 1 as retry.
     */
    private fun showPayFailedDialog(bg: VipPayHelper, function: (Int) -> Unit) {
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                PayFailedDialog(
                    bg.activity,
                    { function(it) },
                    bg.product,
                    bg.eventHelper
                )
            )
            .show()
    }

    /**
     * The listener is replaced even when no countdown starts. The thirty-minute countdown (1800
     * seconds) starts only while shouldStartCountdown returns true.
     */
    fun setTimeListener(listener: TimeCallback) {
        timeListener = listener
        if (shouldStartCountdown()) {
            detainCountdown = 1800
            startCountdown()
        }
    }

    /**
     * Confirming in this dialog starts payWithRenewal for the same bg.
     */
    private fun showOpenAutoRenewalDialog(bg: VipPayHelper) {
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                OpenAutoRenewalDialog(bg) { payWithRenewal(bg) }
            )
            .show()
    }

    /**
     * Asks the bridge for detain info, and the dialog is shown only in that reply's callback, so
     * nothing appears if the bridge never answers.
     */
    fun detainUser(bg: VipPayHelper, function: (Int) -> Unit = {}) {
        Tag.logDefault(StringDecoder.decode(""))
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), true)
        WallpaperJsBridge().requestDetainInfo(obj) { popDetainUserDialog(bg, function) }
    }

    /**
     * Shows a toast and reports code 0 on both the success path and the failure path. Only the
     * method called on pf tells the two apart.
     */
    private fun notifyPayCallback(bg: VipPayHelper, z: Boolean) {
        val pf = bg.resultCallback
        if (z) {
            ToastUtils.showShort(StringDecoder.decode(""))
            pf?.onSuccess(0)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            pf?.onFailure(0)
        }
    }

    /**
     * Does the same as onSignSuccess. It replaces signResult and sets payCompleted.
     */
    private fun onContractSigned(holder: FunctionInnerBuy.SelectedProductHolder) {
        Tag.logDefault(StringDecoder.decode("") + holder.name)
        signResult = holder
        payCompleted = true
    }

    /**
     * A missing preference reads as false, so this returns true until a true value is stored.
     */
    private fun shouldStartCountdown(): Boolean {
        return !SPUtils.getInstance().getBoolean(
            StringDecoder.decode(""),
            false
        )
    }

    /**
     * Formats seconds as minutes, a colon and seconds. For example, 125 gives minutes 2 and
     * seconds 5, both below 10, so each gets the prefix. For 600, minutes 10 is printed bare and
     * seconds 0 gets the prefix.
     */
    private fun formatDuration(i: Int): String {
        val i1 = i / 60
        var s = if (i1 < 10) StringDecoder.decode("") + i1 else "" + i1
        val i2 = i % 60
        s += ":" + if (i2 < 10) StringDecoder.decode("") + i2 else "" + i2
        return s
    }

    /**
     * This path has no detain dialog. Choice 1 clears bg.enabled before the retry, so a second
     * failure of that retry goes to the toast and onFailure(3).
     */
    private fun onPayNoAutoRenewalFailed(showDetain: Boolean, bg: VipPayHelper, resultCallback: IntPairCallback<Int, Int>?, c: ErrorPayload) {
        if (showDetain) {
            showPayFailedDialog(bg) { i ->
                when (i) {
                    0 -> resultCallback?.onFailure(4)
                    1 -> {
                        bg.enabled = false
                        payNoAutoRenewal(bg)
                    }
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode("") + c.message)
            resultCallback?.onFailure(3)
        }
    }

    private fun logAutoRenewalSignFailed(c: ErrorPayload) {
        Tag.logDefault(StringDecoder.decode(""))
    }

    // Asks the server whether the just-paid product is renewed automatically
    private fun checkAutoRenewal(bean: VipProductBean, function: () -> Unit, function1: () -> Unit) {
        // A true answer from the bridge runs function, and false runs function1. The goods id
        // comes from getActualGoodsId, so it matches the id that was bought.
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), getActualGoodsId(bean))
        WallpaperJsBridge().checkAutoRenewal(obj) { autoRenewal ->
            if (autoRenewal) function() else function1()
        }
    }

    /**
     * The callback ignores the value it receives and always opens the open-renewal dialog.
     */
    private fun querySignStatus(bg: VipPayHelper) {
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), true)
        WallpaperJsBridge().querySignStatus(obj) { showOpenAutoRenewalDialog(bg) }
    }

    /**
     * Prefers the first discount's actualGoodsId over showGoodsId. Either one may be null.
     */
    private fun getActualGoodsId(bean: VipProductBean): String? {
        val discountList: ArrayList<VipRealBean>? = bean.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    /**
     * Fills in an empty event name or activity type, reports the click, and stops with a toast for
     * ALI when the pay app is not installed. An auto-renew product on ALI picks its route by A/B
     * value: 0 shows the proxy dialog, 1 checks agreement, 2 signs directly, and anything else
     * shows the proxy dialog. Other pay types go straight to payWithRenewal, and products that do
     * not renew go to payNoAutoRenewal.
     */
    fun startPay(bg: VipPayHelper) {
        bg.activity
        val bean = bg.product
        val helper = bg.eventHelper
        var eventName = helper?.eventName
        // Turning null into "" lets one isEmpty check cover both null and blank.
        if (eventName == null) eventName = ""
        if (TextUtils.isEmpty(eventName)) {
            helper?.eventName = StringDecoder.decode("")
        }
        val activityType = helper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType)) {
            helper?.activityType = StringDecoder.decode("")
        }
        reportPayClick()
        AppLifecycleTracker.markAdReady()
        Tag.logDefault(StringDecoder.decode("") + bg.payType.des)
        val type = bg.payType
        val type1 = PayType.ALI
        // This returns before the second markAdReady call and before any dialog or SDK call.
        if (type == type1 && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        AppLifecycleTracker.markAdReady()
        if (isAutoRenewProduct(bean)) {
            if (bg.payType == type1) {
                val abTest = AbTestManager
                val type2 = ABType.CHECK_IS_AGREE_PROXY
                if (abTest.getAbValue(type2, 0)) {
                    showAutoRenewalProxyDialog(bg)
                } else if (abTest.getAbValue(type2, 1)) {
                    checkIsAgreeProxy4Auto(bg)
                } else if (abTest.getAbValue(type2, 2)) {
                    payWithRenewal(bg)
                } else {
                    showAutoRenewalProxyDialog(bg)
                }
            } else {
                payWithRenewal(bg)
            }
        } else {
            payNoAutoRenewal(bg)
        }
    }

    /**
     * Confirming leads to checkIsAgreeProxy4Auto, so the agreement box is still checked before
     * signing.
     */
    private fun showAutoRenewalProxyDialog(bg: VipPayHelper) {
        DialogHelper.DialogBuilder(bg.activity)
            .setCancelable(false)
            .asCustom(
                AutoRenewalProxyDialog(bg) { checkIsAgreeProxy4Auto(bg) }
            )
            .show()
    }

    /**
     * A missing box counts as agreed. An unchecked box opens a confirm dialog, which ticks the box
     * and then continues to payWithRenewal.
     */
    fun checkIsAgreeProxy4Auto(bg: VipPayHelper) {
        val activity = bg.activity
        val box = bg.agreementBox
        if (box != null && !box.isChecked) {
            DialogHelper.DialogBuilder(activity)
                .asCustom(
                    MakeSureAgree4PayDialog(activity) {
                        box.isChecked = true
                        payWithRenewal(bg)
                    }
                )
                .show()
        } else {
            payWithRenewal(bg)
        }
    }

    /**
     * Sends the group name to the bridge and passes the returned list straight to callBack.
     */
    fun getProductListByGroup(group: String, function: () -> Unit = {}, callBack: (ArrayList<VipProductBean>) -> Unit = {}) {
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), group)
        WallpaperJsBridge().requestProductListByGroup(obj) { list -> callBack(list) }
    }

    /**
     * The installed flag is added to the request only in IAA mode, so in other modes the payload
     * is empty.
     */
    fun getProductList(function: () -> Unit = {}, callBack: (ArrayList<VipProductBean>) -> Unit = {}) {
        val obj = JSONObject()
        if (AppManager.isIaaMode()) {
            obj.put(StringDecoder.decode(""), isPayAppInstalled())
        }
        WallpaperJsBridge().requestProductList(obj) { list -> callBack(list) }
    }

    fun isPayAppInstalled(): Boolean {
        return AppUtils.isAppInstalled(StringDecoder.decode(""))
    }

    /**
     * A product counts as auto-renewing only when its commodityProperty equals the decoded
     * constant.
     */
    fun isAutoRenewProduct(bean: VipProductBean): Boolean {
        return bean.commodityProperty == StringDecoder.decode("")
    }

    /**
     * Picks the first text only for A/B value 0 of the proxy-check test.
     */
    fun getProxyTipText(): String {
        return if (AbTestManager.getAbValue(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * A null token removes every pending message and posted callback on the handler, including
     * message 4096.
     */
    fun removePostLoginMessages() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sends two separate asynchronous requests, and each stores the first item it gets back. An
     * empty list leaves the earlier value in place, and the replies may arrive in either order.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.decode(""), callBack = { list ->
            if (list.size > 0) {
                singleVipProduct = list[0]
            }
        })
        getProductListByGroup(StringDecoder.decode(""), callBack = { list ->
            if (list.size > 0) {
                selectedProduct = list[0]
            }
        })
    }

    /**
     * Sets payMode to ALI on helper before any check. If no signed holder name exists, it returns
     * without calling pf. Otherwise the bridge's paid flag decides between onSuccess(0) and
     * onFailure(0).
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(activity: Activity, bean: VipProductBean, helper: EventHelper?, pf: IntPairCallback<Int, Int>?) {
        val payArg = VipPayHelper(activity, bean)
        helper?.payMode = PayType.ALI
        payArg.eventHelper = helper
        val orderId = signResult?.name
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), orderId)
        WallpaperJsBridge().checkOrder(obj) { paid ->
            if (paid) pf?.onSuccess(0) else pf?.onFailure(0)
        }
    }

    /**
     * Clears both tags, then refreshes the product list and ignores the list it gets back.
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        payTag = ""
        secondaryTag = ""
        getProductList(callBack = { })
    }
}
