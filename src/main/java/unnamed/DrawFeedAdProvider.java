/*
 * Loads one draw-feed ad through the ad SDK's mediation layer and shows it in the banner container
 * of the request config. loadDrawAd must run first. It builds the load, render and interaction
 * listeners, then requests a single ad sized to the container. Its load callback stores the ad,
 * its mediation manager and eCPM data, then reports onAdLoaded. loadAd then either renders an
 * express ad, whose success callback attaches the ad view to the container, or passes a
 * self-rendered ad to refreshAd; show callbacks report the shown eCPM and destroyAds releases the
 * loaded ads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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
 * 穿山甲 Draw 信息流广告
 */
public class DrawFeedAdProvider extends BaseAdProvider {

    /**
     * Ads from the last successful load callback; only the first is used, but destroyAds releases
     * all of them.
     */
    private List<TTDrawFeedAd> drawAdList;
    private TTAdNative adNative;
    /**
     * First element of drawAdList. It is null until a load succeeds and again after destroyAds,
     * which sends loadAd to its failure branch and makes isAdReady false.
     */
    private TTDrawFeedAd drawAd;
    /**
     * Mediation manager of drawAd, set in the load callback; isExpressAd reads it, so it only has
     * meaning after a load.
     */
    private MediationNativeManager nativeManager;
    public boolean enabled = true;
    /**
     * Created in loadDrawAd and attached to the ad in loadAd, so loadAd depends on loadDrawAd
     * having run before it.
     */
    private MediationExpressRenderListener expressRenderListener;
    private TTAdNative.DrawFeedAdListener drawAdListener;
    /**
     * Passed into AdLoadResult when an ad loads. It is assigned before the request is sent, so the
     * load callback sees it already set.
     */
    private TTNativeAd.AdInteractionListener interactionListener;

    public DrawFeedAdProvider(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem slotConfig, AdListener2 listener, AdRequestConfig requestConfig, String reportErrorTag) {
        super(context, params, slotConfig, listener, requestConfig, reportErrorTag);
    }

    @Override
    public void loadAd(Activity activity) {
        // Without a loaded ad nothing can be rendered, so the call is reported as a render error
        // with code -500 and the failure handling runs instead.
        if (this.drawAd == null) {
            StringDecoder.decode("");
            LogHelper.error(this.logTag, this.getClass().getSimpleName() + StringDecoder.decode("") + StringDecoder.decode(""));
            sendRenderError("-500" + StringDecoder.decode("") + StringDecoder.decode(""));
            handleRenderFail(-500, StringDecoder.decode(""));
            return;
        }
        // Express ads are rendered by the SDK, and the result arrives later in
        // expressRenderListener rather than as a return value.
        if (isExpressAd()) {
            this.drawAd.setDislikeCallback(this.context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    LogHelper.info(logTag, StringDecoder.decode(""));
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike reason empties the banner container and tells the
                    // listener the ad is closed, so the slot stops showing the dismissed ad.
                    LogHelper.info(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                    if (requestConfig.getBannerContainer() != null) {
                        requestConfig.getBannerContainer().removeAllViews();
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                    LogHelper.info(logTag, StringDecoder.decode(""));
                }
            });
            this.drawAd.setExpressRenderListener(this.expressRenderListener);
            LogHelper.info(this.logTag, this.getClass().getSimpleName() + StringDecoder.decode(""));
            // Render is started only after the dislike and render callbacks are set, so the
            // outcome of this render reaches them.
            this.drawAd.render();
        } else {
            LogHelper.info(this.logTag, this.getClass().getSimpleName() + StringDecoder.decode("") + this.drawAd.getImageMode());
            // Self-rendered ads skip SDK rendering and go to refreshAd.
            this.refreshAd();
        }
    }

    @Override
    public void loadDrawAd() {
        // Nothing is requested without a banner container, since the ad would have nowhere to go;
        // that case is only logged and no listener is called.
        if (this.requestConfig != null && this.requestConfig.getBannerContainer() != null) {
            this.adNative = TTAdSdk.getAdManager().createAdNative(this.context);
            // Only muteMode 1 mutes the ad; any other value requests sound.
            boolean mute = this.muteMode == 1;
            int defaultWidth = ScreenUtils.getAppScreenWidth();
            int defaultHeight = ScreenUtils.getAppScreenHeight();
            ViewGroup container = this.requestConfig.getBannerContainer();
            if (container != null) {
                // Both dimensions must be positive to replace the screen size. A container 1080
                // wide but 0 high, not yet laid out, still requests the full app screen size.
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                // 容器已测量时按容器尺寸请求
                if (containerWidth > 0 && containerHeight > 0) {
                    defaultWidth = containerWidth;
                    defaultHeight = containerHeight;
                }
            }
            MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setMuted(mute).build();
            // The same size is given for image and express views, and only one ad is asked for,
            // which is why the load callback uses just the first element.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(this.codeId) //广告ID
                    .setImageAcceptedSize(defaultWidth, defaultHeight)
                    .setExpressViewAcceptedSize(defaultWidth, defaultHeight)
                    .setAdCount(1)
                    .setMediationAdSlot(mediationAdSlot).build();

            this.drawAdListener = new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                    drawAdList = list;
                    // A null or empty list counts as a load failure and is reported the same way
                    // as onError.
                    if (drawAdList == null || drawAdList.size() == 0) {
                        String emptyMsg = StringDecoder.decode("");
                        LogHelper.error(logTag, getClass().getSimpleName() + " " + emptyMsg);
                        reportLoadFailure(emptyMsg);
                        refreshAfterLoadFail();
                        return;
                    }
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                    drawAd = drawAdList.get(0);

                    // The best eCPM is preferred; when the mediation layer gives none, the eCPM of
                    // the ad to be shown is used.
                    MediationAdEcpmInfo adInfo = drawAd.getMediationManager().getBestEcpm();
                    if (adInfo == null) {
                        adInfo = drawAd.getMediationManager().getShowEcpm();
                    }
                    nativeManager = drawAd.getMediationManager();
                    nativeAdData = new AdLoadResult(drawAd, adListener, interactionListener);
                    //最高价的ecpm
                    EcpmInfo ecpmInfo = null;
                    if (adInfo != null) {
                        ecpmInfo = new EcpmInfo();
                        ecpmInfo.sdkName = adInfo.getSdkName();
                        ecpmInfo.slotId = adInfo.getSlotId();
                        ecpmInfo.ecpm = parseEcpm(adInfo.getEcpm());
                        LogHelper.debug(logTag, "" + getClass().getSimpleName() + StringDecoder.decode("") + ecpmInfo);
                    }
                    // Without eCPM data the loaded value is 0. The load-time value goes through
                    // boxEcpm before reporting, unlike the show-time value.
                    double loadedEcpm = (ecpmInfo != null ? ecpmInfo.ecpm : 0);
                    if (shouldReportEcpm()) {
                        reportEcpm(DrawFeedAdProvider.this.boxEcpm(loadedEcpm));
                    }
                    // The eCPM source is recorded only when an SDK name is present.
                    if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                        DrawFeedAdProvider.this.recordEcpmSource(ecpmInfo.sdkName, ecpmInfo.slotId);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    String msg = i + StringDecoder.decode("") + s;
                    LogHelper.error(logTag, getClass().getSimpleName() + StringDecoder.decode("") + msg);
                    reportLoadFailure(msg);
                    refreshAfterLoadFail();
                }
            };

            this.expressRenderListener = new MediationExpressRenderListener() {
                @Override
                public void onAdClick() {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                    // At show time the shown eCPM is parsed with parseShowEcpm, reported when
                    // allowed, recorded and saved; when the SDK gives none, the tracker is set to
                    // -1.00.
                    MediationAdEcpmInfo adInfo = drawAd.getMediationManager().getShowEcpm();
                    if (adInfo != null) {
                        LogHelper.debug(logTag, getClass().getSimpleName() + StringDecoder.decode("") + adInfo.getEcpm());
                        double ecpm = parseShowEcpm(adInfo.getEcpm());
                        if (shouldReportEcpm()) {
                            reportEcpm(ecpm);
                        }
                        recordEcpmSource(adInfo.getSdkName(), adInfo.getSlotId());
                        saveShowEcpm(adInfo);
                    } else {
                        getEcpmTracker().updateEcpm(-1.00);
                    }

                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                    sendRenderError(code + StringDecoder.decode("") + msg);
                    if (adListener != null) {
                        handleRenderFail(code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1, boolean b) {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                    // The rendered view is taken from the ad itself, not from the callback
                    // arguments.
                    View bannerView = drawAd.getAdView();

                    if (bannerView != null && requestConfig != null && requestConfig.getBannerContainer() != null) {
                        // Android lets a view have only one parent, so it is detached first;
                        // adding a view that still has a parent throws IllegalStateException.
                        if (bannerView.getParent() != null) {
                            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                        }
                        requestConfig.getBannerContainer().addView(bannerView);
                    } else if (bannerView == null) {
                        onRenderFail(null, StringDecoder.decode(""), -500);
                    } else {
                        onRenderFail(null, StringDecoder.decode(""), 601);
                    }
                }
            };

            // Used by self-rendered ads through AdLoadResult; its show handling repeats the
            // express listener's onAdShow step for step.
            interactionListener = new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));

                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogHelper.info(logTag, getClass().getSimpleName() + StringDecoder.decode(""));
                    MediationAdEcpmInfo adInfo = drawAd.getMediationManager().getShowEcpm();
                    if (adInfo != null) {
                        LogHelper.debug(logTag, getClass().getSimpleName() + StringDecoder.decode("") + adInfo.getEcpm());
                        double ecpm = parseShowEcpm(adInfo.getEcpm());
                        if (shouldReportEcpm()) {
                            reportEcpm(ecpm);
                        }
                        recordEcpmSource(adInfo.getSdkName(), adInfo.getSlotId());
                        saveShowEcpm(adInfo);
                    } else {
                        getEcpmTracker().updateEcpm(-1.00);
                    }

                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }
            };
            // The request is sent last, after each listener it may use has been assigned.
            adNative.loadDrawFeedAd(adSlot, this.drawAdListener);
        } else {
            LogHelper.error(this.logTag, this.getClass().getSimpleName() + StringDecoder.decode(""));
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.DRAW;
    }

    @Override
    public boolean isAdReady() {
        // Readiness depends only on the loaded ad's image mode, not on whether it is an express
        // ad.
        return isImageModeValid();
    }

    private boolean isExpressAd() {
        return nativeManager.isExpress();
    }

    private boolean isImageModeValid() {
        // Only image modes 5 and 15 count as valid; any other mode, or no ad, means not ready.
        return drawAd != null && (this.drawAd.getImageMode() == 5 || this.drawAd.getImageMode() == 15);
    }

    /**
     * 销毁广告资源
     */
    @Override
    public void destroyAds() {
        // The base class is cleaned first. Then each loaded ad is destroyed and the list is
        // cleared and dropped, so a later loadAd fails until loadDrawAd loads again.
        super.destroyAds();
        if (drawAdList != null && drawAdList.size() > 0) {
            for (TTFeedAd item : drawAdList) {
                item.destroy();
            }
        }
        if (drawAdList != null) {
            drawAdList.clear();
        }
        drawAdList = null;
        drawAd = null;
    }
}
