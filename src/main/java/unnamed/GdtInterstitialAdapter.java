/*
 * Adapts the SDK's UnifiedInterstitialAD to the reward-video adapter base. loadAd builds one
 * listener, creates the ad (passing a cached token when one is present), applies mute options and
 * starts a full-screen load. When the ad is received, the adapter records its price and server
 * data, marks itself loaded and notifies the AdListener2; when no ad comes back, it resets state
 * and reports the error. Every method shares the interstitialAd field, which stays null until
 * loadAd reaches the creation step. Until then, showing, bidding notifications and destroy do
 * nothing. After bidding, onFinish reports a win and onFailure reports a loss.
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

import org.json.JSONObject;

public class GdtInterstitialAdapter extends GdtRewardVideoAd {

    /**
     * Assigned only in loadAd. Every method except getBidInfo checks it for null first; getBidInfo
     * passes it on as is.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem configItem, AdListener2 adListener, AdRequestConfig requestConfig, String bidId) {
        super(context, params, configItem, adListener, requestConfig, bidId);
    }

    @Override
    public boolean isValid() {
        // Reports valid unconditionally, whether or not a load has finished.
        return true;
    }

    @Override
    public void show2(Activity activity) {
        // Calling this before loadAd has created the ad does nothing.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * 获取竞参信息
     *
     * @return 信息JSON
     */
    public JSONObject getBidInfo() throws Throwable {
        // Hands the current ad to the inherited buildBidInfo, so it may receive null if loadAd has
        // not run yet.
        return buildBidInfo(interstitialAd);
    }

    @Override
    public void loadAd() {
        // The SDK ad is built from an Activity, so without one the load fails at once. State is
        // reset, the message goes to handleError, and a toast appears only when debug mode is on.
        if (getActivity() == null) {
            String str = StringDecoder.decode("");
            LogHelper.info(logTag, str);
            resetState();
            handleError(str);
            if (AppSdk.getConfig().isDebugEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + messageText + " " + str, 0).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogHelper.info(null, StringDecoder.decode(""));
                // Price and extra info are read from the SDK object before listeners hear
                // onAdLoaded, so anyone reacting to the load already sees the price.
                setPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setServerData(interstitialAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only once the ad has been received. Apart from
                // video completion, which it forwards to adListener, it only logs.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogHelper.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogHelper.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long durationMillis) {
                        LogHelper.info(null, StringDecoder.decode("") + durationMillis);
                    }

                    @Override
                    public void onVideoStart() {
                        LogHelper.info(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogHelper.info(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogHelper.info(null,StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The error message and code are appended only when adError is non-null.
                        LogHelper.info(null,StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogHelper.info(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogHelper.info(null,StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogHelper.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Sends a tracking event first, then resets state and passes the code and message
                // to handleError as one string.
                sendTrackingUrl("", 0, 3);
                LogHelper.info(null, StringDecoder.decode("") + adError.getErrorMsg());
                resetState();
                handleError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogHelper.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                LogHelper.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADClicked() {
                LogHelper.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogHelper.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    // Both close callbacks fire, onCloseAd before onAdClosed.
                    adListener.onCloseAd();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        Activity activity = getActivity();
        // The token constructor is used only for a non-empty token; a null or empty token falls
        // back to the plain constructor.
        if (TextUtils.isEmpty(cachedToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, listener, null, cachedToken);
        }
        // Options are applied after construction and before loading, so the mute settings cover
        // this load.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void onFailure(String failureMessage, int errorCode) {
        if (interstitialAd != null) {
            LogHelper.debug(logTag, StringDecoder.decode("") + getBidResult().getPrice()
                    + StringDecoder.decode("") + posId + StringDecoder.decode("") + failureMessage + StringDecoder.decode("") + errorCode);
            // A loss can be reported only for an ad that loadAd created. The log records the bid
            // price, position id, failure message and code.
            interstitialAd.sendLossNotification(errorCode, 1, failureMessage);
        }
    }

    @Override
    public boolean isSupportLoss() {
        // Declares loss support; the loss itself is reported through onFailure.
        return true;
    }

    @Override
    public Object getExtraData() throws Throwable {
        // Returns the same JSON as getBidInfo, so any Throwable from buildBidInfo propagates to
        // the caller.
        return getBidInfo();
    }

    @Override
    public void onFinish() {
        if (interstitialAd != null) {
            // Mute options are applied again before the win notification is sent with accountName.
            applyVideoOption();
            interstitialAd.sendWinNotification(accountName);
        }
    }


    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is destroyed if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    private void applyVideoOption() {
        // Mutes both autoplay and the detail page; does nothing before the ad exists.
        if (interstitialAd != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }
}
