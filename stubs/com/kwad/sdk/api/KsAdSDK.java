/* Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getECPM) is the one the request
 * configures (the scene's bid response, "price=<cents>"); without a position id there is no fill. No real ad is
 * fetched. */
package com.kwad.sdk.api;

/** The SDK's entry: its load manager. */
public final class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
