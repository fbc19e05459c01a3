/* Stand-in for the GDT (Tencent Youlianghui) ads SDK (com.qq.e), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price is the one the request configures
 * (the bid token the request carries, "price=<cents>"); without a position id there is no fill. No real ad is fetched. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import com.qq.e.comm.util.AdError;
import java.util.Map;

/** A full-screen interstitial: shown in a full-screen window until closed. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final int ecpm;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this.posId = posId;
        this.listener = listener;
        this.ecpm = adsdk.PlaceholderAd.tokenPrice(token);
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            return;
        }
        LinearLayout box = adsdk.PlaceholderAd.view(activity, "GDT interstitial (placeholder) " + posId, v -> listener.onADClicked());
        adsdk.PlaceholderAd.showFullScreen(activity, box, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
        adsdk.PlaceholderAd.notice("GDT", posId, "win", price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        adsdk.PlaceholderAd.notice("GDT", posId, "loss", price);
    }

    public void destroy() {
        loaded = false;
    }
}
