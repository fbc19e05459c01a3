/*
 * Exposes the ad container as an AdConfig4 together with an Android Context.
 */
package unnamed;

import android.content.Context;

public interface AdContextProvider {

    AdConfig4 getAdContainer();

    Context getContext();
}
