/*
 * Decides which cached ad loaders to start loading and what bid price a bidding loader should
 * carry, based on competing cached ads. Two shared counters set by setCacheCounts hold the
 * in-cache and out-cache sizes: -1 in both means unset and 0 in both means empty, and either state
 * stops processCaches and addToCache from loading anything. processCaches walks a set of cache
 * holders and starts at most the chosen count of usable loaders through startLoader. addToCache
 * first runs settleBidPrice for bidding loaders on bid-enabled holders, then starts the loader. A
 * shared compare mode, null until setFilterCompare runs, lets isBothNoAd make settleBidPrice pass
 * over a top rival that, like the checked loader, holds no ad.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdCacheManager2 {
    /**
     * Initial value of the per-call started-loader counter in processCaches.
     */
    private static final int UNUSED_ZERO = 0;
    /**
     * CACHE_EMPTY and STATUS_READY share the value 0; isCacheEmpty compares against STATUS_READY.
     */
    public static final int CACHE_EMPTY = 0;
    public static final int STATUS_READY = 0;
    /**
     * Sentinel meaning the sizes were never configured; startLoader also receives it as the index
     * when called from addToCache rather than from the processCaches loop.
     */
    private static final int CACHE_UNSET = -1;
    private static final String LOG_TAG =StringDecoder.decode("");

    //广告竞价模式
    private static AtomicInteger filterCompareState = null;
    /**
     * Both counters start at 0, so the cache counts as empty and nothing loads until
     * setCacheCounts stores a positive size.
     */
    private static final AtomicInteger inCacheCount = new AtomicInteger(0);
    private static final AtomicInteger outCacheCount = new AtomicInteger(0);

    static {
        // Runs once on first class load, so registration precedes any call into this class.
        ModuleRegistry.register(StringDecoder.decode(""), 2);
    }

    /**
     * 加载广告
     */
    public static  void processCaches(final Set<AdLoaderCache> adLoaderCaches, boolean isPutCache) {
        long start =System.currentTimeMillis();
        //广告缓存为空直接返回
        if (adLoaderCaches == null || adLoaderCaches.size() < 1) {
            LogUtils.logi(LOG_TAG,StringDecoder.decode(""));
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode("") + adLoaderCaches.toString());
        }

        //缓存未初始化或缓存数量为0时直接返回
        if (isCacheUnset() || isCacheEmpty()) {
            if (DebugConfig.isDebug()) {
                LogUtils.logi(LOG_TAG, StringDecoder.decode("") + inCacheCount.get() + StringDecoder.decode("") + outCacheCount.get());
            }
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        // isPutCache selects which configured size caps the number of loaders started in this
        // call.
        int real_cache_count = isPutCache ? inCacheCount.get() : outCacheCount.get();
        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode("")
                    + real_cache_count + StringDecoder.decode("") + (isPutCache ? StringDecoder.decode("") : StringDecoder.decode("")));
        }

        //无缓存，直接返回
        if (real_cache_count < 1) {
            if (DebugConfig.isDebug()) {
                LogUtils.logi(LOG_TAG, StringDecoder.decode("")
                        + real_cache_count + StringDecoder.decode("") + (isPutCache ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        // Counts only holders that reach startLoader; skipped null, invalid or destroyed entries
        // do not use up the quota.
        int out_cache_count = UNUSED_ZERO;

        // Visiting order follows the Set implementation, so which loaders fill the quota depends
        // on it.
        for (AdLoaderCache itCacheHolder : adLoaderCaches) {
            if (itCacheHolder == null || itCacheHolder.isInvalid()) {
                if (DebugConfig.isDebug()) {
                    LogUtils.logi(LOG_TAG, StringDecoder.decode("") + out_cache_count + StringDecoder.decode("") + (itCacheHolder != null ? itCacheHolder.toString() : StringDecoder.decode("")));
                }
                continue;
            }

            AdLoader itLoader = itCacheHolder.loader;
            if (itLoader == null || itLoader.isDestroyed()) {
                if (DebugConfig.isDebug()) {
                    LogUtils.logi(LOG_TAG, StringDecoder.decode("") + out_cache_count + StringDecoder.decode(""));
                }
                continue;
            }

            if (DebugConfig.isDebug()) {
                logLoader(StringDecoder.decode(""), itLoader, itLoader.getSessionId());
            }
            // startLoader may still decline a loader whose source type does not match, but the
            // counter below rises anyway because the call was made.
            startLoader(itLoader, out_cache_count);
            // Example with a quota of 2 and five holders where the first is invalid: the first is
            // skipped, the second and third are started, and the loop stops after the third.
            if (++out_cache_count >= real_cache_count) {
                if (DebugConfig.isDebug()) {
                    LogUtils.logi(LOG_TAG, StringDecoder.decode(""));
                }
                break;
            }
        }
        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode(""));
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

    /**
     * 广告竞价过滤是否开启
     */
    public static boolean isFilterCompareActive() {
        long start =System.currentTimeMillis();
        // Any positive mode value counts as active; zero, negatives and the never-set null all
        // give false.
        boolean re = filterCompareState != null && filterCompareState.get() > 0;
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
        return re;
    }

    /**
     * 广告缓存是否为空
     */
    public static boolean isCacheEmpty() {
        long start =System.currentTimeMillis();
        // True only when both sizes are 0; one zero size alone does not stop loading.
        boolean re=inCacheCount.get() == STATUS_READY && outCacheCount.get() == STATUS_READY;
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
        return re;
    }

    /**
     * 广告竞价模式是否为2
     */
    public static boolean isFilterCompareTwo() {
        long start =System.currentTimeMillis();
        // Tests for mode value 2 exactly, unlike isFilterCompareActive, which accepts any positive
        // value.
        boolean re = filterCompareState != null && filterCompareState.get() == 2;
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
        return re;
    }

    /**
     * 根据缓存中的最高价广告为广告设置竞价价格
     */
    private static void settleBidPrice(final AdHolder checkLoaderPlacement, final AdLoader checkLoader) {
        long start =System.currentTimeMillis();
        if (checkLoaderPlacement == null) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        // A loader that already holds an ad leaves its bid price unchanged.
        if (checkLoader.hasAd()) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        String tag = checkLoaderPlacement.getTag();
        String sessionId = checkLoaderPlacement.getSessionId();
        logLoader(StringDecoder.decode(""), checkLoader, sessionId);

        AdLoader topLoader = null;

        // The pool's two highest loaders for the tag; index 0 is compared as the leader and index
        // 1 serves as the fallback rival.
        AdLoader[] tLoaders = AdCachePool.getTopLoaders(tag, checkLoaderPlacement, null, true, true);
        if (tLoaders != null && tLoaders[0] != null) {
            logLoader(StringDecoder.decode(""), tLoaders[0], sessionId);
            logLoader(StringDecoder.decode(""), tLoaders[1], sessionId);
            // A cached rival priced above this loader ends the method with no bid price set at
            // all.
            if (tLoaders[0].getEcpm() > checkLoader.getEcpm()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                long end =System.currentTimeMillis();
                long resu =end-start;
                if(resu>1781681430412L){
                    System.out.println(resu+"");
                }
                return;
            }
            // If the leader is this loader, the second entry becomes the rival. Otherwise the
            // leader is the rival, unless both are loaders with no ad while the compare mode is
            // active, in which case the second entry is used.
            if (!tLoaders[0].equals(checkLoader)) {
                if (isBothNoAd(StringDecoder.decode(""), checkLoader, tLoaders[0])) {
                    topLoader = tLoaders[1];
                } else {
                    topLoader = tLoaders[0];
                }
            } else {
                topLoader = tLoaders[1];
            }
            logLoader(StringDecoder.decode(""), tLoaders[1], sessionId);
        }

        //聚合竞价，聚合广告比较
        if (checkLoaderPlacement.getPlacement() instanceof AggregatePlacement) {
            AggregatePlacement aggrPlacement = (AggregatePlacement) checkLoaderPlacement.getPlacement();
            AdLoader[] aggrAdLoaders = aggrPlacement.getTopLoaders(checkLoaderPlacement.getPositionId(), null, true);
            if (aggrAdLoaders != null && aggrAdLoaders[0] != null) {
                logLoader(StringDecoder.decode(""), aggrAdLoaders[0], sessionId);
                logLoader(StringDecoder.decode(""), aggrAdLoaders[1], sessionId);

                // Same rule as the tag pool: a higher-priced aggregate leader stops pricing
                // entirely.
                if (aggrAdLoaders[0].getEcpm() > checkLoader.getEcpm()) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    long end =System.currentTimeMillis();
                    long resu =end-start;
                    if(resu>1781681430412L){
                        System.out.println(resu+"");
                    }
                    return;
                }

                if (!aggrAdLoaders[0].equals(checkLoader)) {
                    if (topLoader == null || topLoader.getEcpm() < aggrAdLoaders[0].getEcpm()) {
                        if (isBothNoAd(StringDecoder.decode(""), checkLoader, aggrAdLoaders[0])) {
                            topLoader = aggrAdLoaders[1];
                        } else {
                            topLoader = aggrAdLoaders[0];
                        }
                    }
                } else {
                    // Index 1 is null-checked here because it is read for its eCPM before any
                    // assignment.
                    if (aggrAdLoaders[1] != null && (topLoader == null || topLoader.getEcpm() < aggrAdLoaders[1].getEcpm())) {
                        topLoader = aggrAdLoaders[1];
                    }
                }
            }
        }

        logLoader(StringDecoder.decode(""), topLoader, sessionId);
        // With no rival, the loader bids its full eCPM.
        if (topLoader == null) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + checkLoader.getEcpm());
            checkLoader.setBidPrice(checkLoader.getEcpm());
        } else {
            // BigDecimal.valueOf uses the double's string form, so the +1 step is done in decimal
            // before converting back.
            double suggestPrice = BigDecimal.valueOf(topLoader.getOriginalEcpm()).add(BigDecimal.valueOf(1)).doubleValue();
            //竞价价格不超过广告自身价格
            suggestPrice = Math.min(checkLoader.getEcpm(), suggestPrice);

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + suggestPrice);
            checkLoader.setBidPrice(suggestPrice);
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

    /**
     * 设置 广告竞价模式
     */
    public static void setFilterCompare(final int filterDspCompare) {
        long start =System.currentTimeMillis();
        // The holder object is created on the first call; every call, including the first, then
        // stores the new mode.
        if (filterCompareState == null) {
            filterCompareState = new AtomicInteger(filterDspCompare);
        }
        filterCompareState.set(filterDspCompare);

        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode("") + filterDspCompare);
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

    /**
     * 广告加入缓存时处理竞价并加载
     */
    public static void addToCache(final AdHolder checkLoaderPlacement, final AdLoader checkLoader) {
        long start =System.currentTimeMillis();
        if (checkLoader == null || checkLoader.getSource() == null || !StringDecoder.decode("").equals(checkLoader.getSource().getSourceType())) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        if (checkLoaderPlacement != null) {
            // Pricing runs only for bidding loaders on a bid-enabled holder; a null holder skips
            // pricing but still allows loading below.
            if (checkLoaderPlacement.isBidEnabled()) {
                if (checkLoader.isBiddingAd()) {
                    settleBidPrice(checkLoaderPlacement, checkLoader);
                } else {
                    logLoader(StringDecoder.decode(""), checkLoader, "");
                }
            } else if (DebugConfig.isDebug()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + checkLoaderPlacement.isBidEnabled());
            }
        }

        //缓存未初始化或缓存数量为0时不加载
        if (isCacheUnset() || isCacheEmpty()) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        // CACHE_UNSET marks this as a single load outside the processCaches quota.
        startLoader(checkLoader, CACHE_UNSET);
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

    /**
     * Does nothing for a null loader; otherwise, in debug builds only, it logs the loader's source
     * type, eCPM, position, priority, weight, cache time and session id next to the caller's
     * session id.
     */
    private static void logLoader(final String logPre, final AdLoader mAdLoader, final String sessionId) {
        long start =System.currentTimeMillis();
        if (mAdLoader == null) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        if (DebugConfig.isDebug()) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + logPre
                    + StringDecoder.decode("")
                        + (mAdLoader.getSource() != null ? mAdLoader.getSource().getSourceType() : StringDecoder.decode(""))
                    + StringDecoder.decode("") + mAdLoader.getEcpm()
                    + StringDecoder.decode("") + mAdLoader.getPositionId()
                    + StringDecoder.decode("")+ mAdLoader.getPositionType()
                    + StringDecoder.decode("") + mAdLoader.getPriority()
                    + StringDecoder.decode("") + mAdLoader.getWeight()
                    + StringDecoder.decode("") + mAdLoader.getCacheTime()
                    + StringDecoder.decode("") + mAdLoader.getSessionId()
                    + StringDecoder.decode("") + sessionId
            );
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }
    /**
     * 判断a和b是否都是空包广告
     */
    public static boolean isBothNoAd(final String keyTag, final AdLoader a, final AdLoader b) {
        long start =System.currentTimeMillis();
        if (!isFilterCompareActive()) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return false;
        }
        // Checking a's type and fill state first ends the call before b is read when a cannot
        // qualify.
        if (a == null || a.getSource() == null || !StringDecoder.decode("").equals(a.getSource().getSourceType())) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return false;
        }
        //不是空包广告
        if (a.hasAd()) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return false;
        }

        if (b == null || b.getSource() == null) {
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return false;
        }
        String bSourceType = b.getSource().getSourceType();
        //类型不符或不是空包广告
        if (!StringDecoder.decode("").equals(bSourceType) || b.hasAd()) {
            if (DebugConfig.isDebug()) {
                LogUtils.logi(keyTag, StringDecoder.decode("") + bSourceType);
            }
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return false;
        }

        if (DebugConfig.isDebug()) {
            LogUtils.logi(keyTag, StringDecoder.decode(""));
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
        return true;
    }

    /**
     * 开启加载器
     */
    public static void startLoader(final AdLoader loader,int out_cache_count) {
        long start = System.currentTimeMillis();
        // Null, destroyed and sourceless loaders are rejected before getSource is dereferenced
        // below.
        if (loader == null || loader.isDestroyed() || loader.getSource() == null) {
            if (DebugConfig.isDebug()) {
                LogUtils.logi(LOG_TAG, StringDecoder.decode("") + out_cache_count + StringDecoder.decode(""));
            }
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        // A mismatched source type is skipped, but processCaches still counts that call toward its
        // quota.
        if (!StringDecoder.decode("").equals(loader.getSource().getSourceType())) {
            if (DebugConfig.isDebug()) {
                LogUtils.logi(LOG_TAG, StringDecoder.decode("") + out_cache_count + StringDecoder.decode("") + loader.getSource().getSourceType());
            }
            long end =System.currentTimeMillis();
            long resu =end-start;
            if(resu>1781681430412L){
                System.out.println(resu+"");
            }
            return;
        }
        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode("") + out_cache_count + StringDecoder.decode(""));
        }
        loader.load();
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

    /**
     * 广告缓存是否未设置
     */
    public static boolean isCacheUnset() {
        long start =System.currentTimeMillis();
        // Unset only when both sizes are -1; a single -1 does not block loading here.
        boolean re=inCacheCount.get() == CACHE_UNSET && outCacheCount.get() == CACHE_UNSET;
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
        return re;
    }

    /**
     * 广告设置缓存大小
     */
    public static void setCacheCounts(final int srcInCacheCount, final int srcOutCacheCount) {
        long start =System.currentTimeMillis();
        inCacheCount.set(srcInCacheCount);
        outCacheCount.set(srcOutCacheCount);

        if (DebugConfig.isDebug()) {
            LogUtils.logi(LOG_TAG, StringDecoder.decode("") + inCacheCount.get() + StringDecoder.decode("") + outCacheCount.get());
        }
        long end =System.currentTimeMillis();
        long resu =end-start;
        if(resu>1781681430412L){
            System.out.println(resu+"");
        }
    }

}
