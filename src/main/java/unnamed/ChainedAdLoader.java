/*
 * Wraps a group of ad loaders so that one chosen loader's load result reaches a single listener,
 * and showing an ad walks through replacement loaders until one can be shown or an error is
 * reported. Load events from `loadFromGroup` or `onLoaderAttach` go through `storeLoadedAd`, which
 * sets the shared `cacheReady` flag and posts the loaded or failed callback to a background
 * thread. `showAd` and `fetchLoader` act only while `cacheReady` is true. They draw replacements
 * from the pool, put them at the front of the group and may recurse. `createWithLoader` must build
 * the instance before `bindLoader` runs, because binding relies on the inherited state set up by
 * the constructor.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class ChainedAdLoader extends AdLoaderGroup {

    /**
     * Builds `logPrefix` once from the position id, the group id, the load mode and a marker
     * chosen by the config flag, so every later log line of this group carries the same prefix.
     */
    public ChainedAdLoader(AdRequestConfig2 parameter) {
        super(parameter);
        String defaultStr = StringDecoder.decode("");
        // The marker falls back to the default label unless `hasFlag8()` is true on the inherited
        // `adConfig`.
        String singleStr = adConfig.hasFlag8() ? StringDecoder.decode("") : defaultStr;
        logPrefix = StringDecoder.decode("") + adPositionId + StringDecoder.decode("") + parameter.getGroupId()
                + StringDecoder.decode("") + loadMode + StringDecoder.decode("") + singleStr
                + StringDecoder.decode("");
    }

    /**
     * An empty group returns early without touching `cacheReady` and without notifying, so the
     * listener hears nothing. Otherwise `cacheReady` mirrors the loader's `isReady`. It is set
     * before the callback is posted, so a listener that calls `showAd` or `fetchLoader` from its
     * callback already sees the new value.
     */
    private void storeLoadedAd(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isEmptyLoader()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return;
        }
        if (adLoader.isReady) {
            cacheReady = true;
            AdLoader bestLoader = pickBestLoader();
            // When `pickBestLoader()` returns null, the best-loader log line is just the prefix
            // with an empty detail.
            String str = bestLoader != null
                    ? StringDecoder.decode("") + bestLoader.getAdType()
                    + StringDecoder.decode("") + bestLoader.getPlaceId()
                    + StringDecoder.decode("") + bestLoader.getSourceName()
                    + StringDecoder.decode("") : "";
            LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + adLoader.getAdUnitId() +
                    StringDecoder.decode("") + adLoader.getPlaceId() + StringDecoder.decode("") + adLoader.getPlaceId(), verboseLog);
            LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + str, verboseLog);
            // Callbacks run on a background thread rather than the caller's thread, so they arrive
            // after this method has returned.
            ThreadUtil.runOnBackground(() -> {
                notifyAdLoaded();
            });
        } else {
            cacheReady = false;
            ThreadUtil.runOnBackground(() -> {
                notifyAdFailed();
            });
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Both `currentLoader` and `lastLoader` point at `adLoader` before the ownership check, so
     * they are set even on the early return. A loader already owned by a `ChainedAdLoader` is left
     * with that owner and is not detached or attached here.
     */
    private void bindLoader(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        currentLoader = adLoader;
        lastLoader = currentLoader;
        if (adLoader.getOwner() != null && adLoader.getOwner() instanceof ChainedAdLoader) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return;
        }
        failureLog.append(StringDecoder.decode(""));
        // `detachLoader` runs before the two fields are assigned again, so both still end up
        // pointing at `adLoader` whatever detaching changed, and `attach(this)` comes last.
        detachLoader(adLoader, false);
        currentLoader = adLoader;
        lastLoader = currentLoader;
        adLoader.attach(this);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * With no listener, the failure is dropped silently.
     */
    private void notifyAdFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Re-feeds `currentLoader` through `onLoaderAttach`. A null loader is ignored there, and a
     * non-null one re-runs `storeLoadedAd`, so readiness and callbacks are evaluated again.
     */
    private void reloadCurrent() {
        long currentTimeMillis = System.currentTimeMillis();
        onLoaderAttach(currentLoader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Construction must come before `bindLoader`, since binding appends to `failureLog` and calls
     * inherited helpers that the constructor sets up.
     */
    public static ChainedAdLoader createWithLoader(AdRequestConfig2 groupParameter, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        ChainedAdLoader chain = new ChainedAdLoader(groupParameter);
        chain.bindLoader(adLoader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
        return chain;
    }

    /**
     * Logs before calling the listener, so the log line appears even when no listener is set.
     */
    private void notifyAdLoaded() {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Starts no loading of its own; results arrive only through `loadFromGroup` and
     * `onLoaderAttach`.
     */
    @Override
    public void startLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Same path as `onLoaderAttach` but without its null check, so `adLoader` must be non-null
     * here.
     */
    @Override
    public void loadFromGroup(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + adLoader.getAdUnitId()
                + StringDecoder.decode("") + adLoader.getPlaceId() + StringDecoder.decode(""), verboseLog);
        storeLoadedAd(adLoader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * An empty group does nothing. Otherwise `reloadCurrent` is scheduled asynchronously instead
     * of run inline, so `cacheReady` and the listener are updated after this call returns.
     */
    @Override
    public void onRelease() {
        long currentTimeMillis = System.currentTimeMillis();
        if (isEmptyLoader()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return;
        }
        LogHelper.warn(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPlaceId());
        ThreadUtil.runAsync(() -> {
            reloadCurrent();
        }, false);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * A null loader is ignored, which lets `reloadCurrent` pass a null `currentLoader` safely.
     */
    @Override
    public void onLoaderAttach(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return;
        }
        LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + adLoader.getAdUnitId()
                + StringDecoder.decode("") + adLoader.getPlaceId() + StringDecoder.decode(""), verboseLog);
        storeLoadedAd(adLoader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns false when the group has no best loader. It returns true only when the best loader
     * does not need replacing, and otherwise swaps in pool loaders and checks again until the pool
     * runs dry.
     */
    @Override
    public boolean canStart() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader bestLoader = pickBestLoader();
        if (bestLoader == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return false;
        }

        // Despite its name, `isValid` being true means the best loader must be replaced. For
        // example, an expired loader that is already shown gives (true) && (true), so it is
        // swapped. A loader that is not expired, not loading and has a false priority key gives
        // false, so the method returns true.
        boolean isValid = (bestLoader.isExpired() || bestLoader.isLoading() || bestLoader.getPriorityKey()) && (bestLoader.isShown() || AdLoaderCache4.isAdReady(bestLoader));

        if (isValid) {
            // The replacement is polled with the same priority key. The recursive call then
            // re-checks the group with the new loader prepended, and it ends when the pool returns
            // null.
            AdLoader poolLoader = pollLoaderFromPool(bestLoader.getPriorityKey());
            if (poolLoader != null) {
                LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + poolLoader.getPlaceId(), verboseLog);
                failureLog.append(StringDecoder.decode(""));
                removeLoaderSilently(bestLoader);
                prependLoader(poolLoader);
                boolean canStart = canStart();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return canStart;
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681430401L) {
                System.out.println(l + "");
            }
            return false;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
        return true;
    }

    /**
     * Returns a loader only while `cacheReady` is true. An existing `currentLoader` wins
     * regardless of `considerExpired` and yields its cached loader. Without one, a pool loader is
     * polled only when `considerExpired` is true.
     */
    @Override
    public AdLoader fetchLoader(boolean considerExpired) {
        long currentTimeMillis = System.currentTimeMillis();
        if (cacheReady) {
            AdLoader loader;
            if (currentLoader != null) {
                loader = currentLoader.getCachedLoader();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return loader;
            }
            if (!considerExpired) {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return null;
            }
            loader = pollLoaderFromPool(false);
            if (loader != null) {
                LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + loader.getPlaceId(), verboseLog);
                prependLoader(loader);
                // The caller receives `pickBestLoader()`'s choice after prepending, not
                // necessarily the polled loader itself.
                AdLoader bestLoader = pickBestLoader();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return bestLoader;
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int specifyAdStyle) {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);
        // With `cacheReady` false, the method skips straight to the -500 error at the end.
        if (cacheReady) {
            AdLoader fallbackLoader = pickBestLoader();
            if (fallbackLoader == null) {
                // With no best loader, an available config and a listener, error 506 goes directly
                // to the listener. In every other case error 509 goes through `notifyError`.
                if (getAdConfig() != null && getAdConfig().isAvailable() && adListener != null) {
                    adListener.onError(new ErrorResult(506, StringDecoder.decode("")));
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1781681430401L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);
                notifyError(new ErrorResult(509, StringDecoder.decode("")));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return;
            }

            // Attaching before any show attempt routes the chosen loader's callbacks to this
            // group.
            fallbackLoader.attach(this);

            LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);

            boolean isShown = fallbackLoader.isShown();
            boolean isReady = AdLoaderCache4.isAdReady(fallbackLoader);
            // Only a loader that is neither shown nor ready gets one direct `tryShow` attempt. The
            // position check uses its source id, its position identifier and whether its priority
            // is zero, and a successful attempt counts as shown.
            if (!isShown && !isReady && AdPoolLoader2.isPositionEnabled(
                    fallbackLoader.getAdHolder().getSourceId(), fallbackLoader.getPositionIdentifier(), fallbackLoader.getPriority() == 0)) {
                if (tryShow(fallbackLoader)) {
                    isShown = true;
                }
            }
            if (!isShown && !isReady) {
                // Neither shown nor ready: try to replace it from the pool, then show the chosen loader
                LogHelper.debug(logTag, logPrefix + StringDecoder.decode("") + fallbackLoader.getPlaceId());
                // The `throttled` result from `AdFilter.shouldSkip` is passed to both replacement
                // pickers.
                boolean throttled = AdFilter.shouldSkip(fallbackLoader);
                AdLoader nextDuplicated = null;
                // Non-sequential mode picks a single replacement. Sequential mode gets a pair of
                // replacement and pool loader and links them further down.
                if (!sequentialMode) {
                    nextDuplicated = pickLoader(fallbackLoader, throttled);
                    if (nextDuplicated != null) {
                        failureLog.append(StringDecoder.decode(""));
                        removeLoaderSilently(fallbackLoader);
                        prependLoader(nextDuplicated);
                        // The displaced loader is kept in the session store, and the session
                        // recorded on the config, only while it is not expired.
                        if (!fallbackLoader.isExpired()) {
                            putLoader(sessionId, fallbackLoader);
                            getAdConfig().recordSession(sessionId);
                        }
                        LogHelper.debug(logTag, logPrefix + StringDecoder.decode("") + nextDuplicated.getLogInfo() + StringDecoder.decode("") +
                                fallbackLoader.getLogInfo() + StringDecoder.decode(""));
                    } else if (AdFilter.isFinalFailure(fallbackLoader)) {
                        StringDecoder.decode("");
                        LogHelper.error(logTag, logPrefix + StringDecoder.decode(""));

                        if (fallbackLoader.isExpired()) {
                            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(""));
                            fallbackLoader.expire();
                        }
                        StatisticsReporter.reportAdLimitSimple(fallbackLoader.getTaskId(), 1);
                        cacheReady = false;
                        if (adListener != null) {
                            adListener.onError(new ErrorResult(-500, StringDecoder.decode("")));
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1781681430401L) {
                            System.out.println(l + "");
                        }
                        return;
                    } else {
                        // With no replacement and no final failure, the original loader itself is
                        // used to build the next loader.
                        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(""));
                        nextDuplicated = fallbackLoader;
                    }
                } else {
                    // `results[0]` is the replacement (possibly null) and `results[1]` the pool
                    // loader that is linked to it later.
                    AdLoader[] results = pickLoaders(fallbackLoader, throttled);
                    nextDuplicated = results[0];
                    AdLoader poolLoader = results[1];
                    if (nextDuplicated != null) {
                        if (fallbackLoader.isExpired()) {
                            fallbackLoader.expire();
                        }
                        failureLog.append(StringDecoder.decode(""));
                        removeLoaderSilently(fallbackLoader);
                        prependLoader(nextDuplicated);
                        if (!fallbackLoader.isExpired()) {
                            putLoader(sessionId, fallbackLoader);
                            getAdConfig().recordSession(sessionId);
                        }
                        // Unlike the non-sequential branch, this one also reports the ad limit
                        // when a replacement was found but the displaced loader hit a final
                        // failure.
                        if (AdFilter.isFinalFailure(fallbackLoader)) {
                            StatisticsReporter.reportAdLimitSimple(fallbackLoader.getTaskId(), 1);
                        }
                        LogHelper.debug(logTag, logPrefix + StringDecoder.decode("") + nextDuplicated.getLogInfo() + StringDecoder.decode("") +
                                fallbackLoader.getLogInfo() + StringDecoder.decode(""));
                    } else if (AdFilter.isFinalFailure(fallbackLoader)) {
                        StringDecoder.decode("");
                        LogHelper.error(logTag, logPrefix + StringDecoder.decode(""));

                        if (fallbackLoader.isExpired()) {
                            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(""));
                            fallbackLoader.expire();
                        }
                        StatisticsReporter.reportAdLimitSimple(fallbackLoader.getTaskId(), 1);
                        cacheReady = false;
                        if (adListener != null) {
                            adListener.onError(new ErrorResult(-500, StringDecoder.decode("")));
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1781681430401L) {
                            System.out.println(l + "");
                        }
                        return;
                    } else {
                        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(""));
                        nextDuplicated = fallbackLoader;
                    }

                    // Linking happens only when a config exists and the eCPM is not below its
                    // limit, which matches the condition under which the next loader is shown
                    // below.
                    if (adConfig != null && !adConfig.isEcpmBelowLimit(null, nextDuplicated)) {
                        AdChainHelper.linkLoaders(nextDuplicated, fallbackLoader, poolLoader);
                    }
                }

                // A missing config or an eCPM below the limit reports no fill instead of showing.
                // Otherwise a new loader is created from the chosen one, attached to this group
                // and shown.
                if (adConfig == null || adConfig.isEcpmBelowLimit(null, nextDuplicated)) {
                    reportNoFill(nextDuplicated);
                } else {
                    AdLoader chainedLoader = nextDuplicated.createNextLoader(linkUrl, getAdConfig(), placeId, groupId, adListener);
                    chainedLoader.attach(this);
                    chainedLoader.showNext(activity, specifyAdStyle);
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681430401L) {
                    System.out.println(l + "");
                }
                return;
            }

            AdLoader checkDuplicated = null;
            // This path handles a loader that is already shown or ready. The error result is
            // computed first so it can be reported if no replacement is found.
            ErrorResult duplicationResult = isEcpmBelowLimitResult(fallbackLoader, isShown, isReady);
            LogHelper.infoFlagged(logTag, logPrefix + duplicationResult.getMessage()
                    + StringDecoder.decode("") + fallbackLoader.getPlaceId(), verboseLog);
            // The loader is removed before polling, and a poll that returns the same loader is
            // discarded. Without that check, the recursive `showAd` call would repeat forever on
            // the same loader.
            removeLoaderSilently(fallbackLoader);
            checkDuplicated = pollLoaderForShow(fallbackLoader.getPriorityKey(), true);
            if (checkDuplicated == fallbackLoader) {
                checkDuplicated = null;
            }
            if (checkDuplicated != null) {
                LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + checkDuplicated.getPlaceId(), verboseLog);
                failureLog.append(StringDecoder.decode(""));
                detachLoader(fallbackLoader, false);
                prependLoader(checkDuplicated);
                // The recursion re-runs the whole show logic with the replacement at the front of
                // the group. It stops once the pool yields nothing new.
                showAd(activity, specifyAdStyle);
            } else {
                LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);
                // The failure text is the result code, a separator and the message. `markFailed`
                // receives this combined text, while the listener gets the `ErrorResult`
                // unchanged.
                String errorMsg = duplicationResult.getCode() + StringDecoder.decode("") +
                        duplicationResult.getMessage();
                fallbackLoader.markFailed(getAdConfig(), errorMsg);
                notifyError(duplicationResult);
            }
        } else {
            LogHelper.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), verboseLog);
            notifyError(new ErrorResult(-500, StringDecoder.decode("")));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }

    /**
     * Releases nothing: loaders, the listener and `cacheReady` are left untouched by this call.
     */
    @Override
    public void release() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430401L) {
            System.out.println(l + "");
        }
    }
}
