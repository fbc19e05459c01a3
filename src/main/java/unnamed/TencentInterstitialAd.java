/*
 * Wraps the SDK's UnifiedInterstitialAD as a full-screen ad inside the inherited ad lifecycle.
 * loadAd needs an Activity. It builds the SDK listener, creates the ad with the inherited
 * requestId and optional extraMessage, applies video options from rewardMode and starts an
 * asynchronous load. SDK callbacks either record the price and server data, set loaded and forward
 * events to adListener, or reset state and report an error on no-fill. Once loaded, showAd
 * displays the ad, onFinish or onFailure send a win or loss notice, and release destroys it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class TencentInterstitialAd extends GdtRewardVideoAd {

    /**
     * Stays null until loadAd creates it, which is why showAd, onFailure, onFinish and release
     * each check for null first.
     */
    private UnifiedInterstitialAD interstitialAd;

    public TencentInterstitialAd(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem configItem, AdListener2 listener2, AdRequestConfig requestConfig, String userId) {
        super(context, requestParams, configItem, listener2, requestConfig, userId);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (this.interstitialAd != null) {
            this.interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * Passes the current SDK ad to the inherited buildJsonFromAd, so calling this before loadAd
     * passes null.
     */
    public JSONObject buildAdJson() throws Throwable {
        return buildJsonFromAd(this.interstitialAd);
    }

    @Override
    public void loadAd() {
        // Without an Activity no SDK ad is built, and the failure goes through resetAdState and
        // handleError just like a no-fill.
        if (getActivity() == null) {
            String errorMessage = StringDecoder.decode("");
            LogHelper.info(AdBaseInterface.TAG, errorMessage);
            resetAdState();
            handleError(errorMessage);
            if (AppSdk.getConfig().isDebugEnabled()) {
                // A duration of 0 is Toast.LENGTH_SHORT, and this toast appears only when the
                // debug config is enabled.
                Toast.makeText(this.applicationContext, StringDecoder.decode("") + this.adPositionId + " " + errorMessage, 0).show();
            }
        } else {
            // The listener must exist before the ad because the SDK constructor takes it, and
            // every callback fires later from the SDK.
            UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogHelper.info(null, StringDecoder.decode(""));
                    TencentInterstitialAd tencentInterstitialAd = TencentInterstitialAd.this;
                    // Price and server data are stored before loaded is set and onAdLoaded fires,
                    // so a listener reacting to the load already sees them.
                    tencentInterstitialAd.setPrice(tencentInterstitialAd.interstitialAd.getECPM(), TencentInterstitialAd.this.interstitialAd.getECPMLevel());
                    TencentInterstitialAd tencentInterstitialAd2 = TencentInterstitialAd.this;
                    tencentInterstitialAd2.setServerData(tencentInterstitialAd2.interstitialAd.getExtraInfo());
                    TencentInterstitialAd.this.loaded = true;
                    if (TencentInterstitialAd.this.adListener != null) {
                        TencentInterstitialAd.this.adListener.onAdLoaded();
                    }
                    // The media listener is attached only after a successful receive, so video
                    // events are logged only from then on.
                    TencentInterstitialAd.this.interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoLoading() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoReady(long l) {
                            LogHelper.info(null, StringDecoder.decode("") + l);
                        }

                        @Override
                        public void onVideoStart() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPause() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoComplete() {
                            LogHelper.info(null, StringDecoder.decode(""));
                            if (TencentInterstitialAd.this.adListener != null) {
                                // Video completion is the only media event forwarded to
                                // adListener; the others are logged only.
                                TencentInterstitialAd.this.adListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            LogHelper.info(null, StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogHelper.info(null, StringDecoder.decode(""));
                        }
                    });
                }

                @Override
                public void onADOpened() {
                    LogHelper.info(null, StringDecoder.decode(""));
                }

                @Override
                public void onADExposure() {
                    LogHelper.info(null, StringDecoder.decode(""));
                    if (TencentInterstitialAd.this.adListener != null) {
                        TencentInterstitialAd.this.adListener.onExposure();
                    }
                }

                @Override
                public void onADClicked() {
                    LogHelper.info(null, StringDecoder.decode(""));
                    if (TencentInterstitialAd.this.adListener != null) {
                        TencentInterstitialAd.this.adListener.onAdClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    LogHelper.info(null, StringDecoder.decode(""));
                    if (TencentInterstitialAd.this.adListener != null) {
                        // Both close callbacks fire, always in this order.
                        TencentInterstitialAd.this.adListener.onClose();
                        TencentInterstitialAd.this.adListener.onAdClosed();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A no-fill is reported to tracking before state is reset and the error is
                    // passed on.
                    TencentInterstitialAd.this.sendTrackingUrl("", 0, 3);
                    LogHelper.info(null, StringDecoder.decode("") + adError.getErrorMsg());
                    TencentInterstitialAd.this.resetAdState();
                    // The error text starts with the numeric error code, followed by the SDK
                    // message.
                    TencentInterstitialAd.this.handleError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onVideoCached() {
                    LogHelper.info(null, StringDecoder.decode(""));
                }
            };
            Activity activity = getActivity();
            // TextUtils.isEmpty is true for both null and "", and either case uses the
            // three-argument constructor; otherwise the five-argument form passes null and the
            // extraMessage.
            if (TextUtils.isEmpty(this.extraMessage)) {
                this.interstitialAd = new UnifiedInterstitialAD(activity, this.requestId, listener);
            } else {
                this.interstitialAd = new UnifiedInterstitialAD(activity, this.requestId, listener, null, this.extraMessage);
            }
            if (this.interstitialAd != null) {
                int i = this.rewardMode;
                // mode 0 keeps the SDK defaults; mode 1 mutes, any other mode plays with sound
                if (i != 0) {
                    // Both flags take the same value: rewardMode 1 gives true for each, while
                    // rewardMode 2 gives false for each.
                    this.interstitialAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(this.rewardMode == 1).setDetailPageMuted(this.rewardMode == 1).build());
                }
            }
            // The load is asynchronous, and the outcome arrives through onADReceive or onNoAD.
            this.interstitialAd.loadFullScreenAD();
        }
    }

    @Override
    public void onFailure(String message, int price) {
        if (this.interstitialAd != null) {
            LogHelper.debug(AdBaseInterface.TAG, StringDecoder.decode("") + getAdResponse().getEcpm() + StringDecoder.decode("") + this.requestId + StringDecoder.decode("") + message + StringDecoder.decode("") + price);
            this.interstitialAd.sendLossNotification(price, 1, message);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Classifies this source as INTERACTION, which sets it apart from the inherited
        // reward-video type.
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isCacheable() {
        // Marks loaded instances as eligible for caching.
        return true;
    }

    @Override
    public Object getJsonResult() throws Throwable {
        return buildAdJson();
    }

    @Override
    public void onFinish() {
        // Sends a win notice with the inherited ecpmWithBialv as the price.
        if (this.interstitialAd != null) {
            this.interstitialAd.sendWinNotification(this.ecpmWithBialv);
        }
    }

    @Override
    public void release() {
        // The superclass is released first; the SDK ad is then destroyed if it was created.
        super.release();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
