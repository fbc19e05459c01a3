/*
 * Runs one ad position from configuration to display. load waits on AdPositions, then loadNow
 * takes a kept ad from the shared cache or builds a Source for each configured item. loadGroup
 * loads one priority group at a time under a timeout and picks the highest price; the group's
 * other fills are reported lost and kept. The winner is stored until showAd, which shows it at
 * most once. Each source's SDK callbacks reach this holder's listener through Source.owner, and
 * release stops any further group from loading.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.global.AdSourceType

/**
 * The worker of one ad position: finds the position's configuration, loads its sources as a waterfall (items of one
 * priority, and every bidding item, load together; the higher price of a group wins, the others are reported lost and
 * kept for a later request), shows the winner and reports each event to its [AdLoadListener].
 */
class AdHolder @JvmOverloads constructor(
    private val context: Context,
    private val request: AdRequest,
    private var container: ViewGroup? = null,
    private var listener: AdLoadListener? = null
) {
    /**
     * Runs each group's load timeout on the main thread; release removes every pending timeout
     * posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The source picked by loaded(). showAd shows it, and preload's listener moves it into the
     * shared cache instead.
     */
    private var winner: Source? = null
    /**
     * Once set, pending callbacks can no longer start a load or move on to the next group.
     */
    private var released = false

    fun getPositionId(): String = request.positionId

    fun getCacheKeyOrDefault(): String = request.positionId

    fun setLoadListener(listener: AdLoadListener?) {
        this.listener = listener
    }

    /** Loads the position: a cached ad is taken first, else the waterfall runs. */
    fun load() {
        // The lookup runs inside AdPositions.ensure, and a holder released before that block runs
        // loads nothing.
        AdPositions.ensure { if (!released) loadNow() }
    }

    /** Loads the position's ad and keeps it for the position's next request (taken before any new load). */
    fun preload() {
        // This replaces any listener set before, which then hears none of this load's events. The
        // winner goes to the shared cache and winner is cleared, so a later load for the same
        // position, on any holder, takes it in loadNow.
        listener = object : AdLoadListener {
            override fun onAdLoaded() {
                winner?.let { putCached(request.positionId, it) }
                winner = null
            }
        }
        load()
    }

    private fun loadNow() {
        val position = AdPositions.find(request.positionId)
        // A missing or empty configuration fails before the cache is looked at, so kept ads are
        // never served for a position with no configuration.
        if (position == null || position.adConfig.isEmpty()) {
            listener?.onAdFailed("no ad configuration for " + request.positionId)
            return
        }
        // A kept, unexpired ad wins over any new network request.
        val cached = takeCached(request.positionId)
        if (cached != null) {
            loaded(cached)
            return
        }
        // Items whose platform and kind createSource does not handle become null and are dropped.
        val sources = position.adConfig.mapNotNull { createSource(it, kindOf(it, position)) }
        // Bidding items join the group of the lowest non-bidding priority; with only bidding items
        // that key is 0.
        val first = sources.filter { !it.item.isBidding }.minOfOrNull { it.item.priorityS } ?: 0
        // Example: A has priority 2, B has priority 1 and C is bidding with priority 5. first is
        // 1, so the sorted groups are [B, C] then [A].
        val groups = sources.groupBy { if (it.item.isBidding) first else it.item.priorityS }
            .toSortedMap().values.toList()
        loadGroup(groups, 0)
    }

    private fun loadGroup(groups: List<List<Source>>, index: Int) {
        if (released) return
        // Running past the last group means no source filled.
        if (index >= groups.size) {
            listener?.onAdFailed("no fill for " + request.positionId)
            return
        }
        val group = groups[index]
        // These are shared by the group's callbacks and its finish step, and they are new for each
        // group.
        val filled = ArrayList<Source>()
        var answered = 0
        var done = false
        // Runs once, either after the last answer or when the timeout fires, whichever comes
        // first; done blocks the second call.
        val finish = Runnable {
            if (done) return@Runnable
            done = true
            // On equal prices, maxByOrNull keeps the first filled source, in order of answering.
            val best = filled.maxByOrNull { it.price }
            if (best == null) {
                // With nothing filled, the next priority group starts loading.
                loadGroup(groups, index + 1)
                return@Runnable
            }
            // Each loser hears the winning price and is kept for a later request on this position.
            filled.filter { it !== best }.forEach {
                it.loss(best.price)
                putCached(request.positionId, it)
            }
            // The second price is the best loser's price, or 0.0 when the winner stands alone.
            // Example: fills at 30, 20 and 10 mean 30 wins with 20, and 20 and 10 each get
            // loss(30.0).
            best.win(filled.filter { it !== best }.maxOfOrNull { it.price } ?: 0.0)
            loaded(best)
        }
        group.forEach { source ->
            source.load { ok ->
                if (done) {
                    // A fill that arrives after the group has finished is kept rather than
                    // dropped; a late failure is ignored.
                    if (ok) putCached(request.positionId, source)
                    return@load
                }
                if (ok) filled.add(source)
                answered++
                if (answered == group.size) {
                    handler.removeCallbacks(finish)
                    finish.run()
                }
            }
        }
        // If some sources never answer, the group finishes after LOAD_TIMEOUT_MS with whatever has
        // filled.
        handler.postDelayed(finish, LOAD_TIMEOUT_MS)
    }

    private fun loaded(source: Source) {
        // Setting owner routes the source's later SDK events to this holder's listener, even when
        // the source came from another holder through the cache.
        source.owner = this
        winner = source
        listener?.onAdLoaded()
    }

    /** Shows the loaded ad, into [container] (or the one given at the start) where the ad goes into the page. */
    fun showAd(activity: Activity, container: ViewGroup?) {
        // A null container keeps the one given earlier.
        if (container != null) this.container = container
        val source = winner
        // Nothing loaded, or the loaded ad was already shown: each source is shown at most once.
        if (source == null || source.shown) {
            listener?.onAdShowFailed()
            return
        }
        source.shown = true
        source.show(activity, this.container)
    }

    fun release() {
        released = true
        // Cancels the pending group timeouts; clearing the listener also silences events from a
        // source already shown.
        handler.removeCallbacksAndMessages(null)
        listener = null
    }

    /**
     * adType is matched against constant names such as "REWARD_VIDEO", so "reward_video" matches
     * nothing. Unmatched or null types fall back to the position type: 1 splash, 2 interaction, 3
     * reward video, 5 banner, anything else feed.
     */
    private fun kindOf(item: PositionConfigBean.PositionConfigItem, position: PositionConfigBean): AdSourceType =
        item.adType?.let { type -> AdSourceType.values().firstOrNull { it.name == type } }
            ?: when (position.adPositionType) {
                1 -> AdSourceType.SPLASH
                2 -> AdSourceType.INTERACTION
                3 -> AdSourceType.REWARD_VIDEO
                5 -> AdSourceType.BANNER
                else -> AdSourceType.FEED
            }

    /**
     * CSJ serves every kind. GDT and KS serve only reward, interaction and full video. Baidu
     * serves everything but feed and banner. Other platforms get no source.
     */
    private fun createSource(item: PositionConfigBean.PositionConfigItem, kind: AdSourceType): Source? =
        when (item.adPlatform) {
            PLATFORM_CSJ -> CsjSource(item, kind)
            PLATFORM_GDT -> if (kind == AdSourceType.REWARD_VIDEO || kind == AdSourceType.INTERACTION ||
                kind == AdSourceType.FULL_VIDEO) GdtSource(item, kind) else null
            PLATFORM_BAIDU -> if (kind == AdSourceType.FEED || kind == AdSourceType.BANNER) null else BaiduSource(item, kind)
            PLATFORM_KS -> if (kind == AdSourceType.REWARD_VIDEO || kind == AdSourceType.INTERACTION ||
                kind == AdSourceType.FULL_VIDEO) KsSource(item, kind) else null
            else -> null
        }

    /** One configured source of the position, loaded through its network's SDK. */
    abstract class Source(val item: PositionConfigBean.PositionConfigItem, val kind: AdSourceType) {
        /**
         * owner stays null until the source is picked, so events from before that point go
         * nowhere.
         */
        var owner: AdHolder? = null
        var shown = false
        /**
         * The age for CACHE_MS counts from when the source was built, not from when it filled.
         */
        val loadedAt = SystemClock.elapsedRealtime()
        /**
         * Stays 0.0 until a subclass sets it from the price its network reports on a fill.
         */
        open var price = 0.0
        abstract fun load(done: (Boolean) -> Unit)
        abstract fun show(activity: Activity, container: ViewGroup?)
        open fun win(secondPrice: Double) {}
        open fun loss(winPrice: Double) {}

        protected fun events(): AdLoadListener? = owner?.listener
    }

    /** A CSJ (GroMore) source; its price is the one the mediation reports for the loaded ad. */
    private inner class CsjSource(item: PositionConfigBean.PositionConfigItem, kind: AdSourceType) : Source(item, kind) {
        private var ad: Any? = null

        /**
         * The configured ecpm rides along to the mediation as the extra "ecpm".
         */
        private fun slot(): AdSlot = AdSlot.Builder()
            .setCodeId(item.adId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setMediationAdSlot(MediationAdSlot.Builder().setExtraObject("ecpm", item.ecpm).build())
            .build()

        override fun load(done: (Boolean) -> Unit) {
            val native = TTAdSdk.getAdManager().createAdNative(context)
            // Interaction and full video share the full-screen video loader; feed and other kinds
            // use native express.
            when (kind) {
                AdSourceType.SPLASH -> native.loadSplashAd(slot(), object : TTAdNative.CSJSplashAdListener {
                    // A splash counts as filled only once it has rendered; a successful load alone
                    // does nothing.
                    override fun onSplashLoadSuccess(ad: CSJSplashAd) {}
                    override fun onSplashLoadFail(error: CSJAdError) = done(false)
                    override fun onSplashRenderSuccess(ad: CSJSplashAd) = filled(ad, ad.mediationManager.showEcpm.ecpm, done)
                    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) = done(false)
                }, LOAD_TIMEOUT_MS.toInt())
                AdSourceType.REWARD_VIDEO -> native.loadRewardVideoAd(slot(), object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String) = done(false)
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = filled(ad, ad.mediationManager.showEcpm.ecpm, done)
                    override fun onRewardVideoCached() {}
                    override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
                })
                AdSourceType.INTERACTION, AdSourceType.FULL_VIDEO ->
                    native.loadFullScreenVideoAd(slot(), object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String) = done(false)
                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) =
                            filled(ad, ad.mediationManager.showEcpm.ecpm, done)
                        override fun onFullScreenVideoCached() {}
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {}
                    })
                else -> {
                    val callback = object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, message: String) = done(false)
                        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                            // An empty ad list counts as a failed load.
                            val ad = ads.firstOrNull() ?: return done(false)
                            filled(ad, ad.mediationManager.showEcpm.ecpm, done)
                        }
                    }
                    if (kind == AdSourceType.BANNER) native.loadBannerExpressAd(slot(), callback)
                    else native.loadNativeExpressAd(slot(), callback)
                }
            }
        }

        private fun filled(ad: Any, ecpm: String, done: (Boolean) -> Unit) {
            this.ad = ad
            // A price that is not a number becomes 0.0, which ranks below any priced ad.
            price = ecpm.toDoubleOrNull() ?: 0.0
            done(true)
        }

        override fun show(activity: Activity, container: ViewGroup?) {
            when (val ad = ad) {
                is CSJSplashAd -> {
                    // Splash and express ads draw into a container, so without one the show fails
                    // at once.
                    if (container == null) return showFailed()
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(ad: CSJSplashAd) { events()?.onAdShowed() }
                        override fun onSplashAdClick(ad: CSJSplashAd) { events()?.onAdClicked() }
                        override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
                            // Close type 1 is reported as a skip; every other type is a close.
                            if (closeType == 1) events()?.onAdSkipped() else events()?.onAdClosed()
                        }
                    })
                    ad.showSplashView(container)
                }
                is TTRewardVideoAd -> {
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() { events()?.onAdShowed() }
                        override fun onAdVideoBarClick() { events()?.onAdClicked() }
                        override fun onAdClose() { events()?.onAdClosed() }
                        override fun onVideoComplete() {}
                        override fun onVideoError() { events()?.onAdShowFailed() }
                        override fun onSkippedVideo() { events()?.onAdSkipped() }
                        override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, code: Int, msg: String?) {}
                        override fun onRewardArrived(verify: Boolean, type: Int, extra: android.os.Bundle?) {
                            // The reward is reported only when the SDK has verified it.
                            if (verify) events()?.onRewarded()
                        }
                    })
                    ad.showRewardVideoAd(activity)
                }
                is TTFullScreenVideoAd -> {
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() { events()?.onAdShowed() }
                        override fun onAdVideoBarClick() { events()?.onAdClicked() }
                        override fun onAdClose() { events()?.onAdClosed() }
                        override fun onVideoComplete() { events()?.onAdFinished() }
                        override fun onSkippedVideo() { events()?.onAdSkipped() }
                    })
                    ad.showFullScreenVideoAd(activity)
                }
                is TTNativeExpressAd -> {
                    if (container == null) return showFailed()
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: android.view.View, type: Int) { events()?.onAdClicked() }
                        override fun onAdShow(view: android.view.View, type: Int) { events()?.onAdShowed() }
                        override fun onRenderFail(view: android.view.View, msg: String, code: Int) { showFailed() }
                        override fun onRenderSuccess(view: android.view.View, width: Float, height: Float) {
                            // The rendered view replaces whatever the container held.
                            container.removeAllViews()
                            container.addView(view)
                        }
                        override fun onAdDismiss() { events()?.onAdClosed() }
                    })
                    ad.render()
                }
                else -> showFailed()
            }
        }

        private fun showFailed() {
            events()?.onAdShowFailed()
        }
    }

    /** A GDT source; it bids with its configured price and hears whether it won or lost. */
    private inner class GdtSource(item: PositionConfigBean.PositionConfigItem, kind: AdSourceType) : Source(item, kind) {
        private var reward: RewardVideoAD? = null
        private var interstitial: UnifiedInterstitialAD? = null
        /**
         * Passes the configured ecpm cut to an integer, so 12.7 becomes "price=12".
         */
        private val token = "price=" + item.ecpm.toInt()

        override fun load(done: (Boolean) -> Unit) {
            if (kind == AdSourceType.REWARD_VIDEO) {
                reward = RewardVideoAD(context, item.adId, object : RewardVideoADListener {
                    override fun onADLoad() {
                        // After a fill the price is the SDK's ecpm for the ad, or 0.0 when the ad
                        // object is missing.
                        price = reward?.ecpm?.toDouble() ?: 0.0
                        done(true)
                    }
                    override fun onVideoCached() {}
                    override fun onADShow() { events()?.onAdShowed() }
                    override fun onADExpose() {}
                    override fun onReward(map: Map<String, Any>) { events()?.onRewarded() }
                    override fun onADClick() { events()?.onAdClicked() }
                    override fun onVideoComplete() {}
                    override fun onADClose() { events()?.onAdClosed() }
                    override fun onError(error: AdError) {
                        // The same callback serves loading and showing: after showAd it is a show
                        // failure, before it a failed load.
                        if (shown) events()?.onAdShowFailed() else done(false)
                    }
                }, true, token).also { it.loadAD() }
                return
            }
            // The interstitial needs an Activity; with any other context the load fails at once.
            val activity = context as? Activity ?: return done(false)
            interstitial = UnifiedInterstitialAD(activity, item.adId, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    price = interstitial?.ecpm?.toDouble() ?: 0.0
                    done(true)
                }
                override fun onVideoCached() {}
                override fun onNoAD(error: AdError) = done(false)
                override fun onADOpened() { events()?.onAdShowed() }
                override fun onADExposure() {}
                override fun onADClicked() { events()?.onAdClicked() }
                override fun onADLeftApplication() {}
                override fun onADClosed() { events()?.onAdClosed() }
                override fun onRenderSuccess() {}
                override fun onRenderFail() { events()?.onAdShowFailed() }
            }, null, token).also { it.loadFullScreenAD() }
        }

        override fun show(activity: Activity, container: ViewGroup?) {
            // Shows the reward video when one was created; otherwise it shows the interstitial.
            reward?.showAD(activity) ?: interstitial?.showFullScreenAD(activity)
        }

        override fun win(secondPrice: Double) {
            // Prices are cut to whole numbers before the SDK is told.
            reward?.sendWinNotification(secondPrice.toInt())
            interstitial?.sendWinNotification(secondPrice.toInt())
        }

        override fun loss(winPrice: Double) {
            // The loss is reported with the winning price and reason 1.
            reward?.sendLossNotification(winPrice.toInt(), 1, "")
            interstitial?.sendLossNotification(winPrice.toInt(), 1, "")
        }
    }

    /** A Baidu source; its price is the one its request parameters carry from the configuration. */
    private inner class BaiduSource(item: PositionConfigBean.PositionConfigItem, kind: AdSourceType) : Source(item, kind) {
        private var splash: SplashAd? = null
        private var video: FullScreenVideoAd? = null
        private var reward: RewardVideoAd? = null
        /**
         * The configured ecpm goes to Baidu as the whole-number extra "price".
         */
        private val parameters = RequestParameters.Builder().addExtra("price", item.ecpm.toInt().toString()).build()

        /**
         * Serves both reward and full-screen video. priced reads the stored ad's pecpm only when
         * the load callback arrives.
         */
        private inner class Events(private val done: (Boolean) -> Unit, private val priced: () -> String?) :
            RewardVideoAd.RewardVideoAdListener {
            override fun onAdLoaded() {
                price = priced()?.toDoubleOrNull() ?: 0.0
                done(true)
            }
            override fun onAdFailed(message: String) = done(false)
            override fun onAdShow() { events()?.onAdShowed() }
            override fun onAdClick() { events()?.onAdClicked() }
            override fun onAdClose(playScale: Float) { events()?.onAdClosed() }
            override fun onAdSkip(playScale: Float) { events()?.onAdSkipped() }
            override fun playCompletion() { events()?.onAdFinished() }
            override fun onRewardVerify(rewardVerify: Boolean) { if (rewardVerify) events()?.onRewarded() }
            override fun onVideoDownloadSuccess() {}
            override fun onVideoDownloadFailed() {}
        }

        override fun load(done: (Boolean) -> Unit) {
            // The app sid from AppSdk is set on every ad before it loads.
            val sid = AppSdk.getBaiduAppSid()
            when (kind) {
                AdSourceType.SPLASH -> splash = SplashAd(context, item.adId, parameters, object : SplashInteractionListener {
                    override fun onADLoaded() {
                        price = splash?.pecpm?.toDoubleOrNull() ?: 0.0
                        done(true)
                    }
                    override fun onAdFailed(message: String) = done(false)
                    override fun onAdPresent() { events()?.onAdShowed() }
                    override fun onAdExposed() {}
                    override fun onAdClick() { events()?.onAdClicked() }
                    override fun onAdDismissed() { events()?.onAdClosed() }
                    override fun onAdCacheSuccess() {}
                    override fun onAdCacheFailed() {}
                    override fun onLpClosed() {}
                }).also { it.setAppSid(sid); it.load() }
                AdSourceType.REWARD_VIDEO -> reward = RewardVideoAd(context, item.adId, Events(done) { reward?.pecpm }, false)
                    .also { it.setAppSid(sid); it.setRequestParameters(parameters); it.load() }
                else -> video = FullScreenVideoAd(context, item.adId, Events(done) { video?.pecpm }, false)
                    .also { it.setAppSid(sid); it.setRequestParameters(parameters); it.load() }
            }
        }

        override fun show(activity: Activity, container: ViewGroup?) {
            val splash = splash
            if (splash != null) {
                // A splash needs a container; without one the show fails.
                if (container == null) events()?.onAdShowFailed() else splash.show(container)
                return
            }
            // Shows the reward video when one was created; otherwise it shows the full-screen
            // video.
            reward?.show() ?: video?.show()
        }
    }

    /** A Kuaishou source; it bids with its configured price (the scene's bid response). */
    private inner class KsSource(item: PositionConfigBean.PositionConfigItem, kind: AdSourceType) : Source(item, kind) {
        private var reward: KsRewardVideoAd? = null
        private var interstitial: KsInterstitialAd? = null

        override fun load(done: (Boolean) -> Unit) {
            // The scene carries the configured ecpm, cut to an integer, as its bid response.
            val scene = KsScene.Builder(item.adId.toLongOrNull() ?: 0L).setBidResponse("price=" + item.ecpm.toInt()).build()
            if (kind == AdSourceType.REWARD_VIDEO) {
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                    override fun onError(code: Int, msg: String) = done(false)
                    override fun onRewardVideoResult(ads: List<KsRewardVideoAd>) {}
                    override fun onRewardVideoAdLoad(ads: List<KsRewardVideoAd>) {
                        // An empty result list counts as a failed load.
                        reward = ads.firstOrNull() ?: return done(false)
                        price = reward!!.ecpm.toDouble()
                        done(true)
                    }
                })
                return
            }
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) = done(false)
                override fun onRequestResult(adNumber: Int) {}
                override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>) {
                    interstitial = ads.firstOrNull() ?: return done(false)
                    price = interstitial!!.ecpm.toDouble()
                    done(true)
                }
            })
        }

        override fun show(activity: Activity, container: ViewGroup?) {
            val config = KsVideoPlayConfig.Builder().build()
            // A reward ad is shown when present; the return skips the interstitial path.
            reward?.let {
                it.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdClicked() { events()?.onAdClicked() }
                    override fun onPageDismiss() { events()?.onAdClosed() }
                    override fun onVideoPlayError(code: Int, extra: Int) { events()?.onAdShowFailed() }
                    override fun onVideoPlayEnd() {}
                    override fun onVideoSkipToEnd(playDuration: Long) { events()?.onAdSkipped() }
                    override fun onVideoPlayStart() { events()?.onAdShowed() }
                    override fun onRewardVerify() { events()?.onRewarded() }
                })
                return it.showRewardVideoAd(activity, config)
            }
            interstitial?.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                override fun onAdClicked() { events()?.onAdClicked() }
                override fun onAdShow() { events()?.onAdShowed() }
                override fun onAdClosed() { events()?.onAdClosed() }
                override fun onPageDismiss() {}
                override fun onVideoPlayError(code: Int, extra: Int) { events()?.onAdShowFailed() }
                override fun onVideoPlayEnd() {}
                override fun onVideoPlayStart() {}
                override fun onSkippedAd() { events()?.onAdSkipped() }
            })
            interstitial?.showInterstitialAd(activity, config)
        }
    }

    companion object {
        const val PLATFORM_CSJ = "CSJ"
        const val PLATFORM_GDT = "GDT"
        const val PLATFORM_BAIDU = "BAIDU"
        const val PLATFORM_KS = "KS"
        /**
         * Bounds each group's wait and the CSJ splash load.
         */
        private const val LOAD_TIMEOUT_MS = 5000L
        /** A kept ad stays usable this long (45 minutes). */
        private const val CACHE_MS = 45 * 60 * 1000L
        /**
         * Shared by every holder and kept for the life of the process, keyed by position id; each
         * list holds the losers, late fills and preloaded winners.
         */
        private val cache = HashMap<String, MutableList<Source>>()

        private fun putCached(positionId: String, source: Source) {
            // Adds to the list; nothing is removed here, only in takeCached.
            cache.getOrPut(positionId) { ArrayList() }.add(source)
        }

        /** The highest-priced unexpired ad kept for [positionId], taken out of the cache. */
        private fun takeCached(positionId: String): Source? {
            val list = cache[positionId] ?: return null
            val now = SystemClock.elapsedRealtime()
            // Expired sources are purged only when their position is next taken from the cache.
            list.removeAll { now - it.loadedAt > CACHE_MS }
            // If the purge leaves the list empty, the result is null and the waterfall runs.
            val best = list.maxByOrNull { it.price } ?: return null
            list.remove(best)
            return best
        }

        /**
         * Drops every kept source of every position.
         */
        @JvmStatic
        fun clearCache() = cache.clear()
    }
}
