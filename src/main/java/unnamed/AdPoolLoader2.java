/*
 * Finds cached ad loaders that match a source, placement and request, marks them, and starts fresh
 * loads for those still free to load. loadAd first checks the remote config through
 * isPositionEnabled. It then takes the `loading` flag and runs markMatchingLoaders over the
 * primary, shared, grouped and backup pools, in that order, into one map. showMarkedLoaders
 * filters that map through isLoaderAvailable and calls startLoad for each survivor. initialize
 * stamps lastCheckTime and refreshes the material store on a background thread; removeMaterial
 * goes through revalidate, which calls initialize again once TimeStore reports a new period.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPoolLoader2 {
    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String logTag = StringDecoder.decode("");

    // 防止多个标记流程同时执行
    private static final AtomicBoolean loading = new AtomicBoolean();

    public static String cachedSourceId = "";
    public static String cachedPlacementId = "";

    /**
     * Written inside the runnable that initialize hands to BackgroundExecutor2 and read by
     * revalidate on the caller's thread, hence volatile.
     */
    private static volatile long lastCheckTime = 0L;

    /**
     * Marks every loader in one pool whose source id, placement id and request id all equal the
     * targets: each gets setMarked(true), status 8 and a map entry. Null sets, entries and loaders
     * are skipped, and a null or empty collection only logs. loadAd passes its positionId as
     * targetPlacementId, which is compared with loader.getPlacementId(). All four pool scans share
     * one map, so two matches with the same key keep only the later one.
     */
    private static void markMatchingLoaders(
            Collection<? extends SortedSet<AdLoaderCache4>> adCollection,
            String targetSourceId, String targetRequestId, String targetPlacementId,
            ArrayMap<String, AdLoader> markAdLoaderMap, String logMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adCollection == null || adCollection.isEmpty()) {
            LogHelper.info(logTag, StringDecoder.decode("") + logMessage + StringDecoder.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            // Elapsed time is printed only above the fixed limit; both branches return, so this
            // never changes the outcome. The same check closes every method here.
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }

        // Only decides whether the "no match" debug line is written for this pool; it does not
        // affect marking.
        boolean matched = false;
        for (SortedSet<AdLoaderCache4> sortedSet : adCollection) {
            if (sortedSet != null) {
                Iterator<AdLoaderCache4> it = sortedSet.iterator();
                while (it.hasNext()) {
                    AdLoaderCache4 next = it.next();
                    if (next != null) {
                        AdLoader loader = next.loader;
                        if (loader != null) {
                            String placementId = loader.getPlacementId();
                            String requestId = loader.getRequestInfo().getRequestId();

                            // The targets sit on the left of equals, so a null id on the loader
                            // just fails the match. getAdSource and getRequestInfo are still
                            // dereferenced, the latter already on the line above.
                            if (targetSourceId.equals(loader.getAdSource().getSourceId()) &&
                                    targetPlacementId.equals(placementId) &&
                                    targetRequestId.equals(requestId)) {
                                // Key choice example: custom id "" with position id "p1" gives
                                // "p1"; custom id "c9" gives "c9" whatever the position id.
                                String markKey = TextUtils.isEmpty(loader.getCustomPositionId())
                                        ? loader.getPositionId()
                                        : loader.getCustomPositionId();

                                LogHelper.warn(logTag, StringDecoder.decode("") + logMessage + StringDecoder.decode("")
                                        + markKey + StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("") + requestId);
                                // Marking happens here, before showMarkedLoaders checks
                                // availability, so a loader stays marked with status 8 even when
                                // it is later judged unavailable and not reloaded.
                                loader.setMarked(true);
                                loader.setStatus(8);
                                markAdLoaderMap.put(markKey, loader);
                                matched = true;
                            }
                        }
                    }
                }
            }
        }

        if (!matched) {
            LogHelper.debug(logTag, StringDecoder.decode("") + logMessage + StringDecoder.decode("") + targetRequestId + StringDecoder.decode(""));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1781681430426L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Returns at once. The background task stamps lastCheckTime before refreshing, so a revalidate
     * that runs during the refresh compares against the new stamp.
     */
    public static void initialize() {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor2.runInBackground(() -> {
            long currentTimeMillis2 = System.currentTimeMillis();
            lastCheckTime = TimeStore.now();
            refreshPool();
            AdMaterialStore.getInstance().loadRecords();
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
            if (currentTimeMillis3 > 1781681430426L) {
                System.out.println(currentTimeMillis3 + "");
            }
        });
        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis4 > 1781681430426L) {
            System.out.println(currentTimeMillis4 + "");
        }
    }

    /**
     * Stops early when the position is not enabled for this source, type and bid flag, or when
     * requestId is empty. The debug line is written only when requestId is non-empty, that is,
     * when the config check failed.
     */
    public static void loadAd(Context context, String sourceId, String requestId, String positionId, int positionType, boolean isBidAd) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!isPositionEnabled(sourceId, positionType, isBidAd) || TextUtils.isEmpty(requestId)) {
            if (!TextUtils.isEmpty(requestId)) {
                LogHelper.debug(logTag, StringDecoder.decode("") + sourceId + StringDecoder.decode("") + positionType + StringDecoder.decode("") + StringDecoder.decode(isBidAd ? "" : "") + StringDecoder.decode(""));
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        LogHelper.debug(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + requestId);
        // Only one scan runs at a time. A concurrent caller takes the else branch, and its request
        // is dropped rather than queued.
        if (loading.compareAndSet(false, true)) {
            try {
                // A new map on each call. A key found in a later pool overwrites the same key from
                // an earlier one, because all four scans write here.
                ArrayMap<String, AdLoader> arrayMap = new ArrayMap<>();
                LogHelper.debug(logTag, StringDecoder.decode(""));
                markMatchingLoaders(AdLoaderCache2.getPrimaryPool().getAllLoaderSets(), sourceId, requestId, positionId, arrayMap, StringDecoder.decode(""));
                LogHelper.debug(logTag, StringDecoder.decode(""));
                markMatchingLoaders(AdLoaderCache2.getSharedPool().getAllLoaderSets(), sourceId, requestId, positionId, arrayMap, StringDecoder.decode(""));
                LogHelper.debug(logTag, StringDecoder.decode(""));
                markMatchingLoaders(AdLoaderCache2.getGroupedPool().getAllLoaderSets(), sourceId, requestId, positionId, arrayMap, StringDecoder.decode(""));
                LogHelper.debug(logTag, StringDecoder.decode(""));
                markMatchingLoaders(AdLoaderCache2.getBackupPool().getAllLoaderSets(), sourceId, requestId, positionId, arrayMap, StringDecoder.decode(""));
                showMarkedLoaders(context, arrayMap);
            } finally {
                loading.set(false);
            }
            LogHelper.debug(logTag, StringDecoder.decode(""));
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1781681430426L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }
    /**
     * Returns true only when the holder is neither loading, loaded nor shown. Its cache key must
     * also be absent from the primary pool, its group from the grouped pool and its backup key
     * from the backup pool. The shared pool is searched by source key unless the holder's config
     * is independent; a hit there falls to the final else and rejects. A null loader or holder is
     * unavailable.
     */
    private static boolean isLoaderAvailable(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adLoader == null || adLoader.getAdHolder() == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return false;
        }
        AdHolder holder = adLoader.getAdHolder();
        if (holder.isLoading()) {
            LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1781681430426L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return false;
        } else if (holder.isLoaded()) {
            LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1781681430426L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return false;
        } else if (holder.isShown()) {
            LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1781681430426L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return false;
        } else if (AdLoaderCache2.getPrimaryPool().findByCacheKey(holder.getCacheKey()) != null) {
            LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
            long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis6 > 1781681430426L) {
                System.out.println(currentTimeMillis6 + "");
            }
            return false;
        } else if ((holder.getConfig() != null && holder.getConfig().isIndependent()) || AdLoaderCache2.getSharedPool().findBySourceKey(holder.getSourceKey(), true) == null) {
            if (AdLoaderCache2.getGroupedPool().findByGroup(holder.getGroupId(), holder.getSourceType(), holder.getPositionType(), true) != null) {
                LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis7 > 1781681430426L) {
                    System.out.println(currentTimeMillis7 + "");
                }
                return false;
            } else if (AdLoaderCache2.getBackupPool().findByBackupKey(holder.getBackupKey()) != null) {
                LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
                long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis8 > 1781681430426L) {
                    System.out.println(currentTimeMillis8 + "");
                }
                return false;
            } else {
                long currentTimeMillis9 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis9 > 1781681430426L) {
                    System.out.println(currentTimeMillis9 + "");
                }
                return true;
            }
        } else {
            LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPlacementId() + StringDecoder.decode(""));
            long currentTimeMillis10 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis10 > 1781681430426L) {
                System.out.println(currentTimeMillis10 + "");
            }
            return false;
        }
    }

    /**
     * Builds a new AdHolder from the loader's position id alone and loads it; the marked loader
     * object itself is not handed on. A null context or loader does nothing.
     */
    private static void startLoad(Context context, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null || adLoader == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        LogHelper.info(logTag, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
        new AdHolder(context, new AdRequest(adLoader.getPositionId())).load();
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1781681430426L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * The material is removed first, so any initialize that revalidate schedules reloads records
     * without it.
     */
    public static void removeMaterial(String sourceName, String placementId, String materialId) {
        long currentTimeMillis = System.currentTimeMillis();
        AdMaterialStore.getInstance().removeMaterial(sourceName, placementId, materialId);
        revalidate();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430426L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Plain delegation to the material store; unlike removeMaterial, it does no period check.
     */
    public static boolean hasMaterial(String placementId, String materialId) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = AdMaterialStore.getInstance().hasMaterial(placementId, materialId);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430426L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return result;
    }

    /**
     * Returns false for an empty source type, a position type of zero or below, a missing config
     * or an empty source list. Otherwise the first item whose sourceType matches and whose
     * positionTypes contain the type decides: true for a non-bid request, else the item's
     * bidAllowed. Example: items (a,[1]) and (a,[2],bidAllowed=false), queried with a, 2 and bid,
     * skip the first and return false from the second.
     */
    public static boolean isPositionEnabled(String sourceType, int adPositionType, boolean isBidAd) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(sourceType) || adPositionType <= 0) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return false;
        }
        AdConfig2 configPoint = AdConfigCache.getConfig();
        if (configPoint == null) {
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1781681430426L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return false;
        }

        List<AdConfig2.SourceItem> sources = configPoint.sourceConfig != null ? configPoint.sourceConfig.sourceItems : null;
        if (sources == null || sources.size() <= 0) {
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1781681430426L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return false;
        }

        for (AdConfig2.SourceItem sourceItem : sources) {
            if (sourceType.equals(sourceItem.sourceType)) {
                List<Integer> positionTypes = sourceItem.positionTypes;
                // The int is autoboxed to Integer, so contains compares by equals against the
                // boxed entries. An item whose positionTypes is null is skipped like one without
                // the type.
                if (positionTypes != null && positionTypes.contains(adPositionType)) {
                    if (!isBidAd) {
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis5 > 1781681430426L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                        return true;
                    } else if (sourceItem.bidAllowed) {
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis6 > 1781681430426L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                        return true;
                    } else {
                        long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis7 > 1781681430426L) {
                            System.out.println(currentTimeMillis7 + "");
                        }
                        return false;
                    }
                }
            }
        }
        long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis8 > 1781681430426L) {
            System.out.println(currentTimeMillis8 + "");
        }
        // No item with this sourceType listed the position type.
        return false;
    }

    /**
     * Calls initialize only when TimeStore says lastCheckTime and now fall in different periods.
     * The new stamp is written later by the background task, not here.
     */
    private static void revalidate() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!TimeStore.isSamePeriod(lastCheckTime, TimeStore.now())) {
            LogHelper.debug(logTag, StringDecoder.decode(""));
            initialize();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430426L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Runs inside initialize's background task, before AdMaterialStore loads its records.
     */
    private static void refreshPool() {
        long currentTimeMillis = System.currentTimeMillis();
        AdMaterialStore.getInstance().refresh();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430426L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Starts a new load for each entry that passes isLoaderAvailable; a null or empty map returns
     * at once. Availability is checked per entry just before its load, so one load started here
     * can affect the pool lookups for the next entry.
     */
    private static void showMarkedLoaders(final Context context, ArrayMap<String, AdLoader> arrayMap) {
        long currentTimeMillis = System.currentTimeMillis();
        if (arrayMap == null || arrayMap.isEmpty()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430426L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }

        boolean started = false;

        for (String key : arrayMap.keySet()) {
            AdLoader loader = arrayMap.get(key);
            if (loader != null && isLoaderAvailable(loader)) {
                started = true;
                startLoad(context, loader);
            }
        }

        // Logged only when no entry passed the availability check.
        if (!started) {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1781681430426L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

}
