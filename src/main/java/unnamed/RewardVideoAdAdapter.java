/*
 * Adapts Baidu's RewardVideoAd to the bidding loader. loadAd builds the SDK object with an inline
 * listener, configures it and starts the load. Each SDK callback is logged and forwarded to
 * adListener when one is set. A successful load reports the SDK's ECPM values for bidding first. A
 * load failure or a video download failure calls loadFail and then releaseAd. showAd and
 * createAdInstance use rewardVideoAd, so loadAd must run before them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * baidu激励视频的适配器
 */
public class RewardVideoAdAdapter extends BaseBiddingLoader {

    /**
     * Stays null until loadAd runs, and each call to loadAd replaces it.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdAdapter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfig, AdListener2 adListener, AdRequestConfig adRequestConfig, String slotId) {
        super(context, adRequestParams, positionConfig, adListener, adRequestConfig, slotId);
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdFailed(String message) {
                LogHelper.error(adSlotId, StringDecoder.decode("") + message);
                // Failure is reported first, and the ad is released after that.
                loadFail(message);
                releaseAd();
            }

            @Override
            public void onAdLoaded() {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                // The bid price goes out before the listener hears of the load, so the price is
                // already known when onAdLoaded fires.
                reportBidPrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdClick() {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float i) {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                if (adListener != null) {
                    // Every close signals reward finish and then close, whatever the float
                    // argument holds.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdSkip(float i) {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                LogHelper.info(adSlotId, StringDecoder.decode("") + b);
                if (adListener != null) {
                    // A true result is forwarded as verified. A false result casts adListener to
                    // ExtendedAdListener and passes error code -500, so any listener that can get
                    // a false result must implement that interface.
                    if (b) {
                        LogHelper.info(adSlotId, StringDecoder.decode(""));
                        adListener.onRewardVerified();
                    } else
                        ((ExtendedAdListener) adListener).onRewardVerifyFailed(new ErrorResult(-500, StringDecoder.decode("")));
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(adSlotId, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.error(adSlotId, StringDecoder.decode(""));
                // A failed video download counts as a failed load, with the same release
                // afterwards.
                loadFail(StringDecoder.decode(""));
                releaseAd();
            }
        }, false);
        rewardVideoAd.setAppSid(AppSdk.getConfig().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }

    @Override
    public Object getAdInstance() {
        return rewardVideoAd;
    }

    @Override
    public Object createAdInstance() throws Throwable {
        // Uses reflection to read a named field of the SDK object, then a named field of that
        // value. Any reflection failure propagates as the declared Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
    }

    @Override
    public boolean isSupported() {
        // This source is reported as supported in every case.
        return true;
    }

    @Override
    public boolean isValid() {
        // Adds no check of its own beyond the base class validity rule.
        return super.isValid();
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not used, because the SDK object shows itself.
        rewardVideoAd.show();
    }
}
