/*
 * Picks which cached ad loader to show for a scene. It gathers candidates from four pools reached
 * through AdLoaderCache2's Vg, Wg, Tg and Sg accessors, and consults each pool only when its own
 * config or manager check passes. The best candidate is then weighed against an optional loader
 * the caller already holds. Candidates are compared on ecpm first, and on an exact tie by
 * getPriority, which ranks loaders from their guaranteed, hot, expired and timeout flags.
 * chooseLoaders returns a chosen loader plus a backup, pickBestLoader returns only the chosen one,
 * and pickLoader is pickBestLoader with marking turned on. listLoaders peeks at all four pools
 * without choosing, can narrow the Sg entries to the scene, and returns everything sorted.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds no fields, so every call reads the pools, config and managers afresh, and two calls differ
 * only by what those hold at the time.
 */
public class AdLoaderSelector {

    /**
     * Wraps each non-null loader in a SortedAdLoader and adds it. A null array, as left by a pool
     * that was skipped, adds nothing. When the target is a TreeSet, the set's ordering places each
     * element, and an element the ordering ranks equal to one already present is not added.
     */
    private static void addLoaders(Collection<SortedAdLoader> loaders, AdLoader... target) {
        long methodStart = System.currentTimeMillis();
        if (target != null) {
            for (AdLoader al : target) {
                if (al == null) {
                    continue;
                }
                loaders.add(new SortedAdLoader(al));
            }
        }
        // Measures the call in milliseconds and prints the figure only when it exceeds the fixed
        // threshold; the same check runs before every return in this class.
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     *
     * @param sceneAdId                 场景广告id
     * @param targetWorker              展示广告holder
     * @param compareAdLoader           参与对比的广告实例
     * @param considerShowIntervalLimit 是否考虑展示过滤
     * @param readOnly                  是否只读，false 时调用选中 loader 的 markSelected
     * @return 长度为2的数组，下标0为选中的广告，下标1为备选广告
     */
    public static AdLoader[] chooseLoaders(String sceneAdId, AdHolder targetWorker,
        AdLoader compareAdLoader,
        boolean considerShowIntervalLimit, boolean readOnly) {
        long methodStart = System.currentTimeMillis();

        // With no compare loader the target stays at -1. A candidate priced above -1 then clears
        // the price check. On a tie at -1, getPriority(null) gives -1, below any real loader's
        // rank, so the candidate still wins.
        double targetPrice = -1d;
        if (compareAdLoader != null) {
            targetPrice = compareAdLoader.getEcpm();
        }

        PositionConfigBean sceneConfig = AdConfigCache.getPositionConfig(sceneAdId);
        // Each pool is looked up by a different holder key: Wg by pool key, Sg by state key plus
        // scene id and cache name, Vg by the cache key or its default, and Tg by state value.
        String adHolderCacheKey = targetWorker.getCacheKeyOrDefault();
        String poolKey = targetWorker.getPoolKey();
        String adHolderPoolKey = targetWorker.getStateKey();
        String adHolderPoolValue = targetWorker.getStateValue();
        String logTag = targetWorker.getCacheKey();
        // Each flag gates one pool, and a false flag leaves that pool's array null.
        boolean enablePreload = AdPreloadManager.getInstance().shouldShowAd(sceneAdId, sceneConfig);
        boolean advanceShowFeatureEnabled = AdConfigManager2.isFeatureEnabled();
        boolean enableCache = (sceneConfig != null && sceneConfig.isEnableCache());
        boolean enableBoolLdPool = BottomAdPoolManager.getInstance()
            .isSceneAllowed(sceneAdId, sceneConfig);

        AdLoader[] adLoaderWithPool = null, adLoaderNoCache = null, adLoaderBottom = null, adLoaderBottomNew = null;

        if (enablePreload) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            // Each fetch returns an array; only slot 0 is logged as the pool's best, but the whole
            // array joins the candidate set below.
            adLoaderNoCache = AdLoaderCache2.getDefaultWg()
                .fetchLoaders(poolKey, compareAdLoader, considerShowIntervalLimit);
            if (adLoaderNoCache != null && adLoaderNoCache[0] != null) {
                AdLoader adLoader = adLoaderNoCache[0];
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        if (advanceShowFeatureEnabled) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderBottomNew = AdLoaderCache2.getDefaultSg()
                .fetchLoadersBySceneId(adHolderPoolKey, sceneAdId,
                    targetWorker.getCacheName(), compareAdLoader, considerShowIntervalLimit);
            if (adLoaderBottomNew != null && adLoaderBottomNew[0] != null) {
                AdLoader adLoader = adLoaderBottomNew[0];
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        if (enableCache) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderWithPool = AdLoaderCache2.getDefaultVg()
                .fetchLoadersByKey(adHolderCacheKey, compareAdLoader, considerShowIntervalLimit);
            if (adLoaderWithPool != null && adLoaderWithPool[0] != null) {
                AdLoader adLoader = adLoaderWithPool[0];
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        if (enableBoolLdPool) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderBottom = AdLoaderCache2.getDefaultTg()
                .fetchLoadersByTag(adHolderPoolValue, compareAdLoader, considerShowIntervalLimit);
            if (adLoaderBottom != null && adLoaderBottom[0] != null) {
                AdLoader adLoader = adLoaderBottom[0];
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoader.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        // Merges all pools into one TreeSet so SortedAdLoader's ordering ranks them together; the
        // first element becomes the winner. The held loader is added only afterwards, so it can be
        // the winner only if a pool array already contained it.
        NavigableSet<SortedAdLoader> loaders = new TreeSet<>();
        addLoaders(loaders, adLoaderWithPool);
        addLoaders(loaders, adLoaderNoCache);
        addLoaders(loaders, adLoaderBottom);
        addLoaders(loaders, adLoaderBottomNew);
        SortedAdLoader high = null;
        if (!loaders.isEmpty()) {
            //  候选广告中最优一个
            high = loaders.isEmpty() ? null : loaders.iterator().next();
        }
        AdLoader higherLoader = (high != null ? high.loader : null);
        //  加入参与对比的广告
        addLoaders(loaders, compareAdLoader);
        AdLoader lowerLoader = null;
        // Walks the set in order, skipping the winner, any loader priced above the winner, and any
        // loader for which isBothNoAd reports true with the winner. The first survivor is the
        // backup. For example, with a winner at ecpm 6, a held loader at 8 and a pool loader at 4,
        // the held loader is skipped and the pool loader becomes the backup.
        if (high != null && loaders.size() > 1) {
            // 获取候选中的次优广告
            for (SortedAdLoader loader : loaders) {
                if (loader == null || high.equals(loader)) {
                    continue;
                }
                // 跳过价格高于最优者的广告
                if ((high.loader != null && loader.loader != null)
                    && high.loader.getEcpm() < loader.loader.getEcpm()) {
                    continue;
                }
                if (AdCacheManager2.isBothNoAd(logTag, high.loader, loader.loader)) {
                    continue;
                }
                lowerLoader = loader.loader;
                break;
            }
        }
        // Slot 0 is the loader to show now and slot 1 is a backup; slot 0 stays null on every
        // early return.
        AdLoader[] result = new AdLoader[2];
        result[0] = null;
        result[1] = lowerLoader;
        // high is null only when every pool gave nothing, and then the loop never ran, so both
        // slots are null.
        if (higherLoader == null) {
            // 没有更高的广告返回
            return result;
        }
        // Identity check: a pool handed back the very loader being compared, so it is not
        // re-selected; the backup found above is still returned.
        if (higherLoader == compareAdLoader) {
            LogHelper.debug(logTag, StringDecoder.decode(""));
            // 当前广告是最高价返回
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        double currentPrice = higherLoader.getEcpm();
        LogHelper.debug(logTag,
            StringDecoder.decode("") + higherLoader.getSceneAdId() + StringDecoder.decode(
                "") + higherLoader.getPositionId()
                + StringDecoder.decode("") + currentPrice);
        // When the held loader is caught by the show-interval filter, the price and priority
        // checks are skipped and the pool winner is selected whatever its price.
        if (considerShowIntervalLimit && compareAdLoader != null
            && AdFilter.shouldFilter(compareAdLoader)) {
            LogHelper.debug(logTag,
                StringDecoder.decode("") + currentPrice);

        } else {
            // A winner cheaper than the held loader is not selected but is offered as the backup,
            // replacing the one found by the loop. If isBothNoAd holds for the pair, the earlier
            // backup stays instead. For example, a target of 5.0 and a winner at 4.0 give [null,
            // winner].
            if (currentPrice < targetPrice) {
                // 最高价广告低于当前实例，返回
                LogHelper.debug(logTag,
                    StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + targetPrice
                        + StringDecoder.decode(""));
                if (AdCacheManager2.isBothNoAd(logTag, compareAdLoader,
                    higherLoader)) {
                    long elapsed = System.currentTimeMillis() - methodStart;
                    if (elapsed > 1781681430410L) {
                        System.out.println(elapsed + "");
                    }
                    return result;
                }
                result[1] = higherLoader;
                long elapsed = System.currentTimeMillis() - methodStart;
                if (elapsed > 1781681430410L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            if (currentPrice == targetPrice) {
                // 价格相同时比较优先级，对比广告优先级不低则不选中
                int currentLoaderPriority = getPriority(higherLoader);
                int cachePriority = getPriority(compareAdLoader);
                if (cachePriority >= currentLoaderPriority) {
                    // compareAdLoader is non-null here, because a null loader's priority of -1
                    // cannot reach the 6 to 10 that getPriority gives any real loader.
                    LogHelper.debug(logTag,
                        StringDecoder.decode("") + currentPrice + StringDecoder.decode(
                            "") + higherLoader.getPositionId() + StringDecoder.decode(
                            "") + compareAdLoader.getPositionId() + StringDecoder.decode(""));
                    if (AdCacheManager2.isBothNoAd(logTag, compareAdLoader,
                        higherLoader)) {
                        long elapsed = System.currentTimeMillis() - methodStart;
                        if (elapsed > 1781681430410L) {
                            System.out.println(elapsed + "");
                        }
                        return result;
                    }
                    result[1] = higherLoader;
                    long elapsed = System.currentTimeMillis() - methodStart;
                    if (elapsed > 1781681430410L) {
                        System.out.println(elapsed + "");
                    }
                    return result;
                }
            }
        }
        // In read-only mode markSelected is not called, so a caller can preview the choice.
        if (!readOnly) {
            higherLoader.markSelected();
        }
        // Slot 1 keeps whatever backup the loop found.
        result[0] = higherLoader;
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 返回各缓存中最优的广告，并调用其 markSelected
     *
     * @param sceneAdId                 场景广告id
     * @param targetWorker              展示广告holder
     * @param compareAdLoader           参与对比的广告实例
     * @param considerShowIntervalLimit 是否考虑展示过滤
     * @return 最优广告，没有更优者时为 null
     */
    public static AdLoader pickLoader(String sceneAdId, AdHolder targetWorker,
        AdLoader compareAdLoader,
        boolean considerShowIntervalLimit) {
        long methodStart = System.currentTimeMillis();
        // Passing false for readOnly is what makes this method call markSelected on the result;
        // call pickBestLoader with true to preview instead.
        AdLoader adLoader = pickBestLoader(sceneAdId, targetWorker, compareAdLoader, considerShowIntervalLimit, false);
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }


    public static List<AdLoaderItem2> listLoaders(@NonNull String adSceneId, int adPosType) {
        long methodStart = System.currentTimeMillis();
        PositionConfigBean sceneConfig = AdConfigCache.getPositionConfig(adSceneId);
        String videoAdPositionId = null;
        if (sceneConfig != null) {
            videoAdPositionId = sceneConfig.getVAdPosId();
        }
        // 没有配置时从预加载管理中取 vAdPosId
        if (sceneConfig == null && TextUtils.isEmpty(videoAdPositionId)) {
            videoAdPositionId = AdPreloadManager2.getInstance().getVAdPosId(adSceneId);
        }
        // The Vg key is the video position id when one is known, otherwise the scene id itself.
        String vAdKey = TextUtils.isEmpty(videoAdPositionId) ? adSceneId : videoAdPositionId;
        // The Wg, Sg and Tg pools are all peeked by the position type as text; type 3, for
        // example, gives the key "3".
        String wgKey = String.valueOf(adPosType);
        String sgKey = String.valueOf(adPosType);
        String tgKey = String.valueOf(adPosType);

        // Entries are appended in pool order Vg, Wg, Tg, Sg. Because Collections.sort is stable,
        // that order survives the final sort only among entries the comparator ranks equal.
        List<AdLoaderItem2> ret = new ArrayList<>();

        // 是否支持预加载
        boolean enablePreload = AdPreloadManager.getInstance().shouldShowAd(adSceneId,
                sceneConfig);
        boolean advanceFeature = AdConfigManager2.isFeatureEnabled();
        // 是否启用缓存
        boolean hasCache =  (sceneConfig != null && sceneConfig.isEnableCache());

        // 是否支持底部广告
        boolean showBottom = BottomAdPoolManager.getInstance().isSceneAllowed(adSceneId, sceneConfig);

        if (hasCache) {
            // 获取 VG 缓存
            Set<AdLoaderCache4> vgCache = AdLoaderCache2.getDefaultVg().peekCache(vAdKey, true);
            addCaches(ret, vgCache);
        }

        // 获取 WG 缓存
        if (enablePreload) {
            Set<AdLoaderCache4> wgCache = AdLoaderCache2.getDefaultWg().peekCache(wgKey, true);
            addCaches(ret, wgCache);
        }

        // 获取 TG 缓存
        if (showBottom) {
            Set<AdLoaderCache4> btCache = AdLoaderCache2.getDefaultTg().peekCache(tgKey, true);
            addCaches(ret, btCache);
        }

        // 获取 SG 缓存
        if (advanceFeature) {
            Set<AdLoaderCache4> bottomCache = AdLoaderCache2.getDefaultSg().peekCache(sgKey, true );
            if (bottomCache != null) {
                // When the position is allowed, an Sg entry is kept only if its loader's scene id
                // equals adSceneId or, failing that, its vAdPosId equals the resolved video
                // position id. When the position is not allowed, every Sg entry passes through.
                if (AdConfigManager2.getInstance().isPositionAllowed(adSceneId)) {
                    Iterator<AdLoaderCache4> it = bottomCache.iterator();
                    while(it.hasNext()) {
                        AdLoaderCache4 item = it.next();
                        AdLoader loader = item.loader;
                        // 过滤非本入口展示 广告
                        boolean match = false;
                        if ( !TextUtils.isEmpty(loader.getSceneAdId()) && loader.getSceneAdId()
                                .equals(adSceneId)) {
                            match = true;
                        } else if (!TextUtils.isEmpty(videoAdPositionId) && !TextUtils.isEmpty(loader.getVAdPosId()) && loader.getVAdPosId().equals(videoAdPositionId)) {
                            match = true;
                        }
                        if (!match) {
                            // Removes the entry through the iterator, so the loop stays valid
                            // while the set peekCache returned is being changed.
                            it.remove();
                        }
                    }
                }
            }
            // A null Sg result adds nothing, because addCaches checks for it.
            addCaches(ret, bottomCache);
        }
        // 对当前广告缓存进行排序
        Collections.sort(ret, new LoaderOrderComparator());
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    // 返回缓存广告的优先级，数值越大优先级越高，为空时返回 -1
    private static int getPriority(@Nullable AdLoader cacheAdLoader) {
        long methodStart = System.currentTimeMillis();
        if (cacheAdLoader == null) {
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }
        boolean hot = cacheAdLoader.isHot();
        boolean expired = cacheAdLoader.isExpired();
        boolean timeout = cacheAdLoader.isTimeout();
        boolean guaranteed = cacheAdLoader.isGuaranteed();
        // A non-null loader always ranks from 6 to 10. A non-guaranteed loader gets 10. A
        // guaranteed one gets 9 when none of the hot, expired or timeout flags is set, and
        // otherwise takes the first set flag in that order. For example, a guaranteed loader that
        // is both hot and expired gets 8.
        boolean special = guaranteed && !hot && !expired && !timeout;
        int currentLoaderPriority = 0;
        if (!cacheAdLoader.isGuaranteed()) {
            currentLoaderPriority = 10;
        } else if (special) {
            currentLoaderPriority = 9;
        } else if (hot) {
            currentLoaderPriority = 8;
        } else if (expired) {
            currentLoaderPriority = 7;
        } else if (timeout) {
            currentLoaderPriority = 6;
        }

        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return currentLoaderPriority;
    }

    /**
     * 添加可用广告缓存
     *
     * @param resultList 结果列表
     * @param caches     广告缓存，为空时不添加
     */
    private static void addCaches(List<AdLoaderItem2> resultList, Set<AdLoaderCache4> caches) {
        long methodStart = System.currentTimeMillis();
        // A null or empty set leaves the list unchanged.
        if (caches == null || caches.size() == 0) {
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Each entry becomes one AdLoaderItem2 in the set's iteration order; a loader appearing in
        // two pools is added twice.
        for (AdLoaderCache4 pg : caches) {
            AdLoaderItem2 item = new AdLoaderItem2(pg.loader);
            resultList.add(item);
        }
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the only non-null argument when one is null, null when both are, and otherwise the
     * higher ecpm. A tie goes to a.
     */
    private static AdLoader higherPriceLoader(AdLoader a, AdLoader b) {
        long methodStart = System.currentTimeMillis();
        if (b == null) {
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return a;
        }
        if (a == null) {
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return b;
        }
        if (a.getEcpm() >= b.getEcpm()) {
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return a;
        }

        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    /**
     *
     * @param sceneAdId                 场景广告id
     * @param targetWorker              展示广告holder
     * @param compareAdLoader           参与对比的广告实例
     * @param considerShowIntervalLimit 是否考虑展示过滤
     * @param readOnly                  是否只读，false 时调用选中 loader 的 markSelected
     * @return 返回当前最优广告，没有更优者时为 null
     */
    public static AdLoader pickBestLoader(String sceneAdId, AdHolder targetWorker,
        AdLoader compareAdLoader, boolean considerShowIntervalLimit, boolean readOnly) {
        long methodStart = System.currentTimeMillis();
        // A missing compare loader leaves the target at -1, with the same tie outcome as in
        // chooseLoaders.
        double targetPrice = -1d;
        if (compareAdLoader != null) {
            targetPrice = compareAdLoader.getEcpm();
        }

        PositionConfigBean sceneConfig = AdConfigCache.getPositionConfig(sceneAdId);
        String adHolderCacheKey = targetWorker.getCacheKeyOrDefault();
        String poolKey = targetWorker.getPoolKey();
        String adHolderPoolKey = targetWorker.getStateKey();
        String adHolderPoolValue = targetWorker.getStateValue();
        String logTag = targetWorker.getCacheKey();

        boolean enablePreload = AdPreloadManager.getInstance().shouldShowAd(sceneAdId, sceneConfig);
        boolean advanceShowFeatureEnabled = AdConfigManager2.isFeatureEnabled();
        boolean enableCache = (sceneConfig != null && sceneConfig.isEnableCache());
        boolean enableSceneAllowPool = BottomAdPoolManager.getInstance().isSceneAllowed(sceneAdId, sceneConfig);

        // Each pool yields a single loader here rather than an array, so no backup is computed.
        AdLoader adLoaderWithPool = null, adLoaderNoCache = null, adLoaderBottom = null, adLoaderBottomNew = null;

        //  预加载广告选中
        if (enablePreload) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderNoCache = AdLoaderCache2.getDefaultWg().fetchLoader(poolKey, compareAdLoader, considerShowIntervalLimit, true);
            if (adLoaderNoCache != null) {
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoaderNoCache.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoaderNoCache.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        //  高级展示广告选中
        if (advanceShowFeatureEnabled) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderBottomNew = AdLoaderCache2.getDefaultSg()
                .fetchLoaderBySceneId(adHolderPoolKey, sceneAdId, targetWorker.getCacheName(),
                    compareAdLoader, considerShowIntervalLimit, true);
            if (adLoaderBottomNew != null) {
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoaderBottomNew.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoaderBottomNew.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        // 缓存广告选中
        if (enableCache) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderWithPool = AdLoaderCache2.getDefaultVg()
                .fetchLoaderByKey(adHolderCacheKey, compareAdLoader, considerShowIntervalLimit, true);
            if (adLoaderWithPool != null) {
                LogHelper.debug(logTag,
                    StringDecoder.decode("") + adLoaderWithPool.getPositionId());
                LogHelper.debug(logTag, StringDecoder.decode("") + adLoaderWithPool.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }

        //  底部广告选中
        if (enableSceneAllowPool) {
            LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            adLoaderBottom = AdLoaderCache2.getDefaultTg()
                .fetchLoaderByTag(adHolderPoolValue, compareAdLoader, considerShowIntervalLimit);
            if (adLoaderBottom != null) {
                LogHelper.debug(logTag,
                    StringDecoder.decode("") + adLoaderBottom.getPositionId());
                LogHelper.debug(logTag,
                    StringDecoder.decode("") + adLoaderBottom.getEcpm());
            } else {
                LogHelper.debugWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(""));
        }
        AdLoader high = null;
        // The nesting sets the tie order on equal ecpm: Vg beats Wg, Wg beats Tg, and Tg beats Sg.
        // For example, Vg at 3.0 and Wg at 3.0 give the Vg loader.
        high = higherPriceLoader(adLoaderWithPool,
                higherPriceLoader(adLoaderNoCache, higherPriceLoader(adLoaderBottom, adLoaderBottomNew)));
        if (high == null) {
            // 候选最高价为空返回 null
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Identity check: a pool returned the loader being compared, so there is nothing better to
        // switch to.
        if (high == compareAdLoader) {
            LogHelper.debug(logTag, StringDecoder.decode(""));
            // 当前广告是最高价返回
            long elapsed = System.currentTimeMillis() - methodStart;
            if (elapsed > 1781681430410L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        double currentPrice = high.getEcpm();
        LogHelper.debug(logTag,
            StringDecoder.decode("") + high.getSceneAdId() + StringDecoder.decode(
                "") + high.getPositionId()
                + StringDecoder.decode("") + currentPrice);
        // When the held loader is caught by the show-interval filter, the pool winner is taken
        // regardless of price or priority.
        if (considerShowIntervalLimit && compareAdLoader != null && AdFilter.shouldFilter(compareAdLoader)) {
            LogHelper.debug(logTag, StringDecoder.decode("") + currentPrice);
        } else {
            // Unlike chooseLoaders, a cheaper winner is simply dropped, because there is no backup
            // slot.
            if (currentPrice < targetPrice) {
                LogHelper.debug(logTag,
                    StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + targetPrice
                        + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - methodStart;
                if (elapsed > 1781681430410L) {
                    System.out.println(elapsed + "");
                }
                // 最高价广告低于当前实例，返回
                return null;
            }
            if (currentPrice == targetPrice) {
                // On an exact price tie the winner must rank strictly higher. compareAdLoader is
                // non-null whenever the log below runs, since a null loader ranks -1.
                int currentLoaderPriority = getPriority(high);
                int cachePriority = getPriority(compareAdLoader);
                if (cachePriority >= currentLoaderPriority) {
                    LogHelper.debug(logTag,
                        StringDecoder.decode("") + currentPrice + StringDecoder.decode(
                            "") + high.getPositionId() + StringDecoder.decode("")
                            + compareAdLoader.getPositionId()
                            + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - methodStart;
                    if (elapsed > 1781681430410L) {
                        System.out.println(elapsed + "");
                    }
                    return null;
                }
            }
        }

        // markSelected is called only on the loader actually returned, and only when not
        // read-only.
        if (!readOnly) {
            high.markSelected();
        }
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1781681430410L) {
            System.out.println(elapsed + "");
        }
        return high;
    }
}
