/*
 * Loads one feed ad through the ByteDance open ad SDK's TTAdNative and, when shown, either renders
 * it as an express ad into the request config's banner container or hands display to
 * showFallbackAd. loadAd sizes an AdSlot from the banner container, builds three listener objects
 * and only then starts the request. The load callback stores the returned list, the first ad, its
 * mediation manager and an AdLoadResult, then records eCPM and calls onAdLoaded. showAd must
 * follow a successful load, because it reads feedAd and the mediation manager stored by that
 * callback. The anonymous listeners reach instance state through the public static accessors at
 * the end of the class, and destroy destroys each loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Feed-ad variant of BaseAdProvider; regionName, adListener, offsetValue, codeId, eventTracker and
 * the eCPM helpers used here are inherited, not declared in this class.
 */
public class PangleFeedAd extends BaseAdProvider {
    /**
     * The ad actually shown: the first element of feedAds, set in onFeedAdLoad and cleared by
     * destroy. Null means nothing is loaded, which showAd and isImageModeValid both check.
     */
    private TTFeedAd feedAd;
    /**
     * Created anew on each loadAd call, replacing any earlier listener object.
     */
    private TTAdNative.FeedAdListener feedAdListener;
    /**
     * Attached to feedAd in showAd just before render(), so render success or failure and the
     * express show and click events arrive here.
     */
    private MediationExpressRenderListener expressRenderListener;
    /**
     * Passed into the AdLoadResult built on load; it is already assigned when onFeedAdLoad runs
     * because loadAd assigns it before calling loadFeedAd.
     */
    private TTNativeAd.AdInteractionListener interactionListener;
    /**
     * Full list returned by the load callback, kept so destroy can destroy every returned ad and
     * not only the one shown; may be null or empty after a no-fill load.
     */
    private List<TTFeedAd> feedAds;
    /**
     * Created per loadAd call from TTAdSdk's ad manager.
     */
    private TTAdNative adNative;
    /**
     * Taken from feedAd after a load; isExpressAd reads this field, so it must be set before
     * showAd reaches the express check.
     */
    private MediationNativeManager mediationNativeManager;

    /**
     * Forwards every argument unchanged to BaseAdProvider; no request starts until loadAd is
     * called.
     */
    public PangleFeedAd(Context context,
                        AdRequestParams params,
                        PositionConfigBean.PositionConfigItem _config,
                        AdListener2 adListener,
                        AdRequestConfig adContainerConfig,
                        String _posType) {
        super(context, params, _config, adListener, adContainerConfig, _posType);
    }

    /**
     * Builds the request and starts it; results come back only through feedAdListener, so callers
     * learn the outcome from onAdLoaded or a recorded error rather than from anything set when
     * this method returns.
     */
    @Override public void loadAd() {
        long s = System.currentTimeMillis();
        // Without a banner container there is nothing to size the slot from or to attach the ad
        // view to later, so the request is skipped after logging; no listener is notified on this
        // path.
        if (offsetValue == null || offsetValue.getBannerContainer() == null) {
            LogHelper.error(regionName, getClass().getSimpleName() + StringDecoder.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1781681428300L) {
                System.out.println(e + "");
            }
            return;
        }
        // The native loader is recreated on every call, so calling loadAd twice starts two
        // independent requests whose callbacks write the same instance fields.
        adNative = TTAdSdk.getAdManager().createAdNative(retryCount);
        // Only muteSetting 1 mutes; any other value, including 0, leaves sound on.
        boolean mute = muteSetting == 1;
        // Math.max clamps a negative container width to 0 so it falls into the screen-width
        // fallback below.
        int adWidth = Math.max(offsetValue.getBannerContainer().getWidth(), 0);
        if (adWidth == 0) {
            adWidth = ScreenUtils2.getScreenWidth(detailUrl);
        }
        // feedExpressWidth falls back to 300 dp only when both the container and screen widths are
        // 0; it feeds only the height computation below, while the slot itself receives adWidth.
        int feedExpressWidth;
        if (adWidth > 0) {
            feedExpressWidth = adWidth;
        } else {
            feedExpressWidth = ScreenUtils2.dpToPx(detailUrl, 300.0F);
        }
        int realHeight = Math.max(offsetValue.getBannerContainer().getHeight(), 0);
        // Height is capped at a 16:14 ratio of the width, with integer division before the
        // multiply: a width of 1080 gives 1080/16 = 67, times 14 = 938, not 945. A container
        // height of 500 then yields min(500, 938) = 500; a height of 0 uses 938 directly.
        int feedExpressHeight = realHeight != 0
                ? Math.min(realHeight, feedExpressWidth / 16 * 14)
                : feedExpressWidth / 16 * 14;
        // Exactly one ad is requested; the image size is adWidth by the computed height, and the
        // mute flag travels inside the mediation slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(adWidth, feedExpressHeight)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(mute).build())
                .build();
        // Callbacks for the load request itself; onError and an empty result both end in
        // recordError and clearAdView, while a non-empty result prepares the state showAd needs.
        feedAdListener = new TTAdNative.FeedAdListener() {
            @Override public void onError(int code, String message) {
                long s = System.currentTimeMillis();
                // The numeric code is prefixed onto the message so the recorded error carries
                // both.
                message = code + StringDecoder.decode("") + message;
                LogHelper.error(getLoadFailTag(PangleFeedAd.this),
                                getClass().getSimpleName() + StringDecoder.decode("") + message);
                // Records the failure through recordError, then calls clearAdView.
                reportLoadError(PangleFeedAd.this, message);
                releaseAdView(PangleFeedAd.this);
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            @Override public void onFeedAdLoad(List<TTFeedAd> list) {
                long s = System.currentTimeMillis();
                // The list is stored before the empty check, so feedAds may hold null or an empty
                // list after this callback; destroy handles both.
                setFeedAds(PangleFeedAd.this, list);
                // Null and empty are treated alike as a no-fill result, reported through
                // recordError rather than onAdLoaded.
                if (list == null || list.size() == 0) {
                    String str = StringDecoder.decode("");
                    LogHelper.error(getLoadErrorTag(PangleFeedAd.this),
                                    getClass().getSimpleName() + " " + str);
                    reportNoAdError(PangleFeedAd.this, str);
                    releaseAdViewOnShow(PangleFeedAd.this);
                    long e = System.currentTimeMillis() - s;
                    if (e > 1781681428300L) {
                        System.out.println(e + "");
                    }
                    return;
                }
                LogHelper.info(getSelectLogTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                // Only the first ad is used even if the SDK returns more; any others stay in
                // feedAds solely so destroy can release them.
                setFeedAd(PangleFeedAd.this, list.get(0));
                // Prefers the best eCPM from the mediation manager and falls back to the show eCPM
                // when none is reported; both may be null, which leaves ecpmInfo null below.
                MediationAdEcpmInfo mediationEcpm = getFeedAd(PangleFeedAd.this).getMediationManager().getBestEcpm();
                if (mediationEcpm == null) {
                    mediationEcpm = getFeedAd(PangleFeedAd.this).getMediationManager().getShowEcpm();
                }
                MediationNativeManager manager = getFeedAd(PangleFeedAd.this).getMediationManager();
                // Stored because isExpressAd in showAd reads this field rather than asking feedAd
                // again.
                setMediationManager(PangleFeedAd.this, manager);
                // Wraps the ad, adListener and interactionListener in an AdLoadResult and stores
                // it as the inherited eventTracker.
                setEventTracker(PangleFeedAd.this, new AdLoadResult(getFeedAd(PangleFeedAd.this), getAdListenerForShowEcpm(PangleFeedAd.this), getInteractionListener(PangleFeedAd.this)));
                EcpmInfo ecpmInfo = null;
                if (mediationEcpm != null) {
                    ecpmInfo = new EcpmInfo();
                    ecpmInfo.sdkName = mediationEcpm.getSdkName();
                    ecpmInfo.slotId = mediationEcpm.getSlotId();
                    // convertEcpm turns the SDK's eCPM value into the number kept in EcpmInfo.
                    ecpmInfo.ecpm = convertEcpm(mediationEcpm.getEcpm());
                    LogHelper.debug(getEcpmTag(PangleFeedAd.this),
                                    getClass().getSimpleName() + StringDecoder.decode("") + ecpmInfo);
                }
                // A missing eCPM becomes 0.0, and that value still goes to applyEcpm when eCPM
                // handling is enabled.
                double ecpm = ecpmInfo != null ? ecpmInfo.ecpm : 0.0;
                if (isEcpmEnabled()) {
                    applyEcpm(PangleFeedAd.this, toEcpmValue(ecpm));
                }
                // setSdkSlot is skipped when there is no eCPM info or its SDK name is empty.
                if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                    setSdkSlot(ecpmInfo.sdkName, ecpmInfo.slotId);
                }
                // The null check and the call use two accessors that both return adListener, so
                // the object checked is the one called.
                if (getAdListenerForFeed(PangleFeedAd.this) != null) {
                    getAdListenerForShow(PangleFeedAd.this).onAdLoaded();
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }
        };
        // Render and interaction callbacks for express ads; they are built here but attached to
        // the ad only in showAd.
        expressRenderListener = new MediationExpressRenderListener() {
            @Override public void onAdClick() {
                long s = System.currentTimeMillis();
                LogHelper.info(getCreativeClickTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                // Clicks on an express ad are forwarded to onAdClicked only when adListener is
                // set.
                if (getAdListenerForExpressClick(PangleFeedAd.this) != null) {
                    getAdListenerForSelect(PangleFeedAd.this).onAdClicked();
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            @Override public void onAdShow() {
                long s = System.currentTimeMillis();
                LogHelper.info(getExpressRenderTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                // The show eCPM is read again at display time and, when enabled, passed to
                // reportEcpm, which calls setEcpmValue just as applyEcpm did at load.
                MediationAdEcpmInfo mediationEcpm = getFeedAd(PangleFeedAd.this).getMediationManager().getShowEcpm();
                if (mediationEcpm != null) {
                    LogHelper.debug(getShowEcpmTag(PangleFeedAd.this),
                                    getClass().getSimpleName() + StringDecoder.decode("") + mediationEcpm.getEcpm());
                    double ecpm = parseEcpm(mediationEcpm.getEcpm());
                    if (isEcpmEnabled()) {
                        reportEcpm(PangleFeedAd.this, ecpm);
                    }
                    setSdkSlot(mediationEcpm.getSdkName(), mediationEcpm.getSlotId());
                    handleShowEcpm(mediationEcpm);
                } else {
                    // When the SDK reports no show eCPM, -1.0 goes to the eCPM tracker instead.
                    getEcpmTracker().reportEcpmValue(-1.0);
                }
                if (getAdListenerForShowCallback(PangleFeedAd.this) != null) {
                    getAdListenerForNativeShow(PangleFeedAd.this).onAdShow();
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            @Override public void onRenderFail(View view, String message, int code) {
                long s = System.currentTimeMillis();
                // Also reached from onRenderSuccess below, with a null view and a locally chosen
                // code.
                LogHelper.info(getFailTag(PangleFeedAd.this),
                               getClass().getSimpleName() + StringDecoder.decode("")
                               + code + StringDecoder.decode("") + message);
                // Shows the combined code and message through displayErrorMessage, then calls
                // notifyRenderFail only when adListener is set.
                showErrorMessage(PangleFeedAd.this, code + StringDecoder.decode("") + message);
                if (getAdListenerForRender(PangleFeedAd.this) != null) {
                    notifyRenderFail(code, message);
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            @Override public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                long s = System.currentTimeMillis();
                LogHelper.info(getRenderSuccessTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                // The view to attach is taken from feedAd rather than from the callback's view
                // argument.
                View expressView = getFeedAd(PangleFeedAd.this).getAdView();
                if (expressView != null && getAdContainerForRender(PangleFeedAd.this) != null
                    && getAdContainerForShow(PangleFeedAd.this).getBannerContainer() != null) {
                    // An Android View can have only one parent and addView throws if it already
                    // has one, so any previous parent releases it first; this matters when the
                    // same ad view is rendered again.
                    if (expressView.getParent() != null) {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    }
                    getAdContainerForRenderSuccess(PangleFeedAd.this).getBannerContainer().addView(expressView);
                } else if (expressView == null) {
                    // The ad has no view at all: the failure path runs with code -500.
                    onRenderFail(null, StringDecoder.decode(""), -500);
                } else {
                    // The view exists but the request config or its banner container is missing:
                    // the failure path runs with code 601.
                    onRenderFail(null, StringDecoder.decode(""), 601);
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }
        };
        // Interaction callbacks for the native ad; they reach the SDK only through the
        // AdLoadResult built in onFeedAdLoad.
        interactionListener = new TTNativeAd.AdInteractionListener() {
            @Override public void onAdClicked(View view, TTNativeAd ad) {
                long s = System.currentTimeMillis();
                LogHelper.info(getInteractionTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                if (getAdListenerForClick(PangleFeedAd.this) != null) {
                    getAdListenerForClickCallback(PangleFeedAd.this).onAdClicked();
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            // Creative clicks are only logged; unlike onAdClicked, adListener is not told.
            @Override public void onAdCreativeClick(View view, TTNativeAd ad) {
                long s = System.currentTimeMillis();
                LogHelper.info(getClickTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }

            @Override public void onAdShow(TTNativeAd ad) {
                long s = System.currentTimeMillis();
                LogHelper.info(getShowLogTag(PangleFeedAd.this), getClass().getSimpleName() + StringDecoder.decode(""));
                // Same eCPM handling as the express onAdShow, but through applyShowEcpm; both
                // paths end in setEcpmValue.
                MediationAdEcpmInfo mediationEcpm = getFeedAd(PangleFeedAd.this).getMediationManager().getShowEcpm();
                if (mediationEcpm != null) {
                    LogHelper.debug(getRenderLogTag(PangleFeedAd.this),
                                    getClass().getSimpleName() + StringDecoder.decode("") + mediationEcpm.getEcpm());
                    double ecpm = parseEcpm(mediationEcpm.getEcpm());
                    if (isEcpmEnabled()) {
                        applyShowEcpm(PangleFeedAd.this, ecpm);
                    }
                    setSdkSlot(mediationEcpm.getSdkName(), mediationEcpm.getSlotId());
                    handleShowEcpm(mediationEcpm);
                } else {
                    getEcpmTracker().reportEcpmValue(-1.0);
                }
                // The check and the call both resolve to adListener.
                if (getAdListenerForLoaded(PangleFeedAd.this) != null) {
                    getAdListenerForShown(PangleFeedAd.this).onAdShow();
                }
                long e = System.currentTimeMillis() - s;
                if (e > 1781681428300L) {
                    System.out.println(e + "");
                }
            }
        };
        // Started only after all three listeners exist, so whichever callback arrives finds the
        // fields it reads assigned.
        adNative.loadFeedAd(adSlot, feedAdListener);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
    }

    /**
     * Needs a prior successful load: with no feedAd it reports a -500 render failure; otherwise
     * the mediation manager decides between rendering an express ad and showFallbackAd. The
     * activity argument is not read by this method.
     */
    @Override public void showAd(Activity containerActivity) {
        long s = System.currentTimeMillis();
        if (feedAd == null) {
            StringDecoder.decode("");
            LogHelper.error(regionName, getClass().getSimpleName() + StringDecoder.decode("") + StringDecoder.decode(""));
            // The failure is shown with code -500 and passed to notifyRenderFail with that same
            // code.
            displayErrorMessage("-500" + StringDecoder.decode("") + StringDecoder.decode(""));
            notifyRenderFail(-500, StringDecoder.decode(""));
        } else if (isExpressAd()) {
            // The dislike callback is installed before render so that a dislike choice made on the
            // rendered ad can clear the container.
            feedAd.setDislikeCallback(retryCount, new TTAdDislike.DislikeInteractionCallback() {
                @Override public void onCancel() {
                    long s = System.currentTimeMillis();
                    LogHelper.info(getCancelTag(PangleFeedAd.this), StringDecoder.decode(""));
                    long e = System.currentTimeMillis() - s;
                    if (e > 1781681428300L) {
                        System.out.println(e + "");
                    }
                }

                @Override public void onSelected(int index, String enforce, boolean property) {
                    long s = System.currentTimeMillis();
                    LogHelper.info(getCloseTag(PangleFeedAd.this),
                                   StringDecoder.decode("") + index + StringDecoder.decode("") + enforce);
                    // Selecting a dislike option empties the whole banner container, removing the
                    // view added in onRenderSuccess, and then reports onAdClosed if adListener is
                    // set.
                    if (getAdContainerForLoad(PangleFeedAd.this).getBannerContainer() != null) {
                        getAdContainerForDislike(PangleFeedAd.this).getBannerContainer().removeAllViews();
                    }
                    if (getAdListenerForLoad(PangleFeedAd.this) != null) {
                        getAdListenerForClose(PangleFeedAd.this).onAdClosed();
                    }
                    long e = System.currentTimeMillis() - s;
                    if (e > 1781681428300L) {
                        System.out.println(e + "");
                    }
                }

                @Override public void onShow() {
                    long s = System.currentTimeMillis();
                    LogHelper.info(getShowErrorTag(PangleFeedAd.this), StringDecoder.decode(""));
                    long e = System.currentTimeMillis() - s;
                    if (e > 1781681428300L) {
                        System.out.println(e + "");
                    }
                }
            });
            // The render listener must be set before render() so the result is delivered to it;
            // onRenderSuccess then attaches the view.
            feedAd.setExpressRenderListener(expressRenderListener);
            LogHelper.info(regionName, getClass().getSimpleName() + StringDecoder.decode(""));
            feedAd.render();
        } else {
            // Logs the image mode of a non-express ad before delegating display to showFallbackAd.
            LogHelper.info(regionName,
                           getClass().getSimpleName() + StringDecoder.decode("")
                           + feedAd.getImageMode());
            showFallbackAd();
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
    }

    /**
     * Reports this provider as the FEED source type.
     */
    @Override public AdSourceType getAdSourceType() {
        long s = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
        return type;
    }

    /**
     * Ready means a loaded ad whose image mode is 5 or 15; any other mode, or no ad, is not ready.
     */
    @Override public boolean isAdReady() {
        long s = System.currentTimeMillis();
        boolean ready = isImageModeValid();
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
        return ready;
    }

    /**
     * Base cleanup runs first, then each TTFeedAd in feedAds is destroyed, feedAd included as the
     * list's first element; the list is cleared and both references dropped, so showAd and
     * isAdReady then see no ad.
     */
    @Override public void destroy() {
        long s = System.currentTimeMillis();
        super.destroy();
        // Null and empty lists skip the loop.
        if (feedAds != null && feedAds.size() > 0) {
            for (TTFeedAd feedAd : feedAds) {
                feedAd.destroy();
            }
        }
        if (feedAds != null) {
            feedAds.clear();
        }
        feedAds = null;
        feedAd = null;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    /**
     * Must run only after onFeedAdLoad has stored mediationNativeManager; showAd ensures this by
     * reaching this check only when feedAd is non-null.
     */
    private boolean isExpressAd() {
        long s = System.currentTimeMillis();
        boolean isExpressAd = mediationNativeManager.isExpress();
        long e = (System.currentTimeMillis() - s);
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
        return isExpressAd;
    }

    /**
     * A null feedAd short-circuits to false before getImageMode is called.
     */
    private boolean isImageModeValid() {
        long s = System.currentTimeMillis();
        // image mode 5 is video, 15 is vertical video
        boolean valid = feedAd != null && (feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428300L) {
            System.out.println(e + "");
        }
        return valid;
    }

    public boolean enabled = true;

    /**
     * Static accessors follow, used by the anonymous listeners to read or write this instance's
     * fields; this one returns regionName as the tag for render-success logs.
     */
    public static String getRenderSuccessTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns regionName as the tag for load-error logs.
     */
    public static String getLoadFailTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns adListener; onSelected checks it for null before calling onAdClosed.
     */
    public static AdListener2 getAdListenerForLoad(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getLoadErrorTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getCancelTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Routes a load error message to recordError.
     */
    public static void reportLoadError(PangleFeedAd pangleFeedAd, String message) {
        long s = System.currentTimeMillis();
        pangleFeedAd.recordError(message);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    /**
     * Same as reportLoadError, used for the empty-result case so both outcomes share recordError.
     */
    public static void reportNoAdError(PangleFeedAd pangleFeedAd, String message) {
        long s = System.currentTimeMillis();
        pangleFeedAd.recordError(message);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    /**
     * Calls clearAdView after a load error.
     */
    public static void releaseAdView(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        pangleFeedAd.clearAdView();
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    /**
     * Identical to releaseAdView, used after an empty load result.
     */
    public static void releaseAdViewOnShow(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        pangleFeedAd.clearAdView();
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    /**
     * Writes feedAds and returns the same list; the raw List type accepts the list without any
     * element check.
     */
    public static List setFeedAds(PangleFeedAd pangleFeedAd, List list) {
        long s = System.currentTimeMillis();
        pangleFeedAd.feedAds = list;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return list;
    }

    public static String getSelectLogTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Writes feedAd and returns it unchanged.
     */
    public static TTFeedAd setFeedAd(PangleFeedAd pangleFeedAd, TTFeedAd feedAd) {
        long s = System.currentTimeMillis();
        pangleFeedAd.feedAd = feedAd;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return feedAd;
    }

    /**
     * Read by each show and render callback; returns null before a load or after destroy.
     */
    public static TTFeedAd getFeedAd(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        TTFeedAd ret = pangleFeedAd.feedAd;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForShowEcpm(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Stores the tracker in the inherited eventTracker field and returns it.
     */
    public static AbstractNativeAd setEventTracker(PangleFeedAd pangleFeedAd, AbstractNativeAd tracker) {
        long s = System.currentTimeMillis();
        pangleFeedAd.eventTracker = tracker;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return tracker;
    }

    /**
     * Returns interactionListener, which is null until loadAd has assigned it.
     */
    public static TTNativeAd.AdInteractionListener getInteractionListener(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        TTNativeAd.AdInteractionListener ret = pangleFeedAd.interactionListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getEcpmTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getShowEcpmTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Used on load; passes the value to setEcpmValue.
     */
    public static void applyEcpm(PangleFeedAd pangleFeedAd, Double value) {
        long s = System.currentTimeMillis();
        pangleFeedAd.setEcpmValue(value);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    public static AdListener2 getAdListenerForFeed(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns adListener, the object onAdLoaded is called on.
     */
    public static AdListener2 getAdListenerForShow(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getShowLogTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns regionName as the tag for native click logs.
     */
    public static String getInteractionTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForClick(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForClickCallback(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getClickTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Writes mediationNativeManager, which isExpressAd depends on, and returns it.
     */
    public static MediationNativeManager setMediationManager(PangleFeedAd pangleFeedAd, MediationNativeManager mediationNativeManager) {
        long s = System.currentTimeMillis();
        pangleFeedAd.mediationNativeManager = mediationNativeManager;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return mediationNativeManager;
    }

    public static AdListener2 getAdListenerForLoaded(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns offsetValue, the request config holding the banner container; onSelected reads it to
     * find the container to empty.
     */
    public static AdRequestConfig getAdContainerForLoad(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdRequestConfig ret = pangleFeedAd.offsetValue;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdRequestConfig getAdContainerForDislike(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdRequestConfig ret = pangleFeedAd.offsetValue;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getExpressRenderTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getCloseTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForClose(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getShowErrorTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForExpressClick(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForSelect(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getCreativeClickTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForRender(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getFailTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Forwards the message to displayErrorMessage for render failures.
     */
    public static void showErrorMessage(PangleFeedAd pangleFeedAd, String message) {
        long s = System.currentTimeMillis();
        pangleFeedAd.displayErrorMessage(message);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    public static AdListener2 getAdListenerForShowCallback(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns offsetValue; onRenderSuccess checks it is non-null before reading its banner
     * container.
     */
    public static AdRequestConfig getAdContainerForRender(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdRequestConfig ret = pangleFeedAd.offsetValue;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdRequestConfig getAdContainerForShow(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdRequestConfig ret = pangleFeedAd.offsetValue;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static String getRenderLogTag(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        String ret = pangleFeedAd.regionName;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Used on express show; like applyEcpm it ends in setEcpmValue.
     */
    public static void reportEcpm(PangleFeedAd pangleFeedAd, Double value) {
        long s = System.currentTimeMillis();
        pangleFeedAd.setEcpmValue(value);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }

    public static AdListener2 getAdListenerForShown(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public static AdListener2 getAdListenerForNativeShow(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdListener2 ret = pangleFeedAd.adListener;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Returns offsetValue, whose banner container receives the express view.
     */
    public static AdRequestConfig getAdContainerForRenderSuccess(PangleFeedAd pangleFeedAd) {
        long s = System.currentTimeMillis();
        AdRequestConfig ret = pangleFeedAd.offsetValue;
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
        return ret;
    }

    /**
     * Used on native show; the third path into setEcpmValue, so whichever of the load and show
     * callbacks runs last sets the stored value.
     */
    public static void applyShowEcpm(PangleFeedAd pangleFeedAd, Double value) {
        long s = System.currentTimeMillis();
        pangleFeedAd.setEcpmValue(value);
        long e = System.currentTimeMillis() - s;
        if (e > 1781681428301L) {
            System.out.println(e + "");
        }
    }
}
