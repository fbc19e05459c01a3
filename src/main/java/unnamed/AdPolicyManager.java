/*
 * Decides, for each ad position type, whether more ads must be preloaded, and drives a chain of
 * loads over the configured pool items one at a time. One shared instance holds the pool config,
 * the position types taken from it, per-position in-flight counts guarded by a read-write lock, a
 * retry counter and two flags. preloadAds merges the success and error pool items into one list
 * for loadPoolItems, which takes the list's head each step: it either starts a load whose callback
 * resumes the chain, or skips the item and moves on at once. When the list runs out,
 * tryLoadAllPositions checks whether any position is still below its minimum; if so it queues a
 * delayed refresh that fetches the high-eCPM config and calls preloadAds again, for a bounded
 * number of rounds. setPoolConfig or applyHighEcpmConfig must run first, or preloadAds returns at
 * once.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告策略管理器，负责管理广告加载策略和缓存控制
 * 采用单例模式
 */
public class AdPolicyManager {

    // 常量定义
    private static final String TAG = StringDecoder.decode("");
    private static final int LOG_LEVEL = 2;
    /**
     * Delay handed to scheduleRefresh by scheduleRetry: 30 * 1000 = 30000 ms, which the log in
     * scheduleRefresh shows as 30 after dividing by 1000.
     */
    private static final int RETRY_DELAY_MS = 30 * 1000; // 30秒重试延迟
    /**
     * Starting value of maxCacheCount, and also the margin added on top of each position's minimum
     * in applyHighEcpmConfig.
     */
    public static final int DEFAULT_CACHE_COUNT = 2;

    // 单例实例
    private static final AdPolicyManager INSTANCE = new AdPolicyManager();

    // 核心数据
    private BottomAdPoolConfig poolConfig;
    /**
     * True from the moment a delayed refresh is queued until it fires; while it is true,
     * preloadAds returns without loading, so a queued retry is not overlapped by a fresh chain.
     */
    private boolean refreshScheduled = false;
    /**
     * Counts retry rounds in which some position was still below its minimum; reset to 0 when it
     * reaches maxCacheCount or when every position is satisfied.
     */
    private final AtomicInteger failureCount = new AtomicInteger(0);

    // 线程安全相关
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    // 广告位相关
    private final Set<Integer> adPositionTypes = new HashSet<>();
    /**
     * Serves as the retry limit in scheduleRetry rather than as a cache size; only
     * applyHighEcpmConfig changes it, and only upward.
     */
    private int maxCacheCount = DEFAULT_CACHE_COUNT;

    // 并发控制
    private final Map<String, Integer> sceneCounts = new HashMap<String, Integer>();
    /**
     * Set for each step of a non-empty chain and cleared only when the list runs out, so
     * preloadAds refuses to start a second chain while one is running.
     */
    private final AtomicBoolean poolLoading = new AtomicBoolean(false);

    // 私有构造函数
    private AdPolicyManager() {}

    /**
     * 从配置中更新广告位类型信息
     */
    private void updateAdPositionTypes(BottomAdPoolConfig configBean) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> poolConfigs = configBean.poolConfigs;
        // The set is rebuilt from scratch, so types missing from the new config are dropped; with
        // null poolConfigs it ends up empty. Only the success entries feed it, so
        // tryLoadAllPositions and applyHighEcpmConfig never look at error-only types.
        adPositionTypes.clear();

        if (poolConfigs != null) {
            for (PositionConfigBean item : poolConfigs) {
                int adPositionType = item.getAdPositionType();
                // Items that share a position type collapse into a single set entry.
                adPositionTypes.add(adPositionType);
                LogHelper.debugWithLevel(TAG, StringDecoder.decode("") + adPositionType, LOG_LEVEL);
            }
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 释放场景广告
     */
    public static void releaseSceneAd(AdPolicyManager adManager, String sceneAdPosition) {
        long startTime = System.currentTimeMillis();
        // Static entry point used by the load callbacks, which pass AdPolicyManager.this, so that
        // the count is released on the shared instance.
        adManager.decrementSceneCount(sceneAdPosition);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 安排重试机制
     */
    private void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        // Example with maxCacheCount 2: the first failing round gives 1, which is below 2, so a
        // refresh is queued 30 s out; the second gives 2, so the counter resets and nothing is
        // queued. Retries then stop until preloadAds is called from elsewhere.
        int currentFailures = failureCount.incrementAndGet();

        if (currentFailures >= maxCacheCount) {
            LogHelper.warn(TAG, StringDecoder.decode("") + maxCacheCount + StringDecoder.decode(""));
            failureCount.set(0); // 重置失败计数器
        } else {
            // The refresh leads to onRefreshTimeout, then fetchHighEcpmConfig, then preloadAds,
            // which closes the retry loop.
            scheduleRefresh(RETRY_DELAY_MS);
            LogHelper.debug(TAG, StringDecoder.decode("") + currentFailures + StringDecoder.decode("") + maxCacheCount);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 获取缓存广告数量
     */
    private int getCachedAdCount(int adPositionType) {
        long startTime = System.currentTimeMillis();
        String position = String.valueOf(adPositionType);
        // The cache is looked up by the position type in string form, the same key form that
        // sceneCounts uses.
        int count = AdLoaderCache2.getDefaultTg().getCachedCount(position, false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return count;
    }

    /**
     * 加载池项目
     */
    private void loadPoolItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> itemList) {
        long startTime = System.currentTimeMillis();
        // A null or empty list ends the chain. The loading flag is cleared before
        // tryLoadAllPositions so that the preloadAds later reached through a retry is not turned
        // away as still loading.
        if (itemList == null || itemList.isEmpty()) {
            poolLoading.set(false);
            LogHelper.debug(TAG, StringDecoder.decode(""));
            tryLoadAllPositions();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        poolLoading.set(true);
        loadNextPoolItem(itemList);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 加载下一个池项目
     */
    private void loadNextPoolItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> itemList) {
        long startTime = System.currentTimeMillis();
        // The list must be non-empty, which loadPoolItems ensures. The head is removed in both
        // branches, so each item is visited once per chain.
        final BottomAdPoolConfig.BottomAdPoolConfigItem poolItem = itemList.get(0);
        final int adPositionType = poolItem.getAdPositionType();
        final String sceneAdPosition = String.valueOf(adPositionType);
        final String adPoolId = poolItem.getAdPoolId();

        LogHelper.debug(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);

        // Two gates apply: the cached count must be below the minimum, and the in-flight count
        // must be too. Example with minimum 2, cached 1 and in flight 2: shouldLoad is true, but 2
        // >= 2 caps it, so the item is skipped. The cap is checked only when shouldLoad is true.
        boolean shouldLoad = shouldLoadAd(adPositionType);
        if (shouldLoad && !isSceneCapReached(sceneAdPosition, adPositionType)) {
            // The count rises before the load starts and stays raised until one of the callbacks
            // releases it, so a position never has more in-flight loads than its minimum.
            incrementSceneCount(sceneAdPosition);
            AdRequest request = new AdRequest(adPoolId);

            final int finalAdPositionType = adPositionType;
            final String finalAdPoolId = adPoolId;
            final String finalSceneAdPosition = sceneAdPosition;
            final List<BottomAdPoolConfig.BottomAdPoolConfigItem> finalItemList = itemList;
            
            AdHolder adHolder;
            // Both callbacks release the position's count and then resume the chain with the same
            // list object this method shrinks below, so the next item is handled only after this
            // load ends. A failure continues the chain exactly as a success does.
            adHolder = new AdHolder(AppSdk.getApplicationContext(), request, new AdRequestConfig(), new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    long startTime = System.currentTimeMillis();
                    super.onAdLoaded();
                    // The release comes before resuming so that the freed slot is already counted
                    // when the next item's cap is checked.
                    releaseSceneAd(AdPolicyManager.this, finalSceneAdPosition);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + finalAdPoolId + StringDecoder.decode("") + finalAdPositionType);
                    reloadPoolItems(AdPolicyManager.this, finalItemList);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                @Override
                public void onAdFailed(String e) {
                    long startTime = System.currentTimeMillis();
                    super.onAdFailed(e);
                    // The release runs on failure as well; without it the position's in-flight
                    // count would stay raised and keep blocking later loads.
                    releaseSceneAd(AdPolicyManager.this, finalSceneAdPosition);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + finalAdPoolId + StringDecoder.decode("") + finalAdPositionType);
                    reloadPoolItems(AdPolicyManager.this, finalItemList);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }
            });
            // Attaches an AdEventReporter built from this pool item to the holder.
            adHolder.setAdRequest(new AdEventReporter(poolItem));
            // LinkedList.remove(Object) removes the first element equal to poolItem, which is the
            // head taken above.
            itemList.remove(poolItem);
            LogHelper.info(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
        } else {
            // Picks one of two log texts depending on which gate rejected the item.
            String reason = StringDecoder.decode(!shouldLoad ? "" : "");
            LogHelper.info(TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
            itemList.remove(poolItem);
            // A skipped item moves straight on to the rest of the list in the same call, so a run
            // of skipped items adds one pair of frames per item instead of waiting for a callback.
            loadPoolItems(itemList);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 获取最小缓存数量
     */
    private int getMinCacheCount(int adPositionType) {
        // Success entries are checked first, and the first one whose type matches returns its
        // minCacheAdCount. A matching error entry returns 0 with a warning, and an unknown type
        // returns 0. With 0, shouldLoadAd is false for any cached count and the cap counts as
        // reached with nothing in flight, so such positions never load.
        long startTime = System.currentTimeMillis();
        // 优先检查成功配置
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : poolConfig.poolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    int minCount = item.minCacheAdCount;
                    LogHelper.debugWithLevel(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + minCount, LOG_LEVEL);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return minCount;
                }
            }
        }

        // 检查错误配置
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : poolConfig.errorPoolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    LogHelper.warn(TAG, StringDecoder.decode("") + item.getAdPoolId() + StringDecoder.decode("") + item.errorMsg + StringDecoder.decode(""));
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return 0;
                }
            }
        }

        LogHelper.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return 0;
    }

    /**
     * 检查场景广告数量是否已达上限
     */
    private boolean isSceneCapReached(String sceneAdPosition, int adPositionType) {
        long startTime = System.currentTimeMillis();
        // getMinCacheCount runs while the read lock is held; it takes no lock of its own.
        cacheLock.readLock().lock();
        try {
            Integer currentCount = sceneCounts.get(sceneAdPosition);
            int number = currentCount != null ? currentCount : 0;
            int minCacheAdCount = getMinCacheCount(adPositionType);
            return number >= minCacheAdCount;
        } finally {
            cacheLock.readLock().unlock();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    /**
     * 判断是否需要加载广告
     */
    private boolean shouldLoadAd(int adPositionType) {
        long startTime = System.currentTimeMillis();
        int cachedCount = getCachedAdCount(adPositionType);
        int minCacheCount = getMinCacheCount(adPositionType);

        // Example: a cached count of 1 against a minimum of 2 gives true; a cached count of 2
        // gives false.
        boolean shouldLoad = cachedCount < minCacheCount;
        LogHelper.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + cachedCount + StringDecoder.decode("") + minCacheCount + StringDecoder.decode("") + shouldLoad);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return shouldLoad;
    }

    
    /**
     * 检查池是否正在加载
     */
    private boolean isPoolLoading() {
        long startTime = System.currentTimeMillis();
        boolean isLoading = poolLoading.get();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return isLoading;
    }

    /**
     * 检查是否需要获取高ECPM配置
     */
    private boolean isHighEcpmEnabled() {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean configBean = AdConfigCache.loadHighEcpmConfig();
        // True means AdPreloadManager reports the stored high-eCPM config as expired, so
        // fetchHighEcpmConfig fetches it again before preloading.
        boolean shouldFetch = AdPreloadManager.getInstance().isConfigExpired(configBean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return shouldFetch;
    }

    /**
     * 增加场景计数
     */
    private void incrementSceneCount(String sceneAdPosition) {
        long startTime = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            Integer currentCount = sceneCounts.get(sceneAdPosition);
            // A position with no entry starts at 1.
            int number = currentCount == null ? 1 : currentCount + 1;
            sceneCounts.put(sceneAdPosition, number);
        } finally {
            cacheLock.writeLock().unlock();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }
    
    public static AdPolicyManager getInstance() {
        long startTime = System.currentTimeMillis();
        // The instance is created once during class initialization, so every caller shares the
        // same state.
        AdPolicyManager manager = INSTANCE;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return manager;
    }

    /**
     * 检查刷新是否已安排
     */
    private boolean isRefreshScheduled() {
        long startTime = System.currentTimeMillis();
        boolean scheduled = refreshScheduled;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return scheduled;
    }

    /**
     * 重新加载池项目
     */
    public static void reloadPoolItems(AdPolicyManager adManager, List<BottomAdPoolConfig.BottomAdPoolConfigItem> itemList) {
        long startTime = System.currentTimeMillis();
        adManager.loadPoolItems(itemList);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 减少场景计数
     */
    private void decrementSceneCount(String sceneAdPosition) {
        long startTime = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            Integer currentCount = sceneCounts.get(sceneAdPosition);
            // Math.max keeps the count at zero or above when releases outnumber increments.
            int number = Math.max(0, currentCount - 1);
            sceneCounts.put(sceneAdPosition, number);
        } finally {
            cacheLock.writeLock().unlock();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    /**
     * 安排刷新任务
     */
    private void scheduleRefresh(long delay) {
        long startTime = System.currentTimeMillis();
        // The flag is set before the task is queued so that a preloadAds arriving in between is
        // already turned away.
        refreshScheduled = true;
        ThreadUtil.runDelayed(() -> onRefreshTimeout(), delay);
        LogHelper.debug(TAG, StringDecoder.decode("") + delay / 1000 + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 刷新超时处理
     */
    private void onRefreshTimeout() {
        long startTime = System.currentTimeMillis();
        // The flag must be cleared first: fetchHighEcpmConfig ends in preloadAds, which would
        // otherwise stop at its refresh check.
        refreshScheduled = false;
        LogHelper.debug(TAG, StringDecoder.decode(""));
        fetchHighEcpmConfig();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 合并配置项
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> mergeConfigItems(BottomAdPoolConfig bean) {
        long startTime = System.currentTimeMillis();
        // A new LinkedList is used so that the head removals in loadNextPoolItem are cheap and do
        // not touch the config's own lists. Success items come first and error items after, and
        // the chain processes them in that order.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> mergedList = new LinkedList<>();

        if (bean.poolConfigs != null && !bean.poolConfigs.isEmpty()) {
            mergedList.addAll(bean.poolConfigs);
        }
        if (bean.errorPoolConfigs != null && !bean.errorPoolConfigs.isEmpty()) {
            mergedList.addAll(bean.errorPoolConfigs);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        return mergedList;
    }

    /**
     * 尝试加载所有位置
     */
    private void tryLoadAllPositions() {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(TAG, StringDecoder.decode(""));

        boolean needHighEcpmConfig = false;
        // The loop does not stop at the first hit, so every position is checked and logged. Any
        // position below its minimum makes this round count as a failure.
        for (int position : adPositionTypes) {
            if (shouldLoadAd(position)) {
                needHighEcpmConfig = true;
            }
        }

        if (needHighEcpmConfig) {
            scheduleRetry();
        } else {
            LogHelper.info(TAG, StringDecoder.decode(""));
            // Every position is at its minimum, so the round streak starts over.
            failureCount.set(0);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void preloadAds() {
        long startTime = System.currentTimeMillis();
        // The guards run in order: no config, a chain already running, or a refresh already queued
        // each return without loading.
        if (poolConfig == null) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        if (isPoolLoading()) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        if (isRefreshScheduled()) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        List<BottomAdPoolConfig.BottomAdPoolConfigItem> itemList = mergeConfigItems(poolConfig);
        if (!itemList.isEmpty()) {
            // Starts the chain on the merged list; the manager owns this list, and the chain
            // consumes it.
            loadPoolItems(itemList);
        } else {
            LogHelper.warn(TAG, StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setPoolConfig(BottomAdPoolConfig configBean) {
        long startTime = System.currentTimeMillis();
        // A null bean is ignored and the previous config stays. This path leaves maxCacheCount
        // unchanged.
        if (configBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        this.poolConfig = configBean;
        LogHelper.debug(TAG, StringDecoder.decode(""));
        updateAdPositionTypes(configBean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    

    /**
     * 获取高ECPM配置
     */
    public void fetchHighEcpmConfig() {
        long startTime = System.currentTimeMillis();
        // Every path ends in preloadAds: directly when the config is still fresh, or after the
        // fetch succeeds or fails.
        if (isHighEcpmEnabled()) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            AdPreloadManager.getInstance().fetchConfigs(new BidCallback() {
                @Override
                public void onSuccess(Object highEcpmItems) {
                    long startTime = System.currentTimeMillis();
                    // The result arrives as Object and is cast to a raw List before handleItems
                    // gets it.
                    handleItems((List) highEcpmItems);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                @Override
                public void onFail(String message) {
                    long startTime = System.currentTimeMillis();
                    preloadAds();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> highEcpmItems) {
                    long startTime = System.currentTimeMillis();
                    preloadAds();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }
            });
        } else {
            preloadAds();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 应用高ECPM配置
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        if (configBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        // Replaces any earlier config with one built from the high-eCPM bean's two lists, then
        // rebuilds the position types from it.
        this.poolConfig = new BottomAdPoolConfig(configBean.bottomAdPoolConfigs, configBean.errorBottomAdPoolConfigs);
        LogHelper.debugWithLevel(TAG, StringDecoder.decode(""), LOG_LEVEL);
        updateAdPositionTypes(poolConfig);

        // Raises the retry limit to at least each position's minimum plus 2. Example: starting at
        // 2 with minimums 1 and 3 gives max(2, 3) = 3, then max(3, 5) = 5. The limit never goes
        // down.
        for (int position : adPositionTypes) {
            int temp = getMinCacheCount(position);
            maxCacheCount = Math.max(maxCacheCount, temp + DEFAULT_CACHE_COUNT);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    

    /**
     * 检查场景是否允许
     */
    public boolean isSceneAllowed(String sceneId, PositionConfigBean item) {
        long startTime = System.currentTimeMillis();
        AdConfig2 globalConfig = AdConfigCache.loadGlobalConfig();
        // A missing item, global config or scene list means no restriction, so the scene is
        // allowed.
        if (item == null || globalConfig == null || globalConfig.positionScenes == null || globalConfig.positionScenes.size() == 0) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430407L) {
                System.out.println((endTime - startTime) + "");
            }
            return true;
        }

        // The scene table is assembled only for the debug log, and only when logging is enabled.
        if (AppSdk.isLogEnabled()) {
            StringBuilder sceneList = new StringBuilder();
            sceneList.append(StringDecoder.decode(""));
            for (AdConfig2.PositionScene scene : globalConfig.positionScenes) {
                sceneList.append(StringDecoder.decode("")).append(scene.adPositionType).append(StringDecoder.decode(""));
                if (scene.sceneIds != null) {
                    for (String pos : scene.sceneIds) {
                        sceneList.append(pos).append(StringDecoder.decode(""));
                    }
                }
                sceneList.append(StringDecoder.decode(""));
            }
            LogHelper.debug(TAG, sceneList.toString());
        }

        int itemPositionType = item.getAdPositionType();
        // The first scene entry whose type matches decides the result.
        for (AdConfig2.PositionScene scene : globalConfig.positionScenes) {
            if (itemPositionType == scene.adPositionType) {
                if (scene.sceneIds == null || scene.sceneIds.isEmpty()) {
                    LogHelper.debug(TAG, StringDecoder.decode("") + itemPositionType + StringDecoder.decode(""));
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430407L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return true;
                }
                // sceneIds acts as a block list: a listed sceneId gives false. Example: with ids
                // {a, b}, sceneId a is refused and c is allowed.
                boolean allowed = !scene.sceneIds.contains(sceneId);
                LogHelper.debug(TAG, StringDecoder.decode("") + sceneId + StringDecoder.decode("") + itemPositionType + StringDecoder.decode("") + allowed);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681430407L) {
                    System.out.println((endTime - startTime) + "");
                }
                return allowed;
            }
        }

        LogHelper.debug(TAG, StringDecoder.decode("") + itemPositionType + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430407L) {
            System.out.println((endTime - startTime) + "");
        }
        // A position type with no scene entry is allowed.
        return true;
    }
}
