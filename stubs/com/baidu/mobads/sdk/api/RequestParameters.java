/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getPECPM) is the one the request
 * configures (the request parameters' "price" extra, in cents); without a placement id there is no fill. No real ad is
 * fetched. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** The parameters of an ad request. */
public class RequestParameters {
    private final Map<String, String> extras;

    private RequestParameters(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    String price() {
        String price = extras.get("price");
        return price == null ? "0" : price;
    }

    public static class Builder {
        private final Map<String, String> extras = new HashMap<>();

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(new HashMap<>(extras));
        }
    }
}
