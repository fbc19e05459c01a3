/*
 * Loads one native express ad through the ad SDK, keeps the returned view, and later places it
 * inside the banner container supplied by containerHolder. loadAd builds a listener that forwards
 * click, close and exposure events to adListener, records price and server data once a view
 * arrives, then marks the ad loaded; empty results and errors go to notifyLoadFailed. showAd does
 * nothing until a load has stored adView, and it sizes nothing itself, since width is fixed at
 * load time. Bidding results go back to the SDK through onFinish (win with winPrice) or onFailure
 * (loss with code and second price).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAd extends GdtRewardVideoAd {

    /**
     * Set only in onADLoaded from the first returned view; null until a load succeeds, and read by
     * showAd, both bid callbacks, destroyAdView and buildReportJson.
     */
    private NativeExpressADView adView;

    public NativeExpressAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdRequestConfig adRequestConfig, String posId2) {
        super(context, adRequestParams, positionConfigItem, adListener, adRequestConfig, posId2);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The parent check keeps an already attached view from being added again, which Android
        // rejects with an exception, so a repeated showAd call after a successful show does
        // nothing.
        if (adView != null && adView.getParent() == null) {
            if (containerHolder != null) {
                ViewGroup containerView = containerHolder.getBannerContainer();
                if (containerView != null) {
                    //预先render,然后显示
                    adView.render();
                    // The wrapper spans the container's width and wraps its height, while the ad
                    // inside keeps its own size and is centered, so an ad narrower than the
                    // container sits in the middle.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    FrameLayout adaptiveWrapperLayout = new FrameLayout(activity);
                    layoutParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
                    containerView.addView(adaptiveWrapperLayout, layoutParams);
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adParams.gravity = Gravity.CENTER;
                    adaptiveWrapperLayout.addView(adView, adParams);
                    // 绑定外层 FrameLayout 与广告View，回调时销毁广告View
                    ViewUtils.attach(adaptiveWrapperLayout, adView, () -> {
                        destroyAdView();
                    });
                }
            }
        }
    }

    @Override
    public void loadAd() {
        // Every callback logs, but only click, close and exposure reach adListener; leaving the
        // app and render success or failure are logged only.
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
                // A null or empty list counts as a failed load, so loaded stays false and
                // adListener.onAdLoaded is never called.
                if (adList == null || adList.isEmpty()) {
                    notifyLoadFailed();
                    return;
                }
                //由于仅进行单个广告位请求，所以默认本次只返回了一个广告
                adView = adList.get(0);
                // Price is taken only when the view carries bound data; without it no price is set
                // here.
                AdData adData = adView.getBoundData();
                if (adData != null) {
                    NativeExpressAd.this.setPrice(adData.getECPM(), adData.getECPMLevel());
                }
                NativeExpressAd.this.setServerData(adView.getExtraInfo());
                // loaded is set before notifying adListener, so a listener that checks it inside
                // onAdLoaded already sees true.
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
                NativeExpressAd.this.sendTrackingUrl("", 0, 3);
                notifyLoadFailed();
                // The reported text starts with the numeric error code and ends with the SDK's
                // error message.
                reportError(adError.getErrorCode() + StringDecryptor.decrypt("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogHelper.info(platformTag, StringDecryptor.decrypt(""));
            }
        };
        ContextWrapper activity = getActivity();
        // Falls back to themeActivity when no current activity is available, so the SDK still
        // receives a context.
        ContextWrapper adContext = activity != null ? activity : themeActivity;
        // Width is in dp, as ADSize expects.
        int width = 320;  // 默认宽度320
        if (containerHolder != null && containerHolder.getBannerContainer() != null) {
            ViewGroup container = containerHolder.getBannerContainer();
            //计算信息流广告合适的宽度，同时应除去左右padding影响
            int utilWidth = container.getWidth() - container.getPaddingLeft()
                    - container.getPaddingRight();
            // A container not yet laid out reports width 0, leaving the 320 dp default; for
            // example a 1080 px container with 24 px padding on each side gives 1032 px, which
            // px2dp turns into 344 dp at a density of 3.0.
            if (utilWidth > 0) {
                width = SizeUtils.px2dp(utilWidth);
            }
        }
        NativeExpressAD expressAD;
        // A null or empty extraToken selects the plain constructor; otherwise the token is passed
        // too. Either way the height is left to the SDK through AUTO_HEIGHT.
        if (TextUtils.isEmpty(extraToken)) {
            expressAD = new NativeExpressAD(adContext, new ADSize(width, ADSize.AUTO_HEIGHT), placementId, listener);
        } else {
            expressAD = new NativeExpressAD(adContext, new ADSize(width, ADSize.AUTO_HEIGHT), placementId, listener, extraToken);
        }

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)   // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 播放时是否静音
                .build();
        expressAD.setVideoOption(videoOption);
        // 每次最多只有1个广告可以被拉取
        expressAD.loadAD(1);
    }

    @Override
    public void onFailure(String code, int secondPrice) {
        // Loss is reported only once a view exists; before a load this call does nothing. The
        // debug log records descriptor, placement, code and second price before the SDK is told.
        if (adView != null) {
            LogHelper.debug(platformTag, StringDecryptor.decrypt("") + getNativeAdSource().getDescriptor()
                    + StringDecryptor.decrypt("") + placementId
                    + StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + secondPrice);
            adView.sendLossNotification(secondPrice, 1, code);
        }
    }

    @Override
    public Object getJsonData() throws Throwable {
        return buildReportJson();
    }

    @Override
    public void onFinish() {
        // Sends winPrice, held by the superclass; nothing is sent when no ad was loaded.
        if (adView != null) {
            adView.sendWinNotification(winPrice);
        }
    }

    /**
     * Runs from the callback registered in showAd; a null adView, when nothing was loaded, is
     * skipped.
     */
    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Passes adView as it stands, so parseResponse receives null if no ad has loaded.
     */
    public JSONObject buildReportJson() throws Throwable {
        return parseResponse(adView);
    }

}
