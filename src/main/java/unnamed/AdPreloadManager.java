/*
 * Keeps ad caches for each ad position type topped up from a high-eCPM position config.
 * startLoading gets the config, either the cached copy or a network request when that copy is
 * older than 12 hours or absent, with the cache as fallback. It turns the config into a queue and
 * starts loads for the first items. Each load callback pulls the next item until the queue is
 * empty and no load is in flight, then clears the loading flag and starts the cache push. Short
 * positions get delayed retries that grow per key, and observers hear of each successful load.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器，管理不同广告位的预加载逻辑。
 */
public final class AdPreloadManager {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 上一次成功获取配置的时间戳。
     */
    private long lastFetchTime;
    /**
     * 上一次请求回调完成的时间戳。
     */
    private long lastLoadTime;

    /**
     * Queue of position items still to load in the bulk pass. setPendingItems swaps in the list
     * from the config callback, items whose cache is already full are pruned, and loadQueuedItem
     * takes items from the head. It is a plain list changed from load callbacks, and no lock
     * guards it here.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * Position types, as strings, whose load has been started and has not yet reported back.
     * addSceneAd puts a type in after startLoad and both listener methods take it out, so a second
     * load for the same type is skipped while one is in flight. A non-empty set keeps the bulk
     * pass from ending. Guarded by sceneLock.
     */
    private final Set<String> sceneAdIds = new HashSet<>();
    /**
     * Time the latest config request began, set by requestConfig and fetchConfigs. It is handed to
     * every startLoad call together with lastLoadTime.
     */
    private long requestStartTime;
    /**
     * 重试次数映射表，记录每个广告位的重试次数。
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Keys that already have a delayed retry scheduled by handleLoadResult; scheduleLoad removes
     * the key when the timer fires. While a key is here, further load results for it arm no new
     * timer and preloadAd calls for it do nothing.
     */
    private final Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<>());
    /**
     * Read/write lock around sceneAdIds. Membership and size checks take the read lock, and add
     * and remove take the write lock.
     */
    private final ReadWriteLock sceneLock = new ReentrantReadWriteLock();

    /**
     * Returns the single instance held by SingletonHolder, which the JVM creates when that holder
     * class is first used.
     */
    public static AdPreloadManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AdPreloadManager instance = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return instance;
    }

    /**
     * Static setter used from the anonymous callbacks; it returns the time it stored.
     * lastFetchTime drives isConfigExpired, and it is written only in the two network-success
     * handlers, never on failure.
     */
    public static long setLastFetchTime(AdPreloadManager manager, long time) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.lastFetchTime = time;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return time;
    }

    /**
     * Tells whether a load for this position type is in flight. The read lock is released in
     * finally whether contains returns or throws.
     */
    private boolean containsSceneAdId(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            sceneLock.readLock().lock();
            return sceneAdIds.contains(sceneAdId);
        } finally {
            sceneLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Runs the bulk pass over pendingItems. It drops items whose cache already holds enough, then
     * calls loadQueuedItem up to adLoadQueueSize times; the listeners of those loads keep the pass
     * going one item at a time through continueQueue. An empty or fully pruned queue ends the pass
     * at once.
     */
    private void loadAdsFromQueue(int adLoadQueueSize) {
        long currentTimeMillis = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list = pendingItems;
        if (list == null || list.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            // 若队列为空，标记不再加载并恢复推送流程。
            isLoading.compareAndSet(true, false);
            AdPreloadManager2.getInstance().startCachePush();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        // Pruning collects into a side list and calls removeAll once, because removing from
        // pendingItems while the for-each walks it would throw ConcurrentModificationException.
        // Example: with A at minCacheCount 2 and 3 cached, and B at minCacheCount 2 and 0 cached,
        // only B stays queued.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> removeItems = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            if (hasEnoughCache(item)) {
                removeItems.add(item);
            }
        }
        pendingItems.removeAll(removeItems);
        // Every item was already full, so the pass ends the same way as for an empty queue: the
        // cache push starts and the loading flag is cleared.
        if (pendingItems.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            AdPreloadManager2.getInstance().startCachePush();
            isLoading.compareAndSet(true, false);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }

        // The number of loads started now is the smaller of the queue size and adLoadQueueSize.
        // With 5 items and a size of 3, three calls run here and the other two items wait for
        // callbacks to pull them.
        int count = pendingItems.size() < adLoadQueueSize ? pendingItems.size() : adLoadQueueSize;
        for (int i = 0; i < count; i++) {
            if (pendingItems.isEmpty()) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430395L) {
                    System.out.println("" + elapsed);
                }
                return;
            }
            // This always takes the head, because loadQueuedItem removes the item it is given in
            // both of its branches. The isEmpty check above stops the loop if a skipped item's
            // loadNextQueued drained the rest of the queue.
            loadQueuedItem(pendingItems.get(0));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Stamps requestStartTime and hands the config lookup to AdThreadRunner, so the cache read and
     * any network request run off the calling thread. The listener then receives the item list or
     * an error.
     */
    private void requestConfig(ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> listICommonRequestListener) {
        long currentTimeMillis = System.currentTimeMillis();
        requestStartTime = System.currentTimeMillis();
        AdThreadRunner.run(() -> fetchConfig(listICommonRequestListener));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Delivers a position list for the given cached config. If that config is expired or null, a
     * fresh one is asked from ParamConfigLoader and the cached one serves as fallback on failure;
     * otherwise the cached one is used directly. On every path that succeeds, BottomAdPoolManager
     * gets the config before the listener gets the list.
     */
    private void loadConfig(HighEcpmPositionConfigBean config, ICommonRequestListener logoutCb) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: right after start lastFetchTime is still 0, so the elapsed time is far over 12
        // hours and this network branch runs even when a cached config exists.
        if (isConfigExpired(config)) {
            ParamConfigLoader.getInstance(AppSdk.getApplicationContext())
                    .requestHighEcpmConfig(new ICommonRequestListener<HighEcpmPositionConfigBean>() {
                        @Override
                        public void onSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            long currentTimeMillis = System.currentTimeMillis();
                            handleSuccess(highEcpmPositionConfigBean);
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1781681430394L) {
                                System.out.println("" + elapsed);
                            }
                        }

                        /**
                         * 处理请求类返回的标准结构。
                         */
                        public void handleSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Both timestamps are set first, so the next isConfigExpired check
                            // treats this config as fresh for 12 hours, and loads started from the
                            // listener see the new lastLoadTime. The config is written to
                            // AdConfigCache only after the listener returns.
                            AdPreloadManager.setLastFetchTime(AdPreloadManager.this, System.currentTimeMillis());
                            AdPreloadManager.setLastLoadTime(AdPreloadManager.this, System.currentTimeMillis());
                            BottomAdPoolManager.getInstance().applyHighEcpmConfig(highEcpmPositionConfigBean);
                            logoutCb.onSuccess(AdPreloadManager.collectItems(AdPreloadManager.this, highEcpmPositionConfigBean));
                            AdConfigCache.saveHighEcpmConfig(highEcpmPositionConfigBean);
                            long elapsed3 = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed3 > 1781681430394L) {
                                System.out.println("" + elapsed3);
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // On failure only lastLoadTime moves and lastFetchTime stays, so the
                            // next request still counts as expired and tries the network again.
                            // The error goes to StatisticsReporter before any fallback.
                            AdPreloadManager.setLastLoadTime(AdPreloadManager.this, System.currentTimeMillis());
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.tag = StringDecoder.decode("");
                            errorInfo.message = errMsg;
                            StatisticsReporter.reportCollectError(errorInfo);
                            // config is the cached copy read by fetchConfig. When it is present
                            // the listener still gets onSuccess with its items, and onFail reaches
                            // the listener only when there is nothing to fall back on.
                            if (config != null) {
                                BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                                logoutCb.onSuccess(AdPreloadManager.collectItems(AdPreloadManager.this, config));
                            } else {
                                logoutCb.onFail(errMsg);
                            }
                            long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed2 > 1781681430394L) {
                                System.out.println("" + elapsed2);
                            }
                        }
                    });
        } else {
            // The cached config is fresh, so there is no network call. lastFetchTime stays as it
            // was, and only lastLoadTime is updated before the list is built from the cache.
            lastLoadTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
            logoutCb.onSuccess(buildItemList(config));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Loads one item of the bulk queue. If its position type already has a load in flight, the
     * item is dropped and the next one is tried. Otherwise an AdHolder load starts, the item
     * leaves the queue and its type is marked in flight. Both listener methods clear that mark and
     * pull the next item, so each finished load frees its place in the pass.
     */
    private void loadQueuedItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        if (containsSceneAdId(positionType)) {
            LogHelper.info(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + poolId);
            //移除
            pendingItems.remove(item);
            loadNextQueued();
        } else {
            AdRequest request = new AdRequest(poolId);
            final AdHolder holder = new AdHolder(AppSdk.getApplicationContext(), request, new AdRequestConfig());
            holder.setLoadListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + positionType + StringDecoder.decode("") + poolId);
                    // On success the in-flight mark is cleared before continueQueue. When this was
                    // the last load, loadNextQueued therefore finds nothing in flight and ends the
                    // pass. Observers then get the ad, and handleLoadResult resets the retry count
                    // and checks whether more cache is needed.
                    removeSceneAd(AdPreloadManager.this, positionType);
                    continueQueue(AdPreloadManager.this);
                    dispatchAdEvent(AdPreloadManager.this, holder.getAdInfo(), item.getAdPositionType());
                    onLoadResult(AdPreloadManager.this, true, positionType, item);
                    long elapsed1 = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed1 > 1781681430394L) {
                        System.out.println("" + elapsed1);
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    long currentTimeMillis = System.currentTimeMillis();
                    LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + positionType + StringDecoder.decode("") + poolId);
                    removeSceneAd(AdPreloadManager.this, positionType);
                    continueQueue(AdPreloadManager.this);
                    // A retry through handleLoadResult is asked for only when the item has a
                    // non-empty adConfig or bidConfigs list. An item with neither list gets no
                    // retry after a failure.
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    boolean hasConfig = (adConfig != null && !adConfig.isEmpty()) || (bidConfigs != null && !bidConfigs.isEmpty());
                    if (hasConfig) {
                        onLoadResult(AdPreloadManager.this, false, positionType, item);
                    }
                    long elapsed1 = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed1 > 1781681430394L) {
                        System.out.println("" + elapsed1);
                    }
                }
            });
            LogHelper.info(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + poolId);
            String tagId = poolId;
            holder.setPoolId(StringDecoder.decode("") + tagId);
            // startLoad gets the item plus the current requestStartTime and lastLoadTime values.
            holder.startLoad(item, this.requestStartTime,  lastLoadTime);
            //移除
            pendingItems.remove(item);
            addSceneAd(positionType);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * 表示当前是否正在进行广告加载，初始为 false。
     *
     * @return AtomicBoolean 类型，用于线程安全地判断和变更加载状态。
     */

    public static AtomicBoolean getLoadingFlag(AdPreloadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicBoolean flag = manager.isLoading;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return flag;
    }

    /**
     * Reads how many ads AdLoaderCache2 holds for the item's position type and compares that count
     * with minCacheCount; an equal count is enough. Example: with minCacheCount 2, 2 cached
     * returns true and 1 cached returns false.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem positionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        String cacheKey = String.valueOf(positionConfigBean.getAdPositionType());
        int count = AdLoaderCache2.getDefaultCache().getCount(cacheKey, true);
        boolean ok = count >= positionConfigBean.minCacheCount;
        LogHelper.debug(TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + count + StringDecoder.decode("") + positionConfigBean.minCacheCount);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return ok;
    }

    /**
     * 初始化指定 positionType 对应的重试次数，确保后续计数逻辑安全。
     *
     * @param cacheKey 广告位标识
     */
    private void initRetryCount(String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        // A key mapped to null is treated like a missing key, so getRetryCount can unbox the value
        // without a NullPointerException.
        if (retryCounts.containsKey(cacheKey)) {
            if (retryCounts.get(cacheKey) == null) {
                retryCounts.put(cacheKey, 0);
            }
        } else {
            retryCounts.put(cacheKey, 0);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks build the combined position list. It returns
     * a raw List, which the listeners take as their item type.
     */
    public static List collectItems(AdPreloadManager manager, HighEcpmPositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list = manager.buildItemList(bean);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return list;
    }

    /**
     * Static bridge used by the queued-load listeners to start the next queued item, or to end the
     * pass when nothing is queued or in flight.
     */
    public static void continueQueue(AdPreloadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadNextQueued();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Calls each registered observer on the calling thread with a new AdLoaderItem2 for the loaded
     * ad and its position type. The list is walked directly, so adding or removing an observer
     * inside a callback would throw ConcurrentModificationException.
     */
    private void notifyObservers(AdData2 adInfo, int adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        for (ValueCallback2<AdLoaderItem2> observer : observers) {
            observer.onValue(new AdLoaderItem2(adInfo, 2, adPositionType));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }


    /**
     * 广告加载结果回调，转交给实例处理成功或失败逻辑。
     *
     * @param isLoadSuccess 是否加载成功
     * @param cacheKey 广告位标识
     * @param item 当前广告位配置
     */
    public static void onLoadResult(AdPreloadManager manager, boolean isLoadSuccess, String cacheKey, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.handleLoadResult(isLoadSuccess, cacheKey, item);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Static bridge for the single-position listeners of refreshScene and loadPositionConfig; it
     * starts a load outside the bulk queue.
     */
    public static void loadAdForItem(AdPreloadManager manager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadAdForPosition(item);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Decides whether a position needs another load after a result. A success resets its retry
     * count. A position whose cache is now full, or that already has a retry timer, stops here.
     * Otherwise the retry count plus one sets the delay through calculateDelay, and scheduleLoad
     * runs after that delay.
     */
    private void handleLoadResult(boolean isLoadSuccess, String cacheKey, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem positionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isLoadSuccess) {
            // 加载成功时重置重试计数。
            resetRetryCount(cacheKey);
        }
        if (hasEnoughCache(positionConfigBean)) {
            LogHelper.debug(TAG, StringDecoder.decode("") + positionConfigBean.getAdPositionType() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        if (loadingKeys.contains(cacheKey)) {
            LogHelper.warn(TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        // The incremented count is only computed here. scheduleLoad stores it when the timer fires
        // and the cache is still short. Example: with a stored count of 1 this becomes retry 2.
        int currentRetryCount = getRetryCount(cacheKey) + 1;
        int delay = calculateDelay(currentRetryCount, positionConfigBean);
        LogHelper.info(TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + delay + StringDecoder.decode("") + currentRetryCount);
        // 延迟安排下一次加载。
        ThreadUtil.schedule(() -> scheduleLoad(positionConfigBean, cacheKey, currentRetryCount), delay);
        // The key marks a pending timer until scheduleLoad removes it. That blocks duplicate
        // scheduling from further results and from preloadAd.
        loadingKeys.add(cacheKey);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Runs when a retry delay ends. If the cache filled up in the meantime, the retry count is
     * reset. Otherwise the new count is kept and loadPositionConfig loads the position again. The
     * key leaves loadingKeys in both branches, and in the short branch before loadPositionConfig
     * runs, so the result of that load can arm the next timer.
     */
    private void scheduleLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem positionConfigBean, String cacheKey, int currentRetryCount) {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.debug(TAG, StringDecoder.decode("") + positionConfigBean.getAdPositionType() + StringDecoder.decode(""));
        if (hasEnoughCache(positionConfigBean)) {
            LogHelper.debug(TAG, StringDecoder.decode("") + positionConfigBean.getAdPositionType() + StringDecoder.decode(""));
            resetRetryCount(cacheKey);
            loadingKeys.remove(cacheKey);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        setRetryCount(cacheKey, currentRetryCount);
        loadingKeys.remove(cacheKey);
        loadPositionConfig(cacheKey);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Static setter for lastLoadTime that returns the stored time. Every config outcome sets it:
     * network success, network failure or fresh cache.
     */
    public static long setLastLoadTime(AdPreloadManager manager, long time) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.lastLoadTime = time;
        long elapsed1 = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed1 > 1781681430395L) {
            System.out.println("" + elapsed1);
        }
        return time;
    }

    /**
     * Loads one position outside the bulk queue. It skips the position if its type already has a
     * load in flight; otherwise it starts an AdHolder load and marks the type. Unlike
     * loadQueuedItem it touches neither pendingItems nor continueQueue, passes a null
     * AdRequestConfig, and reports every failure to handleLoadResult, which can schedule a retry.
     */
    private void loadAdForPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        AdRequest request = new AdRequest(poolId);
        if (containsSceneAdId(positionType)) {
            LogHelper.info(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + poolId);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        final AdHolder holder = new AdHolder(AppSdk.getApplicationContext(), request, null);
        holder.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + poolId);
                removeSceneAd(AdPreloadManager.this, positionType);
                dispatchAdEvent(AdPreloadManager.this, holder.getAdInfo(), item.getAdPositionType());
                onLoadResult(AdPreloadManager.this, true, positionType, item);
                long elapsed1 = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed1 > 1781681430394L) {
                    System.out.println("" + elapsed1);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + poolId);
                removeSceneAd(AdPreloadManager.this, positionType);
                onLoadResult(AdPreloadManager.this, false, positionType, item);
                long elapsed1 = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed1 > 1781681430394L) {
                    System.out.println("" + elapsed1);
                }
            }
        });
        LogHelper.info(TAG, StringDecoder.decode("") + poolId);
        holder.startLoad(item, this.requestStartTime, lastLoadTime);
        addSceneAd(positionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * 获取指定 positionType 当前的重试次数。
     *
     * @return 当前累计的重试次数
     */
    private int getRetryCount(String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        // initRetryCount first stores 0 for an unknown key, so a position never retried reads 0
        // and its first retry becomes 1.
        initRetryCount(cacheKey);
        int intValue = retryCounts.get(cacheKey);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return intValue;
    }

    /**
     * Static bridge the load listeners use to pass the loaded ad to every observer.
     */
    public static void dispatchAdEvent(AdPreloadManager manager, AdData2 adInfo, int adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.notifyObservers(adInfo, adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * True while any position type has a load in flight. loadNextQueued waits for this to become
     * false before it ends the bulk pass.
     */
    private boolean hasPendingRequests() {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            sceneLock.readLock().lock();
            return sceneAdIds.size() > 0;
        } finally {
            sceneLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
        }
    }


    /**
     * Static bridge that clears the in-flight mark for a position type under the write lock.
     */
    public static void removeSceneAd(AdPreloadManager manager, String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.removeSceneAdLocked(sceneAdId);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Stores the given list itself as the queue. Later pruning and removals change it in place, so
     * it must be a mutable list. Returns the same list.
     */
    public static List setPendingItems(AdPreloadManager manager, List list) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.pendingItems = list;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return list;
    }

    /**
     * Runs on the AdThreadRunner thread. It reads the cached config, then posts loadConfig to
     * ThreadUtil with that snapshot, which later serves as the network fallback.
     */
    private void fetchConfig(ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> caller) {
        long currentTimeMillis = System.currentTimeMillis();
        HighEcpmPositionConfigBean loadHighEcpm = AdConfigCache.loadHighEcpmConfig();
        ThreadUtil.execute(() -> loadConfig(loadHighEcpm, caller));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Joins the config's poolConfigs and then its errorPoolConfigs into one new list, skipping
     * either one when it is null or empty. A config with neither list gives an empty list, and
     * that ends the bulk pass at once.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> buildItemList(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfig = highEcpmPositionConfigBean.poolConfigs;
        if (poolConfig != null && !poolConfig.isEmpty()) {
            result.addAll(poolConfig);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfig = highEcpmPositionConfigBean.errorPoolConfigs;
        if (errorPoolConfig != null && !errorPoolConfig.isEmpty()) {
            result.addAll(errorPoolConfig);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return result;
    }

    /**
     * Moves the bulk pass on after a load or a skip by starting the head item if any remain. With
     * an empty queue the pass ends only once no load is in flight, so the last callback to finish
     * clears isLoading and starts the cache push.
     */
    private void loadNextQueued() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!pendingItems.isEmpty()) {
            loadQueuedItem(pendingItems.get(0));
        } else if (!hasPendingRequests()) {
            LogHelper.debug(TAG, StringDecoder.decode(""));
            isLoading.compareAndSet(true, false);
            AdPreloadManager2.getInstance().startCachePush();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * 根据重试次数与配置计算当前延迟时间（毫秒）。
     *
     * @param count 当前重试次数
     * @param positionConfigBean 当前广告位配置
     * @return 下次执行的延迟时间
     */
    public static int calculateDelay(int count, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem positionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        int retrySteps = positionConfigBean.stepCount;
        // The divisor is stepCount minus one, with a floor of 1, so a stepCount of 0 or 1 gives a
        // single step from min to max. Example: minDuration 5, maxDuration 30 and stepCount 6 give
        // a divisor of 5 and a stepDelay of 5.
        int divisor = Math.max(1, retrySteps - 1);
        int stepMaxDelay = positionConfigBean.maxDuration;
        int stepMinDelay = positionConfigBean.minDuration;
        // Integer division drops the remainder. With min 5, max 30 and stepCount 4 the step is 25
        // / 3 = 8, so the delays are 5, 13, 21 and 29, then the cap of 30.
        int stepDelay = (stepMaxDelay - stepMinDelay) / divisor;
        // The first retry, count 1, waits minDuration, and each later retry adds one step; the cap
        // below holds the value at maxDuration. In the 5/30/6 example, count 3 gives 15 and count
        // 8 gives 40, which is cut to 30.
        int delay = stepMinDelay + (count - 1) * stepDelay;
        if (delay > stepMaxDelay) {
            delay = stepMaxDelay;
        }
        LogHelper.debug(TAG, StringDecoder.decode("") + positionConfigBean.minDuration + StringDecoder.decode("") + positionConfigBean.maxDuration + StringDecoder.decode("") + positionConfigBean.stepCount + StringDecoder.decode("") + stepDelay + StringDecoder.decode("") + delay + StringDecoder.decode(""));
        // The config durations are scaled by 1000 to give the millisecond value the javadoc
        // describes, so 30 becomes 30000.
        int delayMillis = delay * 1000;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return delayMillis;
    }

    /**
     * 将指定 positionType 的重试计数重置为 0。
     *
     * @param cacheKey 广告位标识
     */
    private void resetRetryCount(String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCounts.put(cacheKey, 0);
        LogHelper.debug(TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Stores the count reached by a retry that found the cache still short, so the next delay
     * grows from it.
     */
    private void setRetryCount(String cacheKey, int currentRetryCount) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCounts.put(cacheKey, currentRetryCount);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Static bridge used by startLoading's callback to begin the bulk pass with its queue size.
     */
    public static void drainQueue(AdPreloadManager manager, int adLoadQueueSize) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadAdsFromQueue(adLoadQueueSize);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Clears a position type's in-flight mark under the write lock. Removing a type that is not
     * present does nothing.
     */
    private void removeSceneAdLocked(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        sceneLock.writeLock().lock();
        try {
            sceneAdIds.remove(sceneAdId);
        } finally {
            sceneLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Finds a position by type in the cached config. It returns null when the config is expired or
     * missing, or when no item has that type, and preloadAd treats any null as a reason to
     * refresh. The first match wins, and pool configs come before error pool configs.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPositionType(String positionType) {
        long currentTimeMillis = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = AdConfigCache.loadHighEcpmConfig();
        if (!isConfigExpired(bean)) {
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = buildItemList(bean);
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                if (String.valueOf(item.getAdPositionType()).equals(positionType)) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1781681430395L) {
                        System.out.println("" + elapsed);
                    }
                    return item;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return null;
    }


    /**
     * Marks a position type in flight under the write lock. Because this is a set, a type already
     * present stays a single entry.
     */
    private void addSceneAd(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        sceneLock.writeLock().lock();
        try {
            sceneAdIds.add(sceneAdId);
        } finally {
            sceneLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Static bridge the single-position listeners use to check a position's cache before loading.
     */
    public static boolean checkEnoughCache(AdPreloadManager manager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean enough = manager.hasEnoughCache(item);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return enough;
    }

    /**
     * 是否更新缓存数据
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean fillHighEcpmPoolConfig) {
        // Example: lastFetchTime starts at 0, so the first check after start is always expired.
        // After a successful fetch at time T the config stays fresh until more than 43200000 ms,
        // 12 hours, have passed. The network-failure paths never move lastFetchTime.
        long currentTimeMillis = System.currentTimeMillis();
        // 超过 12 小时未获取配置或没有配置时视为过期
        final boolean expired = System.currentTimeMillis() - lastFetchTime > 43200000L
                || fillHighEcpmPoolConfig == null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return expired;
    }


    /*** 注册广告事件观察者 */
    private final List<ValueCallback2<AdLoaderItem2>> observers = new ArrayList<>();

    /**
     * Observers are kept in a plain list, so an observer added twice gets every event twice.
     */
    public void addObserver(ValueCallback2<AdLoaderItem2> observer) {
        long currentTimeMillis = System.currentTimeMillis();
        observers.add(observer);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Removes one occurrence and reports whether the observer was registered.
     */
    public boolean removeObserver(ValueCallback2<AdLoaderItem2> observer) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean remove = observers.remove(observer);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        return remove;
    }

    /** 表示当前是否正在进行广告加载，初始为 false。 */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    /*** 预加载其他广告 */
    public void preloadAd(String cacheKey, final String positionId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing happens while the bulk pass holds isLoading, or while a retry timer is already
        // armed for this key in loadingKeys.
        if (isLoading.get()) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        if (loadingKeys.contains(cacheKey)) {
            LogHelper.warn(TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }

        // cacheKey is matched against position types as strings. A missing item, from an expired
        // cache, no config or an unknown type, leads to refreshScene on the singleton, and so does
        // a short cache; refreshScene fetches a fresh config over the network. positionId is only
        // used in the log line.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem cacheConfig = findItemByPositionType(cacheKey);
        if (cacheConfig == null || !hasEnoughCache(cacheConfig)) {
            LogHelper.debug(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            AdPreloadManager.getInstance().refreshScene(cacheKey);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Begins the bulk preload. It sets isLoading, gets the position list through requestConfig,
     * makes that list the queue and runs loadAdsFromQueue with count as the queue size. If the
     * config fails, the flag is cleared and nothing loads. The compareAndSet result is not
     * checked, so a call while the flag is already set still fetches and replaces the queue.
     */
    public void startLoading(int count) {
        long currentTimeMillis = System.currentTimeMillis();
        isLoading.compareAndSet(false, true);
        requestConfig(new ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                handleSuccess(positionConfigBeans);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430393L) {
                    System.out.println("" + elapsed);
                }
            }

            public void handleSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                setPendingItems(AdPreloadManager.this, positionConfigBeans);
                drainQueue(AdPreloadManager.this, count);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430393L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFail(String errMsg) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
                getLoadingFlag(AdPreloadManager.this).compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430393L) {
                    System.out.println("" + elapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /*** 根据场景 ID 判断指定广告位是否展示 */
    public boolean shouldShowAd(String sceneId, PositionConfigBean positionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfig2 adConfig = AdConfigCache.loadGlobalConfig();
        // A missing position config, global config or scene list means no restriction, so the ad
        // is shown.
        if (positionConfigBean == null || adConfig == null || adConfig.positionScenes == null || adConfig.positionScenes.size() == 0) {
            LogHelper.warnWithLevel(TAG, StringDecoder.decode(""), 2);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return true;
        }
        // The dump of every position's scene ids is built only when AppSdk logging is enabled.
        if (AppSdk.isLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (AdConfig2.PositionScene scene : adConfig.positionScenes) {
                builder.append(StringDecoder.decode(""));
                builder.append(scene.adPositionType);
                builder.append(StringDecoder.decode(""));
                List<String> sceneIds = scene.sceneIds;
                if (sceneIds != null) {
                    for (String currentSceneId : sceneIds) {
                        builder.append(currentSceneId).append(StringDecoder.decode(""));
                    }
                }
                builder.append(StringDecoder.decode(""));
            }
            LogHelper.debug(TAG, builder.toString());
        }
        int adPositionType = positionConfigBean.getAdPositionType();
        // Only the first scene entry with this position type decides. Its sceneIds work as a block
        // list: with sceneIds [a, b], scene a returns false and scene c returns true. An empty or
        // null list returns true.
        for (AdConfig2.PositionScene scene : adConfig.positionScenes) {
            if (adPositionType == scene.adPositionType) {
                if (scene.sceneIds != null && !scene.sceneIds.isEmpty()) {
                    final boolean shouldDisplay = !scene.sceneIds.contains(sceneId);
                    LogHelper.debug(TAG, StringDecoder.decode("") + sceneId + StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + shouldDisplay);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1781681430395L) {
                        System.out.println("" + elapsed);
                    }
                    return shouldDisplay;
                } else {
                    LogHelper.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1781681430395L) {
                        System.out.println("" + elapsed);
                    }
                    return true;
                }
            }
        }
        LogHelper.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
        // A position type with no scene entry is shown.
        return true;
    }

    /*** 刷新指定广告 */
    public void refreshScene(final String sceneId) {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.info(TAG, StringDecoder.decode("") + sceneId);
        // This always asks the network through fetchConfigs, ignoring the 12-hour freshness used
        // elsewhere, and falls back to the cached config on failure. The item whose type string
        // equals sceneId is then loaded unless its cache is full. Only the first match is used,
        // and a failed config request only logs, with no retry.
        fetchConfigs(new ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                handleSuccess(positionConfigBeans);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            /**
             * 处理请求类返回的标准结构。
             */
            public void handleSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                if (positionConfigBeans == null || positionConfigBeans.isEmpty()) {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + sceneId + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1781681430394L) {
                        System.out.println("" + elapsed);
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : positionConfigBeans) {
                    if (sceneId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!checkEnoughCache(AdPreloadManager.this, item)) {
                            loadAdForItem(AdPreloadManager.this, item);
                        } else {
                            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + sceneId + StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1781681430394L) {
                            System.out.println("" + elapsed);
                        }
                        return;
                    }
                }
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + sceneId + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFail(String errMsg) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /*** 装填另一个广告位的广告*/
    public void loadPositionConfig(String targetPosId) {
        long currentTimeMillis = System.currentTimeMillis();
        // This runs only while AdPreloadManager2 reports its pool loading. Otherwise a retry from
        // scheduleLoad stops here, and the retry count keeps the value scheduleLoad stored.
        if (!AdPreloadManager2.getInstance().isPoolLoading()) {
            LogHelper.warn(TAG, StringDecoder.decode("") + targetPosId + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode("") + targetPosId);
        // Unlike refreshScene, this goes through requestConfig, so a cached config younger than 12
        // hours is reused without a network call.
        requestConfig(new ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                handleSuccess(positionConfigBeans);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            public void handleSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionConfigBeans) {
                long currentTimeMillis = System.currentTimeMillis();
                if (positionConfigBeans == null || positionConfigBeans.isEmpty()) {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + targetPosId + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1781681430394L) {
                        System.out.println("" + elapsed);
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : positionConfigBeans) {
                    if (targetPosId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!checkEnoughCache(AdPreloadManager.this, item)) {
                            loadAdForItem(AdPreloadManager.this, item);
                        } else {
                            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1781681430394L) {
                            System.out.println("" + elapsed);
                        }
                        return;
                    }
                }
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + targetPosId + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFail(String errMsg) {
                long currentTimeMillis = System.currentTimeMillis();
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /*** 获取该用户可以展示的广告位信息，存放到缓存文件中*/

    public void fetchConfigs(ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // The cached config is read on the calling thread before ParamConfigLoader is asked, so
        // the fallback is the copy cached at call time. requestStartTime is stamped for the loads
        // that follow.
        requestStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        ParamConfigLoader.getInstance(AppSdk.getApplicationContext()).requestHighEcpmConfig(new ICommonRequestListener<HighEcpmPositionConfigBean>() {

            @Override
            public void onSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                long currentTimeMillis = System.currentTimeMillis();
                handleSuccess(highEcpmPositionConfigBean);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            /**
             * 处理请求类返回的标准结构。
             */
            public void handleSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                long currentTimeMillis = System.currentTimeMillis();
                // Same handling as loadConfig's success path: timestamps first, then
                // BottomAdPoolManager, then the listener, then the cache write.
                setLastFetchTime(AdPreloadManager.this, System.currentTimeMillis());
                setLastLoadTime(AdPreloadManager.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(highEcpmPositionConfigBean);
                callback.onSuccess(collectItems(AdPreloadManager.this, highEcpmPositionConfigBean));
                AdConfigCache.saveHighEcpmConfig(highEcpmPositionConfigBean);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFail(String errMsg) {
                long currentTimeMillis = System.currentTimeMillis();
                setLastLoadTime(AdPreloadManager.this, System.currentTimeMillis());
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.tag = StringDecoder.decode("");
                errorInfo.message = errMsg;
                StatisticsReporter.reportCollectError(errorInfo);
                if (config != null) {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                    callback.onSuccess(collectItems(AdPreloadManager.this, config));
                } else {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    callback.onFail(errMsg);
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1781681430394L) {
                    System.out.println("" + elapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430395L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which the JVM does
     * once and in a thread-safe way.
     */
    public static class SingletonHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        public static AdPreloadManager getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            AdPreloadManager instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430395L) {
                System.out.println("" + elapsed);
            }

            return instance;
        }
    }
}
