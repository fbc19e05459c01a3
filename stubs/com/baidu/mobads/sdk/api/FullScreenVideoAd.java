/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getPECPM) is the one the request
 * configures (the request parameters' "price" extra, in cents); without a placement id there is no fill. No real ad is
 * fetched. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** A full-screen video (the interstitial): closing a shown one reports the video's end, then the close. */
public class FullScreenVideoAd extends BaiduVideoAd {
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId);
        this.listener = listener;
    }

    String kind() {
        return "full-screen video";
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
        listener.onAdClose(1f);
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
