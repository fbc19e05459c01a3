/*
 * Exposes the key-based cache interface over loader storage inherited from AdLoaderCache2. Each
 * public method prefixes the caller's key with a decoded string, hands it to an inherited helper
 * and returns that helper's result. Show-oriented lookups first build an AdCacheParam that
 * describes the request, while plain lookups pass the prefixed key straight through. The per-key
 * loader sets live in the inherited adCacheMap, which dumpCache reads directly. Every method
 * samples the clock before and after its work and prints the elapsed milliseconds only past a
 * fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache3 extends AdLoaderCache2 implements AdCache2 {

    public AdLoaderCache3() {
        // Only the no-argument constructor extends the inherited log tag; the keyed constructor
        // leaves cacheTag as the superclass sets it.
        cacheTag = cacheTag + StringDecoder.decode("");
    }

    public AdLoaderCache3(String cacheKey) {
        super(cacheKey);
    }

    @Override
    public int getCount(String key, boolean considerBidding) {
        long w = System.currentTimeMillis();
        int abort = countLoaders(StringDecoder.decode(""
                ) + key, considerBidding);
        long now = System.currentTimeMillis();
        // Elapsed time is in milliseconds, and the print fires only past the fixed threshold, so
        // ordinary calls produce no output; every method below repeats this check.
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader self, boolean considerShowIntervalLimit) {
        long w = System.currentTimeMillis();
        // The request is marked for show, allows multiple results and clears both filters, so
        // pollTwoLoaders is constrained only by the self loader and the show-interval flag.
        AdCacheParam param = AdCacheParam.Builder.create(StringDecoder.decode(""
                ) + key).forShow(true)
                .filter(null).secondaryFilter(null).adLoaderSelf(self)
                .considerShowIntervalLimit(considerShowIntervalLimit).multiple(true).build();
        AdLoader[] abort = pollTwoLoaders(param);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public String dumpCache(String cacheKey) {
        long w = System.currentTimeMillis();
        final String prefixedKey = StringDecoder.decode("") + cacheKey;
        StringBuilder loading = new StringBuilder(StringDecoder.decode(""));
        // The set is looked up by the prefixed key, the same form the writers in this class store
        // under; a missing key leaves only the initial text in the result.
        ConcurrentSkipListSet<AdLoaderCache4> cache = adCacheMap.get(prefixedKey);
        if (cache != null) {
            loading.append(StringDecoder.decode(""));
            loading.append(prefixedKey).append(StringDecoder.decode(""));
            // Iteration follows the skip-list set's ascending order as defined by AdLoaderCache4's
            // ordering, so descriptions appear in that order.
            for (AdLoaderCache4 sdkCache : cache) {
                loading.append(sdkCache.loader.getDescription())
                        .append(StringDecoder.decode(""));
            }
        }

        String abort = loading.toString();
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public boolean contains(String key, boolean considerBidding) {
        long w = System.currentTimeMillis();
        boolean abort = hasLoaderWithBidding(StringDecoder.decode(""
                ) + key, considerBidding);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public AdLoader getLoader(String key) {
        long w = System.currentTimeMillis();
        // Unlike getLoaderForShow, this request sets forShow to false and carries no self loader
        // or interval-limit choice.
        AdCacheParam param = AdCacheParam.Builder.create(StringDecoder.decode(""
                ) + key).forShow(false).build();
        AdLoader abort = pollLoader(param);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public void onAdPositionChanged(int adPostionType) {
        long w = System.currentTimeMillis();
        // A position change only logs and resets the shared bottom pool singleton; adPostionType
        // is not read.
        LogHelper.debug(cacheTag, StringDecoder.decode("")
        );
        BottomAdPoolManager.getInstance().reset();
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long w = System.currentTimeMillis();
        boolean abort = false;
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public AdLoader getLoaderForShow(String key, @Nullable AdLoader adLoaderSelf, boolean considerShowIntervalLimit) {
        long w = System.currentTimeMillis();
        // This is the same single-result request as getLoader, but marked for show and carrying
        // the caller's own loader and interval-limit choice.
        AdCacheParam param = AdCacheParam.Builder.create(StringDecoder.decode("") + key
        ).forShow(true).adLoaderSelf(adLoaderSelf).considerShowIntervalLimit(considerShowIntervalLimit
        ).build();
        AdLoader abort = pollLoader(param);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public void remove(String key) {
        long w = System.currentTimeMillis();
        removeLoader(StringDecoder.decode("") + key);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public AdLoader getLoaderBySession(String cacheKey, String sessionId, int type) {
        long w = System.currentTimeMillis();
        // sessionId and type pass through unchanged; only the cache key gets the prefix.
        AdLoader abort = findLoaderBySession(StringDecoder.decode(""
        ) + cacheKey, sessionId, type);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public void putLoader2(String key, AdLoader adLoader) {
        long w = System.currentTimeMillis();
        // The key goes in unprefixed because replaceLoader adds the prefix itself; prefixing here
        // as well would store the loader under a doubly prefixed key.
        replaceLoader(key, adLoader);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public void replaceLoader(String key, AdLoader adLoader) {
        long w = System.currentTimeMillis();
        // The loader is flagged as cached before it is stored, so loaders placed through
        // replaceLoader or putLoader2 carry that mark, whereas addLoader does not set it.
        adLoader.markCached();
        putLoader(StringDecoder.decode("") + key, adLoader);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public Collection<? extends SortedSet<AdLoaderCache4>> getAllCaches() {
        long w = System.currentTimeMillis();
        Collection abort = getAllSets();
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public void addLoader(String key, AdLoader adLoader) {
        long w = System.currentTimeMillis();
        // This path uses insertLoader rather than putLoader and skips markCached, unlike
        // replaceLoader.
        insertLoader(StringDecoder.decode("") + key, adLoader);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public AdLoader peekLoader(String key) {
        long w = System.currentTimeMillis();
        // This is a show request with no self loader and no interval limit, so it behaves like
        // getLoaderForShow under those arguments.
        AdLoader abort = getLoaderForShow(key, null, false);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public void importCache(String cacheKey, AdCacheEntry sourceICacheOperate) {
        long w = System.currentTimeMillis();
        // The source is queried with the unprefixed cacheKey; only the local save uses the
        // prefixed key.
        saveLoaders(StringDecoder.decode("") + cacheKey, sourceICacheOperate.getSet(cacheKey));
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
    }

    @Override
    public Set<AdLoaderCache4> getSet(String cacheKey) {
        long w = System.currentTimeMillis();
        // Returns the whole set stored for the key, whereas getValidSet lets its helper filter by
        // checkValid.
        Set<AdLoaderCache4> abort = getCacheSet(StringDecoder.decode(""
        ) + cacheKey);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }

    @Override
    public Set<AdLoaderCache4> getValidSet(String cacheKey, boolean checkValid) {
        long w = System.currentTimeMillis();
        Set<AdLoaderCache4> abort = getValidCacheSet(StringDecoder.decode("") + cacheKey
                , checkValid);
        long now = System.currentTimeMillis();
        if (now - w > 1781681430416L) {
            System.out.println((now - w) + "");
        }
        return abort;
    }
}
