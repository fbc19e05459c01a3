/*
 * Loads and shows an interstitial ad through the ad SDK, translating the SDK's callbacks into
 * calls on the app's AdListener2. load defers loadAd through runWhenReady. loadAd requests ads for
 * the scene built by createSceneBuilder, keeps the first ad returned and builds an interaction
 * listener that forwards click, show, dismiss and skip events. show does nothing until a load has
 * stored an ad. Load errors and empty results both call releaseAd and then notifyError, and
 * getAdInfo reads the stored ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class InterstitialAdWrapper extends AbstractBidAd {

    /**
     * Prefix put in front of every log message in this class, which are all written under slotId.
     */
    public String logTag = StringCodec.decode("");

    public InterstitialAdWrapper(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdRequestConfig remoteAdConfig, String HingeAffinity) {
        super(context, adRequestParams, positionConfigItem, adListener, remoteAdConfig, HingeAffinity);
    }

    /**
     * Runs only through load, so the request starts once runWhenReady allows it. The result
     * arrives in one of the anonymous listener's callbacks.
     */
    private void loadAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(
                createSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The code and message are logged, then the ad is released, and then the
                        // same pair is joined into the error text passed to notifyError.
                        LogHelper.error(slotId, logTag + StringCodec.decode("") + code + StringCodec.decode("") + msg);
                        releaseAd();
                        notifyError(code + StringCodec.decode("") + msg);
                    }

                    @Override
                    public void onRequestResult(int i) {
                        LogHelper.info(slotId, logTag + StringCodec.decode("") + i);
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        LogHelper.info(slotId, logTag + StringCodec.decode("") + list);
                        // A null or empty list is treated as a failed load, so adListener never
                        // receives onAdLoaded in that case.
                        if (list == null || list.size() == 0) {
                            releaseAd();
                            notifyError(StringCodec.decode(""));
                            return;
                        }
                        // Only the first ad is kept, and any further ads in the list are ignored.
                        ksInterstitialAd = list.get(0);
                        setExtras(ksInterstitialAd.getMediaExtraInfo());
                        // The listener is stored in a field so that show can attach it again
                        // before each display.
                        interactionListener = new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                                if (adListener != null) {
                                    adListener.onAdShow();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {
                                LogHelper.info(slotId, logTag + StringCodec.decode("") + i + StringCodec.decode("") + i1);
                            }

                            @Override
                            public void onSkippedAd() {
                                LogHelper.info(slotId, logTag + StringCodec.decode(""));
                                if (adListener != null) {
                                    adListener.onSkippedVideo();
                                }
                            }
                        };
                        ksInterstitialAd.setAdInteractionListener(interactionListener);

                        // Loaded is reported only after the ad and its listener are both in place,
                        // so a show call made from this callback finds them ready.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }

    private KsInterstitialAd ksInterstitialAd;
    private KsInterstitialAd.AdInteractionListener interactionListener;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Returns null when the reflected template is null or its adInfoList is empty. Any failure in
     * the reflection call is thrown to the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // Reads the SDK's internal ad template by reflection and returns its first AdInfo
        //noinspection unchecked
        AdTemplate call = ReflectUtils.reflect(ksInterstitialAd).field(StringCodec.decode("")).get();
        AdInfo adInfo = null;
        if (call != null) {
            if (call.adInfoList.size() > 0) {
                adInfo = call.adInfoList.get(0);
            }
        }
        return adInfo;
    }

    @Override
    public void show(Activity activity) {
        // Before a successful load ksInterstitialAd is null, so showing then is silently skipped.
        if (ksInterstitialAd == null || activity == null) {
            return;
        }
        LogHelper.debug(slotId, StringCodec.decode("") + accountName);
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        // Attaches the stored listener again, so events from this display reach the forwarding
        // callbacks.
        ksInterstitialAd.setAdInteractionListener(interactionListener);
        // A videoSoundMode of 0 keeps the SDK default, 1 mutes the video, and any other value
        // turns sound on.
        if (videoSoundMode != 0) {
            //设置广告内容是否播放声音
            videoPlayConfig.setVideoSoundEnable(videoSoundMode != 1);
        }
        ksInterstitialAd.showInterstitialAd(activity, videoPlayConfig);

    }

    @Override
    public void load() {
        runWhenReady(() -> loadAd());
    }
}
