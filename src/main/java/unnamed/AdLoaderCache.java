/*
 * Exposes the inherited AdLoaderCache2 loader store through the AdLoaderRegistry interface. Each
 * public method puts a decoded prefix in front of the caller's key and then passes the call to an
 * inherited method such as pollLoader, hasLoaderForScene or removeAllLoaders. The state they share
 * is the inherited adCacheMap, which maps each prefixed key to a ConcurrentSkipListSet of
 * AdLoaderEntry. Every method also measures its own wall-clock time and prints the elapsed
 * milliseconds when they pass a fixed constant. Callers always pass raw keys, and the prefix is
 * applied here exactly once.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存管理
 */
public final class AdLoaderCache extends AdLoaderCache2 implements AdLoaderRegistry {

    /**
     * Appends a decoded suffix to the TAG inherited from the superclass, so log lines from this
     * cache carry their own tag.
     */
    public AdLoaderCache() {
        // Extends the inherited log tag
        TAG = TAG + StringDecoder.decode("");
    }

    /**
     * Reports whether the prefixed key holds a loader for the scene and position. Either may be
     * null, and the inherited check decides what null means.
     */
    @Override
    public boolean hasLoader(String key, @Nullable String sceneId, @Nullable String vPosId) {
        // The start time is taken before the delegated call so that the elapsed value covers only
        // that call.
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasLoaderForScene = hasLoaderForScene(StringDecoder.decode("") + key, sceneId, vPosId);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        // The elapsed time is compared with a fixed constant and printed only when it is larger.
        // Every method below repeats this pattern.
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return hasLoaderForScene;
    }

    /**
     * Takes one loader out of the cache with validity checking on. The caller decides whether
     * bidding ads count.
     */
    @Override
    public AdLoader createLoader(String key, @Nullable String sceneId, @Nullable String vPosId, boolean considerBiddingAd) {
        long currentTimeMillis = System.currentTimeMillis();
        // The parameter object is built from the prefixed key. Unlike findLoader, it sets
        // checkValid to true and passes the bidding flag.
        AdLoader pollLoader = pollLoader(AdCacheParam.Builder.forKey(StringDecoder.decode("") + key).setCheckValid(true).setScene(sceneId).setVPos(vPosId).setConsiderBidding(considerBiddingAd).build());
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return pollLoader;
    }

    /**
     * Drops every loader stored under the prefixed key.
     */
    @Override
    public void removeLoader(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        removeAllLoaders(StringDecoder.decode("") + key);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Builds a text dump of one key's loaders by reading adCacheMap directly instead of going
     * through an inherited helper.
     */
    @Override
    public String dumpCache(String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        String str = StringDecoder.decode("") + cacheKey;
        // The map is looked up with the prefixed key str, and every decoded separator below is
        // appended around it.
        ConcurrentSkipListSet<AdLoaderEntry> concurrentSkipListSet = adCacheMap.get(str);
        // When the key has no set, the dump holds only the decoded header the builder started
        // with.
        if (concurrentSkipListSet != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(str);
            sb.append(StringDecoder.decode(""));
            // Iterates the skip-list set in its sorted order and appends each loader's debug info
            // followed by a decoded separator.
            Iterator<AdLoaderEntry> it = concurrentSkipListSet.iterator();
            while (it.hasNext()) {
                sb.append(it.next().loader.getDebugInfo());
                sb.append(StringDecoder.decode(""));
            }
        }
        String dump = sb.toString();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return dump;
    }

    /**
     * Takes up to two loaders in one call through pollTwoLoaders. Validity checking and bidding
     * are always on here, while self and the show-interval flag come from the caller.
     */
    @Override
    public AdLoader[] loadAll(String key, @Nullable String sceneId, @Nullable String vPosId, @Nullable AdLoader self, boolean considerShowIntervalLimit) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader[] pollTwoLoaders = pollTwoLoaders(AdCacheParam.Builder.forKey(StringDecoder.decode("") + key).setCheckValid(true).setScene(sceneId).setVPos(vPosId).setSelf(self).setConsiderShowInterval(considerShowIntervalLimit).setConsiderBidding(true).build());
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return pollTwoLoaders;
    }


    /**
     * Returns true when some cached loader under the prefixed key reports a cache key equal to
     * normalKey. Which entries are examined depends on validity filtering and the force-refresh
     * setting.
     */
    @Override
    public boolean isEnabled(String normalKey, String key) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null key returns false right away, before any prefix is built or the map is read.
        if (key == null) {
            long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
            if (elapsedMillis > 1781681430414L) {
                System.out.println(elapsedMillis + "");
            }
            return false;
        }
        String str = StringDecoder.decode("") + key;
        // A key that is absent from the map skips all checks and falls through to the false result
        // at the end.
        if (adCacheMap.containsKey(str)) {
            ConcurrentSkipListSet<AdLoaderEntry> concurrentSkipListSet = adCacheMap.get(str);
            AbstractSet<AdLoaderEntry> candidates = concurrentSkipListSet;
            // The valid-entry filter runs only on a non-empty set. Afterwards both local variables
            // refer to the filtered set, so the log line and the force-refresh loop see the same
            // entries.
            if (candidates != null && !concurrentSkipListSet.isEmpty()) {
                concurrentSkipListSet = filterValid(concurrentSkipListSet);
                candidates = concurrentSkipListSet;
            }
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(TAG, StringDecoder.decode("") + str + StringDecoder.decode("") + concurrentSkipListSet.toString());
            }
            // When the config manager asks for a forced refresh, the candidates become a new
            // HashSet that holds only the entries isUsable rejects. Otherwise the candidates stay
            // the set from the step above.
            if (AdConfigManager2.getInstance().shouldForceRefresh()) {
                HashSet<AdLoaderEntry> set = new HashSet<>();

                for (AdLoaderEntry cacheKeyItem : concurrentSkipListSet) {
                    if (!isUsable(cacheKeyItem.loader)) {
                        set.add(cacheKeyItem);
                    }
                }

                candidates = set;
            }

            Iterator<AdLoaderEntry> it = candidates.iterator();

            while (it.hasNext()) {
                AdLoaderEntry next = it.next();
                AdCacheInfo cacheInfo = next.loader.getCacheInfo();
                // Entries whose cache info is null are skipped. The first entry whose
                // getCacheKeyOrDefault() equals normalKey ends the search with true.
                if (cacheInfo != null && cacheInfo.getCacheKeyOrDefault().equals(normalKey)) {
                    long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsedMillis > 1781681430414L) {
                        System.out.println(elapsedMillis + "");
                    }
                    return true;
                }
            }
        }

        // Reached when the key is absent or no candidate matched normalKey.
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return false;
    }

    /**
     * Looks up the loader that matches a session id and type under the prefixed cache key.
     */
    @Override
    public AdLoader getSessionLoader(String cacheKey, String sessionId, int type) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader findLoaderBySession = findLoaderBySession(StringDecoder.decode("") + cacheKey, sessionId, type);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return findLoaderBySession;
    }

    /**
     * Calls registerLoader with the raw key, which applies the prefix itself, so the key is not
     * prefixed twice.
     */
    @Override
    public void saveAdLoader(String key, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // This path therefore also marks the loader as cached.
        registerLoader(key, adLoader);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Takes a loader without validity checking. Neither the bidding flag nor self is set, so the
     * builder defaults apply.
     */
    @Override
    public AdLoader findLoader(String key, @Nullable String sceneId, @Nullable String vPosId) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader pollLoader = pollLoader(AdCacheParam.Builder.forKey(StringDecoder.decode("") + key).setCheckValid(false).setScene(sceneId).setVPos(vPosId).build());
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return pollLoader;
    }

    /**
     * Returns the inherited collection of per-key sets with its type widened to SortedSet.
     */
    @Override
    public Collection<? extends SortedSet<AdLoaderEntry>> getAllSets2() {
        long currentTimeMillis = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<AdLoaderEntry>> allSets = getAllSets();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return allSets;
    }

    /**
     * Copies the set that another ICacheOperate holds for cacheKey into this cache under the
     * prefixed key.
     */
    @Override
    public void putAllFrom(String cacheKey, ICacheOperate sourceICacheOperate) {
        long currentTimeMillis = System.currentTimeMillis();
        // The source is queried with the raw cacheKey, so any prefixing is left to the source's
        // own getSet.
        saveLoaders(StringDecoder.decode("") + cacheKey, sourceICacheOperate.getSet(cacheKey));
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * The loader is marked as cached before it is stored. A reader that finds it in the map
     * therefore already sees it as cached.
     */
    @Override
    public void registerLoader(String key, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader.markCached();
        putLoader(StringDecoder.decode("") + key, adLoader);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Returns the inherited set stored under the prefixed key.
     */
    @Override
    public Set<AdLoaderEntry> getSet(String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        Set<AdLoaderEntry> cacheSet = getCacheSet(StringDecoder.decode("") + cacheKey);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return cacheSet;
    }

    /**
     * Passes the loader to the inherited evictLoader under the prefixed key.
     */
    @Override
    public void replaceLoader(String key, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        evictLoader(StringDecoder.decode("") + key, adLoader);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * The most general single-loader poll: validity checking is always on, and self, show-interval
     * and bidding all come from the caller.
     */
    @Override
    public AdLoader obtainLoader(String key, @Nullable String sceneId, @Nullable String vPosId, @Nullable AdLoader self, boolean considerShowIntervalLimit, boolean considerBiddingAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader pollLoader = pollLoader(AdCacheParam.Builder.forKey(StringDecoder.decode("") + key).setCheckValid(true).setScene(sceneId).setVPos(vPosId).setSelf(self).setConsiderShowInterval(considerShowIntervalLimit).setConsiderBidding(considerBiddingAd).build());
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return pollLoader;
    }

    /**
     * Returns the set under the prefixed key, filtered for validity only when checkValid is true.
     */
    @Override
    public Set<AdLoaderEntry> getValidSet(String cacheKey, boolean checkValid) {
        long currentTimeMillis = System.currentTimeMillis();
        Set<AdLoaderEntry> validCacheSet = getValidCacheSet(StringDecoder.decode("") + cacheKey, checkValid);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430414L) {
            System.out.println(elapsedMillis + "");
        }
        return validCacheSet;
    }
}
