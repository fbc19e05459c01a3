/* Stand-in for the GDT (Tencent Youlianghui) ads SDK (com.qq.e), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price is the one the request configures
 * (the bid token the request carries, "price=<cents>"); without a position id there is no fill. No real ad is fetched. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import com.qq.e.comm.util.AdError;
import java.util.Collections;

/** A reward video: shown full screen; closing a shown one reports the reward, then the close. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final int ecpm;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
        this.ecpm = adsdk.PlaceholderAd.tokenPrice(token);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no fill"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        LinearLayout box = adsdk.PlaceholderAd.view(activity, "GDT reward video (placeholder) " + posId, v -> listener.onADClick());
        adsdk.PlaceholderAd.showFullScreen(activity, box, () -> {
            listener.onVideoComplete();
            listener.onReward(Collections.emptyMap());
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }

    public boolean hasShown() {
        return shown;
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
}
