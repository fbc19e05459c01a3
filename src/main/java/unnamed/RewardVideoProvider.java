/*
 * Wraps a KsAdSDK reward video ad as an AbstractBidAd so the rest of the ad code can load, show
 * and track it. loadAd hands requestRewardVideo to the inherited runWhenReady. The load callback
 * keeps the first returned ad in rewardVideoAd and reports success or failure to the inherited
 * scoreValue listener. showAd then attaches an interaction listener that forwards playback, click,
 * reward and close events to scoreValue and records cache and click data on the inherited
 * statistics object. cacheKey and tagList are registered with AdManager2 just before playback and
 * read back when the video starts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only one ad is held at a time: a later successful load overwrites rewardVideoAd, and showAd can
 * only play after a load has stored an ad.
 */
public class RewardVideoProvider extends AbstractBidAd {
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Built once per instance, so two providers for the same position type still get different
     * keys unless their hashCode values coincide.
     */
    private String cacheKey;
    private ArrayList<String> tagList;

    public RewardVideoProvider(Context context, AdRequestParams adRequestConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdRequestConfig adRequestConfig2, String str) {
        super(context, adRequestConfig, positionConfigItem, adListener, adRequestConfig2, str);
        // The key joins a decoded prefix, the position type and hashCode(); for position type 3
        // and hash 12345 the part after the prefix is "312345".
        this.cacheKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + hashCode();
        this.tagList = new ArrayList<>();
        // The list holds a single decoded tag and is the value stored in AdManager2 under cacheKey
        // when the ad is shown.
        this.tagList.add(StringDecoder.decode(""));
    }

    /**
     * Builds the request from the inherited createSceneBuilder and passes it to the SDK load
     * manager; the result arrives later through the callbacks, not as a return value.
     */
    private void requestRewardVideo() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(createSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String str) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.error(regionName, StringDecoder.decode("") + i + StringDecoder.decode("") + str);
                // A load error goes two ways: onLoadFailed for the inherited failure handling, and
                // loadFailStat with the code and message joined into one string.
                onLoadFailed();
                loadFailStat(i + StringDecoder.decode("") + str);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681432540L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.error(regionName, StringDecoder.decode(""));
                // Only the first ad in the list is used; a null list, an empty list and a null
                // first element all count as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    rewardVideoAd = list.get(0);
                    // The extra media info is stored before scoreValue hears of the load, so it is
                    // already in place when the listener reacts.
                    setMediaExtraInfo(rewardVideoAd.getMediaExtraInfo());
                    if (scoreValue != null) {
                        scoreValue.onAdLoaded();
                    }
                } else {
                    onLoadFailed();
                    loadFailStat(StringDecoder.decode(""));
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681432540L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681432540L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        KsRewardVideoAd ksRewardVideoAd = this.rewardVideoAd;
        // If there is no ad, the SDK says it is no longer enabled, or activity is null, the method
        // does nothing and no listener receives any callback.
        if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable() && activity != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    if (scoreValue != null) {
                        // The current AdManager2 slot id is recorded on statistics before the
                        // click reaches the listener, and only when a listener is set.
                        statistics.setClickSame(AdManager2.getInstance().getSlotId());
                        scoreValue.onAdClicked();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int i) {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode("") + i);
                    // Only extra reward type 1 turns into onRewardVerify, and only for listeners
                    // that are AdListener instances; any other type is just logged as a warning.
                    if (i == 1) {
                        if (scoreValue != null && scoreValue instanceof AdListener) {
                            ((AdListener) scoreValue).onRewardVerify(new AdInfo2());
                        }
                    } else {
                        LogHelper.warn(regionName, StringDecoder.decode("") + i + StringDecoder.decode(""));
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    if (scoreValue != null) {
                        statistics.setClickSame(AdManager2.getInstance().getSlotId());
                        // Dismissal is reported as two calls in a fixed order, onDismissed and
                        // then onAdClosed, after the slot id is recorded the same way as for a
                        // click.
                        scoreValue.onDismissed();
                        scoreValue.onAdClosed();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onRewardStepVerify(int i, int i2) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onRewardVerify() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    if (scoreValue != null) {
                        // This no-argument callback is the only place the plain onReward event
                        // reaches the listener.
                        scoreValue.onReward();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    if (scoreValue != null) {
                        scoreValue.onVideoEnd();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i2) {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdManager2.getInstance().isCached(cacheKey);
                    LogHelper.info(regionName, StringDecoder.decode("") + i + StringDecoder.decode("") + i2);
                    // A playback error is counted as a show failure, not a load failure, and is
                    // then passed to notifyVideoError with the extra code as the message text.
                    showFailStat(i + StringDecoder.decode("") + i2);
                    RewardVideoProvider.this.notifyVideoError(i, StringDecoder.decode("") + i2);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    // This looks up the key that showAd stored just before playback, and the
                    // result is recorded on statistics as show-with-view.
                    boolean isCached = AdManager2.getInstance().isCached(cacheKey);
                    statistics.setShowWithView(isCached);
                    // The placement check uses the request id already held by statistics, and its
                    // result is recorded as the cache-hit flag.
                    boolean checkPlacement = AdManager2.getInstance().checkPlacement(StringDecoder.decode(""), statistics.getPlacementRequestId());
                    statistics.setCacheHit(checkPlacement);
                    if (scoreValue != null) {
                        scoreValue.onVideoStart();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoSkipToEnd(long j) {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(regionName, StringDecoder.decode(""));
                    if (scoreValue != null) {
                        // The skip offset passed by the SDK is not used; the listener only learns
                        // that the video was skipped.
                        scoreValue.onSkippedVideo();
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis;
                    if (l1 > 1781681432540L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // This overload only builds and logs a message from two entries of the map; it
                    // sends nothing to the listener.
                    String str = StringDecoder.decode("")
                            + map.get(StringDecoder.decode(""))
                            + StringDecoder.decode("")
                            + map.get(StringDecoder.decode(""))
                            + StringDecoder.decode("");
                    LogHelper.info(regionName, StringDecoder.decode("") + str);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681432540L) {
                        System.out.println(l + "");
                    }
                }
            });
            LogHelper.debug(this.regionName, StringDecoder.decode("") + this.accountName);
            // Forces portrait playback.
            KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            int i = this.soundModeValue;
            // 0 leaves the SDK's sound setting untouched, 1 mutes the video
            if (i != 0) {
                // Worked case: a mode of 2 is neither 0 nor 1, so the check passes and sound is
                // enabled.
                build.setVideoSoundEnable(i != 1);
            }
            // The tag list is registered under cacheKey before the show call so that
            // onVideoPlayStart, which queries the same key, runs after this entry exists.
            AdManager2.getInstance().putAdCache(this.cacheKey, this.tagList);
            this.rewardVideoAd.showRewardVideoAd(activity, build);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
    }

    /**
     * Listeners that are AdListener instances get the code and message as an ErrorResult; other
     * listeners get only a bare onError call. A null listener gets nothing.
     */
    public void notifyVideoError(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = this.scoreValue;
        if (listener != null) {
            if (listener instanceof AdListener) {
                ((AdListener) listener).onError(new ErrorResult(i, str));
            } else {
                listener.onError();
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request is not sent directly; it is passed to the inherited runWhenReady, which
        // decides when requestRewardVideo runs.
        runWhenReady(() -> requestRewardVideo());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdInfo adInfo = (AdInfo) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681432540L) {
            System.out.println(l + "");
        }
        return adInfo;
    }
}
