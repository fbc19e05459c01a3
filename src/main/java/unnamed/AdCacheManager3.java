/*
 * Selects one cached ad per ad position type for display or for a single lookup. It reads from two
 * cache sources and passes each candidate through a chain of filters: cache age and expiry, a
 * per-type eCPM floor from the global config, and not-yet-shown. A composite repository merges the
 * two sources' results by keeping the higher eCPM for each type. In the "unnoticed" mode it then
 * drops any type whose chosen cache is already flagged as notified. The two public entry points
 * are `loadAllCaches`, which hands the whole map to a `ScanResultCallback`, and `queryCache`,
 * which reports one position through a `QueryCallback`.
 */
package unnamed;

import static unnamed.StringDecoder.decode;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * The filter chain and the repository are built once in the constructor and never replaced, so one
 * instance always applies the same rules to every query.
 */
public class AdCacheManager3 {

    public static final int DEFAULT_PRIORITY = 10;
    /**
     * Milliseconds per minute (60 × 1000 = 60000), used to turn the configured `timeoutMinutes`
     * into a millisecond threshold.
     */
    public static final int CACHE_TIMEOUT_MS = 60 * 1000;
    public static final int SLOW_LOG_MS = 1000;

    /**
     * Outermost filter of the chain; calling `accepts` on it runs every inner filter first.
     */
    private final AdCondition filter;
    /**
     * Composite over the main and backup sources; it is the only repository queried by the public
     * methods.
     */
    private final AdRepository repository;
    private final ScanResultCallback resultCallback;

    private final static String logTag = decode("");

    /**
     * The callback may be null; `loadAllCaches` then still queries and filters but delivers
     * nothing.
     */
    public AdCacheManager3(ScanResultCallback scanResultCallback) {
        this.resultCallback = scanResultCallback;

        // Each filter asks its inner `pipe` first and applies its own check only if that passed.
        // The checks therefore run innermost first: elapsed time, then the eCPM threshold, then
        // not-shown.
        AdCondition pipe = new ReadyFilter(
                new TypeThresholdFilter(
                        new ElapsedTimeFilter(null)
                )
        );
        this.filter = pipe;

        AdRepository backup = new BackupAdRepository();
        AdRepository main = new MainAdRepository();
        // Main is listed before backup. On an eCPM tie in `putBetter`, the order decides which
        // cache is the "old" one.
        this.repository = new CompositeAdRepository(main, backup);
    }

    /**
     * A predicate over a single cache entry, combinable by nesting through
     * `AbstractAdFilter.pipe`.
     */
    public interface AdCondition {
        boolean accepts(AdLoaderCache4 cache);
    }

    /**
     * Returns at most one cache per ad position type. `unnoticed` selects the mode that prefers,
     * and later removes, caches whose notify flag is set.
     */
    public interface AdRepository {
        HashMap<Integer, AdLoaderCache4> queryCaches(AdCondition condition, boolean unnoticed);
    }

    /**
     * Base for chained filters. A null `pipe` means "accept" at the end of the chain.
     */
    public static abstract class AbstractAdFilter implements AdCondition {

        public AdCondition pipe;

        public AbstractAdFilter(AdCondition pipe) {
            this.pipe = pipe;
        }

        /**
         * Loads the global config's scene set, or null when no global config is loaded. Callers
         * treat null as "use defaults" or "no thresholds".
         */
        public AdConfig.AdSceneIdSet getConfig() {

            long startTime = System.currentTimeMillis();
            AdConfig.AdSceneIdSet configLoadGlobalConfig = AdConfigCache.loadGlobalConfig() != null ? AdConfigCache.loadGlobalConfig().sceneAdIdSet : null;

            long endTime = System.currentTimeMillis();
            // Wall-clock timing that prints the elapsed milliseconds only when it exceeds the
            // fixed bound; the same block wraps the other methods below.
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return configLoadGlobalConfig;
        }
    }

    /**
     * Accepts only non-expired caches that have sat at least `timeoutMinutes`; younger caches are
     * rejected.
     */
    public static final class ElapsedTimeFilter extends AbstractAdFilter {

        public ElapsedTimeFilter(AdCondition pipe) {
            super(pipe);
        }

        @Override
        public boolean accepts(AdLoaderCache4 cache) {

            long startTime = System.currentTimeMillis();

            boolean result;
            // With no inner filter the chain starts from true, so this filter's own check alone
            // decides.
            if (pipe != null) {
                result = pipe.accepts(cache);
            } else {
                result = true;
            }
            if (result) {
                // Falls back to 10 minutes when no config is loaded. `getConfig` is called twice
                // here, so both calls go through `AdConfigCache`.
                int timeoutMinutes = getConfig() != null ? getConfig().timeoutMinutes : 10;
                long cacheTime = cache.getCacheTime();
                // Measured against `SystemClock.elapsedRealtime`, so it is meaningful only if
                // `getCacheTime` uses the same time base.
                long elapsed = SystemClock.elapsedRealtime() - cacheTime;
                int type = cache.loader.getAdPositionType();
                String sourceId = cache.loader.getSourceId();

                // An expired cache is rejected regardless of its age.
                if (cache.isExpired()) {
                    LogHelper.debug(decode(""),
                            decode("") + type + decode("")
                                    + sourceId + decode("")
                                    + elapsed / 1000 + decode(""));
                    result = false;
                } else {
                    // Example: `timeoutMinutes` 10 gives 10 × 60000 = 600000 ms. A cache stored
                    // 700 s ago (700000 ms) passes; one stored 300 s ago fails.
                    long thresholdMs = (long) timeoutMinutes * CACHE_TIMEOUT_MS;
                    result = elapsed >= thresholdMs;
                    LogHelper.debug(decode(""),
                            decode("") + type + decode("")
                                    + sourceId + decode("")
                                    + elapsed / 1000
                                    + decode("") + timeoutMinutes
                                    + decode("") + decode(result ? "" : ""));
                }
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return result;
        }
    }

    /**
     * Requires the loader's eCPM to reach the configured threshold for its ad position type.
     */
    public static final class TypeThresholdFilter extends AbstractAdFilter {

        public TypeThresholdFilter(AdCondition pipe) {
            super(pipe);
        }

        @Override
        public boolean accepts(AdLoaderCache4 cache) {

            long startTime = System.currentTimeMillis();

            boolean result;
            if (pipe != null) {
                result = pipe.accepts(cache);
            } else {
                result = true;
            }
            if (result) {
                AdLoader loader = cache.loader;
                int type = loader.getAdPositionType();
                double ecpm = loader.getEcpm();

                List<AdConfig.TypeThreshold> thresholds = getConfig() != null ? getConfig().thresholds : null;

                // Records whether any threshold entry matched this type, as distinct from a match
                // whose eCPM test failed.
                boolean accept = false;
                if (thresholds != null) {
                    for (AdConfig.TypeThreshold entry : thresholds) {
                        // Only the first entry with a matching type is used. Example: type 3 with
                        // threshold 10.0 accepts eCPM 12.5 and rejects 9.9.
                        if (type == entry.type) {
                            result = ecpm >= entry.threshold;
                            accept = true;
                            LogHelper.debug(decode(""),
                                    decode("") + type +
                                            decode("") + loader.getSourceId() +
                                            decode("") + ecpm +
                                            decode("") + entry.threshold +
                                            decode("") + (decode(result ? "" : ""))
                            );
                            break;
                        }
                    }
                }
                // A type with no threshold entry, or a null threshold list, is rejected outright
                // rather than let through.
                if (!accept) {
                    LogHelper.debug(decode(""),
                            decode("") + type + decode("") + loader.getSourceId()
                                    + decode("") + ecpm + decode(""));
                    result = false;
                }
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430317L) {
                System.out.println(endTime - startTime + "");
            }

            return result;
        }
    }

    /**
     * Rejects loaders whose ad has already been shown, so one ad is not offered twice.
     */
    public static final class ReadyFilter extends AbstractAdFilter {

        public ReadyFilter(AdCondition pipe) {
            super(pipe);
        }

        @Override
        public boolean accepts(AdLoaderCache4 cache) {

            long startTime = System.currentTimeMillis();

            boolean result;
            if (pipe != null) {
                result = pipe.accepts(cache);
            } else {
                result = true;
            }
            if (result) {
                result = !cache.loader.isShown();
                LogHelper.debug(decode(""),
                        decode("") + cache.loader.getAdPositionType()
                                + decode("") + cache.loader.getSourceId()
                                + decode("") + cache.loader.isShown()
                                + decode("") + (decode(result ? "" : "")));
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return result;
        }
    }

    /**
     * Raw-typed wrapper that forwards to `logCaches`. The map is expected to hold `Integer` keys
     * and `AdLoaderCache4` values.
     */
    public static void logCacheMap(HashMap caches) {

        long startTime = System.currentTimeMillis();

        logCaches(caches);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430319L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Picks candidates from the cache collection returned by `getDefaultWg`. Each sorted set
     * contributes at most one cache: the first one in its set order that the filter accepts.
     */
    public static final class BackupAdRepository implements AdRepository {

        private BackupAdRepository() {}

        @Override
        public HashMap<Integer, AdLoaderCache4> queryCaches(AdCondition filter, boolean unnoticed) {

            long startTime = System.currentTimeMillis();

            Collection<? extends SortedSet<AdLoaderCache4>> sortedCaches = AdLoaderCache2.getDefaultWg().getSortedCaches();

            // An empty source only logs; the loops below then yield an empty map, not null.
            if (sortedCaches.size() == 0) {
                LogHelper.debug(decode(""), decode("")
                );
            }

            HashMap<Integer, AdLoaderCache4> filterMap = new HashMap<>();
            // The filter runs on each cache in order until one is accepted, so later entries of a
            // set are never checked once an earlier one passes.
            for (SortedSet<AdLoaderCache4> caches : sortedCaches) {
                for (AdLoaderCache4 cache : caches) {
                    if (filter.accepts(cache)) {
                        AdLoader loader = cache.loader;
                        Integer adId = loader.getAdPositionType();

                        // In unnoticed mode a notified cache overwrites whatever an earlier set
                        // stored for the same type. This lets it reach the composite, which later
                        // removes notified entries.
                        if (unnoticed && cache.isHasNotify()) {
                            LogHelper.debug(decode(""),
                                    decode("") + loader.getAdPositionType()
                                            + decode("") + loader.getSourceId()
                                            + decode("") + loader.getEcpm()
                                            + decode("")
                            );
                            filterMap.put(adId, cache);
                            break;
                        }
                        // Otherwise the first set to supply a type keeps it, and later sets with
                        // the same type are ignored.
                        if (filterMap.get(adId) == null) {
                            LogHelper.debug(decode(""),
                                    decode("") + loader.getAdPositionType()
                                            + decode("") + loader.getSourceId()
                                            + decode("") + loader.getEcpm()
                            );
                            filterMap.put(adId, cache);
                        }
                        // Stops scanning this set after its first accepted cache, whether or not
                        // it was stored.
                        break;
                    }
                }
            }
            if (filterMap.size() > 0) {
                for (Integer filterAdId : filterMap.keySet()) {
                    AdLoaderCache4 filterCache = filterMap.get(filterAdId);
                    AdLoader filterAdLoader = filterCache != null ? filterCache.loader : null;
                    if (filterAdLoader != null) {
                        LogHelper.debug(decode(""),
                                decode("") + filterAdId
                                        + decode("") + filterAdLoader.getSourceId()
                                        + decode("") + filterAdLoader.getEcpm()
                        );
                    }
                }

            } else {
                LogHelper.debug(decode(""),
                        decode("")
                );
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return filterMap;
        }
    }

    /**
     * Same selection as `BackupAdRepository`, but over the collection returned by `getDefaultSg`.
     */
    public static final class MainAdRepository implements AdRepository {

        private MainAdRepository() {}

        @Override
        public HashMap<Integer, AdLoaderCache4> queryCaches(AdCondition filter, boolean unnoticed) {

            long startTime = System.currentTimeMillis();

            Collection<? extends SortedSet<AdLoaderCache4>> sortedCaches = AdLoaderCache2.getDefaultSg().getSortedCaches();

            if (sortedCaches.size() == 0) {
                LogHelper.debug(decode(""), decode("")
                );
            }

            HashMap<Integer, AdLoaderCache4> filterMap = new HashMap<>();
            for (SortedSet<AdLoaderCache4> caches : sortedCaches) {
                for (AdLoaderCache4 cache : caches) {
                    if (filter.accepts(cache)) {
                        AdLoader loader = cache.loader;
                        Integer adId = loader.getAdPositionType();

                        if (unnoticed && cache.isHasNotify()) {
                            LogHelper.debug(decode(""),
                                    decode("") + loader.getAdPositionType()
                                            + decode("") + loader.getSourceId()
                                            + decode("") + loader.getEcpm()
                                            + decode("")
                            );
                            filterMap.put(adId, cache);
                            break;
                        }
                        if (filterMap.get(adId) == null) {
                            LogHelper.debug(decode(""),
                                    decode("") + loader.getAdPositionType()
                                            + decode("") + loader.getSourceId()
                                            + decode("") + loader.getEcpm()
                            );
                            filterMap.put(adId, cache);
                        }
                        break;
                    }
                }
            }
            if (filterMap.size() > 0) {
                for (Integer filterAdId : filterMap.keySet()) {
                    AdLoaderCache4 filterCache = filterMap.get(filterAdId);
                    AdLoader filterAdLoader = filterCache != null ? filterCache.loader : null;
                    if (filterAdLoader != null) {
                        LogHelper.debug(decode(""),
                                decode("") + filterAdId
                                        + decode("") + filterAdLoader.getSourceId()
                                        + decode("") + filterAdLoader.getEcpm()
                        );
                    }
                }

            } else {
                LogHelper.debug(decode(""),
                        decode("")
                );
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return filterMap;
        }
    }

    /**
     * Queries each source in list order and merges them per type through `putBetter`, so the
     * result holds one winner per ad position type.
     */
    public final static class CompositeAdRepository implements AdRepository {

        private final List<AdRepository> repositories;

        private CompositeAdRepository(AdRepository... repositories) {
            this.repositories = Arrays.asList(repositories);
        }

        /**
         * Deletes every entry whose cache is flagged as notified, changing the map in place.
         */
        private void removeNotified(HashMap<Integer, AdLoaderCache4> caches) {

            long startTime = System.currentTimeMillis();

            if (caches != null && caches.size() > 0) {
                // Keys are collected first and removed afterwards. Removing while iterating
                // `entrySet()` would throw `ConcurrentModificationException`.
                List<Integer> removeAdIds = new ArrayList<>();
                for (Map.Entry<Integer, AdLoaderCache4> entry : caches.entrySet()) {
                    AdLoaderCache4 cache = entry.getValue();
                    if (cache.isHasNotify()) {
                        removeAdIds.add(entry.getKey());
                    }
                }
                if (removeAdIds.size() > 0) {
                    for (Integer adId : removeAdIds) {
                        AdLoaderCache4 removeCache = caches.remove(adId);
                        if (removeCache != null) {
                            AdLoader removeAdLoader = removeCache.loader;
                            LogHelper.debug(decode(""), decode("") + decode(removeAdLoader.isBidding() ? "" :
                                            (removeAdLoader.isFixedPrice() ? "" : ""))
                                            + decode("") + adId + decode("")
                                            + removeAdLoader.getPositionId() + decode("") + removeAdLoader.getSourceId()
                                            + decode("") + removeAdLoader.getEcpm() + decode("")
                            );
                        }
                    }
                }
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }
        }

        // Keeps the cache with the higher eCPM for each ad position
        private void putBetter(HashMap<Integer, AdLoaderCache4> map, Integer adLoaderId, AdLoaderCache4 newCache, boolean unnoticed) {

            long startTime = System.currentTimeMillis();

            // A type seen for the first time is stored unconditionally.
            if (!map.containsKey(adLoaderId)) {
                map.put(adLoaderId, newCache);
            } else {
                AdLoaderCache4 oldCache = map.get(adLoaderId);
                // A missing old loader counts as eCPM 0, so any positive new eCPM replaces it.
                double oldEcpm = 0;
                if (oldCache != null && oldCache.loader != null) {
                    oldEcpm = oldCache.loader.getEcpm();
                }

                // Example: old 5.0 and new 8.0 give comp > 0, so the new cache replaces it. Old
                // 8.0 and new 5.0 leave the old cache in place.
                int comp = Double.compare(newCache.loader.getEcpm(), oldEcpm);
                if (comp > 0) {
                    map.put(adLoaderId, newCache);
                } else if (comp == 0) {
                    // On a tie in unnoticed mode the old cache stays, but inherits the new one's
                    // notify flag. `removeNotified` will then drop the type if either tied cache
                    // was notified.
                    if (unnoticed) {
                        if (oldCache.isHasNotify() || newCache.isHasNotify()) {
                            oldCache.setHasNotify(true);
                        }
                    } else {
                        // On a tie in normal mode the cache with the later cache time wins.
                        if (oldCache.getCacheTime() < newCache.getCacheTime()) {
                            map.put(adLoaderId, newCache);
                        }
                    }
                }
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }
        }

        @Override
        public HashMap<Integer, AdLoaderCache4> queryCaches(AdCondition filter, boolean unnoticed) {

            long startTime = System.currentTimeMillis();

            HashMap<Integer, AdLoaderCache4> resultMap = new HashMap<>();
            // Sources are merged in list order, main first, then backup.
            for (AdRepository repository : repositories) {
                HashMap<Integer, AdLoaderCache4> queryCaches =
                        repository.queryCaches(filter, unnoticed);
                if (queryCaches != null) {
                    for (Map.Entry<Integer, AdLoaderCache4> entry : queryCaches.entrySet()) {
                        putBetter(resultMap, entry.getKey(), entry.getValue(), unnoticed);
                    }
                }
            }

            // Applied after merging, so a type is dropped when its final winner carries the notify
            // flag, even if a lower-eCPM cache from the other source was unflagged.
            if (unnoticed) {
                removeNotified(resultMap);
            }

            // Always logs the merged result, including the empty case.
            logCacheMap(resultMap);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430318L) {
                System.out.println(endTime - startTime + "");
            }

            return resultMap;
        }
    }

    /**
     * Logs each selected type with its loader's pricing kind (bidding, fixed price, or other),
     * position id, source id and eCPM, or a single line when the map is empty.
     */
    private static void logCaches(HashMap<Integer, AdLoaderCache4> caches) {

        long startTime = System.currentTimeMillis();

        if (caches.size() > 0) {
            for (Integer filterAdId : caches.keySet()) {
                AdLoaderCache4 filterCache = caches.get(filterAdId);
                AdLoader filterAdLoader = filterCache != null ? filterCache.loader : null;
                if (filterAdLoader != null) {
                    String extra = decode(filterAdLoader.isBidding()
                            ? "" : (filterAdLoader.isFixedPrice() ? "" : ""));
                    LogHelper.debug(logTag,
                            decode("") + extra + decode("")
                                    + filterAdId + decode("") + filterAdLoader.getPositionId()
                                    + decode("") + filterAdLoader.getSourceId()
                                    + decode("") + filterAdLoader.getEcpm()
                    );
                }
            }

        } else {
            LogHelper.debug(logTag,
                    decode("")
            );
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430319L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Runs the full filter and merge on the calling thread and delivers the result there too. The
     * annotation marks it for a background thread.
     */
    @WorkerThread
    public void loadAllCaches() {

        long startTime = System.currentTimeMillis();

        // Unnoticed mode, so types whose chosen cache is notified are left out of the delivered
        // map.
        HashMap<Integer, AdLoaderCache4> caches = repository.queryCaches(
                filter, true);
        if (resultCallback != null) {
            // The callback is never handed null; an empty map stands for "no caches".
            if (caches == null) {
                caches = new HashMap<>();
            }
            resultCallback.onResult(caches);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430319L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Looks up one ad position type in normal mode, where notify flags do not exclude anything,
     * and reports the result asynchronously.
     */
    @WorkerThread
    public void queryCache(int adId, QueryCallback callback) {

        long startTime = System.currentTimeMillis();

        // Builds the whole per-type map even though only one key is read.
        HashMap<Integer, AdLoaderCache4> caches = repository.queryCaches(filter, false);

        // `adId` is boxed to `Integer` to match the map keys.
        final AdLoaderCache4 cache = caches.get(adId);
        if (cache == null) {
            LogHelper.debug(logTag,
                    decode("") + adId + decode("")
            );
            // The callback runs through `ThreadUtil.execute` and receives null when the type has
            // no accepted cache.
            ThreadUtil.execute(() -> {

                long startTime1 = System.currentTimeMillis();

                callback.onResult(null);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime1 > 1781681430319L) {
                    System.out.println(endTime - startTime1 + "");
                }
            });
        } else {
            ThreadUtil.execute(() -> {

                long startTime12 = System.currentTimeMillis();

                // Snapshots position type, eCPM and remaining time inside the task, so the values
                // reflect the cache at the moment the task runs.
                callback.onResult(new CacheResult(
                        cache.loader.getAdPositionType(), cache.loader.getEcpm(), cache.getRemainingTime()));

                long endTime = System.currentTimeMillis();
                if (endTime - startTime12 > 1781681430319L) {
                    System.out.println(endTime - startTime12 + "");
                }
            });
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430319L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
