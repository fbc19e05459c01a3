/*
 * Wraps one ad placement, from deciding whether it may appear through loading, showing and closing
 * it. AdControllerBuilder gathers the settings, and build() copies them into a new controller.
 * loadAd runs the gating checks in canShow and creates an AdHolder whose callback updates state,
 * shows or hides the banner container, reports shows and closes to AdReporter2, and forwards each
 * event to the AdControllerListener. loadAd must run before showAd, because showAd does nothing
 * while adInstance is null.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdController private constructor(
    private val adId: String,
    private val description: String,
    private val adType: AdType
) {

    private val logTag = StringDecoder.decode("")
    private var adContainer: AdRequestConfig? = null
    /**
     * Replaced on every loadAd call that passes canShow, so showAd always works on the most recent
     * holder.
     */
    private var adInstance: AdHolder? = null
    private var forceShow = false
    /**
     * Opaque data carried with the controller so listener code can read it back from the
     * controller passed to each callback.
     */
    var payload: Any? = null
        private set
    private var listener: AdControllerListener? = null
    /**
     * Set only inside the load callbacks. Click, skip and reward events leave it unchanged.
     */
    var state: AdStateEnum = AdStateEnum.INITIAL
        private set
    /**
     * When true, a successful load immediately calls showAd with no container override.
     */
    private var showOnLoad = false

    fun clearContainer() {
        adContainer?.bannerContainer?.removeAllViews()
    }

    /**
     * The order of checks matters. The global AdManager check and the VIP check run before
     * forceShow, so forceShow cannot override them. It only bypasses the AdReporter2 block and the
     * AdLimiter cap, which apply only to FULL and INSERT ads. Other types pass once the first two
     * checks succeed.
     */
    private fun canShow(): Boolean {
        if (!AdManager.canShowAd()) {
            return false
        }
        if (AppManager.hasVipTypeOne()) {
            return false
        }
        if (forceShow) {
            return true
        }
        if (adType === AdType.FULL || adType === AdType.INSERT) {
            if (AdReporter2.isBlocked()) {
                Tag.log(
                    "$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                        ""
                    )}",
                    logTag
                )
                return false
            }
            if (AdLimiter.isLimitReached()) {
                Tag.log(
                    "$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                        ""
                    )}",
                    logTag
                )
                return false
            }
        }
        return true
    }

    fun loadAd(activity: Activity) {
        // If this gate fails, the listener gets onAdFailed synchronously and state is not changed
        // to LOAD_FAILED.
        if (canShow()) {
            // The container is hidden before loading so it becomes visible only in onAdLoaded.
            adContainer?.bannerContainer?.visibility = View.GONE
            // 广告场景管理器创建
            adInstance = AdHolder(
                activity,
                AdRequest(adId),
                adContainer,
                object : AdLoadListener {
                    // ========== 广告加载流程 ==========
                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        adContainer?.bannerContainer?.visibility = View.VISIBLE
                        listener?.onAdLoaded(this@AdController)
                        if (showOnLoad) {
                            // Uses the activity from this loadAd call, so the show happens against
                            // that activity even if the load finishes later.
                            showAd(activity)
                        }
                    }
                    override fun onAdFailed(msg: String) {
                        state = AdStateEnum.LOAD_FAILED
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        listener?.onAdFailed(this@AdController)
                    }
                    // ========== 广告生命周期 ==========
                    override fun onAdShowed() {
                        state = AdStateEnum.SHOWED
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        // Banners and other types are not reported. Only FULL, INSERT and
                        // MOTIVATIONAL shows are counted by AdReporter2.
                        if (adType === AdType.FULL || adType === AdType.INSERT || adType === AdType.MOTIVATIONAL) {
                            AdReporter2.reportShow(adId, this@AdController)
                        }
                        listener?.onAdShowed(this@AdController)
                    }
                    override fun onAdShowFailed() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        adContainer?.bannerContainer?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdController)
                    }
                    // An error during showing is handled the same way as onAdShowFailed: it sets
                    // the same state, hides the container and sends the same listener callback.
                    override fun onShowError(error: ErrorResult?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        adContainer?.bannerContainer?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdController)
                    }
                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        // Reported for every ad type, unlike the show report above.
                        AdReporter2.reportClose(adId)
                        adContainer?.bannerContainer?.visibility = View.GONE
                        listener?.onAdClosed(this@AdController)
                    }
                    override fun onAdFinished() {
                        state = AdStateEnum.FINISH
                        Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode(
                            "")}", logTag)
                        // Only FULL ads also report a close when they finish. Other types report a
                        // close only through onAdClosed.
                        if (adType === AdType.FULL) {
                            AdReporter2.reportClose(adId)
                        }
                        listener?.onAdFinished(this@AdController)
                    }
                    override fun onAdClicked() {
                        listener?.onAdClicked(this@AdController)
                    }
                    override fun onAdSkipped() {
                        listener?.onAdSkipped(this@AdController)
                    }
                    override fun onRewarded() {
                        listener?.onAdRewarded(this@AdController)
                    }
                }
            )
            // TextUtils.isEmpty is true for both null and empty, so with no holder key load is
            // never called and no load callback fires.
            if (!TextUtils.isEmpty(adInstance?.getCacheKeyOrDefault())) {
                adInstance?.load()
            }
        } else {
            listener?.onAdFailed(this)
        }
    }

    fun showAd(activity: Activity, adContainer: AdRequestConfig? = null) {
        // The parameter shadows the adContainer field, so the value passed here (null by default)
        // goes to the holder and the stored field is not used.
        adInstance?.showAdWithParams(activity, adContainer)
    }

    // 建造器模式
    class AdControllerBuilder(
        private val adId: String,
        private val description: String,
        private val adType: AdType
    ) {
        private var payload: Any? = null
        private var container: AdRequestConfig? = null
        private var forceShow = false
        private var showOnLoad = false
        private var listener: AdControllerListener? = null
        /**
         * Takes the id, description and type from an AdTag.
         */
        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)
        fun setPayload(payload: Any?): AdControllerBuilder {
            this.payload = payload
            return this
        }
        fun setContainer(container: AdRequestConfig): AdControllerBuilder {
            this.container = container
            return this
        }
        /**
         * The builder can only turn forceShow and showOnLoad on, so both are false unless these
         * methods are called.
         */
        fun enableForceShow(): AdControllerBuilder {
            this.forceShow = true
            return this
        }
        fun enableShowOnLoad(): AdControllerBuilder {
            this.showOnLoad = true
            return this
        }
        fun setListener(listener: AdControllerListener): AdControllerBuilder {
            this.listener = listener
            return this
        }
        fun build(): AdController {
            val adController = AdController(adId, description, adType)
            // The payload setter is private, but it can be assigned here because the builder is
            // nested inside AdController.
            adController.payload = payload
            adController.adContainer = container
            adController.listener = listener
            adController.showOnLoad = showOnLoad
            adController.forceShow = forceShow
            return adController
        }
    }

}
