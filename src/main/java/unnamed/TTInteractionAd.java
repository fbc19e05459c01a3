/*
 * Loads one openadsdk feed ad through the mediation layer into a banner container, then shows it
 * either by express rendering or through showNativeAd. loadAd builds the ad slot and three
 * listeners, then starts the request. onFeedAdLoad keeps the first ad and its mediation manager,
 * reports price and winner, wraps the ad in an AdLoadResult and signals onAdLoaded. showAd must
 * follow a successful load: it branches first on whether an ad exists and then on the manager's
 * express flag, and the express path finishes later in the render listener, which attaches the ad
 * view to the container. The public static accessors let the anonymous listeners read and write
 * instance fields, and destroy releases the loaded ads so that isReady turns false.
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
 * Interaction ad source that loads an openadsdk feed ad and shows it either
 * as an express ad or as a native ad.
 */
public class TTInteractionAd extends BaseAdProvider {
    /**
     * A new instance is created on every loadAd call from the SDK ad manager and used for a single
     * loadFeedAd request.
     */
    private TTAdNative adNative;
    /**
     * Receives the result of the request started at the end of loadAd and decides between the
     * success path and the load-failure path.
     */
    private TTAdNative.FeedAdListener feedAdListener;
    /**
     * Built in loadAd but attached to the ad only in the express branch of showAd, so loadAd must
     * have run before showAd for express rendering to report anything.
     */
    private MediationExpressRenderListener expressRenderListener;
    /**
     * Native-path callbacks. The field is read inside onFeedAdLoad when the AdLoadResult is built,
     * so it has to be assigned before loadFeedAd is called.
     */
    private TTNativeAd.AdInteractionListener interactionListener;
    /**
     * Set in onFeedAdLoad from the first ad and read without a null check by isExpressAd. showAd
     * checks feedAd first, and both fields are set in the same callback.
     */
    private MediationNativeManager mediationNativeManager;
    /**
     * The whole list the SDK delivered, stored even when it is empty. destroy walks it to release
     * every ad, not only the one that is shown.
     */
    private List<TTFeedAd> feedAds;
    /**
     * First element of feedAds. It is null before a successful load and after destroy, and it
     * drives isReady and every branch of showAd.
     */
    private TTFeedAd feedAd;

    /**
     * Only forwards to the base class. Listeners and the ad objects are created later, in loadAd
     * and its callbacks.
     */
    public TTInteractionAd(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem positionConfig, AdListener2 adCallback, AdRequestConfig container, String logTag) {
        super(context, params, positionConfig, adCallback, container, logTag);
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // Precondition for any request. Without a container and a banner container, only an error
        // is logged in the else branch, and neither onAdLoaded nor a load-failure callback is
        // sent.
        if (container != null && container.getBannerContainer() != null) {
            // retryCount is passed as the argument to createAdNative.
            adNative = TTAdSdk.getAdManager().createAdNative(retryCount);
            // Converts the banner container's pixel width to dp. Math.max turns a negative width
            // into 0, so a container that has not been laid out yet yields 0 here.
            int imageAcceptedWidth = ScreenUtils2.pxToDp(detailUrl, Math.max(container.getBannerContainer().getWidth(), 0));
            // Fallback when the container gives no usable width: 80% of the screen width in dp,
            // truncated by the int cast. For example, 393 dp × 0.8 = 314.4 becomes 314.
            if (imageAcceptedWidth == 0) {
                imageAcceptedWidth = (int) (ScreenUtils2.getScreenWidthDp(detailUrl) * 0.8f);
            }
            // Only muteState 1 mutes the ad. Every other value, including 0, requests sound.
            boolean muted = muteState == 1;
            // The slot carries batchSize as code id, the computed width, a fixed height of 340,
            // and the mute flag wrapped in a mediation slot.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(batchSize)
                    .setImageAcceptedSize(imageAcceptedWidth, 340)
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder().setMuted(muted).build()
                    )
                    .build();
            feedAdListener = new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int errorCode, String message) {
                    long start = System.currentTimeMillis();
                    // The failure text is the numeric code, a separator and the SDK message.
                    // onRenderFail builds its text the same way.
                    String errorMsg = errorCode + StringDecoder.decode("") + message;
                    LogHelper.error(getLogTag5(TTInteractionAd.this), StringDecoder.decode("") + errorMsg);
                    // The error text is recorded through showError before closeAd sends the
                    // load-failed notification, so the failure already carries its message when it
                    // is announced.
                    reportLoadError2(TTInteractionAd.this, errorMsg);
                    closeAd(TTInteractionAd.this);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> feedAds) {
                    long start = System.currentTimeMillis();
                    // Stored before the emptiness check, so destroy also sees a list that arrived
                    // empty.
                    setFeedAds(TTInteractionAd.this, feedAds);
                    // A null list and an empty list both skip this block and take the load-failure
                    // path below.
                    if (feedAds != null && feedAds.size() != 0) {
                        LogHelper.info(getLogTag14(TTInteractionAd.this), StringDecoder.decode(""));
                        // Only the first ad is used. Any others are kept in feedAds only so
                        // destroy can release them.
                        setFeedAd(TTInteractionAd.this, feedAds.get(0));
                        // Storing the manager here is what lets isExpressAd answer in showAd.
                        setMediationManager(TTInteractionAd.this, getFeedAd(TTInteractionAd.this).getMediationManager());
                        // Prefers the best bid. If there is none, it uses the ecpm of the ad
                        // chosen for showing. If both are null, ecpmInfo stays null and no price
                        // details are logged.
                        MediationAdEcpmInfo bestEcpm = getFeedAd(TTInteractionAd.this).getMediationManager().getBestEcpm();
                        if (bestEcpm == null) {
                            bestEcpm = getFeedAd(TTInteractionAd.this).getMediationManager().getShowEcpm();
                        }
                        EcpmInfo ecpmInfo = null;
                        if (bestEcpm != null) {
                            ecpmInfo = new EcpmInfo();
                            ecpmInfo.sdkName = bestEcpm.getSdkName();
                            ecpmInfo.slotId = bestEcpm.getSlotId();
                            // The raw mediation ecpm goes through convertPrice before being
                            // stored.
                            ecpmInfo.ecpm = convertPrice(bestEcpm.getEcpm());
                            LogHelper.debug(getLogTag4(TTInteractionAd.this), StringDecoder.decode("") + ecpmInfo);
                        }
                        // Missing price data becomes 0, so an enabled price report still sends
                        // convertBidPrice(0) rather than skipping.
                        double realPrice = ecpmInfo != null ? ecpmInfo.ecpm : 0;
                        // The bid price is reported only when isEcpmEnabled is true, and
                        // convertBidPrice is applied to realPrice first.
                        if (isEcpmEnabled()) {
                            reportPrice2(TTInteractionAd.this, convertBidPrice(realPrice));
                        }
                        // The winner is reported only when price info exists and has a non-empty
                        // SDK name. The slot id alone never triggers a report.
                        if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                            reportWinner(ecpmInfo.sdkName, ecpmInfo.slotId);
                        }
                        // The adCallback field receives an AdLoadResult that wraps the ad, the
                        // listener held in adConfig and interactionListener. The wrapper takes
                        // whatever interactionListener holds at this moment.
                        setAdLoader(TTInteractionAd.this, new AdLoadResult(getFeedAd(TTInteractionAd.this), getAdCallback7(TTInteractionAd.this), getInteractionListener(TTInteractionAd.this)));
                        // The null check and the call use different accessors, but both read the
                        // same adConfig field.
                        if (getAdCallback10(TTInteractionAd.this) != null) {
                            getAdCallback8(TTInteractionAd.this).onAdLoaded();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1781681428301L) {
                            System.out.println(elapsed + "");
                        }
                        // Returning here keeps a successful load from also falling into the
                        // failure reporting below.
                        return;
                    }
                    // Empty-result path: reportLoadError records the text through showError, and
                    // dismissAd then calls notifyLoadFailed3. This is the same pair of calls
                    // onError makes.
                    String errorMsg = StringDecoder.decode("");
                    LogHelper.error(getLogTag2(TTInteractionAd.this), StringDecoder.decode("") + errorMsg);
                    reportLoadError(TTInteractionAd.this, errorMsg);
                    dismissAd(TTInteractionAd.this);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

            };
            // Reports the outcome of feedAd.render(), which showAd calls in its express branch. A
            // successful render is what puts the ad into the container.
            expressRenderListener = new MediationExpressRenderListener() {
                @Override
                public void onRenderFail(View view, String msg, int errorCode) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag7(TTInteractionAd.this), StringDecoder.decode("") + errorCode + StringDecoder.decode("") + msg);
                    String errorMsg = errorCode + StringDecoder.decode("") + msg;
                    reportRenderError(TTInteractionAd.this, errorMsg);
                    // The render error is always recorded through setRenderError2, but
                    // notifyRenderFailed runs only when adConfig is non-null.
                    if (getAdCallback5(TTInteractionAd.this) != null) {
                        notifyRenderFailed(errorCode, msg);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1, boolean isExpress) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag(TTInteractionAd.this), StringDecoder.decode(""));
                    // The view attached to the container is taken from the stored feed ad, not
                    // from the view argument of this callback.
                    View adView = getFeedAd(TTInteractionAd.this).getAdView();
                    if (adView != null && getAdContainer3(TTInteractionAd.this) != null && getAdContainer4(TTInteractionAd.this).getBannerContainer() != null) {
                        // An Android View can have only one parent, and addView throws if the
                        // child is still attached elsewhere. The view is therefore detached first,
                        // for example when the same ad is rendered again.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        // The view is added without clearing the container, so any earlier
                        // children stay. The dislike callback's onSelected is where the container
                        // is emptied.
                        getAdContainer5(TTInteractionAd.this).getBannerContainer().addView(adView);
                    } else if (adView == null) {
                        onRenderFail(null, StringDecoder.decode(""), -500);
                    } else {
                        onRenderFail(null, StringDecoder.decode(""), 601);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdClick() {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag9(TTInteractionAd.this), StringDecoder.decode(""));
                    if (getAdCallback9(TTInteractionAd.this) != null) {
                        getAdCallback2(TTInteractionAd.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdShow() {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag11(TTInteractionAd.this), StringDecoder.decode(""));
                    // At show time the ecpm comes from the ad actually shown, whereas the load
                    // path preferred the best bid.
                    MediationAdEcpmInfo showEcpm = getFeedAd(TTInteractionAd.this).getMediationManager().getShowEcpm();
                    if (showEcpm != null) {
                        LogHelper.debug(getLogTag16(TTInteractionAd.this), StringDecoder.decode("") + showEcpm.getEcpm());
                        // Show-time prices go through toPriceValue, while the load path uses
                        // convertPrice and convertBidPrice.
                        double realPrice = toPriceValue(showEcpm.getEcpm());
                        if (isEcpmEnabled()) {
                            reportPrice(TTInteractionAd.this, realPrice);
                        }
                        // Unlike the load path, the winner is reported here without checking the
                        // SDK name for emptiness, and the full ecpm object is also passed to
                        // reportShowEcpm.
                        reportWinner(showEcpm.getSdkName(), showEcpm.getSlotId());
                        reportShowEcpm(showEcpm);
                    } else {
                        // Without show ecpm data, -1.0 goes straight to the price reporter.
                        // isEcpmEnabled is not consulted in this case.
                        getPriceReporter().reportPrice(-1.0);
                    }

                    if (getAdCallback12(TTInteractionAd.this) != null) {
                        getAdCallback14(TTInteractionAd.this).onAdShowed();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }
            };
            // Callbacks for ads shown through showNativeAd. They reach the ad through the
            // AdLoadResult built in onFeedAdLoad.
            interactionListener = new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag13(TTInteractionAd.this), StringDecoder.decode(""));
                    if (getAdCallback3(TTInteractionAd.this) != null) {
                        getAdCallback11(TTInteractionAd.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                // A creative click is only logged and is not forwarded to the caller.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag8(TTInteractionAd.this), StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }

                // Repeats the express onAdShow reporting for native ads. Only the price helper
                // differs: reportPrice3 is used here, and it also ends in reportEcpm.
                @Override
                public void onAdShow(TTNativeAd ad) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag6(TTInteractionAd.this), StringDecoder.decode(""));
                    MediationAdEcpmInfo showEcpm = getFeedAd(TTInteractionAd.this).getMediationManager().getShowEcpm();
                    if (showEcpm != null) {
                        LogHelper.debug(getLogTag12(TTInteractionAd.this), StringDecoder.decode("") + showEcpm.getEcpm());
                        double realPrice = toPriceValue(showEcpm.getEcpm());
                        if (isEcpmEnabled()) {
                            reportPrice3(TTInteractionAd.this, realPrice);
                        }
                        reportWinner(showEcpm.getSdkName(), showEcpm.getSlotId());
                        reportShowEcpm(showEcpm);
                    } else {
                        getPriceReporter().reportPrice(-1.0);
                    }
                    if (getAdCallback4(TTInteractionAd.this) != null) {
                        getAdCallback(TTInteractionAd.this).onAdShowed();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428301L) {
                        System.out.println(elapsed + "");
                    }
                }
            };
            // The request goes out last, after all three listeners are assigned, because the
            // callbacks read those fields.
            adNative.loadFeedAd(adSlot, feedAdListener);
        } else {
            // No request is made in this branch, so the caller receives no load callback at all.
            LogHelper.error(logTag, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Depends on mediationNativeManager from onFeedAdLoad. Calling it before a successful load
     * dereferences a null field.
     */
    private boolean isExpressAd() {
        long start = System.currentTimeMillis();
        boolean express = mediationNativeManager.isExpress();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return express;
    }

    /**
     * True only when an ad is loaded and its image mode is exactly 5 or 15. Every other mode gives
     * false.
     */
    private boolean isImageAd() {
        long start = System.currentTimeMillis();
        boolean result = feedAd != null && (feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        boolean ready = isImageAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return ready;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public void showAd(final Activity activity) {
        long start = System.currentTimeMillis();
        if (feedAd == null) {
            StringDecoder.decode("");
            LogHelper.error(logTag, StringDecoder.decode(""));

            // Records the render error as "-500" followed by two decoded strings.
            // notifyRenderFailed then signals the same code without checking adConfig, unlike
            // onRenderFail.
            setRenderError2("-500" + StringDecoder.decode("") + StringDecoder.decode(""));
            notifyRenderFailed(-500, StringDecoder.decode(""));
        } else if (isExpressAd()) {
            // The dislike callback is registered before render() so it is in place when the ad
            // appears. retryCount is passed as its first argument.
            feedAd.setDislikeCallback(retryCount, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag15(TTInteractionAd.this), StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428302L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSelected(int code, String value, boolean enforce) {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag10(TTInteractionAd.this), StringDecoder.decode("") + code + StringDecoder.decode("") + value);
                    // remove the disliked ad from its container
                    if (getAdContainer2(TTInteractionAd.this).getBannerContainer() != null) {
                        getAdContainer(TTInteractionAd.this).getBannerContainer().removeAllViews();
                    }
                    if (getAdCallback13(TTInteractionAd.this) != null) {
                        getAdCallback6(TTInteractionAd.this).onAdClosed();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428302L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onCancel() {
                    long start = System.currentTimeMillis();
                    LogHelper.info(getLogTag3(TTInteractionAd.this), StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681428302L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            // Attaches the listener built in loadAd. render() returns immediately, and success or
            // failure arrives through onRenderSuccess or onRenderFail.
            feedAd.setExpressRenderListener(expressRenderListener);
            LogHelper.info(logTag, StringDecoder.decode(""));
            feedAd.render();
        } else {
            // Non-express ads log their image mode and are handed to showNativeAd with the
            // caller's activity.
            LogHelper.info(logTag, StringDecoder.decode("") + feedAd.getImageMode());
            showNativeAd(activity);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        super.destroy();
        // The size check and the loop destroy every delivered ad, including ones that were never
        // shown.
        if (feedAds != null && feedAds.size() > 0) {
            for (TTFeedAd ad : feedAds) {
                ad.destroy();
            }
        }

        if (feedAds != null) {
            // Clears the same list object that onFeedAdLoad received and stored.
            feedAds.clear();
        }
        feedAds = null;
        feedAd = null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The anonymous listeners use these static accessors to reach instance fields. Each returns
     * the field's current value, so numbered variants such as getLogTag through getLogTag16 all
     * return logTag.
     */
    public static String getLogTag(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the adConfig field, which holds the caller's AdListener2, not the adCallback field
     * that setAdLoader writes.
     */
    public static AdListener2 getAdCallback(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback2(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback3(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Takes a boxed Double, so the double from onAdShow is autoboxed before reportEcpm receives
     * it.
     */
    public static void reportPrice(final TTInteractionAd instance, Double value) {
        long start = System.currentTimeMillis();
        instance.reportEcpm(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getLogTag2(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdRequestConfig getAdContainer(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdRequestConfig result = instance.container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Forwards the error text to showError. It is used on the empty-list path, while
     * reportLoadError2 does the same for onError.
     */
    public static void reportLoadError(final TTInteractionAd instance, String value) {
        long start = System.currentTimeMillis();
        instance.showError(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getAdCallback4(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdRequestConfig getAdContainer2(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdRequestConfig result = instance.container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag3(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback5(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag4(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag5(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag6(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Calls notifyLoadFailed3 and is used by onError. dismissAd makes the same call for the
     * empty-list path.
     */
    public static void closeAd(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        instance.notifyLoadFailed3();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getLogTag7(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdRequestConfig getAdContainer3(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdRequestConfig result = instance.container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdRequestConfig getAdContainer4(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdRequestConfig result = instance.container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback6(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback7(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Records a render failure text through setRenderError2, the call showAd also makes directly
     * when there is no ad.
     */
    public static void reportRenderError(final TTInteractionAd instance, String value) {
        long start = System.currentTimeMillis();
        instance.setRenderError2(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getLogTag8(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag9(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Used by onFeedAdLoad for the bid price and ends in the same reportEcpm call as reportPrice
     * and reportPrice3.
     */
    public static void reportPrice2(final TTInteractionAd instance, Double value) {
        long start = System.currentTimeMillis();
        instance.reportEcpm(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getAdCallback8(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static void reportLoadError2(final TTInteractionAd instance, String value) {
        long start = System.currentTimeMillis();
        instance.showError(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes mediationNativeManager and returns the value passed in. It is called once per
     * successful load, with the first ad's manager.
     */
    public static MediationNativeManager setMediationManager(final TTInteractionAd instance, MediationNativeManager value) {
        long start = System.currentTimeMillis();
        instance.mediationNativeManager = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Writes the adCallback field, which holds the AbstractNativeAd result, not the AdListener2
     * kept in adConfig.
     */
    public static AbstractNativeAd setAdLoader(final TTInteractionAd instance, AbstractNativeAd value) {
        long start = System.currentTimeMillis();
        instance.adCallback = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getLogTag10(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback9(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback10(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag11(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns null until loadAd has assigned the native interaction listener.
     */
    public static TTNativeAd.AdInteractionListener getInteractionListener(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        TTNativeAd.AdInteractionListener result = instance.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag12(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdRequestConfig getAdContainer5(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdRequestConfig result = instance.container;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static void reportPrice3(final TTInteractionAd instance, Double value) {
        long start = System.currentTimeMillis();
        instance.reportEcpm(value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getAdCallback11(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Writes feedAd and returns the value. Only onFeedAdLoad calls it, always with the first list
     * element.
     */
    public static TTFeedAd setFeedAd(final TTInteractionAd instance, TTFeedAd value) {
        long start = System.currentTimeMillis();
        instance.feedAd = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener2 getAdCallback12(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag13(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Same effect as closeAd: it calls notifyLoadFailed3.
     */
    public static void dismissAd(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        instance.notifyLoadFailed3();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getLogTag14(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * May return null before a load or after destroy. The render and show callbacks dereference
     * the result directly, so they rely on a loaded ad.
     */
    public static TTFeedAd getFeedAd(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        TTFeedAd result = instance.feedAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag15(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback13(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Uses a raw List parameter and stores whatever it receives, including null, so destroy's null
     * checks cover that case.
     */
    public static List setFeedAds(final TTInteractionAd instance, List value) {
        long start = System.currentTimeMillis();
        instance.feedAds = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getLogTag16(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        String result = instance.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns adConfig like every other getAdCallback variant. onAdShow uses it only after
     * getAdCallback12 has found the field non-null.
     */
    public static AdListener2 getAdCallback14(final TTInteractionAd instance) {
        long start = System.currentTimeMillis();
        AdListener2 result = instance.adConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681428302L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

}
