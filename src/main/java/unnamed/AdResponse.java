/*
 * Declares an ad result with optional response data, a token and an eCPM, plus a callback for
 * chained loading.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface AdResponse extends AdBaseInterface {

    interface AdChainCallback {
        AdResponse loadNext(int attempt) throws IOException;

        @Nullable
        default AdChainCallback getFallback() {
            return null;
        }
    }

    @Nullable
    AdDataContainer.AdResponseData getResponse();

    String getAdToken();

    int getEcpm();
}
