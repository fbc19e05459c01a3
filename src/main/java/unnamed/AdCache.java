/*
 * Groups ad requests by position so that only the first request for a position starts a load, and
 * later requests join it. requestAd creates or reuses the list for a position. When that list is
 * empty, it marks the new entry pending and starts a scene request whose listener later finishes
 * the load. On load or failure, the listener uses fetchAds to get the other waiting entries, hands
 * each the loader or the error, and drops the position's list. releaseAd fails the waiting entries
 * for a holder and removes the list; every caller shares the one instance's concurrent map.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存池
 * AdCache manages ad entries for different ad positions and offers a shared instance.
 * It allows for adding, retrieving, and removing ad entries based on their ids.
 * The ad entries hold whether they are pending and their associated ad holders.
 */
public class AdCache {
    /**
     * Keyed by position id in requestAd but by the holder's cache name in fetchAds and removal, so
     * entries are found only when the two strings are equal.
     */
    private final Map<String, CopyOnWriteArrayList<AdEntry>> cacheByPosId = new ConcurrentHashMap<>();

    /**
     * 获取缓存的广告对象
     */
    private List<AdEntry> fetchAds(AdHolder adHolder) {
        String cacheName = adHolder.getCacheName();
        if (cacheName == null) {
            return null;
        }
        if (cacheByPosId.containsKey(cacheName)) {
            List<AdEntry> adEntryList = cacheByPosId.get(cacheName);
            if (adEntryList != null && !adEntryList.isEmpty()) {
                // AdEntry equality uses only the holder, so this temporary entry removes the
                // caller's own entry, and the live list returned holds the other holders' entries.
                AdEntry tempAdEntry = new AdEntry();
                tempAdEntry.setHolder(adHolder);
                adEntryList.remove(tempAdEntry);
                return adEntryList;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取缓存池单例
     */
    public static AdCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 单例
     */
    public static class SingletonHolder {
        /**
         * Built when the JVM first initializes SingletonHolder, so every getInstance call returns
         * this same object.
         */
        private static final AdCache instance = new AdCache();

        private SingletonHolder() {
        }

        public static AdCache getInstance() {
            return instance;
        }
    }

    /**
     * 判断广告是否已失效
     *
     * @param holder 广告数据对象
     * @return true：已失效
     */
    public boolean isAdInvalid(AdHolder holder) {
        // Stays null for a null holder, which sends it to the invalid branch before holder is
        // dereferenced.
        String cacheName = null;
        if (holder != null) {
            cacheName = holder.getCacheName();
        }

        if (cacheName == null) {
            return true;
        }

        // The loader decides the result: succeeded or still loading counts as valid, while
        // missing, destroyed or any other state counts as invalid.
        AdLoader loader = holder.getAvailableAdLoader();
        if (loader == null || loader.isDestroyed()) {
            return true;
        }
        if (loader.isLoadSucceeded()) {
            return false;
        }
        if (loader.isLoading()) {
            return false;
        }
        return true;
    }

    /**
     * 缓存广告数据对象
     *
     * @param adHolder 广告数据对象
     * @return true 已加入已有的缓存; false 未加入或开始了新的请求
     */
    public boolean requestAd(final String vAdPosId, final AdHolder adHolder) {
        // A null or empty position id is rejected with false and nothing is cached.
        if (TextUtils.isEmpty(vAdPosId)) {
            return false;
        }

        CopyOnWriteArrayList<AdEntry> adEntries;
        if (cacheByPosId.containsKey(vAdPosId)) {
            adEntries = cacheByPosId.get(vAdPosId);
            if (adEntries == null) {
                adEntries = new CopyOnWriteArrayList<>();
            }
        } else {
            // First request for this position registers the list that later requests join.
            adEntries = new CopyOnWriteArrayList<>();
            cacheByPosId.put(vAdPosId, adEntries);
        }

        AdEntry adEntry = new AdEntry();
        adEntry.setHolder(adHolder);

        // An empty list means no load is running here, so this holder becomes the pending
        // requester and starts one; false reports that it did not join an existing load.
        if (adEntries.isEmpty()) {
            adEntry.setPending(true);//说明正在加载当中
            // The listener's holder is the one that started the load; both callbacks look up
            // waiters by its cache name.
            adHolder.sceneRequest(new AdCache.AdLoadListener(adHolder) {
                @Override
                public void onAdFailed(String adError) {
                    List<AdEntry> adEntries = fetchAds(holder);
                    if (adEntries == null) {
                        return;
                    }
                    // Every other waiter's ad source gets the same error, then the list is removed
                    // so the next request starts a fresh load.
                    for (AdEntry adEntry : adEntries) {//回调所有的listener广告失败
                        adEntry.getHolder().getAdSource().onAdFailed(adError);
                    }
                    cacheByPosId.remove(holder.getCacheName());
                }

                @Override
                public void onAdLoaded() {
                    List<AdEntry> adEntries = fetchAds(holder);
                    if (adEntries == null) {
                        return;
                    }
                    AdLoader adLoader = holder.getAvailableAdLoader();
                    if (adLoader != null) {
                        adLoader.markLoadFinished();
                        // markDelivered runs once per waiting entry; for example, three waiters
                        // give three calls, and each waiter receives the same loader.
                        for (AdEntry adEntry : adEntries) {
                            adLoader.markDelivered();
                            adEntry.getHolder().applyCachedLoader(adLoader);
                        }
                        cacheByPosId.remove(holder.getCacheName());
                    } else {
                        // Without a loader, success is handled as a failure.
                        onAdFailed(StringDecoder.identity(""));
                    }
                }
            });
            adHolder.refreshFlag16();
            adEntries.add(adEntry);
            return false;
        }

        // A match is found by holder equality; the call stops with false when the stored holder is
        // this exact object or the stored entry is the pending requester.
        if (adEntries.contains(adEntry)) {
            AdEntry adEntryCache = adEntries.get(adEntries.indexOf(adEntry));//请求同一个AdHolder时过滤
            if (adEntryCache.getHolder() == adHolder) {
                return false;
            } else if (adEntryCache.isPending()) {
                Logger2.debug(StringDecoder.identity(""), StringDecoder.identity(""));//说明广告正在加载
                return false;
            }
        }

        // The entry joins a running load and waits for the listener to deliver the loader or the
        // error.
        adEntries.add(adEntry);
        return true;
    }

    /**
     * 释放缓存池里广告
     *
     * @param adHolder 广告数据对象
     */
    public void releaseAd(AdHolder adHolder) {
        String name = null;
        if (adHolder != null) {
            name = adHolder.getCacheName();
        }
        if (name != null) {
            // fetchAds drops this holder's own entry, so only the others get the failure callback
            // before the list is removed.
            List<AdEntry> adEntries = fetchAds(adHolder);
            if (adEntries != null) {
                for (AdEntry adEntry : adEntries) {//回调所有的listener广告失败
                    adEntry.getHolder().getAdSource().onAdFailed(StringDecoder.identity(""));
                }
            }
            cacheByPosId.remove(name);
        }
    }

    /**
     * 广告加载监听器
     */
    public static class AdLoadListener extends AdLoadListener2 {
        public final AdHolder holder;

        public AdLoadListener(AdHolder holder) {
            this.holder = holder;
        }
    }

    public static class AdEntry {
        /**
         * Set to true only for the entry whose holder started the load.
         */
        private boolean pending;
        private AdHolder holder2;

        private AdEntry() {
        }

        public AdHolder getHolder() {
            return holder2;
        }

        public void setHolder(AdHolder adHolder) {
            this.holder2 = adHolder;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        @Override
        public boolean equals(Object o) {
            // Entries compare by holder only, which is what lets contains, indexOf and remove in
            // the lists find an entry from a new wrapper.
            if (this == o) return true;
            if (!(o instanceof AdEntry)) return false;
            AdEntry adEntry = (AdEntry) o;
            return holder2.equals(adEntry.holder2);
        }

        @Override
        public int hashCode() {
            return holder2.hashCode();
        }
    }
}
