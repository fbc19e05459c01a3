/* Stand-in for the CSJ/Pangle ads SDK with its GroMore mediation (com.bytedance.sdk.openadsdk), not served here:
 * only the members the app calls. A request is filled with a plain placeholder ad that says what it is; its price is
 * the one the request configures (MediationAdSlot extra "ecpm"). No real ad is fetched. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The bidding token of a slot: its code id and configured price, which a bid answer echoes back. */
    public String getBiddingToken(AdSlot slot, boolean splash, int adType) {
        return slot.getCodeId() + ":" + adType + ":" + slot.getEcpm();
    }
}
