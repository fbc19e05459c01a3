/*
 * Preloads ads in three ways, all reached through one shared instance. startPreload fetches a
 * preload config, and preloadFromBean then starts up to loadQueueSize position loads from a copy
 * of its position list. Each finished load, on success or failure, starts the next remaining
 * position and then asks dispatchPreload whether the pool load should begin. pushCacheForGroup
 * reloads one aggregated group, and fillFromCache attaches an already loaded loader's price data
 * to a cloned holder. A lock-guarded id set keeps one id from loading twice at once: an id is
 * added before its load and removed by that load's callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreloadManager2 {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Ids whose load has not yet called back. Scene ids from loadPosition and session ids from
     * pushCacheForGroup share this one set, and sceneLock guards it. A repeat request for an id
     * still in the set is skipped until its load reports success or failure.
     */
    private final Set<String> sceneAdIds = new HashSet<>();
    /**
     * Positions whose preload has started but not yet called back. Callbacks remove entries, and
     * dispatchPreload takes an empty list to mean that every started position has finished.
     */
    private final List<PreLoadBean.AdConfigBean> loadedPositions = new CopyOnWriteArrayList<>();
    private final ReadWriteLock sceneLock = new ReentrantReadWriteLock();
    /**
     * Set by startHighEcpmPoolLoad and never cleared in this class, so
     * AdPreloadManager.startLoading is reached at most once per instance.
     */
    private final AtomicBoolean poolLoading = new AtomicBoolean(false);
    /**
     * Guards startPreload. The config request's failure callback clears it through
     * getPreloadRunningRef so that a later call can retry. The success path does not clear it.
     */
    private final AtomicBoolean preloadRunning = new AtomicBoolean(false);
    /**
     * Set by startCachePush and never cleared in this class, so BottomAdPoolManager.preloadAds
     * runs at most once per instance.
     */
    private final AtomicBoolean cachePushRunning = new AtomicBoolean(false);
    /**
     * Last preload config received. It is null until the first successful request, and getVAdPosId
     * reads it.
     */
    private PreLoadBean preLoadBean;
    /**
     * Number of positions loaded at once, also passed to the pool loader. It stays 3 until
     * preloadFromBean copies adLoadQueueSize from a fetched config.
     */
    private int loadQueueSize = 3;

    /**
     * Returns the instance held by InstanceHolder, so every caller shares one manager and one set
     * of flags and ids.
     */
    public static AdPreloadManager2 getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AdPreloadManager2 manager = InstanceHolder.getInstance();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return manager;
    }

    /**
     * True from a successful compare-and-set in startPreload until the config request fails.
     */
    public boolean isPreloadRunning() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean running = preloadRunning.get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return running;
    }

    /**
     * True once the pool load has been started. No code in this class resets it.
     */
    public boolean isPoolLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean loading = poolLoading.get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return loading;
    }

    /**
     * 加载指定广告位的缓存
     *
     * @see #pushCacheForGroup
     */
    public void pushCache(AdLoaderGroup adLoaderStratifyGroup) {
        long currentTimeMillis = System.currentTimeMillis();
        // Always passes true. The group is pushed only when its position config allows cache-empty
        // auto push and canPush agrees, or when there is no config at all.
        pushCacheForGroup(adLoaderStratifyGroup, true);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    public void startCachePush() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the first caller wins the compare-and-set and starts the bottom pool preload. Later
        // calls do nothing, because the flag is never cleared here.
        if (cachePushRunning.compareAndSet(false, true)) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            BottomAdPoolManager.getInstance().preloadAds();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * 从缓存中获取广告
     */
    public void fillFromCache(AdHolder loadYGAdHolder) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loadYGAdHolder == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return;
        }
        String logTag = loadYGAdHolder.getLogTag();
        // The config is looked up by the holder's log tag. When there is no config, nothing is
        // filled and nothing is logged; when cache-not-empty auto bidding is off, it only logs.
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(logTag);
        if (positionConfig != null) {
            if (positionConfig.isCacheNotEmptyAutoBidding()) {
                // The loader picked by state key from the default Sg cache is tried first. The
                // default Vg cache, keyed by getCacheKeyOrDefault, is the fallback. If both give
                // null, the method logs and returns without touching any holder.
                AdLoader adLoader = AdLoaderCache2.getDefaultSg().pickLoader(loadYGAdHolder.getStateKey(), loadYGAdHolder.getLogTag(), loadYGAdHolder.getCacheName(), false);
                if (adLoader == null) {
                    adLoader = AdLoaderCache2.getDefaultVg().getLoaderByKey(loadYGAdHolder.getCacheKeyOrDefault());
                }
                if (adLoader == null) {
                    LogHelper.debug(TAG, StringDecoder.decode(""));
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681430403L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                String string = StringDecoder.decode(adLoader.isBidding() ? "" : "");
                LogHelper.info(StringDecoder.decode("") + logTag, StringDecoder.decode("") + string + StringDecoder.decode("") + adLoader.getAdSourceInfo().getName() + StringDecoder.decode("") + adLoader.getPrice() + StringDecoder.decode("") + adLoader.getPosId());
                // The loader's price, source name, position id, load duration and type go into the
                // event params. These params are set on the holder returned by cloneHolder, not on
                // the argument.
                AdHolder clonedHolder = AdHolder.cloneHolder(loadYGAdHolder);
                AdEventParams eventParams = new AdEventParams();
                eventParams.setPrice(adLoader.getPrice());
                eventParams.setSourceName(adLoader.getAdSourceInfo().getName());
                eventParams.setPosId(adLoader.getPosId());
                eventParams.setDuration(adLoader.getLoadResult().getDuration());
                eventParams.setType(adLoader.getType());
                clonedHolder.setFillCache(eventParams);
            } else {
                LogHelper.debug(TAG, StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    private void startHighEcpmPoolLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts the pool load with the current loadQueueSize. Later calls from dispatchPreload or
        // preloadHighEcpm fall through, because poolLoading stays true.
        if (poolLoading.compareAndSet(false, true)) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            AdPreloadManager.getInstance().startLoading(loadQueueSize);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    public String getVAdPosId(String adPosId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns null when no config has arrived, its position list is null or empty, or the
        // requested id is empty.
        if (preLoadBean == null || preLoadBean.positionList == null || preLoadBean.positionList.isEmpty() || TextUtils.isEmpty(adPosId)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return null;
        }
        // Linear search in config order. The first entry whose adPosId matches wins, and its
        // vAdPosId is returned as is, even if null or empty. An id that is not in the list also
        // yields null.
        for (PreLoadBean.AdConfigBean adConfigBean : preLoadBean.positionList) {
            if (adPosId.equals(adConfigBean.adPosId)) {
                String result = adConfigBean.vAdPosId;
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430403L) {
                    System.out.println(l + "");
                }
                return result;
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return null;
    }

    public void preloadAll() {
        long currentTimeMillis = System.currentTimeMillis();
        // Runs the full flow with the check on. The pool load may follow once every started
        // position has called back.
        startPreload(true);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    public void preloadHighEcpm() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts the pool load directly, without fetching a config. It uses loadQueueSize, which
        // is still 3 if no config has arrived yet.
        startHighEcpmPoolLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * 加载广告位聚合请求
     */
    public void pushCacheForGroup(AdLoaderGroup adLoaderStratifyGroup, boolean checkCacheEmptyAutoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adLoaderStratifyGroup == null) {
            LogHelper.warn(TAG, StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return;
        }
        String placeId = adLoaderStratifyGroup.getPlaceId();

        String sessionId = adLoaderStratifyGroup.sessionId;
        // With the check on, a group is rejected when its position config turns off cache-empty
        // auto push or when canPush returns false. A missing config does not block the push; it is
        // only logged. With the check off, neither test runs.
        if (checkCacheEmptyAutoPush) {
            LogHelper.infoWithLevel(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""), 2);
            PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(placeId);
            if (positionConfig != null) {
                if (!positionConfig.isCacheEmptyAutoPush()) {
                    LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681430403L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                if (!adLoaderStratifyGroup.canPush()) {
                    LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681430403L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            } else {
                LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
            }
        } else {
            LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
        }
        // The session id is the dedup key: while an earlier push for the same session has not
        // called back, this push is skipped. The id is added before any holder call below, so the
        // listener attached next can always remove it.
        if (containsSceneAdId(sessionId)) {
            LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
        } else {
            addSceneAdId(sessionId);
            LogHelper.info(StringDecoder.decode("") + sessionId, adLoaderStratifyGroup.logTag + StringDecoder.decode(""));
            AdHolder loadYGAdHolder = adLoaderStratifyGroup.getAdHolder();
            AdHolder clonedHolder = AdHolder.cloneHolder(loadYGAdHolder);
            // Both callbacks release the session id, so a later push for that session can run. If
            // neither callback is invoked, the id stays in the set and every later push for that
            // session is skipped.
            clonedHolder.addLoadListener(new AdLoadListener() {
                @Override
                public void onAdFailed(String msg) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    super.onAdFailed(msg);
                    AdPreloadManager2.releaseScene(AdPreloadManager2.this, sessionId);
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430403L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    super.onAdLoaded();
                    AdPreloadManager2.releaseScene(AdPreloadManager2.this, sessionId);
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430403L) {
                        System.out.println(l1 + "");
                    }
                }
            });
            // The holder call depends on hasFlag8 of the group's own holder and on the check flag.
            // Each of the four branches acts on the clone that carries the listener.
            if (loadYGAdHolder.hasFlag8()) {
                if (checkCacheEmptyAutoPush) {
                    clonedHolder.resetCacheState();
                } else {
                    clonedHolder.refreshCacheFlag32();
                }
            } else {
                if (checkCacheEmptyAutoPush) {
                    clonedHolder.resetAndRefresh();
                } else {
                    clonedHolder.resetAndReload();
                }
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * 加载下一个位置
     *
     * @param positionList 剩余的广告位
     * @see #loadFirstPosition
     */
    private void loadPosition(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean adConfigBean, boolean checkEmptyAutoLoadConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        String adPosId = adConfigBean.adPosId;
        String vAdPosId = adConfigBean.vAdPosId;
        // The vAdPosId is the dedup key when it is not empty; otherwise the adPosId is. Example:
        // adPosId "a1" with vAdPosId "v1" is keyed as "v1", so two positions sharing "v1" cannot
        // load at the same time.
        final String sceneAdId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // A key already held by the default Vg cache is skipped: its entry is removed and the new
        // head is tried at once. The recursion runs through every skipped entry, so one call may
        // consume several entries yet starts at most one load.
        boolean sceneAdIdInBaseConfig = AdLoaderCache2.getDefaultVg().containsSceneAdId(sceneAdId);
        if (sceneAdIdInBaseConfig) {
            LogHelper.info(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(adConfigBean);
            loadFirstPosition(positionList, checkEmptyAutoLoadConfig);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return;
        }
        // A key still in sceneAdIds, meaning its earlier load has not called back, is skipped in
        // the same way.
        boolean b = containsSceneAdId(sceneAdId);
        if (b) {
            LogHelper.info(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(adConfigBean);
            loadFirstPosition(positionList, checkEmptyAutoLoadConfig);
        } else {
            addSceneAdId(sceneAdId);
            AdRequest newAdRequest = new AdRequest(adPosId);
            // Both callbacks free the key, drop the entry from loadedPositions and start the next
            // remaining position from the same shared list. Each finished load therefore starts at
            // most one replacement, and the number of loads in flight never grows past the count
            // preloadFromBean started.
            AdHolder adHolder = new AdHolder(AppSdk.getApplicationContext(), newAdRequest, new AdRequestConfig(), new AdLoadListener() {
                @Override
                public void onAdFailed(String msg) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    super.onAdFailed(msg);
                    AdPreloadManager2.releaseScene(AdPreloadManager2.this, sceneAdId);

                    AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).remove(adConfigBean);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).size() + StringDecoder.decode("") + AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).toString());
                    // Order matters. The finished entry is removed first, and any replacement is
                    // added to loadedPositions inside loadNextPosition. So when runDispatchPreload
                    // checks the list, it is empty only if nothing is left to load and no other
                    // started load is still pending.
                    AdPreloadManager2.loadNextPosition(AdPreloadManager2.this, positionList, checkEmptyAutoLoadConfig);
                    AdPreloadManager2.runDispatchPreload(AdPreloadManager2.this, checkEmptyAutoLoadConfig);
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430403L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    super.onAdLoaded();
                    AdPreloadManager2.releaseScene(AdPreloadManager2.this, sceneAdId);

                    AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).remove(adConfigBean);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).size() + StringDecoder.decode("") + AdPreloadManager2.getLoadedPositions(AdPreloadManager2.this).toString());
                    AdPreloadManager2.loadNextPosition(AdPreloadManager2.this, positionList, checkEmptyAutoLoadConfig);
                    AdPreloadManager2.runDispatchPreload(AdPreloadManager2.this, checkEmptyAutoLoadConfig);
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430403L) {
                        System.out.println(l1 + "");
                    }
                }
            });
            // The entry is moved into loadedPositions before either holder call below. This means
            // any callback made by that call finds it there to remove.
            positionList.remove(adConfigBean);
            loadedPositions.add(adConfigBean);
            if (!TextUtils.isEmpty(vAdPosId)) {
                adHolder.reloadCacheFlags();
            } else {
                adHolder.clearState();
            }
            LogHelper.info(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            LogHelper.info(TAG, StringDecoder.decode("") + loadedPositions.size() + StringDecoder.decode("") + loadedPositions.toString());
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * 加载广告位
     *
     * @param positionList 剩余的广告位
     * @see #loadPosition
     */
    private void loadFirstPosition(List<PreLoadBean.AdConfigBean> positionList, boolean checkCacheEmptyAutoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        // An empty list ends the chain. Nothing is started, and the caller's following
        // dispatchPreload decides whether the pool load begins.
        if (!positionList.isEmpty()) {
            loadPosition(positionList, positionList.get(0), checkCacheEmptyAutoPush);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * 初始化预加载配置缓存
     */
    public static PreLoadBean setPreLoadBean(AdPreloadManager2 manager, PreLoadBean preLoadBean) {
        long currentTimeMillis = System.currentTimeMillis();
        // Replaces the stored config outright. The argument is returned unchanged.
        manager.preLoadBean = preLoadBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return preLoadBean;
    }

    /**
     * @param checkEmptyAutoLoadConfig 根据广告位配置的缓存数量判断是否需要触发
     * @see #dispatchPreload 触发高价缓存
     */
    public void startPreload(boolean checkEmptyAutoLoadConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only one config request can start while preloadRunning is true. A call made meanwhile
        // only logs a warning.
        if (preloadRunning.compareAndSet(false, true)) {
            AdReporter3.reportStart();
            // On failure the flag is cleared so that startPreload can run again. On success the
            // result is cast to PreLoadBean, stored, and handed to preloadFromBean with the
            // caller's check flag.
            ParamConfigLoader.getInstance(AppSdk.getApplicationContext())
                    .requestPreLoad(new BidCallback() {
                        @Override
                        public void onFail(String errMsg) {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdPreloadManager2.getPreloadRunningRef(AdPreloadManager2.this).set(false);
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1781681430403L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onSuccess(Object t) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // A result that is not a PreLoadBean makes this cast throw
                            // ClassCastException inside the callback.
                            PreLoadBean preLoadBean = (PreLoadBean) t;
                            handlePreLoadBean(preLoadBean);
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1781681430403L) {
                                System.out.println(l + "");
                            }
                        }

                        public void handlePreLoadBean(PreLoadBean preLoadBean) {
                            long currentTimeMillis1 = System.currentTimeMillis();
                            AdPreloadManager2.setPreLoadBean(AdPreloadManager2.this, preLoadBean);
                            AdPreloadManager2.runPreloadFromBean(AdPreloadManager2.this, preLoadBean, checkEmptyAutoLoadConfig);
                            long l1 = System.currentTimeMillis() - currentTimeMillis1;
                            if (l1 > 1781681430403L) {
                                System.out.println(l1 + "");
                            }
                        }
                    });
        } else {
            LogHelper.warn(TAG, StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    private void preloadFromBean(PreLoadBean preLoadBean, boolean checkCacheEmptyAutoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        // Before the SDK is ready, the config is dropped. Nothing loads, dispatchPreload is not
        // called, and preloadRunning stays set.
        if (!AppSdk.isReady()) {
            LogHelper.warn(null, StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return;
        }
        loadQueueSize = preLoadBean.adLoadQueueSize;
        LogHelper.infoWithLevel(TAG, StringDecoder.decode("") + loadQueueSize, 2);
        // The positions are copied into a CopyOnWriteArrayList because loadPosition and the load
        // callbacks remove entries from it. The config's own list stays whole for getVAdPosId.
        List<PreLoadBean.AdConfigBean> positionList = preLoadBean.positionList != null ? new CopyOnWriteArrayList<>(preLoadBean.positionList) : null;
        if (LogHelper.isEnabled()) {
            LogHelper.info(TAG, StringDecoder.decode("") + String.valueOf(positionList));
        }
        // With no positions, dispatchPreload runs at once. With the check on and nothing in
        // flight, the pool load therefore starts immediately.
        if (positionList == null || positionList.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            dispatchPreload(checkCacheEmptyAutoPush);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return;
        }
        // 加载指定数量的广告缓存
        int loadCount = loadQueueSize;
        // loadCount is the smaller of loadQueueSize and the list size. Example: a queue size of 3
        // with 5 positions starts 3 loads now and leaves 2 for the callbacks. A queue size of 0 or
        // less starts nothing and never calls dispatchPreload.
        if (positionList.size() < loadQueueSize) {
            loadCount = positionList.size();
        }
        for (int i = 0; i < loadCount; i++) {
            // This check is needed because a skipped entry makes one loadPosition call consume
            // several entries. Example: with 3 slots and positions A, B, C, D where A and C are
            // skipped, iteration one starts B, iteration two starts D, and iteration three finds
            // the list empty.
            if (!positionList.isEmpty()) {
                loadPosition(positionList, positionList.get(0), checkCacheEmptyAutoPush);
            } else {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430403L) {
                    System.out.println(l + "");
                }
                return;
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    private void dispatchPreload(boolean checkEmptyAutoLoadConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        // The pool load starts only when the check is on and no started position is still pending.
        // With the check off, it never starts from here and only a debug line is logged.
        if (checkEmptyAutoLoadConfig && loadedPositions.isEmpty()) {
            startHighEcpmPoolLoad();
        } else if (!checkEmptyAutoLoadConfig) {
            LogHelper.debug(TAG, StringDecoder.decode(""));
        } else {
            LogHelper.debug(TAG, StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * Adds and removes take the write lock because HashSet is not thread-safe.
     */
    private void addSceneAdId(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        sceneLock.writeLock().lock();
        try {
            sceneAdIds.add(sceneAdId);
        } finally {
            sceneLock.writeLock().unlock();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
        }
    }

    /**
     * The read lock lets several lookups run together while excluding add and remove. The result
     * is computed before the finally block releases the lock.
     */
    private boolean containsSceneAdId(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            sceneLock.readLock().lock();
            return sceneAdIds.contains(sceneAdId);
        } finally {
            sceneLock.readLock().unlock();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
        }
    }

    private void removeSceneAdId(String sceneAdId) {
        long currentTimeMillis = System.currentTimeMillis();
        sceneLock.writeLock().lock();
        try {
            sceneAdIds.remove(sceneAdId);
        } finally {
            sceneLock.writeLock().unlock();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
        }
    }

    /**
     * Static entry point for the anonymous listeners. It frees an id through removeSceneAdId, so
     * the write lock is taken.
     */
    public static void releaseScene(AdPreloadManager2 manager, String sessionId) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.removeSceneAdId(sessionId);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * Continues the chain from the given list. The raw List is passed straight to
     * loadFirstPosition.
     */
    public static void loadNextPosition(AdPreloadManager2 manager, List positionList, boolean checkCacheEmptyAutoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadFirstPosition(positionList, checkCacheEmptyAutoPush);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * Lets the position callbacks recheck whether the pool load should begin after each finished
     * load.
     */
    public static void runDispatchPreload(AdPreloadManager2 manager, boolean checkEmptyAutoLoadConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.dispatchPreload(checkEmptyAutoLoadConfig);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * Called from the config success callback, right after the new config is stored.
     */
    public static void runPreloadFromBean(AdPreloadManager2 manager, PreLoadBean preLoadBean, boolean checkCacheEmptyAutoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.preloadFromBean(preLoadBean, checkCacheEmptyAutoPush);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the live list, not a copy. The callbacks' remove calls therefore change the
     * manager's own state.
     */
    public static List getLoadedPositions(AdPreloadManager2 manager) {
        long currentTimeMillis = System.currentTimeMillis();
        List<PreLoadBean.AdConfigBean> returnList = manager.loadedPositions;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return returnList;
    }

    /**
     * Exposes the live flag itself, which the config request's failure callback clears to allow a
     * retry.
     */
    public static AtomicBoolean getPreloadRunningRef(AdPreloadManager2 manager) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicBoolean returnBoolean = manager.preloadRunning;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430403L) {
            System.out.println(l + "");
        }
        return returnBoolean;
    }

    /**
     * Holds the single instance. The JVM builds INSTANCE when InstanceHolder is first initialized,
     * which happens at most once.
     */
    public static class InstanceHolder {
        private static final AdPreloadManager2 INSTANCE = new AdPreloadManager2();

        private InstanceHolder() {
        }

        public static AdPreloadManager2 getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            AdPreloadManager2 returnAdPreloadManager2 = INSTANCE;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430403L) {
                System.out.println(l + "");
            }
            return returnAdPreloadManager2;
        }
    }

}
