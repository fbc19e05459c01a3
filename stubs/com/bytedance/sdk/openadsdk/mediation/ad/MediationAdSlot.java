/* Stand-in for the CSJ/Pangle ads SDK with its GroMore mediation (com.bytedance.sdk.openadsdk), not served here:
 * only the members the app calls. A request is filled with a plain placeholder ad that says what it is; its price is
 * the one the request configures (MediationAdSlot extra "ecpm"). No real ad is fetched. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private final Map<String, Object> extra = new HashMap<>();

    public Map<String, Object> getExtraObject() {
        return extra;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) {
            slot.extra.put(key, value);
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
