/*
 * Contract for loading one ad for a request id and ad unit id, with the result reported through a
 * callback.
 */
package unnamed;

import android.content.Context;

public interface AdLoader2 {
    void loadAd(Context context, String requestId,String adUnitId,AdLoadCallback adLoadCallback);
}
