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

/** An express (feed or banner) ad: render() makes its view; shown once attached, its close button closes it. */
public class TTNativeExpressAd {
    private final LinearLayout view;
    private final MediationBaseManager manager;
    private ExpressAdInteractionListener listener;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot, String kind) {
        this.manager = new MediationBaseManager(new MediationAdEcpmInfo(slot.getCodeId(), slot.getEcpm()));
        this.view = adsdk.PlaceholderAd.view(context, "CSJ " + kind + " ad (placeholder) " + slot.getCodeId(), v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
        adsdk.PlaceholderAd.addClose(view, v -> {
            View self = TTNativeExpressAd.this.view;
            if (self.getParent() instanceof ViewGroup) {
                ((ViewGroup) self.getParent()).removeView(self);
            }
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public View getExpressAdView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void destroy() {
        manager.destroy();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        default void onAdDismiss() {
        }
    }
}
