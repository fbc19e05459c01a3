/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getPECPM) is the one the request
 * configures (the request parameters' "price" extra, in cents); without a placement id there is no fill. No real ad is
 * fetched. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;

/** What the full-screen and the reward video share: a load that fills or fails, and a show in a full-screen window. */
abstract class BaiduVideoAd {
    private final Context context;
    final String adPlaceId;
    private RequestParameters parameters = new RequestParameters.Builder().build();
    private boolean loaded;
    private boolean shown;

    BaiduVideoAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                failed("no fill");
                return;
            }
            loaded = true;
            loaded();
        });
    }

    public void show() {
        if (!loaded || shown || !(context instanceof Activity)) {
            return;
        }
        shown = true;
        LinearLayout box = adsdk.PlaceholderAd.view(context, "Baidu " + kind() + " (placeholder) " + adPlaceId, v -> clicked());
        adsdk.PlaceholderAd.showFullScreen((Activity) context, box, this::closed);
        showed();
    }

    public String getPECPM() {
        return parameters.price();
    }

    abstract String kind();

    abstract void loaded();

    abstract void failed(String message);

    abstract void showed();

    abstract void clicked();

    abstract void closed();
}
