/*
 * Runs a waterfall of ad loaders from the head of the chain. showAd takes the first loader. If
 * that loader has already shown or its ad is held ready, showAd moves to a replacement. Otherwise
 * it may swap in a better-ranked loader, then shows a copy of the chosen loader or passes it to
 * handleLoader. canStart checks whether the head loader is still usable and reorders the chain
 * when it is not. abstractLoadNext moves a loader that just succeeded to the front of the chain.
 * Every method reorders the shared chain through removeLoaderSilently and prependLoader, and most
 * record steps in logBuffer.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class AdWaterfall extends AdChainHeadNode {

    public AdWaterfall(AdRequestConfig2 adRequestConfig2) {
        super(adRequestConfig2);
        // routeText prefixes the log lines in this class. It reads isDestroyed and linkUrl after
        // super returns, so it holds whatever values the parent constructor left in them.
        this.routeText = StringDecoder.decode("") + this.isDestroyed + StringDecoder.decode("") + adRequestConfig2.getParameterValue() + StringDecoder.decode("") + this.linkUrl + StringDecoder.decode("");
    }

    /**
     * Removes from loaders, in order, each loader that has shown or that AdLoaderCache4 reports
     * ready, and returns the first one that is neither. For example, [A shown, B ready, C fresh]
     * leaves [C] and returns C. It returns null for a null or empty list, or when no usable loader
     * remains.
     */
    private AdLoader pollLoader() {
        long parameterValue = System.currentTimeMillis();
        try {
            if (this.loaders != null && this.loaders.size() != 0) {
                Iterator<AdLoader> it = this.loaders.iterator();
                try {
                    // Drops loaders that were already shown or are held as ready ads
                    while (it.hasNext()) {
                        AdLoader next = it.next();
                        if (next.hasShown() || AdLoaderCache4.isAdReady(next)) {
                            it.remove();
                        } else {
                            return next;
                        }
                    }
                } catch (Exception e) {
                    return null;
                }
                return null;
            }
            return null;
        } finally {
            long elapsed = System.currentTimeMillis() - parameterValue;
            if (elapsed > 1781681430400L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override // unnamed.AdChainHeadNode
    public void abstractLoadNext(AdLoader succeedLoader, AdLoader compareGroupAdLoader) {
        long parameterValue = System.currentTimeMillis();
        if (compareGroupAdLoader != null) {
            if (compareGroupAdLoader.getAdChain() != null) {
                this.logBuffer.append(StringDecoder.decode(""));
                compareGroupAdLoader.getAdChain().removeLoaderSilently(compareGroupAdLoader);
            }
            if (!compareGroupAdLoader.isCache()) {
                putLoader(this.sessionId, compareGroupAdLoader);
            }
        }
        if (!succeedLoader.isCache()) {
            this.logBuffer.append(StringDecoder.decode(""));
            removeLoaderSilently(succeedLoader);
            putLoader(this.sessionId, succeedLoader);
            prependLoader(succeedLoader);
        }
        long elapsed = System.currentTimeMillis() - parameterValue;
        if (elapsed > 1781681430400L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.AdChainHeadNode
    public boolean canStart() {
        long parameterValue = System.currentTimeMillis();
        try {
            AdLoader firstLoader = getFirstLoader();
            if (firstLoader == null) {
                return false;
            }
            if (!firstLoader.isCache() && !firstLoader.isLoading() && !firstLoader.isBidding()) {
                return true;
            }
            if (!firstLoader.hasShown() && !AdLoaderCache4.isAdReady(firstLoader)) {
                return true;
            }
            AdLoader foundLoader = findLoader(firstLoader.isBidding());
            if (foundLoader != null) {
                Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode("") + foundLoader.getDescription(), this.brandName);
                this.logBuffer.append(StringDecoder.decode(""));
                removeLoaderSilently(firstLoader);
                prependLoader(foundLoader);
                return canStart();
            }
            return false;
        } finally {
            long elapsed = System.currentTimeMillis() - parameterValue;
            if (elapsed > 1781681430400L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override // unnamed.AdChainHeadNode
    public void showAd(Activity activity, int specifyAdStyle) {
        AdLoader nextLoader;
        long parameterValue = System.currentTimeMillis();
        try {
            Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode(""), this.brandName);
            AdLoader firstLoader = getFirstLoader();
            // An empty chain takes only the first loader the factory offers and marks isAllLoaded.
            // If the factory returns none, control falls through to the error at the end.
            if (firstLoader == null) {
                AdLoader[] chooseLoaders = AdLoaderFactory.chooseLoaders(this.isDestroyed, this.reporter2, null, true, false);
                firstLoader = chooseLoaders.length > 0 ? chooseLoaders[0] : null;
                if (firstLoader != null) {
                    this.isAllLoaded = true;
                    prependLoader(firstLoader);
                } else {
                    Logger2.info(this.logTag, this.routeText + StringDecoder.decode(""));
                }
            }
            // Polling happens before the head is inspected, so used-up loaders are already pruned.
            // The polled loader then serves as both the fallback replacement and the ranking rival
            // below.
            AdLoader pollLoader = pollLoader();
            if (firstLoader != null) {
                firstLoader.setAdChain(this);
                Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode(""), this.brandName);
                boolean shown = firstLoader.hasShown();
                boolean isAdReady = AdLoaderCache4.isAdReady(firstLoader);
                // A head that is not ready and whose position is enabled gets a tryShow attempt. A
                // successful attempt counts as shown, which sends the head into the replacement
                // branch below.
                if (!shown) {
                    if (!isAdReady && AdDebugConfig.isPositionEnabled(firstLoader.getSource().getSourceType(), firstLoader.getAdType(), firstLoader.getLoadMode() == 0) && tryShow(firstLoader)) {
                        shown = true;
                    }
                }
                // The head is used up. A polled loader is preferred as its replacement. Otherwise
                // the head is dropped and findReplacementLoader is asked, and a result identical
                // to the head is discarded. With a replacement, the next load for the old head
                // starts, the replacement becomes the head, and showAd recurses. Without one, the
                // head's show fails and error 503 carries the createErrorInfo message.
                if (shown || isAdReady) {
                    AdError2 createErrorInfo = createErrorInfo(firstLoader, shown, isAdReady);
                    Logger2.infoFlagged(this.logTag, this.routeText + createErrorInfo.getMessage() + StringDecoder.decode("") + firstLoader.getDescription(), this.brandName);
                    if (pollLoader != null) {
                        Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode("") + pollLoader.getDescription(), this.brandName);
                        nextLoader = pollLoader;
                    } else {
                        removeLoaderSilently(firstLoader);
                        nextLoader = findReplacementLoader(firstLoader.isBidding(), true);
                        if (nextLoader == firstLoader) {
                            nextLoader = null;
                        }
                        if (nextLoader != null) {
                            Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode("") + nextLoader.getDescription(), this.brandName);
                        }
                    }
                    if (nextLoader != null) {
                        this.logBuffer.append(StringDecoder.decode(""));
                        loadNextAd(firstLoader, false);
                        prependLoader(nextLoader);
                        showAd(activity, specifyAdStyle);
                        return;
                    }
                    Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode(""), this.brandName);
                    firstLoader.onShowFailed(getAdConfig(), createErrorInfo.getCode() + StringDecoder.decode("") + createErrorInfo.getMessage());
                    notifyError(new AdError2(503, createErrorInfo.getMessage()));
                    return;
                }
                Logger2.debug(this.logTag, this.routeText + StringDecoder.decode("") + firstLoader.getDescription());
                // The filter result from ShowIntervalChecker is passed to the pick helpers in both
                // paths.
                boolean collectLimitedPositions = ShowIntervalChecker.isFiltered(firstLoader);
                if (!this.legacyCode) {
                    AdLoader currentLoader = firstLoader;
                    // A negative compareLoaders result ranks the head below the polled loader, so
                    // the polled loader is moved to the front and becomes the current candidate.
                    if (compareLoaders(currentLoader, pollLoader) < 0) {
                        this.logBuffer.append(StringDecoder.decode(""));
                        removeLoaderSilently(pollLoader);
                        prependLoader(pollLoader);
                        currentLoader = pollLoader;
                    }
                    // When pickLoader offers a loader, it replaces the current one at the head. A
                    // displaced non-cache loader is kept under sessionId and saved through
                    // saveCacheLoader.
                    AdLoader pickLoader = pickLoader(currentLoader, collectLimitedPositions);
                    if (pickLoader != null) {
                        this.logBuffer.append(StringDecoder.decode(""));
                        removeLoaderSilently(currentLoader);
                        prependLoader(pickLoader);
                        if (!currentLoader.isCache()) {
                            putLoader(this.sessionId, currentLoader);
                            getAdConfig().saveCacheLoader(this.sessionId);
                        }
                        Logger2.debug(this.logTag, this.routeText + StringDecoder.decode("") + pickLoader.getEcpm() + StringDecoder.decode("") + currentLoader.getEcpm() + StringDecoder.decode(""));
                        firstLoader = pickLoader;
                    } else if (ShowIntervalChecker.shouldDiscard(currentLoader)) {
                        StringDecoder.decode("");
                        Logger2.warn(this.logTag, this.routeText + StringDecoder.decode(""));
                        this.isAllLoaded = false;
                        AdStatsReporter.reportAdLimitSimple(currentLoader.getPositionId(), 1);
                        if (!currentLoader.isCache()) {
                            putLoader(this.sessionId, currentLoader);
                            getAdConfig().saveCacheLoader(this.sessionId);
                        } else {
                            Logger2.debug(this.logTag, this.routeText + StringDecoder.decode(""));
                            currentLoader.destroy();
                        }
                        if (this.detainHelper != null) {
                            this.detainHelper.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    } else {
                        Logger2.debug(this.logTag, this.routeText + StringDecoder.decode(""));
                        firstLoader = currentLoader;
                    }
                } else {
                    // Legacy path. pickLoaders returns an array whose index 0 is the chosen loader
                    // or null and whose index 1 is a backup, so the array must have at least two
                    // elements.
                    AdLoader[] pickLoaders = pickLoaders(firstLoader, collectLimitedPositions);
                    AdLoader pickedLoader = pickLoaders[0];
                    AdLoader backupLoader = pickLoaders[1];
                    if (pickedLoader != null) {
                        // A displaced cache head is destroyed before it leaves the chain. A
                        // displaced non-cache head is kept for the session instead.
                        if (firstLoader.isCache()) {
                            firstLoader.destroy();
                        }
                        this.logBuffer.append(StringDecoder.decode(""));
                        removeLoaderSilently(firstLoader);
                        prependLoader(pickedLoader);
                        if (!firstLoader.isCache()) {
                            putLoader(this.sessionId, firstLoader);
                            getAdConfig().saveCacheLoader(this.sessionId);
                        }
                        if (ShowIntervalChecker.shouldDiscard(firstLoader)) {
                            AdStatsReporter.reportAdLimitSimple(firstLoader.getPositionId(), 1);
                        }
                        Logger2.debug(this.logTag, this.routeText + StringDecoder.decode("") + pickedLoader.getEcpm() + StringDecoder.decode("") + firstLoader.getEcpm() + StringDecoder.decode(""));
                    } else if (ShowIntervalChecker.shouldDiscard(firstLoader)) {
                        StringDecoder.decode("");
                        Logger2.warn(this.logTag, this.routeText + StringDecoder.decode(""));
                        this.isAllLoaded = false;
                        AdStatsReporter.reportAdLimitSimple(firstLoader.getPositionId(), 1);
                        if (!firstLoader.isCache()) {
                            putLoader(this.sessionId, firstLoader);
                            getAdConfig().saveCacheLoader(this.sessionId);
                        } else {
                            Logger2.debug(this.logTag, this.routeText + StringDecoder.decode(""));
                            firstLoader.destroy();
                        }
                        if (this.detainHelper != null) {
                            this.detainHelper.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    } else {
                        Logger2.debug(this.logTag, this.routeText + StringDecoder.decode(""));
                        pickedLoader = firstLoader;
                    }
                    // With a reporter whose ecpm check passes, AdLoaderHelper gets the picked,
                    // original and backup loaders. When no pick was made, the picked and original
                    // loaders are the same object.
                    if (this.reporter2 != null && !this.reporter2.isEcpmBelowLimit(null, pickedLoader)) {
                        AdLoaderHelper.replaceLoader(pickedLoader, firstLoader, backupLoader);
                    }
                    firstLoader = pickedLoader;
                }
                // With reporter2 present and the ecpm not below its limit, a copy is built from
                // this chain's quantity, config, level, group and detainHelper, attached here and
                // shown. The chosen loader itself is not shown. All other cases go to
                // handleLoader.
                if (this.reporter2 != null && !this.reporter2.isEcpmBelowLimit(null, firstLoader)) {
                    AdLoader copiedLoader = firstLoader.copy(this.quantityValue, getAdConfig(), this.levelValue, this.groupId, this.detainHelper);
                    copiedLoader.setAdChain(this);
                    copiedLoader.show(activity, specifyAdStyle);
                    return;
                }
                handleLoader(firstLoader);
                return;
            }
            Logger2.infoFlagged(this.logTag, this.routeText + StringDecoder.decode(""), this.brandName);
            this.isAllLoaded = false;
            int i;
            String message;
            // No head exists. The error code is 509 when the config says the session for groupId
            // is ready, and 500 otherwise.
            if (getAdConfig().isSessionReady(this.groupId)) {
                i = 509;
                message = StringDecoder.decode("");
            } else {
                i = 500;
                message = StringDecoder.decode("");
            }
            notifyError(new AdError2(i, message));
        } finally {
            long elapsed = System.currentTimeMillis() - parameterValue;
            if (elapsed > 1781681430400L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
