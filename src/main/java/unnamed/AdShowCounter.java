/*
 * Keeps ad show counters in three persisted records from AdConfigCache: counts per string key,
 * counts per position type (current period, a source-filtered current period and an all-time
 * total), and counts per source id. Each record is loaded lazily by its private getter on first
 * use. The getter also starts a new period by swapping in empty maps whenever TimeStore.isFresh
 * rejects the record's creationTime. recordShow and recordShowCount go through those getters,
 * increment, then save the record back. The read methods use the same getters and return 0 for
 * keys never counted, and one shared instance is reached through getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdShowCounter {


    /**
     * Lazily loaded record behind getStringCountMap; recordShowCount saves this field, which the
     * getter call made just before that save has assigned.
     */
    private AdConfigCache.PositionShowCount stringCountCache = null;

    /**
     * Never returns null. The record is loaded on first call, and when the period has expired its
     * map is replaced by an empty one and creationTime is set to now. A null map is also replaced
     * by an empty one, so callers can read and put without checks. The returned map is the
     * record's own, so puts into it change what the next save writes.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCountMap() {
        long clearTime = System.currentTimeMillis();
        if (stringCountCache == null) {
            stringCountCache = AdConfigCache.loadPositionShowCount();
        }
        long creationTime = stringCountCache.creationTime;
        // 统计周期已过期时清空计数
        if (!TimeStore.isFresh(System.currentTimeMillis(), creationTime)) {
            stringCountCache.creationTime = System.currentTimeMillis();
            stringCountCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        AdConfigCache.PositionShowCount positionShowCount = stringCountCache;
        if (positionShowCount.adPositionCurrentShowCountMap == null) {
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> normalLaunchCountMap = stringCountCache.adPositionCurrentShowCountMap;
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }

        return normalLaunchCountMap;
    }


    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private AdShowCounter() {
    }


    /**
     * Delegates to the holder, whose INSTANCE is created when the holder class is first
     * initialised, so every call returns the same object.
     */
    public static AdShowCounter getInstance() {
        long clearTime = System.currentTimeMillis();
        AdShowCounter currentInstance=(InstanceHolder.getInstance());
        clearTime = (System.currentTimeMillis() - clearTime);
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return currentInstance;
    }

    public static class InstanceHolder {

        /**
         * Built once during the holder's class initialisation, which the JVM runs at most once
         * even under concurrent first access.
         */
        private static final AdShowCounter INSTANCE = new AdShowCounter();

        private InstanceHolder() {

        }

        public static AdShowCounter getInstance() {
            long clearTime = System.currentTimeMillis();
            AdShowCounter currentInstance=(INSTANCE);
            clearTime = (System.currentTimeMillis() - clearTime);
            if (clearTime > 1781681430404L) {
                System.out.println(clearTime + "");
            }
            return currentInstance;
        }
    }

    /**
     * Lazily loaded type record. Its total map is left untouched on period reset, so it
     * accumulates across periods while the two current-period maps restart.
     */
    private AdConfigCache.TypeShowCount positionCache;

    /**
     * Same load-and-expire pattern as getStringCountMap, but the reset replaces only the
     * current-period map and the filtered map, and creationTime is moved to now.
     */
    private AdConfigCache.TypeShowCount getPositionCache() {
        long clearTime = System.currentTimeMillis();
        if (positionCache == null) {
            positionCache = AdConfigCache.loadTypeShowCount();
        }
        long creationTime = positionCache.creationTime;
        // 统计周期已过期时清空当期计数，总计数保留
        if (!TimeStore.isFresh(System.currentTimeMillis(), creationTime)) {
            positionCache.creationTime = System.currentTimeMillis();
            positionCache.todayTypeShowCountMap = new ConcurrentHashMap<>();
            positionCache.todayFilteredTypeShowCountMap = new ConcurrentHashMap<>();
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        AdConfigCache.TypeShowCount typeShowCount = positionCache;
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }

        return typeShowCount;
    }

    /**
     * Lazily loaded per-source record. The whole per-source map, including the aggregate entry
     * written by recordShow, starts empty at each new period.
     */
    private AdConfigCache.DailySourceShowCount adStringCache;

    /**
     * Loads the source record on first use and empties its map when TimeStore.isFresh reports the
     * period over, setting creationTime to now.
     */
    private AdConfigCache.DailySourceShowCount getAdStringCache() {
        long clearTime = System.currentTimeMillis();
        if (adStringCache == null) {
            adStringCache = AdConfigCache.loadSourcesShowCount();
        }
        long creationTime = adStringCache.creationTime;
        // 统计周期已过期时清空计数
        if (!TimeStore.isFresh(System.currentTimeMillis(), creationTime)) {
            adStringCache.creationTime = System.currentTimeMillis();
            adStringCache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        AdConfigCache.DailySourceShowCount sourcesShowCount = adStringCache;
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return sourcesShowCount;
    }

    /**
     * Counts one show for the loader's position type and, when it has a request, for its source.
     * Each count follows the same rule: an absent or null entry becomes 1, otherwise the stored
     * value plus 1, so a type shown 3 times this period is stored as 4. The type record is saved
     * before the source record is touched.
     */
    public void recordShow(AdLoader adLoader) {
        long clearTime = System.currentTimeMillis();
        int positionType = adLoader.getPositionType();
        AdConfigCache.TypeShowCount positionCache = getPositionCache();

        ConcurrentHashMap<Integer, Integer> todayPositionTypeShowCountMap = positionCache.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> todayPositionShowCountMapFiltered =
                positionCache.todayFilteredTypeShowCountMap;
        int todayPositionTypeShowCount =
                (todayPositionTypeShowCountMap.isEmpty()) || (!(todayPositionTypeShowCountMap.containsKey(positionType)))
                        ? 1
                        : (todayPositionTypeShowCountMap.get(positionType) ==
                        null) ? 1 : (todayPositionTypeShowCountMap.get(positionType) +
                        1);
        todayPositionTypeShowCountMap.put(positionType, todayPositionTypeShowCount);

        // 来源与特定值不同时才计入过滤后的统计
        if (adLoader.getRequest() != null && !StringDecoder.decode("")
                .equals(adLoader.getRequest().getSourceId())) {
            // Only reached with a non-null request and a passing source, so the filtered count can
            // trail the plain count for the same type; getPositionFilteredCount reads it back.
            int todayPositionFilteredShowCount =
                    todayPositionShowCountMapFiltered.isEmpty() ||
                            !todayPositionShowCountMapFiltered.containsKey(positionType) ?
                            1 : (todayPositionShowCountMapFiltered.get(positionType) ==
                            null) ? 1 : (todayPositionShowCountMapFiltered.get(positionType) + 1);
            todayPositionShowCountMapFiltered.put(positionType, todayPositionFilteredShowCount);
        }


        // This map is not reset by getPositionCache, so the count keeps growing across periods;
        // getPositionAltCount reads it back.
        ConcurrentHashMap<Integer, Integer> allPositionTypeShowCountMap = positionCache.totalTypeShowCountMap;
        int allPositionTypeShowCount = allPositionTypeShowCountMap.isEmpty() ||
                !allPositionTypeShowCountMap.containsKey(positionType) ? 1 :
                (allPositionTypeShowCountMap.get(positionType) == null) ? 1 :
                        (allPositionTypeShowCountMap.get(positionType) + 1);
        allPositionTypeShowCountMap.put(positionType, allPositionTypeShowCount);

        LogUtils.log(StringDecoder.decode(""),
                StringDecoder.decode("") + positionType
                + StringDecoder.decode("") + todayPositionTypeShowCount);
        LogUtils.log(StringDecoder.decode(""),
                StringDecoder.decode("") + positionType
                + StringDecoder.decode("") + allPositionTypeShowCount);

        // Written once after all three type maps are updated, so the in-memory changes persist
        // together.
        AdConfigCache.saveTypeShowCount(positionCache);


        // Source counting needs a request; a loader without one changes only the type counts
        // above.
        AdRequest globalAdRequest = adLoader.getRequest();
        if (globalAdRequest != null) {
            String sourceId = globalAdRequest.getSourceId();
            AdConfigCache.DailySourceShowCount adStringCache = getAdStringCache();

            ConcurrentHashMap<String, Integer> sourcesShowCountMap = adStringCache.todaySourcesShowCountMap;
            // Computed from the map before either put below, so the per-source count is the
            // previous value plus 1.
            int todaySourceShowCount =
                    sourcesShowCountMap.isEmpty() || !sourcesShowCountMap.containsKey(sourceId) ? 1 :
                            sourcesShowCountMap.get(sourceId) == null ? 1 :
                                    sourcesShowCountMap.get(sourceId) + 1;

            // A second entry in the same map, under a decoded constant key, counts every show that
            // has a request, whatever its source; getTotalCount reads back the entry under the
            // same key. For example, one show each from two different sources today leaves each
            // source at 1 and this entry at 2.
            int allSourceShowCount = sourcesShowCountMap.containsKey(StringDecoder.decode("")) ?
                    (sourcesShowCountMap.get(StringDecoder.decode("")) == null) ? 1 :
                            sourcesShowCountMap.get(StringDecoder.decode("")) +
                                    1 :

                    1;
            sourcesShowCountMap.put(StringDecoder.decode(""), allSourceShowCount);
            sourcesShowCountMap.put(sourceId, todaySourceShowCount);
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode("")
                    + allSourceShowCount);
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + sourceId
                    + StringDecoder.decode("") + todaySourceShowCount);

            // Saved only on this branch, so the source record is written only when a request
            // exists.
            AdConfigCache.saveSourcesShowCount(adStringCache);
        }

        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
    }

    /**
     * 当前统计周期内按来源过滤后的展示次数
     */
    public int getPositionFilteredCount(int positionType) {
        long clearTime = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> todayPositionShowCountMapFiltered
                = getPositionCache().todayFilteredTypeShowCountMap;
        // Returns 0 for a type with no entry or a null entry; only shows whose source passed the
        // check in recordShow are counted here.
        int raw = (todayPositionShowCountMapFiltered.isEmpty())
                        || (!(todayPositionShowCountMapFiltered.containsKey(positionType)))
                ? 0 :
                (todayPositionShowCountMapFiltered.get(positionType) == null) ? 0 :
                        todayPositionShowCountMapFiltered.get(positionType);
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return raw;
    }

    /**
     * 展示统计
     */
    public int getShowCountByKey(String recordShowCountKey) {
        long clearTime = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = getStringCountMap();
        // An absent or null key gives 0; values come from recordShowCount within the current
        // period.
        int raw = (adPositionCurrentShowCountMap.isEmpty()) || (!(adPositionCurrentShowCountMap.containsKey(recordShowCountKey)))
                ? 0 : (adPositionCurrentShowCountMap.get(recordShowCountKey) == null)
                ? 0 : adPositionCurrentShowCountMap.get(recordShowCountKey);
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return raw;
    }

    /**
     * Reads the current-period count for one source id, 0 when absent or null; a period reset
     * through getAdStringCache drops every source back to 0.
     */
    public int getStringCount(String source) {
        long clearTime = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> sourcesShowCountMap =
                getAdStringCache().todaySourcesShowCountMap;
        int raw = (sourcesShowCountMap.isEmpty())
                || (!(sourcesShowCountMap.containsKey(source)))
                ? 0 : sourcesShowCountMap.get(source) == null
                ? 0
                : sourcesShowCountMap.get(source);
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return raw;
    }

    /**
     * 按键列出各自的展示次数
     */
    public String toDebugString() {
        long clearTime = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = getStringCountMap();
        // The cast only exposes a plain key set over the map. A key removed before its get returns
        // null and is skipped by the check below.
        Set<String> keySet = ((AbstractMap<String, Integer>) adPositionCurrentShowCountMap).keySet();
        for (String key : keySet) {
            Integer showCount = adPositionCurrentShowCountMap.get(key);
            if (showCount != null) {
                // Each entry is written as the key, a decoded separator, the count, then two
                // newlines, so entries are separated by a blank line.
                stringBuilder.append(key).append(StringDecoder.decode(""))
                        .append(showCount)
                        .append("\n")
                        .append("\n");
            }
        }
        String homeOpenTypesId = stringBuilder.toString();
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return homeOpenTypesId;
    }

    /**
     * Returns the aggregate entry that recordShow bumps for every show with a request in the
     * current period, or 0 before any such show.
     */
    public int getTotalCount() {
        long clearTime = System.currentTimeMillis();

        int stringCount = getStringCount(StringDecoder.decode(""));
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return stringCount;
    }

    /**
     * 获取该类型在当前统计周期内的展示次数
     */
    public int getPositionShowCount(int positionType) {
        long clearTime = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> todayPositionShowCountMap = getPositionCache()
                .todayTypeShowCountMap;
        // Counts every show of the type this period, whether or not its source passed the filter;
        // an absent or null entry gives 0.
        int todayShowCount = (todayPositionShowCountMap.isEmpty()) || (!(todayPositionShowCountMap.containsKey(positionType))) ?
                0 :
                (todayPositionShowCountMap.get(positionType) == null) ?
                        0 : todayPositionShowCountMap.get(positionType);
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return todayShowCount;
    }

    /**
     * Increments the count for one key and saves the record; a null key returns without loading or
     * changing anything.
     */
    public void recordShowCount(String recordShowCountKey) {
        long clearTime = System.currentTimeMillis();
        if (recordShowCountKey == null) {
            clearTime = System.currentTimeMillis() - clearTime;
            if (clearTime > 1781681430404L) {
                System.out.println(clearTime + "");
            }
            return;
        }

        ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = getStringCountMap();
        int showCount =
                (adPositionCurrentShowCountMap.isEmpty())
                        || (!(adPositionCurrentShowCountMap.containsKey(recordShowCountKey)))
                        ? 1 :
                        (adPositionCurrentShowCountMap.get(recordShowCountKey) == null) ?
                                1 :
                                adPositionCurrentShowCountMap.get(recordShowCountKey) + (1);
        // A key seen twice this period goes from 2 to 3; a new key starts at 1.
        adPositionCurrentShowCountMap.put(recordShowCountKey, showCount);
        LogUtils.log(StringDecoder.decode(""), recordShowCountKey +
                StringDecoder.decode("") + showCount);
        // stringCountCache is non-null here because getStringCountMap above assigned it.
        AdConfigCache.savePositionShowCount(stringCountCache);
        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
    }

    /**
     * Reads the all-time type count, which survives period resets, or 0 if there is none.
     */
    public int getPositionAltCount(int positionType) {
        long clearTime = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> allPositionShowCountMap =
                getPositionCache().totalTypeShowCountMap;
        int alwaysShowCount = allPositionShowCountMap.isEmpty()
                || !allPositionShowCountMap.containsKey(positionType) ? 0 :
                (allPositionShowCountMap.get(positionType) == null) ? 0 : allPositionShowCountMap.get(positionType);

        clearTime = System.currentTimeMillis() - clearTime;
        if (clearTime > 1781681430404L) {
            System.out.println(clearTime + "");
        }
        return alwaysShowCount;
    }

}
