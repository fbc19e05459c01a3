/* Stand-in for the CSJ/Pangle ads SDK with its GroMore mediation (com.bytedance.sdk.openadsdk), not served here:
 * only the members the app calls. A request is filled with a plain placeholder ad that says what it is; its price is
 * the one the request configures (MediationAdSlot extra "ecpm"). No real ad is fetched. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.Collections;
import java.util.Map;

/** A splash ad: shown into the app's container; its skip button closes it (type 1), a tap is a click. */
public class CSJSplashAd {
    private final AdSlot slot;
    private final LinearLayout view;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationBaseManager(new MediationAdEcpmInfo(slot.getCodeId(), slot.getEcpm()));
        this.view = adsdk.PlaceholderAd.view(context, "CSJ splash ad (placeholder) " + slot.getCodeId(), v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        adsdk.PlaceholderAd.addClose(view, v -> {
            View self = CSJSplashAd.this.view;
            if (self.getParent() instanceof ViewGroup) {
                ((ViewGroup) self.getParent()).removeView(self);
            }
            if (listener != null) {
                listener.onSplashAdClose(this, 1);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(view);
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public int getInteractionType() {
        return 3;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
