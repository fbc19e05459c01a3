/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getPECPM) is the one the request
 * configures (the request parameters' "price" extra, in cents); without a placement id there is no fill. No real ad is
 * fetched. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A splash ad shown in the app's container; its close button dismisses it. */
public class SplashAd {
    private final String adPlaceId;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;
    private boolean loaded;
    private ViewGroup container;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.parameters = parameters == null ? new RequestParameters.Builder().build() : parameters;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        this.container = container;
        LinearLayout box = adsdk.PlaceholderAd.view(container.getContext(), "Baidu splash (placeholder) " + adPlaceId,
                v -> listener.onAdClick());
        adsdk.PlaceholderAd.addClose(box, v -> {
            destroy();
            listener.onAdDismissed();
        });
        container.removeAllViews();
        container.addView(box);
        listener.onAdPresent();
        listener.onAdExposed();
    }

    public String getPECPM() {
        return parameters.price();
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
