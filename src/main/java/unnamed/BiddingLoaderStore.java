/*
 * Declares a string-keyed store of AdLoader instances on top of AdCacheEntry, with calls to add,
 * get, test, remove and select loaders; the meaning of the boolean flags and nullable loader
 * arguments is left to implementations.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface BiddingLoaderStore extends AdCacheEntry {
    void addLoaderHead(String key, AdLoader loader);

    AdLoader getLoader(String key);

    AdLoader getLoaderOrDefault(String key, boolean flag);

    AdLoader[] getLoaders(String key, @Nullable AdLoader loader, boolean flag);

    boolean hasLoader(String key);

    void putLoader(String key, AdLoader loader);

    void removeLoader(String key);

    AdLoader selectLoader(String key, @Nullable AdLoader loader, boolean flag, boolean otherFlag);
}
