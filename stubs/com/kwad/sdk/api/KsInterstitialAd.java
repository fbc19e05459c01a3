/* Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getECPM) is the one the request
 * configures (the scene's bid response, "price=<cents>"); without a position id there is no fill. No real ad is
 * fetched. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.widget.LinearLayout;

/** An interstitial shown full screen: closing it reports the close, then the page's dismissal. */
public class KsInterstitialAd {
    private final KsScene scene;
    private AdInteractionListener listener;
    private boolean shown;

    KsInterstitialAd(KsScene scene) {
        this.scene = scene;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return adsdk.PlaceholderAd.tokenPrice(scene.bidResponse);
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        LinearLayout box = adsdk.PlaceholderAd.view(activity, "Kuaishou interstitial (placeholder) " + scene.posId,
                v -> listener.onAdClicked());
        adsdk.PlaceholderAd.showFullScreen(activity, box, () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
