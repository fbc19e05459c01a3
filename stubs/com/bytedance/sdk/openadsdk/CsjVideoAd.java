/* Stand-in for the CSJ/Pangle ads SDK with its GroMore mediation (com.bytedance.sdk.openadsdk), not served here:
 * only the members the app calls. A request is filled with a plain placeholder ad that says what it is; its price is
 * the one the request configures (MediationAdSlot extra "ecpm"). No real ad is fetched. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.LinearLayout;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.Collections;
import java.util.Map;

/** What the full-screen and the reward video share: the slot's price, and a show in a full-screen window. */
abstract class CsjVideoAd {
    final AdSlot slot;
    private final MediationBaseManager manager;

    CsjVideoAd(AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationBaseManager(new MediationAdEcpmInfo(slot.getCodeId(), slot.getEcpm()));
    }

    void show(Activity activity, String kind) {
        LinearLayout box = adsdk.PlaceholderAd.view(activity, "CSJ " + kind + " (placeholder) " + slot.getCodeId(), v -> clicked());
        adsdk.PlaceholderAd.showFullScreen(activity, box, this::closed);
        showed();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    abstract void showed();

    abstract void clicked();

    abstract void closed();
}
