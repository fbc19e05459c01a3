/*
 * Coordinates a chain of AdLoader objects for one ad position and turns their results into a
 * single loaded, failed or no-fill outcome. Loads are started by walking the chain from
 * headLoader. Each reported loader goes through onAdLoaderSended, which either promotes a bidding
 * loader, keeps it in cacheLoader or hands it to checkAdOrFirst. Results then go either to
 * registered observers through observable2 or, when there are none, to adListener on a worker
 * thread. The flags started, filled and hasCache, together with cacheLoader, bidPrice and adPool,
 * are shared by every step. release either passes control to parentGroup.onRelease or, at the root
 * group, finishes the request; timeouts posted to mainHandler2 are cancelled whenever a result is
 * taken.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * 基础广告加载分组
 *
 */
public abstract class BaseAdLoaderGroup extends AdLoaderGroup {

    /**
     * Holds firstLoader and selectedLoader, which updateCacheState and onRelease fill in.
     * getAdPool may return an ancestor's pool instead of this one.
     */
    public final AdPool adPool = new AdPool();

    /**
     * 主线程handler
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * 出价
     */
    public double bidPrice = -1;

    public volatile boolean started2;

    /**
     * 存储但是未显示的广告
     */
    public AdLoader cacheLoader;
    /**
     * Becomes true once a cached or bidding loader has been promoted and requested, and after the
     * root group's release. While it is true, the promotion branches in onAdLoaderSended and
     * checkAdOrFirst are skipped.
     */
    public boolean hasCache;

    /**
     * Created lazily by addListener, so it stays null until the first observer is added.
     * hasObservers checks both the null case and the observer count. While observers exist, most
     * result paths notify them with an AdTypeConfig instead of dispatching to adListener.
     */
    public AdObservable observable2;

    /**
     * Only forwards the request config to AdLoaderGroup; every other field here gets its value
     * from its initializer.
     */
    public BaseAdLoaderGroup(AdRequestConfig2 adInfoFlowConfig) {
        super(adInfoFlowConfig);
    }

    /**
     * Prepares one loader and then posts the next loader of the chain to mainHandler, so the chain
     * is walked one loader per message rather than by recursion. For a chain A→B→C, A is prepared
     * and B is posted, then B is prepared and C is posted, then C is prepared and bidPrice takes
     * C's bid price.
     */
    private void onAdLoaderFilled(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        LogHelper.info(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getAdPositionConfig().getPositionId() + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode("")).append(getLoaderStateText()).append(StringDecoder.decode(""));
        // 开始准备请求广告
        loader.prepareLoad();
        getAdConfig().recordTag(positionCode);

        // 判断是否有下一个广告
        final AdLoader nextLoader = loader.getNextLoader();
        // If a next loader exists but the group is stopped, neither branch runs: the walk ends
        // there and bidPrice keeps its earlier value.
        if (nextLoader != null && !stopped) {
            mainHandler.post(() -> onAdLoaderFilledFirst(nextLoader));
        } else if (nextLoader == null) {
            bidPrice = loader.getBidPrice();
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Only logs and calls adListener.onAdLoaded; the loader is not marked selected here. It runs
     * on a worker thread from requestAdFromObservers and synchronously from requestLoad.
     */
    private void reportAdFilled(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        LogHelper.info(tag, routeText + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""));
        // 填充了广告
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Runs on a worker thread, started by requestLoad2. pickBestLoader is called once to write
     * debug messages when adConfig exists and again for the actual result. adListener.onAdLoaded
     * is called whether or not a loader was picked.
     */
    private void dispatchLoadedAd() {
        long t1 = System.currentTimeMillis();
        if (adConfig != null) {
            AdLoader nextLoader = pickBestLoader();
            if (nextLoader != null) {
                adConfig.appendDebugMessage(StringDecoder.decode("") + nextLoader.getAdPositionConfig().getPositionId());
                adConfig.appendDebugMessage(StringDecoder.decode("") + loadMode);
                adConfig.appendDebugMessage(StringDecoder.decode("") + nextLoader.getPriority());
                adConfig.appendDebugMessage(StringDecoder.decode("") + adConfig.getLogContent());
                adConfig.appendDebugMessage(StringDecoder.decode("") + nextLoader.getLoaderName());
            }
        }
        // Empty by default so the log line still builds when no loader is picked.
        String loaderType = "";
        AdLoader adLoader = pickBestLoader();
        if (adLoader != null) {
            loaderType = adLoader.getLoaderName();
        }
        LogHelper.info(tag, routeText + StringDecoder.decode("") + loaderType + StringDecoder.decode(""));
        // 广告填充完成
        tryAutoShow(adLoader);

        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * True only when the bid count lies between 1 and loadMode inclusive. With loadMode 3, a count
     * of 0 or 4 gives false and a count of 2 or 3 gives true. onRelease schedules a timeout only
     * when this is false.
     */
    private boolean isValidBid() {
        long t1 = System.currentTimeMillis();
        boolean isOk = bidConfig.getBidCount() > 0 && bidConfig.getBidCount() <= loadMode;
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return isOk;
    }

    /**
     * Posted by onRelease when loaders are enabled. headLoader is read when the message runs, not
     * when it is posted.
     */
    private void onAdLoaderCompleted() {
        long t1 = System.currentTimeMillis();
        onAdLoaderFilled(headLoader);
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Runs on a worker thread from requestAdFromObservers when no best loader could be picked.
     */
    private void dispatchFailedAd() {
        long t1 = System.currentTimeMillis();
        if (adConfig != null) {
            adConfig.appendDebugMessage(StringDecoder.decode(""));
        }
        LogHelper.info(tag, routeText + StringDecoder.decode(""));
        // 填充广告失败
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Target of the runnable posted by onAdLoaderFilled for each following loader in the chain.
     */
    private void onAdLoaderFilledFirst(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        onAdLoaderFilled(loader);
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Timeout handler posted by scheduleTimeout. It sets started and clears filled, then looks for
     * a ready ad: first the cached loader at index 0 under cacheKey, then, overriding it, the
     * config's pending loader if that loader's scene name equals positionCode.
     */
    private void startRequest() {
        long t1 = System.currentTimeMillis();
        started = true;
        filled = false;
        AdLoader sourceAdLoader = getLoader(cacheKey, 0);

        AdLoader pendingLoader = adConfig.getPendingLoader();
        if (pendingLoader != null && pendingLoader.getSceneName().equals(positionCode)) {
            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode(""), brandName);
            sourceAdLoader = pendingLoader;
        }

        // A found loader is inserted, filled is set, and requestLoad2 notifies observers or
        // dispatches the ad. requestLoad then runs the no-fill and report checks.
        if (sourceAdLoader != null) {
            // 使用缓存的广告
            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode("") + sourceAdLoader.getLoaderName(), brandName);
            insertLoader(sourceAdLoader);
            filled = true;
            requestLoad2(sourceAdLoader);
            LogHelper.debug(tag, routeText + StringDecoder.decode(""));
            requestLoad();
        } else {
            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode(""), brandName);
            // Only the root group falls back to other groups. It walks from the config's first
            // group through each group's parent, and the first group whose chain yields a best
            // loader lends it; this group's chain is then cleared and the walk stops.
            if (parentGroup == null) {
                // 使用父一级缓存的广告
                for (AdLoaderGroup group = getAdConfig().getFirstGroup(); group != null; group = group.getParentGroup()) {
                    if (group.loaderChain.size() > 0) {
                        final AdLoader parentLoader = pickBestFromList(group.loaderChain);
                        if (parentLoader != null) {
                            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode("") + parentLoader.getLoaderName(), brandName);
                            insertLoader(parentLoader);
                            filled = true;
                            loaderChain.clear();
                            requestLoad2(parentLoader);
                            break;
                        }
                    }
                }
                LogHelper.debug(tag, routeText + StringDecoder.decode(""));
                requestLoad();
            }
        }

        // Releases when nothing was filled, or when fewer loaders have reported than waitTime. For
        // example, with waitTime 3 and a loader count of 2, release runs even after a fill.
        if (!filled || bidConfig.getLoaderCount() < waitTime) {
            release();
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Chooses between three branches from the loader count, waitTime and checkLoopFree. With
     * waitTime 2: a count of 1 with the loop free releases; a count of 2 with the loop free only
     * logs. In every other case checkLoopFree is still called, so it runs on every path.
     */
    public void checkAdFilledResults(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        if (bidConfig.getLoaderCount() < waitTime && checkLoopFree()) {
            LogHelper.info(tag, routeText + StringDecoder.decode("") + bidConfig.getLoaderCount() + StringDecoder.decode("") + waitTime + StringDecoder.decode(""));
            release();
        } else if (checkLoopFree() && waitTime > 1 && bidConfig.getLoaderCount() >= waitTime) {
            LogHelper.info(tag, routeText + StringDecoder.decode("") + bidConfig.getLoaderCount() + StringDecoder.decode("") + waitTime + StringDecoder.decode(""));
        } else {
            checkLoopFree();
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Cancels pending timeouts on mainHandler2 before removing observers and calling
     * super.destroy, so that a queued startRequest cannot fire after the group is destroyed.
     */
    @Override
    public void destroy() {
        long t1 = System.currentTimeMillis();
        mainHandler2.removeCallbacksAndMessages(null);
        AdObservable observable = observable2;
        if (observable != null) {
            observable.deleteObservers();
        }
        super.destroy();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    public void resetTimer() {
        long t1 = System.currentTimeMillis();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Central handler for a reported loader. If the group has already finished, an unloaded
     * bidding loader is only moved into the cache pool. Otherwise adPool is refreshed first. A
     * bidding loader then records its bid and either goes to handleLoaderSuccess (after the
     * timeout has fired), is cached and inserted, is promoted and requested, or is kept as
     * cacheLoader. A non-bidding loader goes to checkAdOrFirst unless the timeout has already
     * fired.
     */
    public void onAdLoaderSended(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        if (isFinished()) {
            LogHelper.info(tag, routeText + StringDecoder.decode(""));
            // 判断adPool 是否需要更新
            if (loader.bidding && !loader.isLoaded()) {
                removeLoader(loader);
                putLoader(cacheKey, loader);
                if (hasMainLaunched()) adConfig.saveCacheLoader(cacheKey);
            }
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        }
        // Runs before any branching so that adPool reflects the chain at the moment of this
        // report.
        updateCacheState();

        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getLoaderName());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getPriority());
        logBuffer.append(StringDecoder.decode(""));

        if (loader.bidding) {
            recordBidResult(loader);
            bidConfig.markEnd();
            // The timeout has already fired (started), so a late bidding result is handed straight
            // to handleLoaderSuccess.
            if (started) {
                handleLoaderSuccess(loader);
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return;
            }
            // Bids are still outstanding (count positive and not equal to loadMode). The loader is
            // cached and inserted as cacheLoader without calling requestLoad2.
            if (hasAdsToShow()) {
                if (waitTime > 1) {
                    LogHelper.info(tag, routeText + StringDecoder.decode("") + waitTime + StringDecoder.decode("") + bidConfig.getLoaderCount());
                }
                // A result has been taken, so any pending timeout must not also start
                // startRequest.
                mainHandler2.removeCallbacksAndMessages(null);
                filled = true;
                removeLoader(loader);
                putLoader(cacheKey, loader);
                insertLoader(loader);
                this.cacheLoader = loader;
                if (hasMainLaunched()) adConfig.saveCacheLoader(cacheKey);
            } else if (!hasCache && canInsertBefore(loader)) {
                mainHandler2.removeCallbacksAndMessages(null);
                filled = true;
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(loader);
                putLoader(cacheKey, loader);
                insertLoader(loader);
                LogHelper.info(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName());
                this.cacheLoader = loader;
                requestLoad2(loader);
                hasCache = true;
                bidConfig.reset(loadMode);
            } else {
                // 没有则放入缓存中
                if (this.cacheLoader == null || isHigherPriority(this.cacheLoader, loader)) {
                    this.cacheLoader = loader;
                }
                LogHelper.info(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName());
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(loader);
                putLoader(cacheKey, loader);
            }
            // All three bidding branches end here, and this check may release the group.
            checkAdFilledResults(loader);
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        }

        LogHelper.info(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName());
        if (waitTime > 1) {
            LogHelper.info(tag, routeText + StringDecoder.decode("") + waitTime + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + bidConfig.getLoaderCount());
        }

        // Once the timeout has fired, a non-bidding result is only logged.
        if (started) {
            LogHelper.info(tag, routeText + StringDecoder.decode(""));
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        }
        checkAdOrFirst(loader);
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    public void resetTimer2() {
        long t1 = System.currentTimeMillis();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Creates observable2 on the first call; each later observer joins the same instance.
     */
    @Override
    public void addListener(Observer observer) {
        long t1 = System.currentTimeMillis();
        if (observable2 == null) {
            observable2 = new AdObservable();
        }
        observable2.addObserver(observer);
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * If a cacheLoader exists, nothing has been promoted yet and canInsertBefore allows it, the
     * cacheLoader is promoted exactly as in onAdLoaderSended, and the method returns without
     * calling onLoadHandled. Otherwise, when isNoFailed holds and no loader is cached, the timeout
     * is cancelled, filled is cleared, the head is cleared, and the group releases unless started
     * is set.
     */
    public void checkAdOrFirst(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        if (cacheLoader != null && !hasCache && canInsertBefore(cacheLoader)) {
            mainHandler2.removeCallbacksAndMessages(null);
            filled = true;
            LogHelper.info(tag, routeText + StringDecoder.decode("") + cacheLoader.getLoaderId() + StringDecoder.decode("") + cacheLoader.getLoaderName() + StringDecoder.decode("") + cacheLoader.getLoaderName());
            insertLoader(cacheLoader);
            requestLoad2(cacheLoader);
            hasCache = true;
            bidConfig.reset(loadMode);
            checkAdFilledResults(loader);
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        } else {
            if (isNoFailed() && cacheLoader == null) {
                mainHandler2.removeCallbacksAndMessages(null);
                filled = false;
                resetTimer();
                clearHead(true);
                if (!started) {
                    LogHelper.info(tag, routeText + StringDecoder.decode(""));
                    release();
                }
            }
        }

        onLoadHandled();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Reached from the root group's release. With observers present, it only notifies them.
     * Without observers it picks the best loader and reports success, or reports failure, each on
     * a worker thread, then saves the cache when adConfig exists.
     */
    public void requestAdFromObservers() {
        long t1 = System.currentTimeMillis();
        if (hasObservers()) {
            AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
            observable2.notifyObservers(state);
        } else {
            // selectLoader(null) can set filled even when pickBestLoader later returns null.
            if (selectLoader(null)) {
                filled = true;
            }
            // 获取已经成功的最优广告则展示
            AdLoader adLoader = pickBestLoader();
            if (adLoader != null) {
                loaded = true;
                filled = true;
                LogHelper.info(tag, routeText + StringDecoder.decode(""));
                ThreadUtil.execute(() -> reportAdFilled(adLoader));
            } else {
                LogHelper.info(tag, routeText + StringDecoder.decode(""));
                ThreadUtil.execute(() -> dispatchFailedAd());
            }
            if (adConfig != null) {
                adConfig.saveCacheLoader(cacheKey);
            }
        }
        resetTimer2();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Decides between notifying observers, reporting a fill, and reporting no fill. Observers take
     * precedence and end the call.
     */
    @Override
    public void requestLoad() {
        long t1 = System.currentTimeMillis();
        if (hasObservers()) {
            AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
            observable2.notifyObservers(state);
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        }

        // When isNoFailed holds, no fill is reported only by the root group and nothing else
        // happens.
        if (isNoFailed()) {
            if (parentGroup == null) {
                getAdConfig().reportNoFill(positionCode);
            }
        } else {
            // The loop is free but nothing was filled: report no fill, root group only.
            if (checkLoopFree() && !filled) {
                // 处理无填充的情况
                if (parentGroup == null) {
                    getAdConfig().reportNoFill(positionCode);
                }
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return;
            }
            // After the timeout, the best loader is reported synchronously. If there is none, only
            // the root group reports no fill and returns; a child group falls through.
            if (started) {
                // 获取最优的广告
                AdLoader adLoader = pickBestLoader();

                if (adLoader != null) {
                    reportAdFilled(adLoader);
                    long time2 = System.currentTimeMillis();
                    long diff = time2 - t1;
                    if (diff > 1781681430391L) {
                        System.out.println(diff);
                    }
                    return;
                }

                if (parentGroup == null) {
                    getAdConfig().reportNoFill(positionCode);
                    long time2 = System.currentTimeMillis();
                    long diff = time2 - t1;
                    if (diff > 1781681430391L) {
                        System.out.println(diff);
                    }
                    return;
                }
            }

            // Unlike the earlier branches, this one reports no fill whether or not a parent group
            // exists.
            if (checkLoopFree()) {
                getAdConfig().reportNoFill(positionCode);
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return;
            }
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * True when some bids have arrived but not exactly loadMode of them. With loadMode 3, a count
     * of 2 is true and counts of 0 or 3 are false. isValidBid, by contrast, accepts a count equal
     * to loadMode.
     */
    public boolean hasAdsToShow() {
        long t1 = System.currentTimeMillis();
        boolean b = false;
        if (bidConfig.getBidCount() > 0 && bidConfig.getBidCount() != loadMode) {
            b = true;
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return b;
    }

    /**
     * Entry point for a loader report; it matches handleLoaderSelection2 apart from the log text.
     * After onAdLoaderSended, if the timeout has not fired, an empty chain prompts observers to
     * request, and a non-empty chain runs requestLoad.
     */
    @Override
    public void onLoaderReported(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        LogHelper.infoWithLevel(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""), 2);

        logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderTag()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));

        onAdLoaderSended(loader);

        if (!started) {
            if (headLoader == null) {
                // 如果有观察者,则通知观察者去请求
                if (hasObservers()) {
                    AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
                    observable2.notifyObservers(state);
                }
            } else {
                requestLoad();
            }
        }

        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Returns a result only when filled is set. The head loader is consumed if there is one. With
     * no head and considerExpired false the result is null; with considerExpired true a loader is
     * polled from the pool, inserted, and the method calls itself to read the head again.
     */
    public AdLoader getResultLoader(boolean considerExpired) {
        long t1 = System.currentTimeMillis();
        if (filled) {
            AdLoader adLoader = headLoader;
            if (adLoader != null) {
                AdLoader result = adLoader.consume();
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return result;
            } else if (!considerExpired) {
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return null;
            }

            AdLoader parentAdLoader = pollLoaderFromPool(false);
            if (parentAdLoader != null) {
                LogHelper.info(tag, routeText + StringDecoder.decode("") + parentAdLoader.getLoaderName());
                filled = true;
                insertLoader(parentAdLoader);
                AdLoader result = getResultLoader(considerExpired);
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return result;
            }
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return null;
    }

    /**
     * Returns the live buffer, which both this group and a child's release modify (a child clears
     * it with setLength(0)).
     */
    public StringBuffer getLogBuffer() {
        long t1 = System.currentTimeMillis();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return logBuffer;
    }

    /**
     * Called by a child group's release. It clears the chain, and if the group has finished it
     * releases in turn. Otherwise it starts loading, schedules a timeout unless isValidBid holds,
     * and points adPool.selectedLoader at the head.
     */
    @Override
    public void onRelease() {
        long t1 = System.currentTimeMillis();
        loaderChain.clear();
        if (isFinished()) {
            release();
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return;
        }
        // With loaders disabled in AdSettings, the whole chain is prepared synchronously in one
        // loop, without the stopped check of onAdLoaderFilled. Otherwise the walk is posted and
        // proceeds one loader per message.
        if (!AdSettings.getInstance().isLoaderEnabled()) {
            AdLoader adLoader = headLoader;
            while (adLoader != null) {
                LogHelper.info(tag, routeText + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getAdPositionConfig().getPositionId() + StringDecoder.decode(""));
                logBuffer.append(StringDecoder.decode("")).append(getLoaderStateText()).append(StringDecoder.decode(""));
                adLoader.prepareLoad();
                getAdConfig().recordTag(positionCode);
                AdLoader nextLoader = adLoader.getNextLoader();
                if (nextLoader == null) {
                    bidPrice = adLoader.getBidPrice();
                }
                adLoader = nextLoader;
            }
        } else {
            mainHandler.post(() -> onAdLoaderCompleted());
        }

        if (!isValidBid()) {
            scheduleTimeout();
        }
        adPool.selectedLoader = headLoader;

        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * False both when observable2 has not been created and when all observers are gone.
     */
    public boolean hasObservers() {
        long t1 = System.currentTimeMillis();
        boolean b = observable2 != null && observable2.countObservers() > 0;
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return b;
    }

    /**
     * Walks the valid prefix of the chain, updating adPool.firstLoader. Once firstLoader is a
     * bidding loader it stays fixed; completed loaders never replace an existing one. Example: A
     * valid and not completed, B valid and completed, C invalid, starting from an empty pool,
     * gives firstLoader A, skips B and stops at C. selectedLoader then becomes cacheLoader if set,
     * otherwise firstLoader's next loader, otherwise the parent's head.
     */
    public void updateCacheState() {
        long t1 = System.currentTimeMillis();
        AdLoader nextLoader = headLoader;

        while (nextLoader != null && nextLoader.valid) {
            if (adPool.firstLoader != null) {
                if (adPool.firstLoader.bidding || nextLoader.isCompleted()) {
                    nextLoader = nextLoader.getNextLoader();
                    continue;
                }
            }
            adPool.firstLoader = nextLoader;
            nextLoader = nextLoader.getNextLoader();
        }

        if (adPool.firstLoader != null) {
            if (cacheLoader != null) {
                adPool.selectedLoader = cacheLoader;
            } else {
                nextLoader = adPool.firstLoader.getNextLoader();
                if (nextLoader != null) {
                    adPool.selectedLoader = nextLoader;
                } else if (parentGroup != null && parentGroup.headLoader != null) {
                    adPool.selectedLoader = parentGroup.headLoader;
                }
            }
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * 定时器倒计时
     */
    public void scheduleTimeout() {
        // Each call adds another delayed startRequest; every removeCallbacksAndMessages(null) on
        // mainHandler2 cancels them all together.
        long t1 = System.currentTimeMillis();
        // 判断超时后回调
        mainHandler2.postDelayed(() -> startRequest(), timeoutDelay);

        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Same flow as onLoaderReported, except that the log line carries the loader's bid price.
     */
    @Override
    public void handleLoaderSelection2(AdLoader loader) {

        long t1 = System.currentTimeMillis();
        LogHelper.infoWithLevel(tag, routeText + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getBidPrice(), 2);

        logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderTag()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        onAdLoaderSended(loader);

        if (!started) {
            if (headLoader == null) {
                // 如果有观察者,则通知观察者去请求
                if (hasObservers()) {
                    AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
                    observable2.notifyObservers(state);
                }
            } else {
                requestLoad();
            }
        }

        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Prefers the parent's pool, resolved recursively up the groups, whenever that pool has a
     * firstLoader. Otherwise it returns this group's own pool, even if that pool's firstLoader is
     * null.
     */
    public AdPool getAdPool() {
        long t1 = System.currentTimeMillis();
        if (parentGroup != null && parentGroup instanceof BaseAdLoaderGroup) {
            AdPool adPool = ((BaseAdLoaderGroup) parentGroup).getAdPool();
            if (adPool.firstLoader != null) {
                long time2 = System.currentTimeMillis();
                long diff = time2 - t1;
                if (diff > 1781681430391L) {
                    System.out.println(diff);
                }
                return adPool;
            }
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return adPool;
    }

    /**
     * Equal priorities give false, so on a tie the current loader is kept.
     */
    public boolean isHigherPriority(AdLoader currentLoader, AdLoader newLoader) {
        long t1 = System.currentTimeMillis();
        boolean b = currentLoader.getPriority() > newLoader.getPriority();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return b;
    }

    @Override
    public AdPool getAdPoolInfo() {
        long t1 = System.currentTimeMillis();

        AdPool adPool = getAdPool();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return adPool;
    }

    /**
     * With observers, the notice carries this group in state.state so the observer can act on it.
     * Without observers, the best loader, if any, is marked selected and passed to selectLoader
     * (possibly as null). The loaded dispatch then runs on a worker thread and the cache is saved.
     */
    public void requestLoad2(AdLoader compareAdLoader) {
        long t1 = System.currentTimeMillis();
        if (hasObservers()) {
            if (waitTime > 1) {
                LogHelper.debug(tag, routeText + StringDecoder.decode("") + waitTime + StringDecoder.decode("") + bidConfig.getLoaderCount());
            }
            AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
            state.state = this;
            // 如果有观察者,则通知观察者去请求
            observable2.notifyObservers(state);
        } else {
            // 获取已经成功的最优广告则展示
            AdLoader adLoader = pickBestLoader();
            if (adLoader != null) {
                adLoader.markSelected();
            }
            selectLoader(adLoader);

            LogHelper.info(tag, routeText + StringDecoder.decode(""));
            ThreadUtil.execute(() -> dispatchLoadedAd());
            if (adConfig != null) {
                adConfig.saveCacheLoader(cacheKey);
            }
        }

        resetTimer2();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Looks in this group first, then asks each parent in turn; the root group returns null when
     * nothing is found.
     */
    @Override
    public AdLoader findResultLoader(boolean considerExpired) {
        long t1 = System.currentTimeMillis();
        AdLoader result = getResultLoader(considerExpired);
        if (result != null) {
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return result;
        } else if (parentGroup != null) {
            result = parentGroup.findResultLoader(considerExpired);
            long time2 = System.currentTimeMillis();
            long diff = time2 - t1;
            if (diff > 1781681430391L) {
                System.out.println(diff);
            }
            return result;
        }
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
        return null;
    }

    /**
     * Observers receive bidPrice only once it has been set, since the initial value -1 fails the
     * >= 0 check. A child group clears its log and hands over to its parent's onRelease. The root
     * group finishes the request and sets hasCache, which blocks any later promotion.
     */
    @Override
    public void release() {
        long t1 = System.currentTimeMillis();
        if (hasObservers() && bidPrice >= 0) {
            AdTypeConfig state = new AdTypeConfig(StringDecoder.decode(""));
            state.weight = bidPrice;
            observable2.notifyObservers(state);
        }

        if (parentGroup != null) {
            LogHelper.info(tag, routeText + StringDecoder.decode(""));
            logBuffer.setLength(0);
            parentGroup.onRelease();
        } else {
            LogHelper.info(tag, routeText + StringDecoder.decode(""));
            requestAdFromObservers();
            hasCache = true;
        }

        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }

    /**
     * Moves the loader from the chain into the cache pool, registers it with addLoader, and
     * appends it to loaderChain, where startRequest's group walk can pick it. A null loader is
     * only logged. onLoadHandled runs in both cases.
     */
    public void handleLoaderSuccess(AdLoader adLoader) {
        long t1 = System.currentTimeMillis();
        if (adLoader != null) {
            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getLoaderName(), brandName);

            logBuffer.append(StringDecoder.decode(""));
            removeLoader(adLoader);
            putLoader(cacheKey, adLoader);

            logBuffer.append(StringDecoder.decode(""));
            addLoader(adLoader);
            hasSucceeded = true;
            loaderChain.add(adLoader);
            if (hasMainLaunched()) adConfig.saveCacheLoader(cacheKey);
        } else {
            LogHelper.infoFlagged(tag, routeText + StringDecoder.decode(""), brandName);
        }

        onLoadHandled();
        long time2 = System.currentTimeMillis();
        long diff = time2 - t1;
        if (diff > 1781681430391L) {
            System.out.println(diff);
        }
    }
}
