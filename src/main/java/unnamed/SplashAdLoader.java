/*
 * Loads a splash ad through the ad SDK, shows it in the container's banner view and reports load,
 * render, show, click, skip and close events to the inherited adListener. loadSplash builds an
 * AdSlot, by hand when useIcon is set or else through buildAdSlot, and passes it to loadSplashAd.
 * Only a render success stores the ad in splashAd; a load or render failure calls clearSplashAd
 * and records the error text. loadSplash therefore has to end in a render success before
 * showSplash, which otherwise takes its failure path with code 507.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 开屏广告加载器。
 */
public class SplashAdLoader extends CsjBiddingAd {

    /**
     * 开屏广告实体。
     */
    public CSJSplashAd splashAd;

    /**
     * 是否按图标方式加载。
     */
    private final boolean useIcon;

    /**
     * useIcon is read once from the position config and stays fixed; it chooses the slot path and
     * the extra warnings.
     */
    public SplashAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem info, AdListener2 listener, AdRequestConfig adContainer, String tag) {
        super(context, params, info, listener, adContainer, tag);
        this.useIcon = info.isUseIcon();
    }

    /**
     * 创建广告请求参数。
     */
    private AdSlot createAdSlot() {
        AdSlot slot;
        // With useIcon the slot is built here; otherwise the inherited buildAdSlot supplies it
        // unchanged.
        if (useIcon) {
            // 1080 by 1920 stays the accepted size when there is no container or no banner
            // container; a present banner container replaces it below.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);
            if (container != null) {
                ViewGroup bannerContainer = container.getBannerContainer();
                if (bannerContainer != null) {
                    int width = bannerContainer.getWidth();
                    int height = bannerContainer.getHeight();
                    // A view not yet laid out reports 0, so a 0 by 0 container falls back to the
                    // app screen size, while a 720 by 400 container is used as is.
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // A null or empty adMarkup leaves the slot without a bid.
            if (!TextUtils.isEmpty(adMarkup)) {
                builder.withBid(adMarkup);
            }
            configureSlot(builder);
            slot = builder.build();
        } else {
            slot = buildAdSlot();
        }
        return slot;
    }

    /**
     * 构建并返回开屏广告数据的 JSONObject。
     */
    public JSONObject buildSplashJson() throws Throwable {
        return parseResponse(splashAd);
    }

    /**
     * 加载开屏广告。
     */
    @Override
    public void loadSplash() {
        // The slot is rebuilt on every load, so the banner container's size at this moment decides
        // the accepted image size.
        AdSlot slot = createAdSlot();
        TTAdNative adNative = createAdNative2();
        adNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            /**
             * 渲染失败的回调
             * @param errorCode CSJAdError
             */
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError errorCode) {
                // Render failure: clearSplashAd runs first, then the SDK code and message, joined
                // by a decoded string, are stored through setErrorMessage before the log line.
                SplashAdLoader.clearAdAfterRender(SplashAdLoader.this);
                String errorMessage = errorCode.getCode() + StringDecoder.decode("") + errorCode.getMsg();
                SplashAdLoader.reportRenderError(SplashAdLoader.this, errorMessage);
                LogHelper.info(SplashAdLoader.getLogTagAlt(SplashAdLoader.this), StringDecoder.decode(""));
            }

            /**
             * 广告请求错误
             * */
            @Override
            public void onSplashLoadFail(CSJAdError errorCode) {
                // Load failure follows the same steps as render failure, through the second set of
                // static helpers.
                SplashAdLoader.clearSplashAdStatic(SplashAdLoader.this);
                String errorMsg = errorCode.getCode() + StringDecoder.decode("") + errorCode.getMsg();
                SplashAdLoader.reportLoadError(SplashAdLoader.this, errorMsg);
                LogHelper.info(SplashAdLoader.getLogTagStatic(SplashAdLoader.this), StringDecoder.decode(""));
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            /**
             * 渲染成功的回调
             * @param csjSplashAd
             */
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogHelper.info(SplashAdLoader.getLogTag(SplashAdLoader.this), StringDecoder.decode(""));

                // The ad is stored and its extras applied before onAdLoaded fires, so a listener
                // that calls showSplash from onAdLoaded finds splashAd set.
                SplashAdLoader.this.splashAd = csjSplashAd;
                SplashAdLoader.this.applyExtras(csjSplashAd.getMediaExtraInfo());

                if (SplashAdLoader.getCallback(SplashAdLoader.this) != null) {
                    SplashAdLoader.getAdListener(SplashAdLoader.this).onAdLoaded();
                }

                // A download listener is attached only when the interaction type equals 4.
                if (csjSplashAd.getInteractionType() == 4) {
                    csjSplashAd.setDownloadListener(new AdDownloadListener(SplashAdLoader.this));
                }

                // Show, click and close callbacks are bound to this ad instance after it is
                // stored; close handling goes to onSplashClosed.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        LogHelper.info(SplashAdLoader.getLogTagShow(SplashAdLoader.this), StringDecoder.decode(""));
                        if (SplashAdLoader.getAdListenerRef(SplashAdLoader.this) != null) {
                            SplashAdLoader.getAdCallback(SplashAdLoader.this).onAdShow();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {
                        LogHelper.info(SplashAdLoader.getTag(SplashAdLoader.this), StringDecoder.decode(""));
                        if (SplashAdLoader.getListener(SplashAdLoader.this) != null) {
                            SplashAdLoader.getListenerAlt(SplashAdLoader.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int type) {
                        SplashAdLoader.this.onSplashClosed(splashAd, type);
                    }

                });
            }
        }, 5000);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getSourceObject() {
        return splashAd;
    }

    @Override
    public String getBidPayload() {
        // The bidding token is built from a fresh slot, so it reflects useIcon, the container size
        // and adMarkup at call time.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 3);
    }

    /**
     * 获取广告数据的 JSONObject。
     */
    @Override
    public Object getJsonObject() throws Throwable {
        return buildSplashJson();
    }

    /**
     * 展示开屏广告。
     */
    @Override
    public void showSplash(Activity activity) {
        // Showing needs the stored ad, the container and its banner container all non-null;
        // missing any one leads to the 507 failure branch instead.
        if (splashAd != null && container != null && container.getBannerContainer() != null) {
            splashAd.showSplashView(container.getBannerContainer());
            if (useIcon) {
                LogHelper.warn(logTag, StringDecoder.decode(""));
            }
        } else {
            String errorMessage = StringDecoder.decode("");
            // The failure goes to the listener through notifyLoadFailed with code 507, then the
            // same text prefixed with "507" and a decoded string goes to reportError.
            notifyLoadFailed(507, errorMessage);
            String reportMessage = "507" + StringDecoder.decode("") + errorMessage;
            reportError(reportMessage);
        }
    }

    /**
     * 开屏广告关闭时的回调处理。
     */
    public void onSplashClosed(CSJSplashAd splashAd, int type) {
        // The close type is logged and logSplashStatus runs before any listener call.
        LogHelper.info(logTag, StringDecoder.decode("") + type);
        logSplashStatus();
        // Every case ends in onAdClosed when adListener is set; types 2 and 4 call onAdSkipped
        // first, so type 4 gives onAdSkipped then onAdClosed, while 1 and 3 differ only in their
        // log line.
        switch (type) {
            case 1:
                LogHelper.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                break;
            case 2:
            case 4:
                LogHelper.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdSkipped();
                    adListener.onAdClosed();
                }
                break;
            case 3:
                LogHelper.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                break;
            default:
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                break;
        }
    }

    /**
     * 通知监听器展示失败；支持错误信息的监听器会收到错误码和描述。
     */
    private void notifyLoadFailed(int code, String message) {
        AdListener2 listener = adListener;
        // An ErrorAdListener gets the code and message wrapped in AdErrorInfo through
        // onAdShowError; any other listener gets onAdShowFailed with no details.
        if (listener instanceof ErrorAdListener) {
            ((ErrorAdListener) listener).onAdShowError(new AdErrorInfo(code, message));
        } else {
            listener.onAdShowFailed();
        }
    }

    /**
     * 记录开屏广告的使用情况。
     */
    private void logSplashStatus() {
        if (useIcon) {
            LogHelper.warn(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Static helpers let the anonymous SDK callbacks reach this instance's inherited members: the
     * listener getters all return adListener, the tag getters all return logTag.
     */
    public static AdListener2 getAdListener(SplashAdLoader inst){ return inst.adListener; }

    public static AdListener2 getListener(SplashAdLoader inst){ return inst.adListener; }

    public static AdListener2 getCallback(SplashAdLoader inst){ return inst.adListener; }

    public static String getTag(SplashAdLoader inst){ return inst.logTag; }

    public static String getLogTag(SplashAdLoader inst){ return inst.logTag; }

    public static AdListener2 getAdCallback(SplashAdLoader inst){ return inst.adListener; }

    public static void reportRenderError(SplashAdLoader inst, String msg){ inst.setErrorMessage(msg); }

    public static void clearAdAfterRender(SplashAdLoader inst){ inst.clearSplashAd(); }

    public static AdListener2 getAdListenerRef(SplashAdLoader inst){ return inst.adListener; }

    public static String getLogTagAlt(SplashAdLoader inst){ return inst.logTag; }

    public static void clearSplashAdStatic(SplashAdLoader inst){ inst.clearSplashAd(); }

    public static String getLogTagStatic(SplashAdLoader inst){ return inst.logTag; }

    public static AdListener2 getListenerAlt(SplashAdLoader inst){ return inst.adListener; }

    public static void reportLoadError(SplashAdLoader inst, String msg){ inst.setErrorMessage(msg); }

    public static String getLogTagShow(SplashAdLoader inst){ return inst.logTag; }
}
