/* Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price (getECPM) is the one the request
 * configures (the scene's bid response, "price=<cents>"); without a position id there is no fill. No real ad is
 * fetched. */
package com.kwad.sdk.api;

/** The request of one ad position. */
public class KsScene {
    final long posId;
    final String bidResponse;

    private KsScene(long posId, String bidResponse) {
        this.posId = posId;
        this.bidResponse = bidResponse;
    }

    public static class Builder {
        private final long posId;
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, bidResponse);
        }
    }
}
