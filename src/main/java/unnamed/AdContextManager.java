/*
 * Keeps one shared AdContextManager that forwards getAdContainer and getContext to the
 * AdContextProvider most recently passed to setProvider. Both return null until a provider is set,
 * or after setProvider(null).
 */
package unnamed;

import android.content.Context;

public class AdContextManager implements AdContextProvider {
    private static AdContextManager instance;
    private AdContextProvider provider;

    private AdContextManager() {
    }

    public static AdContextManager getInstance() {
        if (instance == null) {
            synchronized (AdContextManager.class) {
                if (instance == null) {
                    instance = new AdContextManager();
                }
            }
        }
        return instance;
    }

    @Override
    public AdConfig4 getAdContainer() {
        // Reading the field once into a local means the null check and the call use the same
        // provider, even if setProvider swaps it in between.
        AdContextProvider adContextProvider = this.provider;
        if (adContextProvider == null) {
            return null;
        }
        return adContextProvider.getAdContainer();
    }

    public AdContextProvider getProvider() {
        return this.provider;
    }

    @Override
    public Context getContext() {
        AdContextProvider adContextProvider = this.provider;
        if (adContextProvider == null) {
            return null;
        }
        return adContextProvider.getContext();
    }

    public void setProvider(AdContextProvider adContextProvider) {
        this.provider = adContextProvider;
    }
}
