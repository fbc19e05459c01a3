/* Stand-in for the CSJ/Pangle ads SDK with its GroMore mediation (com.bytedance.sdk.openadsdk), not served here:
 * only the members the app calls. A request is filled with a plain placeholder ad that says what it is; its price is
 * the one the request configures (MediationAdSlot extra "ecpm"). No real ad is fetched. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.Collections;
import java.util.List;

/** Loads ads for slots; a slot without a code id gets no fill. Answers come on the main thread. */
public class TTAdNative {
    static final int NO_FILL = 20001;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean noFill(AdSlot slot) {
        return TextUtils.isEmpty(slot.getCodeId());
    }

    /**
     * The timeout is ignored: the answer comes on a later main-thread turn, and a filled splash
     * reports load and render success together, unlike the SDK, which can time out or report a
     * render failure.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> {
            if (noFill(slot)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            // Here and in loadNativeExpressAd the list always holds exactly one ad, whatever count
            // was asked for, where the SDK can return several.
            List<TTNativeExpressAd> ads = Collections.singletonList(new TTNativeExpressAd(context, slot, "banner"));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (noFill(slot)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<TTNativeExpressAd> ads = Collections.singletonList(new TTNativeExpressAd(context, slot, "feed"));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
