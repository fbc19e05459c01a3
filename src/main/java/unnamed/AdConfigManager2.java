/*
 * Keeps the app's ad configuration in one process-wide singleton that has two jobs. The first maps
 * product IDs to ad position IDs. A local map is filled from a persisted cache or from an asset
 * file, and a remote map is filled by a network request; when the remote map is non-empty it
 * replaces the local one for lookups. Both maps are guarded by one read/write lock. The second job
 * applies a global config, taken from the cache or fetched remotely, to the sample rate, allowed
 * positions, rates, bid type and ad-type settings. Two elapsed-time stamps and an in-flight flag
 * decide when the global config and the strategy config are fetched again.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告配置管理器
 */
public class AdConfigManager2 {

    /**
     * Guards both product-position maps; writers take the write lock and lookups take the read
     * lock, so a remote update is never seen half-applied by getPositionId.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Filled only by the remote mapping response; entries accumulate across responses and are
     * never removed here, so a repeated productID just overwrites its position.
     */
    private final Map<String, String> remoteProductPositions = new HashMap<>();
    /**
     * Fallback mapping from the persisted cache or the asset file; it is cleared once a non-empty
     * remote mapping has been stored.
     */
    private final Map<String, String> localProductPositions = new HashMap<>();

    /**
     * elapsedRealtime of the last global-config fetch or cache apply; -1 means none yet, which
     * keeps shouldShowPosition from refetching, and 0 marks a failed fetch.
     */
    private long lastFetchElapsed = -1L;
    /**
     * elapsedRealtime of the last strategy load; -1 means never tried, 0 means the last fetch
     * failed and refreshAdConfigIfExpired should retry right away.
     */
    private long lastLoadElapsed = -1L;

    /**
     * 12 hours in milliseconds (12 × 3,600,000); the age after which shouldShowPosition refetches
     * the global config.
     */
    private static final long REFRESH_INTERVAL_MS = 43200000L;

    // 已触发过后台加载的广告 ID
    private static final Set<String> requestedAdIds = new HashSet<>();

    /**
     * Set by a compareAndSet in fetchRemoteConfig and reset by both of its callbacks, so at most
     * one strategy request is in flight at a time.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    private final AtomicBoolean isFetching = new AtomicBoolean(false);

    /**
     * Percentage of shouldShowPosition rolls that pass for positions not in allowedPositions; 100
     * lets every roll through and 0 lets none through.
     */
    public int sampleRatePercent = 100;

    /**
     * Parsed from the global config in applyGlobalConfig; when unset, the getters lazily default
     * it to 1.
     */
    private BigDecimal showRate;
    private BigDecimal floorRate;

    /**
     * Read from the default ad-source config; null means not yet loaded, and getBidType then
     * retries the load before falling back to 1.
     */
    private Integer bidType;
    private String sourceTag;

    /**
     * Set by initialize when the mapping fetch was not scheduled at once; postRefresh consumes it,
     * so the deferred fetch runs at most once per flag set.
     */
    private boolean pendingInit = false;


    /**
     * 静态内部类，实现单例
     */
    public static class SingletonHolder {
        /**
         * Built during class initialization of the holder, so the JVM makes the first getInstance
         * both lazy and thread-safe without explicit locking.
         */
        private static final AdConfigManager2 INSTANCE = new AdConfigManager2();

        private SingletonHolder() {
        }

        public static AdConfigManager2 getInstance() {
            long start = System.currentTimeMillis();

            AdConfigManager2 result = INSTANCE;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430419L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }


    /**
     * Delegates to the holder, so each call returns the same instance.
     */
    public static AdConfigManager2 getInstance() {
        long start = System.currentTimeMillis();

        AdConfigManager2 result = SingletonHolder.getInstance();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private AdConfigManager2() {
    }

    /**
     * 初始化入口
     */
    public void initialize() {
        long start = System.currentTimeMillis();

        // Refreshes the ad-source ID configuration before anything else reads it.
        AdSourceIdConfigManager.refresh();
        loadProductPositionsCache();
        // The remote mapping fetch is considered only when the strategy feature is on; otherwise
        // only the local cache or asset mapping is used.
        if (AppContext.getConfig().isStrategyEnabled()) {
            // During app initialization, without the skip-delay option, the fetch runs 3000 ms
            // later on TaskRunner instead of blocking startup.
            if (AppContext.isInitializing() && !AppContext.getConfig().isSkipDelay()) {
                TaskRunner.executeDelayed(this::fetchProductPositions, 3000L);
            } else {
                // In every other case the fetch is left pending until postRefresh is called.
                pendingInit = true;
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 加载商品 ID 到广告位 ID 的缓存
     */
    private void loadProductPositionsCache() {
        long start = System.currentTimeMillis();

        // 优先使用已缓存的映射
        Map<String, String> cached = AdCacheFilter.loadAdProductSceneMap();
        // A non-empty persisted map is copied in synchronously; the asset file is read only when
        // the cache is missing or empty, and that read happens on a background thread.
        if (cached != null && !cached.isEmpty()) {
            // Runs on the caller's thread without taking cacheLock.
            localProductPositions.putAll(cached);
        } else {
            // 否则在后台从 assets 读取
            AsyncRunner.runAsync(this::loadLocalProductPositions);
        }


        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 从 assets 加载本地商品广告位配置
     */
    private void loadLocalProductPositions() {
        long start = System.currentTimeMillis();

        // The asset path comes from StringDecoder; a missing asset yields null and leaves the
        // local map unchanged.
        String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
        if (json != null) {
            List<AdProdID2PosAdIDBean> list = null;
            try {
                // A malformed JSON array is only logged; list stays null and no entries are
                // written.
                list = JSON.parseArray(json, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                // Written under the write lock because this runs on AsyncRunner while
                // getPositionId may be reading.
                cacheLock.writeLock().lock();
                try {
                    for (int i = 0; i < list.size(); ++i) {
                        AdProdID2PosAdIDBean bean = list.get(i);
                        // A later entry with the same productID overwrites an earlier one.
                        localProductPositions.put(bean.productID, bean.positionId);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 从远程获取商品-广告位映射配置
     */
    private void fetchProductPositions() {
        long start = System.currentTimeMillis();

        // Carries the request start and finish uptimes and a result code (-1 on failure, 0 on
        // success) to the statistics report.
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setStartTime(SystemClock.uptimeMillis());
        ParamConfigLoader.getInstance(AppContext.getApplicationContext()).requestAdProdMappings(
                new BidCallback() {

                    // A failure only reports statistics; both maps keep their current contents.
                    @Override
                    public void onFail(String error) {
                        long start = System.currentTimeMillis();

                        adInfo.setConfigResultCode(-1);
                        adInfo.setFinishRequestTime(SystemClock.uptimeMillis());
                        AdStatsReporter.reportEmptyStatistics(adInfo);

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1781681430419L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        long start = System.currentTimeMillis();

                        // The result is cast without a check, so the loader must deliver a List of
                        // AdProdID2PosAdIDBean.
                        applyProductPositions((List<AdProdID2PosAdIDBean>) result);

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1781681430419L) {
                            System.out.println(duration + "");
                        }
                    }

                    // Merges the response into the remote map and, when that map is non-empty,
                    // drops the local map and persists the remote one so the next
                    // loadProductPositionsCache starts from it.
                    public void applyProductPositions(List<AdProdID2PosAdIDBean> list) {
                        long start = System.currentTimeMillis();

                        // An empty response is neither reported nor applied, so earlier remote
                        // entries stay in effect.
                        if (list.isEmpty()) {
                            long duration = System.currentTimeMillis() - start;
                            if (duration > 1781681430419L) {
                                System.out.println(duration + "");
                            }
                            return;
                        }

                        // Success statistics are sent before the maps change.
                        adInfo.setFinishRequestTime(SystemClock.uptimeMillis());
                        adInfo.setConfigResultCode(0);
                        AdStatsReporter.reportEmptyStatistics(adInfo);

                        cacheLock.writeLock().lock();
                        try {
                            for (int i = 0; i < list.size(); ++i) {
                                AdProdID2PosAdIDBean bean = list.get(i);
                                remoteProductPositions.put(bean.productID, bean.positionId);
                            }
                            // The remote map can only be empty here if every bean shares no key…
                            // in practice it holds at least one entry after a non-empty list, and
                            // only then is the local fallback cleared and the remote map saved.
                            if (!remoteProductPositions.isEmpty()) {
                                // Clearing local while holding the write lock means a reader sees
                                // either the old pair of maps or the new pair.
                                localProductPositions.clear();
                                AdCacheFilter.saveAdProductSceneMap(remoteProductPositions);
                            }
                        } finally {
                            cacheLock.writeLock().unlock();

                            long duration = System.currentTimeMillis() - start;
                            if (duration > 1781681430419L) {
                                System.out.println(duration + "");
                            }
                        }
                    }

                });

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 如果有 pending 初始化，则在后台获取映射配置
     */
    public void postRefresh() {
        long start = System.currentTimeMillis();

        // The flag is reset before scheduling, so a second call before the task runs does not
        // start another fetch.
        if (pendingInit) {
            pendingInit = false;
            // The fetch is handed to TaskRunner, so postRefresh returns at once.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();

                    timedFetchProductPositions(AdConfigManager2.this);

                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1781681430419L) {
                        System.out.println(duration + "");
                    }
                }
            });
        }


        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 根据商品 ID 获取广告位 ID（优先远程，其次本地）
     */
    public String getPositionId(String productId) {
        // Resolves a product ID through whichever map is active and returns the product ID itself
        // when no usable position exists; for example, with remote {p1→a} and local {p2→b},
        // getPositionId("p2") returns "p2" because the non-empty remote map is used alone.
        long start = System.currentTimeMillis();
        cacheLock.readLock().lock();
        try {
            Map<String, String> map = localProductPositions;
            // The maps are not merged: a non-empty remote map hides every local entry.
            if (remoteProductPositions != null && !remoteProductPositions.isEmpty()) {
                map = remoteProductPositions;
            }
            if (map != null && map.containsKey(productId)) {
                String posId = map.get(productId);
                // A key mapped to an empty or null position counts as unmapped.
                if (!TextUtils.isEmpty(posId)) {
                    return posId;
                }
            }
            return productId;
        } finally {
            cacheLock.readLock().unlock();

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 判断某商品是否已有广告位配置
     */
    public boolean hasProductPosition(String productId) {
        // Uses the same map choice as getPositionId but returns true even for a key whose position
        // is empty.
        long start = System.currentTimeMillis();
        cacheLock.readLock().lock();
        try {
            Map<String, String> map = localProductPositions;
            if (remoteProductPositions != null && !remoteProductPositions.isEmpty()) {
                map = remoteProductPositions;
            }
            return map != null && map.containsKey(productId);
        } finally {
            cacheLock.readLock().unlock();

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
        }
    }


    public void tick() {
        long start = System.currentTimeMillis();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Applies the cached global config when it exists, logging is off and it was updated within 30
     * minutes (1,800,000 ms); otherwise it falls through to a network fetch.
     */
    public void refreshConfigIfNeeded() {
        long start = System.currentTimeMillis();
        isFetching.set(true);
        AdConfig2 cached = AdCacheFilter.loadGlobalConfig();
        // With logging enabled the cache is bypassed, so each call fetches.
        if (cached != null && !AppContext.isLogEnabled()) {
            long lastUpdate = AdCacheFilter.loadLastUpdateTime();
            // For example, with a saved update time 20 minutes ago, the cached config is applied
            // and lastFetchElapsed is stamped, so the 12-hour check in shouldShowPosition starts
            // counting from now.
            if (lastUpdate > 0L && System.currentTimeMillis() - lastUpdate < 1800000L) {
                isFetching.set(false);
                applyGlobalConfig(cached);
                lastFetchElapsed = SystemClock.elapsedRealtime();
                Logger2.debug(null, StringDecoder.decode(""));

                long duration = System.currentTimeMillis() - start;
                if (duration > 1781681430420L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }
        isFetching.set(false);
        // Reached when there is no cache, it is stale, its timestamp is missing, or logging is on.
        fetchGlobalConfig();


        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    public void fetchGlobalConfig() {
        long start = System.currentTimeMillis();

        // The result arrives asynchronously through the callback; this method returns right after
        // issuing the request.
        GlobalConfigLoader.getInstance(AppContext.getApplicationContext())
                .requestConfig(new BidCallback() {

                    @Override
                    public void onFail(String error) {
                        long start = System.currentTimeMillis();

                        // On failure the cached config is applied instead; if there is none,
                        // applyGlobalConfig resets allowedPositions to an empty list and the
                        // sample rate to 100.
                        AdConfig2 cached = AdCacheFilter.loadGlobalConfig();
                        applyGlobalConfigStatic(AdConfigManager2.this, cached);
                        // A stamp of 0 makes shouldShowPosition treat the fetch as due again once
                        // elapsedRealtime (time since boot) exceeds 12 hours.
                        setLastFetchElapsed(AdConfigManager2.this, 0L);

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1781681430419L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        long start = System.currentTimeMillis();

                        applyGlobalConfigResult((AdConfig2) result);

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1781681430419L) {
                            System.out.println(duration + "");
                        }
                    }

                    // Applies the fetched config, persists it for later cache reads by the many
                    // getters that call loadGlobalConfig, and then records the fetch time.
                    public void applyGlobalConfigResult(AdConfig2 result) {
                        long start = System.currentTimeMillis();

                        applyGlobalConfigStatic(AdConfigManager2.this, result);
                        AdCacheFilter.saveGlobalConfig(result);
                        setLastFetchElapsed(AdConfigManager2.this, SystemClock.elapsedRealtime());

                        // Source reporting happens only when the nested globalConfig section is
                        // present.
                        AdConfig2.GlobalConfigBean config = result.globalConfig;
                        if (config != null) {
                            AdReporter.reportSourceConfig(config.reportType, config.reportSource,
                                    config.reportPosition, config.reportCount);
                        }

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1781681430419L) {
                            System.out.println(duration + "");
                        }
                    }

                });

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Static accessors such as this one expose the lock and both maps to code outside the
     * instance; any caller touching the maps should hold this lock.
     */
    public static ReadWriteLock getCacheLock(AdConfigManager2 m) {
        long start = System.currentTimeMillis();

        ReadWriteLock result = m.cacheLock;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static Map getLocalProductPositions(AdConfigManager2 m) {
        long start = System.currentTimeMillis();

        Map result = m.localProductPositions;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static Map getRemoteProductPositions(AdConfigManager2 m) {
        long start = System.currentTimeMillis();

        Map result = m.remoteProductPositions;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Static bridge that the anonymous callbacks use to apply a config on a given manager.
     */
    public static void applyGlobalConfigStatic(AdConfigManager2 manager, AdConfig2 config) {
        long start = System.currentTimeMillis();

        manager.applyGlobalConfig(config);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the value just assigned, as the assignment expression does.
     */
    public static long setLastFetchElapsed(AdConfigManager2 manager, long value) {
        long start = System.currentTimeMillis();

        long result = manager.lastFetchElapsed = value;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Static bridge used by postRefresh's Runnable to start the mapping fetch.
     */
    public static void timedFetchProductPositions(AdConfigManager2 manager) {
        long start = System.currentTimeMillis();

        manager.fetchProductPositions();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 判断广告源是否在授权列表中
     */
    public boolean isAdSourceAllowed(String source) {
        // Reads the allowed source list from the persisted global config on each call, not from
        // the allowedAdSources field.
        long start = System.currentTimeMillis();

        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        List<String> list = null;
        if (cfg != null && cfg.globalConfig != null) {
            list = cfg.globalConfig.allowedSourceList;
        }
        // Without a list, the answer is the fallbackEnabled value last set by applyGlobalConfig,
        // false until then.
        if (list == null) {
            boolean result = fallbackEnabled;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }
        for (int i = 0; i < list.size(); ++i) {
            // Matching ignores case, so "ABC" matches "abc"; a null source never matches.
            if (list.get(i).equalsIgnoreCase(source)) {

                long duration = System.currentTimeMillis() - start;
                if (duration > 1781681430420L) {
                    System.out.println(duration + "");
                }
                return true;
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 是否允许回退
     */
    @Deprecated
    private boolean fallbackEnabled;

    /**
     * Returns the value from the last applied global config that had a globalConfig section.
     */
    public boolean isFallbackEnabled() {
        long start = System.currentTimeMillis();

        boolean result = fallbackEnabled;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 允许的广告位 ID 列表
     */
    public List<String> allowedPositions;

    private List<String> allowedAdSources;


    /**
     * 强制刷新标志
     */
    private boolean forceRefresh;


    /**
     * Overwritten by every non-null applyGlobalConfig; getMaxRetries guards against values below
     * 1.
     */
    public int maxRetries = 3;

    /**
     * 5 分钟
     */
    private static final long RETRY_INTERVAL_MS = 300000L;

    /**
     * 读取默认广告源 ID 配置中的 bidType
     */
    private void loadAdSourceConfig() {
        long start = System.currentTimeMillis();

        // The config key comes from StringDecoder; a missing config leaves bidType unchanged.
        AdSourceIDConfig cfg = AdSourceIdConfigManager.getInstance().getConfig(StringDecoder.decode(""));
        if (cfg != null) {
            bidType = cfg.bidType;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 判断是否需要强制刷新广告数据
     */
    public boolean shouldForceRefresh() {
        long start = System.currentTimeMillis();

        // A flag set by markForceRefresh wins over the cached config; nothing in this class clears
        // it again.
        if (forceRefresh) {
            Logger2.info(AdStatsReporter.defaultKey, StringDecoder.decode(""));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return true;
        }

        // Otherwise the persisted global config decides, and the answer is false when no config or
        // section exists.
        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        if (cfg != null && cfg.globalConfig != null) {
            boolean result = cfg.globalConfig.forceRefresh;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 请求指定广告 ID 的配置（未请求过且有网络时触发远程拉取）
     */
    public synchronized void requestAdId(String posId) {
        // Synchronized so that the check-then-add on requestedAdIds happens as one step; the set
        // is static, so each position ID triggers at most one strategy fetch per process.
        long start = System.currentTimeMillis();

        // A position ID equal to the decoded constant is ignored.
        if (StringDecoder.decode("").equals(posId)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (requestedAdIds.contains(posId)) {

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return;
        }
        // While a strategy fetch is in flight the request is dropped without being recorded, so
        // the same ID can trigger a fetch later.
        if (isLoading.get()) {

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return;
        }
        // Without a network connection the ID is not recorded either, so a later call can still
        // fetch for it.
        boolean isConnected = DeviceIdUtils.isNetworkConnected(AppContext.getApplicationContext());
        if (!isConnected) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + posId + StringDecoder.decode(""));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return;
        }
        Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + posId + StringDecoder.decode(""));
        // The ID is recorded before fetching, so even a failed fetch is not retried from here for
        // that ID.
        requestedAdIds.add(posId);
        fetchRemoteConfig();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取当前配置版本号
     */
    public String getConfigVersion() {
        long start = System.currentTimeMillis();

        // An empty string is returned when nothing is cached.
        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        String result = cfg != null ? cfg.configVersion : "";

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public int getMaxRetries() {
        long start = System.currentTimeMillis();

        // Values below 1 fall back to 3; for example, a config with maxRetries 0 yields 3, and 5
        // stays 5.
        int result = maxRetries < 1 ? 3 : maxRetries;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }


    /**
     * 标记强制刷新
     */
    public void markForceRefresh() {
        long start = System.currentTimeMillis();

        // Makes shouldForceRefresh return true from now on.
        forceRefresh = true;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 按时间窗口和上次记录的时间决定是否拉取远程配置
     */
    public void checkDailyReset() {
        long start = System.currentTimeMillis();

        // Both throttles apply only when the feature is enabled and logging is off; otherwise this
        // always goes straight to fetchRemoteConfig.
        if (AdCacheFilter.isFeatureEnabled() && !AppContext.isLogEnabled()) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // 每天 0 点至 0 点 10 分之间跳过拉取
            if (DeviceIdUtils.isManufacturerMatch() && hour == 0 && minute >= 0 && minute <= 10) {
                // On matching devices, 00:00 through 00:10 local time skips the fetch; the stamp
                // still makes refreshAdConfigIfExpired wait another 12 hours.
                Logger2.debug(null, StringDecoder.decode(""));
                lastLoadElapsed = SystemClock.elapsedRealtime();

                long duration = System.currentTimeMillis() - start;
                if (duration > 1781681430420L) {
                    System.out.println(duration + "");
                }
                return;
            }
            // The stored wall-clock time of the last load is read from an MMKV store; 0 means
            // never stored.
            long last = MmkvProvider.getKvStore(StringDecoder.decode(""))
                    .decodeLong(StringDecoder.decode(""));
            // For example, if that time was 90 minutes ago it is under 2 hours (7,200,000 ms), so
            // the fetch is skipped and lastLoadElapsed is restamped.
            if (last > 0L && System.currentTimeMillis() - last < 7200000L) {
                Logger2.debug(null, StringDecoder.decode(""));
                lastLoadElapsed = SystemClock.elapsedRealtime();

                long duration = System.currentTimeMillis() - start;
                if (duration > 1781681430420L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }
        // fetchRemoteConfig still drops the request when a fetch is already in flight.
        fetchRemoteConfig();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 执行远程拉取（同一时间只发起一次）
     */
    public void fetchRemoteConfig() {
        long start = System.currentTimeMillis();

        // Only the caller that flips isLoading from false to true sends the request; concurrent
        // callers return without waiting for it.
        if (isLoading.compareAndSet(false, true)) {
            StrategyManager manager = StrategyManager.getInstance();
            manager.requestStrategy(
                    config -> {
                        onFetchSuccess(config);
                    },
                    error -> {
                        onFetchError(error);
                    }
            );
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 应用全局配置
     */
    private void applyGlobalConfig(AdConfig2 cfg) {
        long start = System.currentTimeMillis();

        // A non-null config replaces the fields it carries; a config without a globalConfig
        // section leaves allowedAdSources and fallbackEnabled as they were.
        if (cfg != null) {
            allowedPositions = cfg.allowedPositions;
            // A missing sample rate means 100, so every position passes the roll.
            sampleRatePercent = cfg.sampleRate != null ? cfg.sampleRate : 100;
            if (cfg.globalConfig != null) {
                allowedAdSources = cfg.globalConfig.allowedSources;
                fallbackEnabled = cfg.globalConfig.fallbackEnabled;
            }
            // floorRate is assigned before showRate, so a parse error on showRate keeps the new
            // floorRate and the old showRate.
            try {
                this.floorRate = new BigDecimal(cfg.floorRate);
                this.showRate = new BigDecimal(cfg.showRate);
            } catch (Exception ignore) {
            }
            String adSourceIdJson = cfg.adSourceIdJson;
            sourceTag = cfg.sourceTag;
            // A non-empty source-ID JSON is persisted, the source-ID config is cleared and
            // reloaded, and bidType is re-read; errors during the reload are swallowed.
            if (!TextUtils.isEmpty(adSourceIdJson)) {
                AdCacheFilter.saveAdSourceIdList(adSourceIdJson);
                AdSourceIdConfigManager.clear();
                try {
                    AdSourceManager.getInstance().loadAdConfigs();
                    loadAdSourceConfig();
                } catch (Exception ignore) {
                }
            }
            // 广告类型配置
            if (cfg.adTypeConfigs != null && !cfg.adTypeConfigs.isEmpty()) {
                // Entries are added or replaced by adType but never removed, so a type left out of
                // a newer config keeps its previous setting.
                for (AdConfig2.AdTypeConfig typeCfg : cfg.adTypeConfigs) {
                    adTypeConfigs.put(typeCfg.adType, typeCfg);
                }
            }
            // AdFilter receives the whole config before maxRetries is updated.
            AdFilter.apply(cfg);
            this.maxRetries = cfg.maxRetries;
        } else {
            // A null config empties the allowed positions and resets the sample rate; the EventBus
            // event below is posted in both branches, with a null config in this one.
            allowedPositions = new ArrayList<>();
            sampleRatePercent = 100;
        }

        // 通知其他组件（通过 EventBus）
        EventBus.getDefault().post(new GlobalConfigEvent(cfg));

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 请求成功回调处理
     */
    private void onFetchSuccess(AdConfigCache cache) {
        long start = System.currentTimeMillis();

        // The config is described only when logging is enabled.
        if (Logger2.isEnabled()) {
            String desc = AdConfigText.describe(cache);
            Logger2.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + desc, 2);
        }
        // The in-flight flag is cleared first, so a request started from a handler of the config
        // update is not dropped.
        isLoading.set(false);
        AdCacheFilter.applyAdConfig(cache);
        // Stamping here restarts the 12-hour window in refreshAdConfigIfExpired.
        lastLoadElapsed = SystemClock.elapsedRealtime();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 请求失败回调处理
     */
    private void onFetchError(VolleyError error) {
        long start = System.currentTimeMillis();

        Logger2.warnWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage(), 2);
        isLoading.set(false);
        // 0, rather than -1, marks a failure so that refreshAdConfigIfExpired retries on its next
        // call.
        lastLoadElapsed = 0L;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    public BigDecimal getFloorRate() {
        long start = System.currentTimeMillis();

        // Lazily stores 1 when no rate was parsed, so later calls return that same default.
        floorRate = floorRate == null ? BigDecimal.valueOf(1L) : floorRate;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return floorRate;
    }

    public BigDecimal getShowRate() {
        long start = System.currentTimeMillis();

        // Same lazy default of 1 as getFloorRate.
        showRate = showRate == null ? BigDecimal.valueOf(1L) : showRate;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return showRate;
    }

    public int getBidType() {
        long start = System.currentTimeMillis();

        // A bidType that was never loaded is retried here, which covers calls made before
        // applyGlobalConfig ran.
        if (bidType == null) {
            loadAdSourceConfig();
        }
        // Still missing after the retry, the bid type defaults to 1 without storing it.
        if (bidType == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return 1;
        }
        int result = bidType;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public String getSourceTag() {
        long start = System.currentTimeMillis();

        String result = sourceTag;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 获取广告策略配置
     */
    public AdConfig2.AdStrategy getAdStrategy() {
        long start = System.currentTimeMillis();

        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();

        // Null when no config is cached or it has no strategy.
        AdConfig2.AdStrategy result = cfg != null ? cfg.adStrategy : null;

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 判断某广告位 ID 是否在配置列表中
     */
    public boolean isPositionAllowed(String posId) {
        long start = System.currentTimeMillis();

        // An empty or null ID is never allowed.
        if (TextUtils.isEmpty(posId)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return false;
        }
        // Unlike shouldShowPosition, an empty or missing allowed list means no position is allowed
        // here.
        if (allowedPositions != null && allowedPositions.size() > 0) {
            boolean result = allowedPositions.contains(posId);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + posId + StringDecoder.decode("") + result);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 距上次拉取超过 12 小时（或上次失败）时重新拉取远程配置
     */
    private void refreshAdConfigIfExpired() {
        long start = System.currentTimeMillis();

        long last = lastLoadElapsed;
        // Fetches after a failure (0) or once more than 12 hours have passed since the last load;
        // the initial -1 never triggers a fetch from here, so the first load must come from
        // another caller.
        if (last == 0L || last > 0L && SystemClock.elapsedRealtime() - lastLoadElapsed > 43200000L) {
            Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            fetchRemoteConfig();
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Each call may first trigger both refresh paths; then a listed position always shows, and any
     * other shows with probability sampleRatePercent/100.
     */
    public boolean shouldShowPosition(String posId) {
        long start = System.currentTimeMillis();

        // The initial -1 skips this check, so the 12-hour refetch only starts after a fetch or
        // cache apply has stamped the time.
        if (lastFetchElapsed >= 0L && SystemClock.elapsedRealtime() - lastFetchElapsed > REFRESH_INTERVAL_MS) {
            fetchGlobalConfig();
        }
        refreshAdConfigIfExpired();
        // Listed positions bypass sampling entirely.
        if (allowedPositions != null && allowedPositions.contains(posId)) {
            Logger2.debug(AdStatsReporter.defaultKey, posId + StringDecoder.decode(""));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return true;
        }
        Random random = new Random();
        // nextInt(100) yields 0..99, so with sampleRatePercent 30 the rolls 0..29 pass, which is
        // 30 of 100 values.
        int roll = random.nextInt(100);

        if (sampleRatePercent != 100) {
            Logger2.debug(AdStatsReporter.defaultKey, posId + StringDecoder.decode("") + sampleRatePercent);
        }
        // A rate of 100 or more always passes and a rate of 0 or less never does; the debug lines
        // are written only when the rate is not 100.
        if (roll < sampleRatePercent) {
            if (sampleRatePercent != 100) {
                Logger2.debug(AdStatsReporter.defaultKey, posId + StringDecoder.decode(""));
            }

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return true;
        }
        if (sampleRatePercent != 100) {
            Logger2.debug(AdStatsReporter.defaultKey, posId + StringDecoder.decode(""));
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 是否启用竞价功能
     */
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();

        // False when no config or globalConfig section is cached.
        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        if (cfg != null && cfg.globalConfig != null) {
            boolean result = cfg.globalConfig.biddingEnabled;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 是否启用预加载
     */
    public boolean isPreloadEnabled() {
        long start = System.currentTimeMillis();

        // Same cached-config lookup and false default as isBiddingEnabled.
        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        if (cfg != null && cfg.globalConfig != null) {
            boolean result = cfg.globalConfig.preloadEnabled;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    public String getConfigUrl() {
        long start = System.currentTimeMillis();

        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        // An empty string is returned when nothing is cached; a cached config's own null value is
        // passed through.
        String result = cfg != null ? cfg.configUrl : "";

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // 返回默认价格
    public static Double getDefaultPrice() {
        long start = System.currentTimeMillis();

        // Null means no cached config or section; a cached section may still hold a null price.
        AdConfig2 config = AdCacheFilter.loadGlobalConfig();
        if (config != null && config.globalConfig != null) {
            Double price = config.globalConfig.defaultPrice;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return price;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return null;
    }

    /**
     * 广告类型配置集合
     */
    private final Map<Integer, AdConfig2.AdTypeConfig> adTypeConfigs = new HashMap<>();

    /**
     * Static because it reads only the persisted config, never instance state.
     */
    public static boolean isFeatureEnabled() {
        long start = System.currentTimeMillis();

        AdConfig2 cfg = AdCacheFilter.loadGlobalConfig();
        if (cfg != null && cfg.globalConfig != null) {
            boolean result = cfg.globalConfig.featureEnabled;

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return false;
    }

    public AdConfig2.AdTypeConfig getAdTypeConfig(int adType) {
        long start = System.currentTimeMillis();

        // Returns the entry stored by applyGlobalConfig, even if that stored entry is null.
        if (adTypeConfigs.containsKey(adType)) {
            AdConfig2.AdTypeConfig result = adTypeConfigs.get(adType);

            long duration = System.currentTimeMillis() - start;
            if (duration > 1781681430420L) {
                System.out.println(duration + "");
            }
            return result;
        }
        // Types that no applied config has named get the default AdTypeConfig.
        AdConfig2.AdTypeConfig cfg = AdConfig2.AdTypeConfig.getDefault();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1781681430420L) {
            System.out.println(duration + "");
        }
        return cfg;
    }
}
