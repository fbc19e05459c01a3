/* Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getECPM) is the one the request
 * configures (the scene's bid response, "price=<cents>"); without a position id there is no fill. No real ad is
 * fetched. */
package com.kwad.sdk.api;

/** How a video ad plays (the stand-in shows none). */
public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
