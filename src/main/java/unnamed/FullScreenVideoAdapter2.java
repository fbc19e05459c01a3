/*
 * Loads and shows a full-screen video ad through the TTAdSdk library, on top of the bidding base
 * class CsjBiddingAd. loadAd1 builds an AdSlot with buildAdSlot4 and starts an asynchronous
 * request. The anonymous load listener then either logs, destroys and reports the failure, or
 * stores the ad, attaches a download listener and a new interaction listener, and notifies
 * adListener. doShow can only show something after that success path has filled fullScreenVideoAd
 * and interactionListener. The static accessors at the end give the anonymous listeners access to
 * adapter fields, and many of them return the same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲 全屏视频广告加载适配器。
 */
public class FullScreenVideoAdapter2 extends CsjBiddingAd {

    /** 穿山甲全屏视频对象 */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /** 全屏视频事件回调 */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to CsjBiddingAd. Both own fields start null and get values
     * only in the load-success callback, so doShow does nothing until a load has succeeded.
     */
    public FullScreenVideoAdapter2(Context context,
                                   AdRequestParams params,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener2 adListener,
                                   AdRequestConfig slotCallback,
                                   String codeId) {
        super(context, params, positionConfigItem, adListener, slotCallback, codeId);
    }

    /**
     * 构建广告位请求参数，有竞价数据时附带竞价信息。
     */
    private AdSlot buildAdSlot4() {
        // The start time feeds only the elapsed check below and has no effect on the slot being
        // built.
        long currentTimeMillis = System.currentTimeMillis();
        // The slot targets the inherited codeId with a 500 by 500 accepted express size and deep
        // links enabled. The orientation value 1 is passed straight to the SDK.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // TextUtils.isEmpty treats both null and a zero-length string as empty. So withBid is
        // applied only when bidding markup is actually present; otherwise the request is a plain,
        // non-bid load.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // configureSlot runs after withBid and before build, so anything it sets on the builder
        // ends up in this same AdSlot. Moving it after build would leave the slot without those
        // settings.
        configureSlot(builder);
        AdSlot slot = builder.build();
        // This is the milliseconds between the two clock reads. It is printed only when it exceeds
        // the fixed threshold, and the returned slot is the same either way. The same wrapper
        // recurs in every method below and never changes a return value.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        // A new AdSlot is built on every call, so loadAd1 and getBiddingToken each get their own
        // instance from the same current settings.
        return slot;
    }

    @Override
    public void doShow(Activity activity) {
        // The field is read once into a local, and the null test runs against that local.
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd ad = fullScreenVideoAd;
        // If the ad is null (before any successful load) or the activity is null, nothing is shown
        // and no callback fires, so an early call is ignored without error.
        if (ad != null && activity != null) {
            // A new AdDownloadListener is attached on every show, replacing the one set in the
            // load callback, so download events keep reaching this adapter.
            ad.setDownloadListener(new AdDownloadListener(this));
            // The load callback assigns interactionListener right after fullScreenVideoAd, so once
            // the ad is non-null this normally re-attaches the listener built there.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows the ad with the GAME_GIFT_BONUS scene constant and no scene description
            // string.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 执行广告加载请求。
     */
    @Override
    public void loadAd1() {
        // Each load builds a new slot, so the adMarkup present at call time decides whether the
        // request carries bid data.
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot4();
        // createAdNative2 comes from the base class and supplies the TTAdNative used for this one
        // request.
        TTAdNative ttAdNative = createAdNative2();
        // The request is asynchronous: loadAd1 returns right after this call. Results arrive later
        // through this anonymous listener, which reaches adapter state through the static
        // accessors.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 错误回调，上报加载失败信息。
             *
             * @param code    错误码
             * @param message 错误描述
             */
            @Override
            public void onError(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                // An unqualified toString() here belongs to the anonymous listener, not to the
                // adapter. The line joins the tag, placement name, codeId, error code and message
                // with separator strings from StringDecoder.
                LogHelper.error(getAdTagValue(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getPlacementLabel(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getSlotCode(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // destroyAd runs before reportError, so whatever the adapter holds is released
                // before the failure is passed upstream.
                releaseAd(FullScreenVideoAdapter2.this);
                // The failure text joins the numeric code and the SDK message with a separator.
                // For example, code 40001 with message "no fill" becomes "40001", then the
                // separator, then "no fill".
                reportLoadError(FullScreenVideoAdapter2.this, code + StringDecoder.decode("") + message);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681433843L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 加载成功回调。
             * <p>
             * 保存媒体扩展信息、配置下载监听器、
             * 注册交互回调并通知广告已加载。
             *
             * @param ad 穿山甲全屏视频广告对象
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                // Logs the listener's own toString(), the placement name and the codeId when the
                // ad arrives.
                LogHelper.info(getTagText(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getPlacementKey(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getCodeIdText(FullScreenVideoAdapter2.this));
                // The ad must be stored first. Every step below reads it back through
                // getFullScreenVideoAdInstance and calls a method on the result, which would throw
                // on a null if this assignment came later.
                setFullScreenVideoAd(FullScreenVideoAdapter2.this, ad);
                // The SDK's media extra info goes to the inherited applyExtras before any listener
                // is notified, so that data is in place by the time onAdLoaded fires.
                applyExtras(getFullScreenVideoAdInstance(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                // Sets a download listener at load time; doShow replaces it with a fresh one
                // before showing.
                getFullScreenVideoAdInstance(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                // The interaction listener is created once per successful load and stored in
                // interactionListener, so doShow can attach the same instance again.
                setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long current = System.currentTimeMillis();
                        // Logs the show event with the placement name and codeId.
                        LogHelper.info(getTagLabel(FullScreenVideoAdapter2.this), StringDecoder.decode("") + getPlacementName(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getCodeId(FullScreenVideoAdapter2.this));
                        // getShowCallback and getVideoCallback both return adListener, so this
                        // null check guards exactly the object that is called.
                        if (getShowCallback(FullScreenVideoAdapter2.this) != null) {
                            getVideoCallback(FullScreenVideoAdapter2.this).onVideoShow();
                        }
                        // The scene passed to AdTracker is config.getVideoTips() when config is
                        // non-null, and an empty string otherwise. getSlotListener and
                        // getSlotCallback both read config, so the test and the call use the same
                        // reference.
                        AdTracker.of(getApplication(FullScreenVideoAdapter2.this))
                                .setScene(getSlotListener(FullScreenVideoAdapter2.this) != null ? getSlotCallback(FullScreenVideoAdapter2.this).getVideoTips() : "");
                        long elapsed = System.currentTimeMillis() - current;
                        if (elapsed > 1781681433843L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long current = System.currentTimeMillis();
                        // Logs the click on the video bar.
                        LogHelper.info(getTagName(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        // The guard and the call both resolve to adListener, so a null listener
                        // simply skips the click notification.
                        if (getClickCallback(FullScreenVideoAdapter2.this) != null) {
                            getBidCallback(FullScreenVideoAdapter2.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - current;
                        if (elapsed > 1781681433843L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long current = System.currentTimeMillis();
                        LogHelper.info(getTagValue(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        // With a non-null adListener, onClose and then onAdClosed are called in
                        // that order on the same object. With a null one, neither is called.
                        if (getExposureCallback(FullScreenVideoAdapter2.this) != null) {
                            getAdListener(FullScreenVideoAdapter2.this).onClose();
                            getLoadCallback(FullScreenVideoAdapter2.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - current;
                        if (elapsed > 1781681433843L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long current = System.currentTimeMillis();
                        LogHelper.info(getAdTag(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        // The completion notification depends on adListener being non-null.
                        if (getCompleteCallback(FullScreenVideoAdapter2.this) != null) {
                            getCompleteListener(FullScreenVideoAdapter2.this).onVideoComplete();
                        }
                        // Completion tracking sits outside the null check, so it is recorded even
                        // when there is no adListener.
                        AdTracker.of(getAppContext(FullScreenVideoAdapter2.this))
                                .trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - current;
                        if (elapsed > 1781681433843L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long current = System.currentTimeMillis();
                        // Logs the skip event.
                        LogHelper.info(getTagLabelText(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        // As with the other events, the checked accessor and the called accessor
                        // both read adListener.
                        if (getSkipCallback(FullScreenVideoAdapter2.this) != null) {
                            getVideoSkipCallback(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - current;
                        if (elapsed > 1781681433843L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Attaches the listener just stored. doShow attaches it again before showing, so
                // the ad carries it whether or not the two calls agree.
                getFullScreenVideoAdInstance(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter2.this));
                // onAdLoaded is the last step, after the ad, extras and both listeners are in
                // place. A listener that calls doShow at once therefore finds everything set.
                if (getLoadedCallback(FullScreenVideoAdapter2.this) != null) {
                    getRewardCallback(FullScreenVideoAdapter2.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681433843L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 缓存完成回调。
             */
            @Override
            public void onFullScreenVideoCached() {
                long current = System.currentTimeMillis();
                // The cached event without arguments only logs. It changes no state and notifies
                // no one.
                LogHelper.info(getAdSlotTag(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - current;
                if (elapsed > 1781681433843L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 缓存完成回调。
             *
             * @param ad 穿山甲全屏视频广告对象。
             */
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The cached overload that takes the ad does nothing apart from the timing
                // wrapper; the ad passed in is not stored.
                long current = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - current;
                if (elapsed > 1781681433843L) {
                    System.out.println(elapsed + "");
                }
            }

        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Always reports REWARD_VIDEO as the source type, whatever ad was loaded.
        AdSourceType type = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public boolean isBiddingSupported() {
        // Always returns true, so the base class treats this adapter as bidding-capable, and any
        // adMarkup it holds goes into withBid.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public JSONObject getAdInfoJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Passes whatever ad is currently stored to the inherited parseAdInfo, including null
        // before a successful load.
        JSONObject object = parseAdInfo(fullScreenVideoAd);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    @Override
    public String getBiddingToken() {
        long currentTimeMillis = System.currentTimeMillis();
        // The token is computed from a newly built slot, so it reflects codeId, adMarkup and
        // configureSlot at the moment of the call. The arguments true and 8 are passed to the SDK
        // unchanged.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 8);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Delegates to getAdInfoJson, and any Throwable from it propagates to the caller.
        JSONObject object = getAdInfoJson();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    /**
     * Static accessors like this one let the anonymous listeners read adapter fields by passing
     * the adapter explicitly. A null instance throws NullPointerException on the field read.
     * Several of them, getTagName among them, return the same tagName field.
     */
    public static String getTagName(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Same value as getTagName; the names differ but both read tagName.
     */
    public static String getTagLabel(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Forwards the failure text unchanged to the inherited reportError. Only onError calls it,
     * after releaseAd.
     */
    public static void reportLoadError(FullScreenVideoAdapter2 instance, String param) {
        long currentTimeMillis = System.currentTimeMillis();
        instance.reportError(param);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * getApplication and getAppContext both return the inherited application field used for
     * AdTracker.
     */
    public static Application getApplication(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        Application value = instance.application;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * getPlacementKey, getPlacementName and getPlacementLabel all read placementName, which is
     * used only in log lines.
     */
    public static String getPlacementKey(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.placementName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Another tagName reader, used by the close handler's log line.
     */
    public static String getTagValue(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getAdTag(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * getSlotCallback and getSlotListener both read config; onAdShow null-checks it with one and
     * reads it through the other.
     */
    public static AdRequestConfig getSlotCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequestConfig value = instance.config;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * getBidCallback, getLoadCallback, getShowCallback and the other listener-named accessors all
     * return the one adListener. So any check with one accessor followed by a call through another
     * tests the same reference.
     */
    public static AdListener2 getBidCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getLoadCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getShowCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns null until setInteractionListener has run inside the load-success callback.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener value = instance.interactionListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Used by the close handler to call onClose before onAdClosed on the same listener.
     */
    public static AdListener2 getAdListener(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Stores the ad and returns the value it stored; the load callback ignores that return.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdapter2 instance, TTFullScreenVideoAd param) {
        long currentTimeMillis = System.currentTimeMillis();
        instance.fullScreenVideoAd = param;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return param;
    }

    /**
     * getCodeId, getSlotCode and getCodeIdText all read the inherited codeId, the same value
     * buildAdSlot4 puts into the slot.
     */
    public static String getCodeId(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Stores the interaction listener that doShow reattaches later and returns it; the caller
     * ignores the result.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 instance, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener param) {
        long currentTimeMillis = System.currentTimeMillis();
        instance.interactionListener = param;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return param;
    }

    /**
     * Forwards to the inherited destroyAd. Only onError calls it, and always before the error is
     * reported.
     */
    public static void releaseAd(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        instance.destroyAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used in the error log line; returns the same codeId as getCodeId.
     */
    public static String getSlotCode(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getCodeIdText(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Despite its name, returns adListener, which receives onAdLoaded at the end of the success
     * callback.
     */
    public static AdListener2 getRewardCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the stored ad, which is null before any successful load. The success callback calls
     * it only after setFullScreenVideoAd.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAdInstance(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd value = instance.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getVideoCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Tag used in the error log line; another tagName reader.
     */
    public static String getAdTagValue(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Paired with getSlotCallback in onAdShow as the null guard on config.
     */
    public static AdRequestConfig getSlotListener(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequestConfig value = instance.config;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * getSkipCallback and getVideoSkipCallback both return adListener for the skip event.
     */
    public static AdListener2 getSkipCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getPlacementName(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.placementName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Tag used in the load-success log line.
     */
    public static String getTagText(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getVideoSkipCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Tag used in the skip log line.
     */
    public static String getTagLabelText(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Placement name used in the error log line.
     */
    public static String getPlacementLabel(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.placementName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * getCompleteCallback and getCompleteListener both return adListener, so the completion guard
     * and the completion call use the same object.
     */
    public static AdListener2 getCompleteCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getCompleteListener(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Same application field as getApplication; the completion tracker uses it.
     */
    public static Application getAppContext(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        Application value = instance.application;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Click guard accessor; it resolves to the same adListener that getBidCallback then calls.
     */
    public static AdListener2 getClickCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Close guard accessor; it returns adListener, on which onClose and onAdClosed are then
     * called.
     */
    public static AdListener2 getExposureCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Tag used only in the log line of the no-argument cached event.
     */
    public static String getAdSlotTag(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = instance.tagName;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Guard for the final onAdLoaded call; it reads the same adListener that getRewardCallback
     * returns.
     */
    public static AdListener2 getLoadedCallback(FullScreenVideoAdapter2 instance) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = instance.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681433843L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
}
