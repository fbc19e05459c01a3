/*
 * Builds the loading pipeline for one ad position from its configuration and passes it to a
 * callback. loadAds first turns the bidding items into loaders held by one controller: a waterfall
 * for normal loads, or a bidding reporter when preloading. It then walks the ordinary items,
 * putting each run of consecutive items with the same priority into one ad loader group and
 * chaining the groups with setNextGroup. Every group observes the controller, and the controller
 * receives the first group; if no controller was built, the first group itself is returned.
 * createLoaderForItem and createLoader resolve a platform into a loader, while loadSingle runs the
 * per-item checks for ordinary items.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责创建具体 AdLoader。
 */
public class AdLoaderFactory {

    /**
     * Mutable bag of inputs shared by loadAds and loadSingle. holder and positionConfig are
     * dereferenced without null checks, so both must be set before either method is called.
     */
    public static final class FactoryParam {
        public String sessionId;
        public AdHolder holder;
        public PositionConfigBean positionConfig;
        public String sceneAdId;
        public AdRequest sceneAdRequest;
        public Context context;
        /**
         * Copied into the shared request state and into every loader created from these params.
         */
        public long timeCost;
        /**
         * Selects the preload group classes and the reporter controller, and rejects any loader
         * that is not isPreloadReady.
         */
        public boolean preload;
    }

    /**
     * Calls callback.onResult exactly once, synchronously, at the end. The value passed may be
     * null when neither a controller nor any group could be built, for example when every bidding
     * loader fails and the ordinary list is empty.
     */
    @WorkerThread
    public static void loadAds(FactoryParam param, ResultCallback3<AdLoaderGroup> callback) {
        
        String sessionId = param.sessionId;
        boolean preload = param.preload;
        Context context = param.context;
        PositionConfigBean positionConfig = param.positionConfig;
        AdHolder holder = param.holder;
        String logTag = holder.getLogTag();

        AdListener listener = holder.getAdSource();
        AdRequestConfig params = holder.getAdWorkerParams();
        AdRequest sceneAdRequest = param.sceneAdRequest;
        long timeCost = param.timeCost;

        int strategyType = positionConfig.getAutoStrategyType();
        boolean auto = positionConfig.isAutoStrategy();
        boolean useBid = positionConfig.isBidStrategy();
        // Bidding counts as enabled only when the bid strategy is set, the bid list is non-empty
        // and the config was not served from cache. enableBid decides the strategy classes and
        // whether ordinary items are replaced by a placeholder.
        boolean enableBid = useBid && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0 && !positionConfig.isConfigFromCache();
        // These warnings are logged only when logging is on and bidding was requested but not
        // enabled. The inner branch tells the cached-config cause apart from the empty-list cause.
        if (LogHelper.isEnabled() && useBid && !enableBid) {
            if (positionConfig.isConfigFromCache()) {
                LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + logTag + StringDecoder.decode(""));
            } else {
                LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + logTag + StringDecoder.decode(""));
            }
        }
        String autoStrategyId = positionConfig.getAutoStrategyId();

        // Collects the loaders of non-auto ordinary items, and is finished with the controller at
        // the end unless auto strategy is on.
        AdLoaderCollector adLoaderCollector = new AdLoaderCollector(logTag);
        AdLoaderInterceptor interceptor;
        // An interceptor exists only while SDK logging is enabled. Otherwise no item can ever be
        // intercepted and intercepted stays false.
        if (AppSdk.isLogEnabled()) {
            interceptor = new AdLoaderTracker();
        } else {
            interceptor = null;
        }
        // Either loop can set this, and it triggers at most one toast after both loops.
        boolean intercepted = false;

        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        // A null bid list is replaced by an empty one, so the bidding loop simply does not run.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs() != null ? positionConfig.getBidConfigs() : new ArrayList<>();

        int adPositionType = positionConfig.getAdPositionType();
        // The ad-type config for this position type supplies the expiry and default wait time for
        // all loaders and groups. It is used without a null check.
        AdConfig2.AdTypeConfig adTypeConfig = AdConfigManager2.getInstance().getAdTypeConfig(adPositionType);
        int expireTime = adTypeConfig.expireTime;
        int defaultWaitTime = adTypeConfig.defaultWaitTime;
        // 命中特定广告平台时使用 15s，否则按默认值
        int waitTime = getBiddingTimeout(positionConfig);
        // getBiddingTimeout returns either 15000 or 0. With a default of 5000, a result of 15000
        // is kept and logged as 15 seconds, while 0 falls back to 5000. A value equal to the
        // default takes the else branch, which gives the same number.
        if (waitTime > 0 && waitTime != defaultWaitTime) {
            LogHelper.debug(null, StringDecoder.decode("") + (waitTime / 1000) + StringDecoder.decode(""));
        } else {
            waitTime = defaultWaitTime;
        }
        // 竞价生效时，普通配置只保留一个占位项
        if (enableBid) {
            // The single empty item makes the grouping loop run exactly once, producing one group
            // with priority 1. No loader is added to it because isAuto is true.
            adConfig = new ArrayList<>();
            adConfig.add(new PositionConfigBean.PositionConfigItem());
        }

        AdWaterfall adAdWaterfall = null;
        BiddingAdLoaderReporter biddingAdLoaderReporter = null;

        // One request state object is shared by the controller config and every group config built
        // in this call.
        AdRequestConfig2.AdRequestState requestState = new AdRequestConfig2.AdRequestState();
        requestState.setSceneAdRequest(sceneAdRequest);
        requestState.setTimeCost(timeCost);

        // Each bidding item is filtered by the interceptor, created, and validated. The first
        // loader that survives creates the controller from its own request config, and every later
        // loader is added to that same controller.
        for (PositionConfigBean.PositionConfigItem item : bidConfigs) {
            if (interceptor != null && interceptor.shouldIntercept(item)) {
                intercepted = true;
                continue;
            }
            AdLoader adLoader = createLoaderForItem(sessionId, context, item, listener, params, sceneAdRequest, timeCost, logTag, holder, expireTime);
            // Null covers both an unknown platform and a fallback-only loader; both are already
            // reported inside createLoaderForItem, so the item is just skipped here.
            if (adLoader == null) {
                String adPlatform = item.getAdPlatform();
                LogHelper.error(null, StringDecoder.decode("") + adPlatform);
                LogHelper.error(null, adPlatform + StringDecoder.decode(""));
                continue;
            }
            adLoader.setPositionConfig(positionConfig);
            // Loaders that reject their position config are dropped silently, without a report.
            if (!adLoader.isConfigValid()) {
                continue;
            }

            // 初始化请求参数类
            AdRequestConfig2 adRequestConfig2 = new AdRequestConfig2();
            adRequestConfig2.setHolder(holder);
            // The controller config uses priority 0, while the group configs below carry each
            // item's priority.
            adRequestConfig2.setPriority(0);
            adRequestConfig2.setLogTag(logTag);
            adRequestConfig2.setSceneAdId(param.sceneAdId);
            adRequestConfig2.setListener(listener);
            adRequestConfig2.setContext(context);
            adRequestConfig2.setParams(params);
            adRequestConfig2.setStgId(positionConfig.getStgId());
            adRequestConfig2.setAdPositionType(adPositionType);
            adRequestConfig2.setSessionId(sessionId);
            adRequestConfig2.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
            adRequestConfig2.setRequestState(requestState);
            // 设置 “聚合自动加载”
            adRequestConfig2.setAutoStrategy(auto);
            adRequestConfig2.setAutoStrategyType(strategyType);
            adRequestConfig2.setAutoStrategyId(autoStrategyId);
            adRequestConfig2.setBidStrategy(useBid);

            if (!preload) {
                // The controller is created lazily, so none exists when no bidding loader
                // survives. Its config comes from the first surviving loader only.
                if (adAdWaterfall == null) {
                    adAdWaterfall = new AdWaterfall(adRequestConfig2);
                    adAdWaterfall.setWaitTime(waitTime);
                    LoadStrategy loadStrategy = createStrategy(adAdWaterfall, auto, enableBid);
                    adAdWaterfall.setLoadStrategy(loadStrategy);
                }
                adAdWaterfall.addLoader(adLoader);
                adLoader.getAdInfo().setDefaultWaitTime(adAdWaterfall.getWaterfallKey());
            } else {
                if (adLoader.isPreloadReady()) {
                    if (biddingAdLoaderReporter == null) {
                        biddingAdLoaderReporter = new BiddingAdLoaderReporter(adRequestConfig2);
                        biddingAdLoaderReporter.setWaitTime(waitTime);
                        LoadStrategy loadStrategy = createStrategy(biddingAdLoaderReporter, auto, enableBid);
                        biddingAdLoaderReporter.setLoadStrategy(loadStrategy);
                    }
                    biddingAdLoaderReporter.addLoader(adLoader);
                    adLoader.getAdInfo().setDefaultWaitTime(biddingAdLoaderReporter.getWaterfallKey());
                } else {
                    // A loader without preload support is deactivated and reported with code 508,
                    // the same handling loadSingle uses.
                    adLoader.setActive(false);
                    StatisticsReporter.reportAdFinish(adLoader.getAdInfo(), 508, StringDecoder.decode(""));
                    LogHelper.error(null, StringDecoder.decode("") + item.getAdPlatform());
                }
            }
        }

        // -1 marks that no group exists yet, so the first item normally opens a new group.
        int groupPriority = -1;
        AdLoaderGroup firstLoaderGroup = null;
        AdLoaderGroup lastLoaderGroup = null;
        // Only consecutive equal priorities share a group, since each item is compared with the
        // previous group's priority. Priorities 1, 1, 2, 1 give three chained groups: [1, 1], [2],
        // [1].
        for (PositionConfigBean.PositionConfigItem item : adConfig) {

            // In auto or bidding mode no loader is created per item. The groups are built from the
            // position config instead, and no loader is added to them here.
            boolean isAuto = auto || enableBid;
            AdLoader adLoader = null;
            if (!isAuto) {
                // A failed loadSingle skips the item, but an interception is still recorded for
                // the toast.
                LoaderResult result = loadSingle(param, item, adTypeConfig, interceptor);
                if (result.intercepted) {
                    intercepted = true;
                }
                adLoader = result.loader;
                if (adLoader == null) {
                    continue;
                }
                adLoaderCollector.addLoader(adLoader);
            }

            // Under isAuto every item gets priority 1, so all items collapse into one group.
            int priority = item.getPriorityS();
            if (isAuto) {
                // 自动加载的，强制设置优先级
                priority = 1;
            }

            AdLoaderGroup adLoaderGroup;
            if (groupPriority != priority) {
                groupPriority = priority;
                // 相同优先级的配置归入同一分组，各分组按顺序串联

                AdRequestConfig2 adRequestConfig2 = new AdRequestConfig2();
                adRequestConfig2.setHolder(holder);
                adRequestConfig2.setPriority(priority);
                adRequestConfig2.setLogTag(logTag);
                adRequestConfig2.setSceneAdId(param.sceneAdId);
                adRequestConfig2.setListener(listener);
                adRequestConfig2.setContext(context);
                adRequestConfig2.setParams(params);
                adRequestConfig2.setStgId(positionConfig.getStgId());
                adRequestConfig2.setSessionId(sessionId);
                adRequestConfig2.setRequestState(requestState);
                adRequestConfig2.setAdPositionType(adPositionType);
                adRequestConfig2.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
                adRequestConfig2.setRequestState(requestState);
                // 设置 “聚合自动加载”
                adRequestConfig2.setAutoStrategy(auto);
                adRequestConfig2.setAutoStrategyType(strategyType);
                adRequestConfig2.setAutoStrategyId(autoStrategyId);
                adRequestConfig2.setBidStrategy(useBid);

                // Auto takes precedence over bidding: auto gives AutoPreloadAdGroup or
                // AutoAdGroup, bidding gives BidPreloadAdGroup or BidAdGroup, and otherwise
                // PreloadAdGroup or MediationAdGroup is used. In each pair, preload picks the
                // first class.
                if  (auto) {
                    if (preload) {
                        adLoaderGroup = new AutoPreloadAdGroup(adRequestConfig2, positionConfig);
                    } else {
                        adLoaderGroup = new AutoAdGroup(adRequestConfig2, positionConfig);
                    }
                } else if (enableBid) {
                    if (preload) {
                        adLoaderGroup =  new BidPreloadAdGroup(adRequestConfig2, positionConfig);
                    } else {
                        adLoaderGroup = new BidAdGroup(adRequestConfig2, positionConfig);
                    }
                } else if (preload) {
                    adLoaderGroup = new PreloadAdGroup(adRequestConfig2);
                } else {
                    adLoaderGroup = new MediationAdGroup(adRequestConfig2);
                }
                // Each new group observes only the controller that belongs to the current mode,
                // and observes nothing if that controller was never built.
                if (preload) {
                    if (biddingAdLoaderReporter != null) {
                        adLoaderGroup.addObserver(biddingAdLoaderReporter);
                    }
                } else {
                    if (adAdWaterfall != null) {
                        adLoaderGroup.addObserver(adAdWaterfall);
                    }
                }
                // 设置等待时间
                adLoaderGroup.setWaitTime(waitTime);
                if (firstLoaderGroup == null) {
                    // 说明是首次执行
                    firstLoaderGroup = adLoaderGroup;
                } else {
                    // lastLoaderGroup is non-null here because firstLoaderGroup was set on an
                    // earlier pass, so the new group is appended to the end of the chain.
                    lastLoaderGroup.setNextGroup(adLoaderGroup);
                }
            } else {
                // Same priority as the previous item: the existing tail group is reused instead of
                // creating a new one.
                adLoaderGroup = lastLoaderGroup;
            }

            if (!isAuto && adLoader != null) {
                adLoaderGroup.addLoader(adLoader);
            }
            // Keeps the tail of the chain for the next priority comparison and the next
            // setNextGroup call.
            lastLoaderGroup = adLoaderGroup;
        }

        // One short toast is shown however many items were intercepted.
        if (intercepted) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }

        // Only the controller matching the mode can have been built, so this is either that
        // controller or null.
        AdWaterfallController controller;
        if (preload) {
            controller = biddingAdLoaderReporter;
        } else {
            controller = adAdWaterfall;
        }

        // 聚合自动加载：不检测
        if (!auto) {
            // The collector is finished even when controller is null, passing null through.
            adLoaderCollector.finish(controller, logTag);
        }

        // With a controller, the first group is attached to it and the controller is returned.
        // Otherwise the chain's head is returned directly.
        if (controller != null) {
            if (firstLoaderGroup != null) {
                controller.setFirstStratifyGroup(firstLoaderGroup);
            }
            callback.onResult(controller);
        } else {
            // 没有竞价控制器时直接返回首个分组
            callback.onResult(firstLoaderGroup);
        }
    }

    /**
     * Tries the three providers in a fixed order and returns the first non-null loader. It never
     * returns null; a FallbackAdLoader signals that no provider handled the platform.
     */
    public static AdLoader createLoader(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoaderListener listener, AdRequestConfig params, String sceneAdId) {
        // 依次尝试各个提供者，都没有时返回备用 AdLoader
        AdLoader adLoader = FirstLoaderProvider.createLoader(context, source, positionConfigItem, listener, params, sceneAdId);
        if (adLoader != null) {
            return adLoader;
        }
        AdLoader secondLoader = SecondLoaderProvider.createLoader(context, source, positionConfigItem, listener, params, sceneAdId);
        if (secondLoader != null) {
            return secondLoader;
        }
        AdLoader thirdLoader = ThirdLoaderProvider.createLoader(context, source, positionConfigItem, listener, params, sceneAdId);
        if (thirdLoader != null) {
            return thirdLoader;
        }
        return new FallbackAdLoader(context, source, positionConfigItem, listener, params, sceneAdId);
    }

    /**
     * Returns null in two cases, which callers treat as skipping the item. An unknown platform
     * builds a FallbackAdLoader only so the failure can be reported with code 501. A provider
     * fallback is configured and then reported with code 502.
     */
    public static AdLoader createLoaderForItem(String sessionId, Context context, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdRequestConfig params, AdRequest sceneAdRequest, long timeCost, String sceneAdId, AdHolder adHolder, int expireTime) {
        
        String adPlatform = positionConfigItem.getAdPlatform();
        AdRequestParams p = AdSourceManager.getInstance().getPlatform(adPlatform);
        if (p == null) {
            LogHelper.error(null, StringDecoder.decode("") + adPlatform);
            FallbackPlatform fallbackPlatform = new FallbackPlatform(adPlatform);
            FallbackAdLoader fallbackAdLoader = new FallbackAdLoader(context, fallbackPlatform, positionConfigItem, listener, params, sceneAdId);
            StatisticsReporter.reportAdFinish(fallbackAdLoader.getAdInfo(), 501, StringDecoder.decode(""));
            return null;
        }

        AdLoader adLoader = createLoader(context, p, positionConfigItem, listener, params, sceneAdId);
        // The session, timing and expiry setup runs before the fallback check, so the 502 report
        // already carries the session key.
        adLoader.setSceneRequest(sceneAdRequest);
        adLoader.setTimeCost(timeCost);
        adLoader.setHolderSession(adHolder, sessionId);
        adLoader.setSessionId(sessionId);
        adLoader.setExpireTime(expireTime);
        adLoader.getAdInfo().setSessionKey(sessionId);
        if (adLoader instanceof FallbackAdLoader) {
            // 说明没有获取到 AdLoader，是一个备用广告，那就不给加载了
            StatisticsReporter.reportAdFinish(adLoader.getAdInfo(), 502, StringDecoder.decode(""));
            return null;
        } else {
            return adLoader;
        }
    }

    /**
     * Both controller kinds use the same mapping: auto gives BiddingStrategyTask, bidding gives
     * WaterfallLoadStrategy, and otherwise DefaultLoadStrategy is used.
     */
    private static LoadStrategy createStrategy(AdWaterfallController adWaterfall,
                                               boolean auto,
                                               boolean enableBid) {
        LoadStrategy loadStrategy;
        if (auto) {
            loadStrategy = new BiddingStrategyTask(adWaterfall);
        } else if (enableBid) {
            loadStrategy = new WaterfallLoadStrategy(adWaterfall);
        } else {
            loadStrategy = new DefaultLoadStrategy(adWaterfall);
        }
        return loadStrategy;
    }

    /**
     * Scans the ordinary items and then the bid items, and returns 15000 ms at the first item
     * whose platform matches. A null config, null lists or no match all give 0, which tells the
     * caller to use the default wait time.
     */
    private static int getBiddingTimeout(PositionConfigBean positionConfig) {
        if (positionConfig == null) {
            return 0;
        }

        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();

        List<PositionConfigBean.PositionConfigItem> list = new ArrayList<>();
        if (adConfig != null) {
            list.addAll(adConfig);
        }
        if (bidConfigs != null) {
            list.addAll(bidConfigs);
        }
        // 命中特定广告平台时返回 15s，否则返回 0
        for (PositionConfigBean.PositionConfigItem adSourceItem : list) {
            String adPlatform = adSourceItem.getAdPlatform();
            if (StringDecoder.decode("").equals(adPlatform)) {
                return 15 * 1000;
            }
        }
        return 0;
    }

    /**
     * The checks run in this order: interception, price floor, creation, preload support, then
     * show-count limit. Every failure returns a result with a null loader and an error message,
     * and only the interception path sets intercepted.
     */
    public static LoaderResult loadSingle(FactoryParam param,
                                              PositionConfigBean.PositionConfigItem item,
                                              AdConfig2.AdTypeConfig adTypeConfig,
                                              @Nullable AdLoaderInterceptor interceptor
    ) {
        LoaderResult result = new LoaderResult();

        String sessionId = param.sessionId;
        boolean preload = param.preload;
        Context context = param.context;
        PositionConfigBean positionConfig = param.positionConfig;
        AdHolder holder = param.holder;
        String logTag = holder.getLogTag();
        AdListener listener = holder.getAdSource();
        AdRequestConfig params = holder.getAdWorkerParams();
        AdRequest sceneAdRequest = param.sceneAdRequest;
        long timeCost = param.timeCost;

        int expireTime = adTypeConfig.expireTime;
        int defaultWaitTime = adTypeConfig.defaultWaitTime;

        if (interceptor != null && interceptor.shouldIntercept(item)) {
            result.intercepted = true;
            result.errorMessage = StringDecoder.decode("");
            return result;
        }

        Double thirdEcpm = item.getThirdEcpm();
        // When the holder flag is set, an item whose thirdEcpm does not exceed the holder's price
        // is skipped. With a price of 10.0, an item at 8.0 or 10.0 is rejected and one at 12.0
        // passes. If either value is null, the item also passes.
        if (holder.hasFlag4()) {
            Double priceEcpm = holder.getPriceEcpm();
            if (priceEcpm != null && thirdEcpm != null && priceEcpm >= thirdEcpm) {
                result.errorMessage = StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + thirdEcpm + StringDecoder.decode("")
                        + holder.getPriceEcpm()
                        + StringDecoder.decode("");
                return result;
            }
        }

        AdLoader adLoader = createLoaderForItem(sessionId, context, item, listener, params, sceneAdRequest, timeCost, logTag, holder, expireTime);
        if (adLoader == null) {
            result.errorMessage = StringDecoder.decode("") + item.getAdPlatform();
            LogHelper.error(null, result.errorMessage);
            return result;
        }
        adLoader.setPositionConfig(positionConfig);
        if (preload && !adLoader.isPreloadReady()) {
            // 该广告源没有预加载的能力
            adLoader.setActive(false);
            StatisticsReporter.reportAdFinish(adLoader.getAdInfo(), 508, StringDecoder.decode(""));
            result.errorMessage = StringDecoder.decode("") + item.getAdPlatform();
            LogHelper.error(null, result.errorMessage);
            return result;
        }

        // Caching starts off and is switched on only when the show-count rule applies to this
        // item.
        adLoader.setUseCache(false);

        // <editor-fold desc="展示次数限制">
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));

        // The show-count limit applies only when the item has a record key, the position's
        // ecpmLimit is not MAX_VALUE, and thirdEcpm is non-null and at least that limit. With
        // limit 50, thirdEcpm 60, maxShowCount 3 and a stored count of 3, the item is reported
        // with limit type 4 and rejected. With a count of 2, it passes with caching on.
        String recordShowCountKey = item.getRecordShowCountKey();
        if (recordShowCountKey == null) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + recordShowCountKey);

            int ecpmLimit = positionConfig.getEcpmLimit();
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
            // Integer.MAX_VALUE means no eCPM limit, so the show-count check is skipped entirely.
            if (ecpmLimit == Integer.MAX_VALUE) {
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + thirdEcpm);
                if (thirdEcpm != null) {
                    if (thirdEcpm >= ecpmLimit) {
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        int maxShowCount = item.getMaxShowCount();
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                        // 打印当前存储的实际展示次数
                        int showCount = AdShowCounter.getInstance().getShowCount(recordShowCountKey);
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + showCount);
                        adLoader.setUseCache(true);

                        if (showCount >= maxShowCount) {
                            StatisticsReporter.reportAdLimitType(adLoader.getAdInfo(), 4);
                            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            result.errorMessage = StringDecoder.decode("");
                            return result;
                        }
                    } else {
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
        // </editor-fold>

        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // Only a loader that passed every check gets the ad type's default wait time before being
        // returned.
        adLoader.getAdInfo().setDefaultWaitTime(defaultWaitTime);
        result.loader = adLoader;
        return result;
    }

    /**
     * A non-null loader means success. Every failure path sets errorMessage, and intercepted is
     * true only when the interceptor rejected the item.
     */
    public static final class LoaderResult {
        public boolean intercepted;
        public String errorMessage;
        public AdLoader loader;
    }

}
