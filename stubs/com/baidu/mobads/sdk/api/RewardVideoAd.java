/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getPECPM) is the one the request
 * configures (the request parameters' "price" extra, in cents); without a placement id there is no fill. No real ad is
 * fetched. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** A reward video: closing a shown one reports the reward, then the close. */
public class RewardVideoAd extends BaiduVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId);
        this.listener = listener;
    }

    String kind() {
        return "reward video";
    }

    void loaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    void failed(String message) {
        listener.onAdFailed(message);
    }

    void showed() {
        listener.onAdShow();
    }

    void clicked() {
        listener.onAdClick();
    }

    void closed() {
        listener.playCompletion();
        listener.onRewardVerify(true);
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener extends FullScreenVideoAd.FullScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
