/*
 * A centred popup that offers two ways forward for the current wallpaper item: a play button that
 * dismisses and calls `callback.onConfirm`, and a VIP panel that opens the VIP page through
 * `VipRouter` while the popup stays open. `onCreate` does all the setup in order: it registers the
 * popup with `WallPaperModuleHelper`, sends an exposure event, loads the author photo, sets the
 * texts from `eventHelper.actionType`, wires the clicks, may start a pulse animation, and finally
 * starts an asynchronous red packet request. Every tracking event builds its scene, object state
 * and order id through the same three private helpers. The `anim` field is shared between
 * `startPulseAnimation` and `onDismiss`, and view lookups go through the `views` cache.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.NetCallbacks
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.SupportAuthorListener as SupportAuthorCallback
import unnamed.VipRouter
import unnamed.WallpaperJsBridge

/**
 * 赞赏作者的弹窗
 */
class SupportAuthorDialog(
    activity: Activity,
    var callback: SupportAuthorCallback? = null,
    var eventHelper: EventHelper,
) :
    BaseCenterPopupView(activity) {

    /**
     * Maps a view id to its view. `findCachedView` fills it lazily and `clearViewCache` empties
     * it.
     */
    private val views = mutableMapOf<Int, View>()
    var mContext: Activity = activity
    /**
     * Set only when the pulse animation starts. It is cancelled on dismiss and before each
     * restart, so at most one repeating animator runs.
     */
    var anim: ValueAnimator ?= null
    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }
    override fun onDismiss() {
        super.onDismiss()
        anim?.cancel()
    }
    override fun onCreate() {
        super.onCreate()
        // Despite the variable's name, this holds the result of `isAdAllowed`: when it is true the
        // VIP panel is GONE, otherwise it is VISIBLE.
        val isChannelMatch = AppManager.isAdAllowed()
        (findCachedView(R.id.llVip) as ConstraintLayout).visibility = if (isChannelMatch) View.GONE else View.VISIBLE
        // Held weakly so the helper does not keep the popup alive. `onDestroy` clears this
        // registration.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this))
        // The exposure event uses the same scene, objectState, objectTypeName and orderId sources
        // as the click events below, so all of them carry the same fields.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageId = StringDecoder.decode(""),
                buttonName = StringDecoder.decode(""),
                extraId = StringDecoder.decode(""),
                scene = getSceneByActionType(),
                objectState = getObjectState(),
                objectTypeName = DetailPresenter.category?.name ?: "",
                pageTag = PageTagHelper.getPageTag(mContext).info,
                orderId = getOrderId()
            )
        )

        // Null when the bean, its photo or the URL is missing; the placeholder image then stays in
        // place.
        val authorHeader = eventHelper.bean?.getExecAuthorPhoto()?.headUrl
        ImageLoader2.with(context)
            .load(authorHeader)
            .placeholder(R.mipmap.img_dialog_author)
            .into(popupImplView.findViewById<CircleImageView>(R.id.imgAuthor))

        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageId = StringDecoder.decode(""),
                    buttonName = StringDecoder.decode(""),
                    buttonId = StringDecoder.decode(""),
                    extraId = StringDecoder.decode(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectTypeName = DetailPresenter.category?.name ?: "",
                    pageTag = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )
            // Closing only dismisses; the callback is not invoked.
            dismiss()
        }

        val pay_text = findCachedView(R.id.tvVipHint) as TextView
        // `payTag` wins only when it is non-empty and payment is not enabled. Otherwise the hint
        // comes from `actionType`; for example, 7 falls to the else branch.
        if(!TextUtils.isEmpty(PayManager.payTag)  && !AppManager.isPaymentEnabled()) {
            pay_text.text = PayManager.payTag
        } else {
            // Types 0 and 1 share a hint, as do 9 to 12; 6 to 8 and anything above 12 use the else
            // text.
            pay_text.text = when (eventHelper.actionType) {
                0, 1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                5 -> StringDecoder.decode("")
                9, 10, 11, 12 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        }

        (findCachedView(R.id.tvBtnStr) as TextView).text = when (eventHelper.actionType) {
            // The button label groups types differently from the hint: 1 has its own label, while
            // 0 is grouped with 2 to 5.
            0, 2, 3, 4, 5 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            9, 10, 11, 12 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")

        }

        popupImplView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageId = StringDecoder.decode(""),
                    buttonName = StringDecoder.decode(""),
                    buttonId = StringDecoder.decode(""),
                    extraId = StringDecoder.decode(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectTypeName = DetailPresenter.category?.name ?: "",
                    pageTag = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )
            // Dismissal comes before `onConfirm`, so the popup is already closing when the
            // callback runs.
            dismiss()
            callback?.onConfirm()
        }

        popupImplView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageId = StringDecoder.decode(""),
                    buttonName = StringDecoder.decode(""),
                    buttonId = StringDecoder.decode(""),
                    extraId = StringDecoder.decode(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectTypeName = DetailPresenter.category?.name ?: "",
                    pageTag = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )
            // The VIP click does not dismiss the popup.
            VipRouter.openVipPage(mContext, eventHelper)
        }

        // The pulse runs only when channel 227 matches; otherwise `anim` stays null.
        if (AppManager.isChannelMatch(227)) {
            startPulseAnimation(findCachedView(R.id.llPlayAd) as LinearLayout)
        }
        // Runs last and completes asynchronously, so the red packet line appears after the rest of
        // the popup is set up.
        loadRedPacket()
    }

    /**
     * Gives each `actionType` from 0 to 15 its own scene label for tracking; any other value
     * yields an empty string.
     */
    private fun getSceneByActionType():String{
        return when (eventHelper.actionType) {
            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            2 -> {
                StringDecoder.decode("")
            }

            3 -> {
                StringDecoder.decode("")
            }

            4 -> {
                StringDecoder.decode("")
            }

            5 -> {
                StringDecoder.decode("")
            }

            6 -> {
                StringDecoder.decode("")
            }

            7 -> {
                StringDecoder.decode("")
            }

            8 -> {
                StringDecoder.decode("")
            }
            9 -> {
                StringDecoder.decode("")
            }
            10 -> {
                StringDecoder.decode("")
            }
            11 -> {
                StringDecoder.decode("")
            }
            12 -> {
                StringDecoder.decode("")
            }
            13 -> {
                StringDecoder.decode("")
            }
            14 -> {
                StringDecoder.decode("")
            }
            15 -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Matches `fromPage` against the `des` of three `PageTag` entries; any other page yields an
     * empty string.
     */
    private fun getObjectState():String{
        return when(eventHelper.fromPage){
            PageTag.DYNAMIC_DETAIL.des ->{
                StringDecoder.decode("")
            }
            PageTag.STATIC_DETAIL.des ->{
                StringDecoder.decode("")
            }
            PageTag.SUPER_WIDGET.des ->{
                StringDecoder.decode("")
            }
            else -> ""
        }
    }

    /**
     * Empty when either the bean or its exec id is null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.getExecId() ?: ""
    }


    private fun loadRedPacket() {
        val jsBridge = WallpaperJsBridge()
        jsBridge.fetchRedPackageInfo(object :
            NetCallbacks.JsonCallback {
            // Reads one string field from the response and parses it with Gson into
            // `HomeRedPackageBean`. A null response gives a null bean, and nothing is shown.
            override fun onSuccess(data: JSONObject?) {
                val bean = data?.let {
                    GsonUtils.fromJson<HomeRedPackageBean>(
                        it.optString(StringDecoder.decode("")),
                        HomeRedPackageBean::class.java
                    )
                }
                // Both conditions are needed: the bean must exist and `nonReceive` must be true. A
                // null `redEnvelope` below also skips the display.
                if (bean != null && bean.nonReceive) {
                    /* 有未领取的红包 */
                    val packet = bean.redEnvelope
                    packet?.run {
                        (findCachedView(R.id.tvRedInfo) as TextView).visibility = View.VISIBLE
                        // Builds a three-part span in which the foreground colour is applied only
                        // to the amount segment.
                        SpanUtils.with(
                            findCachedView(R.id.tvRedInfo) as TextView
                        )
                            .append(StringDecoder.decode(""))
                            .append(this.amount + StringDecoder.decode(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                            .append(StringDecoder.decode(""))
                            .create()
                    }
                }
            }

            // Failures are ignored, so `tvRedInfo` keeps the visibility it has in the layout.
            override fun onFailure(data: JSONObject?) {}
        })
    }
    private fun startPulseAnimation(view: View) {
        // Cancels any earlier animator so repeated calls do not stack infinite animations.
        anim?.cancel()
        // Animates 100 to 105 and back to 100. `onPulseUpdate` divides by 100, so the scale goes
        // 1.0 to 1.05 to 1.0 every 1500 ms and repeats until cancelled.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator ->
                onPulseUpdate(view, animator)
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun onPulseUpdate(view: View, animator: ValueAnimator?) {
        // For example, an animated value of 102.5 gives a scale of 1.025 on both axes.
        val value = (animator?.animatedValue as Float) / 100
        view.scaleX = value
        view.scaleY = value
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes the weak reference registered in `onCreate`, so the helper no longer points at
        // this popup.
        WallPaperModuleHelper.setPopupViewRef(null)
    }
    override fun clearViewCache() = views.clear()
    /**
     * A hit returns the cached view. On a miss it calls `findViewById` and caches only a non-null
     * result, so an id that is not found is looked up again on every call.
     */
    override fun findCachedView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.apply {
            views[id] = this
        }
    }
}
