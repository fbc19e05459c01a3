/* Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getECPM) is the one the request
 * configures (the scene's bid response, "price=<cents>"); without a position id there is no fill. No real ad is
 * fetched. */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;

/** Loads reward videos and interstitials: a scene with a position id is filled with one placeholder ad. */
public class KsLoadManager {
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.posId <= 0) {
                listener.onError(40003, "no fill");
                return;
            }
            KsRewardVideoAd ad = new KsRewardVideoAd(scene);
            listener.onRewardVideoResult(Collections.singletonList(ad));
            listener.onRewardVideoAdLoad(Collections.singletonList(ad));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.posId <= 0) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene)));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(java.util.List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(java.util.List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(java.util.List<KsInterstitialAd> ads);
    }
}
