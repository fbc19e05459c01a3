/*
 * Decides which ad loader in a linked chain (starting at headLoader) is placed at the head and
 * delivered to adListener, weighing each loader's eCPM against a compare group's first loader, a
 * pool's return and fallback loaders, and optional minimum or level eCPM thresholds. Loaders
 * report in through onLoaderAttach, loadFromGroup and updateAfterShow, which route to
 * onLoaderClickNotify when isCallbackPendingSwitch is set and to loadFinishedCallback otherwise.
 * Those callbacks settle the round by running finishLoadingRound (via startShowLoop) or
 * loadAndShow (via getBestLoaderRequest) on a worker thread. The accountName flag marks a
 * delivered result, loaderStateMap tracks loaders held in a timed wait, and two main-looper
 * handlers carry the delayed callbacks, which destroy cancels. Observer updates carrying
 * AdTypeConfig feed in the compare group and the level threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses supply abstractLoadNext, which runs with the head loader and the compare loader after
 * a winner has been moved to the chain head.
 */
public abstract class AdWaterfallController extends AdLoaderGroup implements Observer {
    /**
     * Used both as the message "what" for loadHandler and as the key for removing one loader's
     * pending wait message.
     */
    public static final int LEVEL_LOADED = 1;

    /**
     * Initial value of levelLowestEcpm; any negative threshold is ignored, because every threshold
     * check also requires levelLowestEcpm >= 0.
     */
    public static final int LEVEL_NONE = -1;
    /**
     * Caps the walks in isChainReady, getBestShowLoader and isEcpmLoadPendingFlag2 at 25 nodes; in
     * a 30-node chain, nodes 26 to 30 are never examined by those three, while the other chain
     * walks here have no cap.
     */
    private static final int MAX_LOOP_COUNT = 25;
    /**
     * Carries the delayed onLoaderReady and onDeferredLoaded callbacks and the strategy timeout
     * task; many paths call removeCallbacksAndMessages(null) on it, which cancels every pending
     * task at once, not just one.
     */
    public final Handler mainHandler3 = new Handler(Looper.getMainLooper());
    /**
     * Receives the LEVEL_LOADED message that scheduleLoadTimeout posts per loader; when it fires,
     * the loader's entry flips to TRUE, so isEcpmLoadPendingFlag2 counts a ready loader as settled
     * and onLoaderClickNotify may move it into the session cache.
     */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long __patchStart = System.currentTimeMillis();
            if (msg.what == LEVEL_LOADED) {
                AdLoader adLoader = (AdLoader) msg.obj;
                // Goes through the static accessor because it runs inside the anonymous handler;
                // TRUE records that the loader's wait has elapsed.
                getLoaderStateMap(AdWaterfallController.this).put(adLoader, true);
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + adLoader.getSourceType().getTypeName() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""), brandName);
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        }
    };
    /**
     * When true, many gates below stop requiring a ready loader or a settled chain, and
     * onLoaderClickNotify and loadFinishedCallback take their own early-return branches.
     */
    public boolean isBiddingMode;
    /**
     * A null value lets checkLoadState start loading; when set, loadAndShow reads its AdPool's
     * return and fallback loaders, and destroy destroys it too.
     */
    public AdLoaderGroup firstStratifyGroup;
    /**
     * Set true once a result has been delivered; while true, finishLoadingRound and loadAndShow
     * only save the cache and return, and setLevelLowestEcpm does nothing; dispatchSuccess sets it
     * back to false to allow another delivery.
     */
    public boolean accountName;
    /**
     * Set by setStratifyGroup: true when the compare group is null or has no first loader, which
     * is what lets heightEcpmLoader be dereferenced wherever this is false.
     */
    public boolean isLoadFinished;
    public boolean isLoadingStarted;
    public boolean hasBiddingGroup;
    /**
     * First loader of the compare group; serves as the eCPM benchmark the chain must beat and as
     * the loader moved to the head when the chain loses.
     */
    public AdLoader heightEcpmLoader;
    /**
     * Compare group last passed to setStratifyGroup; startLoad and checkLoadState look at whether
     * it is bidding or has a ready loader.
     */
    public BaseAdLoaderGroup currentGroup;
    /**
     * Must be set through setLoadStrategy before any loader callback, onRelease or release, since
     * each dereferences it without a null check.
     */
    private LoadStrategy loadStrategy;
    /**
     * Ready-but-not-succeeded loader whose delayed onDeferredLoaded will dispatch it;
     * loadFinishedCallback gives it special handling when it reports in.
     */
    private AdLoader deferredLoader;
    /**
     * Set by dispatchSuccess; makes loadAndShow skip picking a highest loader and lets startLoad
     * pass its visibleFlag gate.
     */
    private boolean isCallbackPending;
    /**
     * Makes stopLoadingLoaders take effect once per instance; it is set only after a best loader
     * was actually found.
     */
    private boolean stopped = false;
    /**
     * Set when the loader placed at the head is available and ready, which sends loadAndShow and
     * finishLoadingRound into their deferred-delivery handling; finishRoundWithEcpm clears it.
     */
    private boolean visibleFlag;
    /**
     * Loader that loadAndShow detached and put on a delayed onLoaderReady; loadFinishedCallback
     * caches it and clears this field once it succeeds.
     */
    private AdLoader emailAddress;
    /**
     * Absent means no wait was started, FALSE means a timed wait is running, TRUE means the wait
     * elapsed; keyed by loader identity through HashMap.
     */
    private final Map<AdLoader, Boolean> loaderStateMap = new HashMap<>();
    /**
     * Level threshold from the weight of an AdTypeConfig event; a loader whose eCPM is at least
     * this value may be delivered when there is no bidding group.
     */
    private double levelLowestEcpm = LEVEL_NONE;
    public boolean isEcpmChecked = false;

    /**
     * All request configuration is kept by the superclass; nothing is started here.
     */
    public AdWaterfallController(AdRequestConfig2 parameter) {
        super(parameter);
    }

    /**
     * Returns true only when every loader in the chain finished and failed, so nothing is left to
     * wait for; an empty chain also gives true. Example: A failed, B failed gives true; A failed,
     * B still loading gives false.
     */
    private boolean canLoadNext() {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        while (adLoader != null) {
            // A loader that can be shown right now means the round is not lost.
            if (adLoader.isAvailable() && adLoader.isReady() && adLoader.isValid()) {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return false;
            }

            // A finished loader that succeeded also ends the walk with false; only
            // finished-and-failed loaders let the walk continue to the next node.
            if (adLoader.loadFinished) {
                if (adLoader.loadSucceeded) {
                    long __patchDur = System.currentTimeMillis() - __patchStart;
                    if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                    return false;
                } else {
                    adLoader = adLoader.getNext();
                }
            } else {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return false;
            }
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return true;
    }

    /**
     * Delayed callback posted by loadAndShow for the emailAddress loader; setting isLoadingStarted
     * first makes a later loadFinishedCallback for the deferred loader only buffer it instead of
     * delivering it twice.
     */
    private void onLoaderReady(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        isLoadingStarted = true;
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        dispatchSuccess(adLoader);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Runs on a worker thread from update; the event's weight becomes the level threshold and may
     * deliver a result right away.
     */
    private void applyTypeConfig(AdTypeConfig config) {
        long __patchStart = System.currentTimeMillis();
        setLevelLowestEcpm(config.weight);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Returns the controller's live map itself, so writes through it, as in loadHandler, change
     * loaderStateMap.
     */
    public static Map getLoaderStateMap(AdWaterfallController adWaterfallController) {
        long __patchStart = System.currentTimeMillis();
        Map<AdLoader, Boolean> returnResult = adWaterfallController.loaderStateMap;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
        return returnResult;
    }

    /**
     * Picks the showable loader with the largest ecpmPrice, skipping loaders whose price is null;
     * ties keep the earlier loader because the comparison is strict. Example: A 2.0, B 3.5, C null
     * gives B; if no loader has a price, the result is null.
     */
    private AdLoader getHighestLoader() {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        if (adLoader == null) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return null;
        }
        AdLoader maxLoader = null;
        while (adLoader != null) {
            if (isLoaderShowable(adLoader)) {
                // The first priced loader seeds the maximum; the else-if checks for null before
                // unboxing, so an unpriced loader never reaches the comparison.
                if (maxLoader == null && adLoader.ecpmPrice != null) {
                    maxLoader = adLoader;
                } else if (adLoader.ecpmPrice != null && adLoader.ecpmPrice > maxLoader.ecpmPrice) {
                    maxLoader = adLoader;
                }
            }
            adLoader = adLoader.getNext();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return maxLoader;
    }

    /**
     * Same maximum search as getHighestLoader, but it excludes one loader and accepts loaders that
     * are available and ready or finished and succeeded; loadAndShow uses the result as the
     * competitor it reports to the winner.
     */
    private AdLoader findBestLoaderExcept(AdLoader exceptAdLoader) {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        if (adLoader == null) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return null;
        }
        AdLoader maxLoader = null;
        while (adLoader != null) {
            if (adLoader == exceptAdLoader) {
                adLoader = adLoader.getNext();
                continue;
            }
            if (adLoader.isAvailable() && adLoader.isReady()) {
                if (maxLoader == null && adLoader.ecpmPrice != null) {
                    maxLoader = adLoader;
                } else if (adLoader.ecpmPrice != null && adLoader.ecpmPrice > maxLoader.ecpmPrice) {
                    maxLoader = adLoader;
                }
            }
            // A loader can pass both blocks; the second comparison is strict, so it cannot replace
            // itself.
            if (adLoader.loadFinished && adLoader
                    .loadSucceeded) {
                if (maxLoader == null && adLoader.ecpmPrice != null) {
                    maxLoader = adLoader;
                } else if (adLoader.ecpmPrice != null && adLoader.ecpmPrice > maxLoader.ecpmPrice) {
                    maxLoader = adLoader;
                }
            }
            adLoader = adLoader.getNext();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return maxLoader;
    }

    /**
     * Called after a loader reports in, so the loader records that its result has been handled.
     */
    private void markLoaderLoaded(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        adLoader.setLoadHandled(true);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Restarts selection after a delayed loader becomes usable: it takes that loader out of the
     * chain quietly, clears accountName and isAllLoaded so a new result can be delivered, and
     * marks the callback as pending so loadAndShow skips the highest-loader pick.
     */
    private void dispatchSuccess(AdLoader succeedLoaderConsiderS2S) {
        long __patchStart = System.currentTimeMillis();
        if (succeedLoaderConsiderS2S != null) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoaderSilently(succeedLoaderConsiderS2S);
        }
        accountName = false;
        isAllLoaded = false;
        isCallbackPending = true;
        // The same switch chooses between the two selection paths in update and setStratifyGroup:
        // finishLoadingRound when set, loadAndShow otherwise.
        if (isCallbackPendingSwitch) {
            startShowLoop();
        } else {
            getBestLoaderRequest();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Posted asynchronously by loadFinishedCallback after a deferred loader succeeds; it records
     * the head loader's details in the debug message, then calls onAdLoaded.
     */
    private void notifyAdLoaded() {
        long __patchStart = System.currentTimeMillis();
        if (adConfig != null) {
            AdLoader firstLoader = getFirstLoader();
            if (firstLoader != null) {
                adConfig.appendDebugMessage(StringDecoder.decode("") + firstLoader.getSourceType().getTypeName());
                adConfig.appendDebugMessage(StringDecoder.decode("") + firstLoader.getSourceKey());
                adConfig.appendDebugMessage(StringDecoder.decode("") + firstLoader.getPlatformName());
                adConfig.appendDebugMessage(StringDecoder.decode("") +
                        adConfig.getDebugInfo());
                adConfig.appendDebugMessage(StringDecoder.decode("") + firstLoader.getSourceId());
            }
        }
        if (adListener !=
                null) {
            AdLoader firstLoader = getFirstLoader();
            String loaderInfo = firstLoader != null ? firstLoader.getSourceId() : "";
            LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo + StringDecoder.decode(""));
            adListener.onAdLoaded();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Start gate used by startLoad when isCallbackPendingSwitch is set. Loading may be enabled in
     * bidding mode or once every chain loader has settled, and may start when there is no first
     * stratify group, when a bidding group arrived with no current group, or when the current
     * group is bidding or has a ready loader. Example: not bidding, chain all finished, first
     * group set, current group with a ready loader gives a start.
     */
    private void checkLoadState() {
        long __patchStart = System.currentTimeMillis();
        boolean isEnable = isBiddingMode || isEcpmLoadPendingFlag2();
        // True when firstStratifyGroup is absent, despite the variable name.
        boolean isHasSource = firstStratifyGroup == null;
        boolean noCurrentGroup = hasBiddingGroup && currentGroup == null;
        boolean samePool = false;
        if (currentGroup != null) {
            samePool = currentGroup.hasReadyLoader() || currentGroup.bidding;
        }

        boolean canStart = isHasSource || noCurrentGroup || samePool;
        LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode("") + isEnable + StringDecoder.decode("") + canStart, 2);
        if (isEnable && canStart) {
            getCurrentTracker().startLoadWith(groupId);
        }

        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Ends the auction once: every other available loader that is ready or succeeded is told the
     * best loader won, then the chain is cleared and only the best loader goes back to the head.
     * It exits without setting stopped when the chain is empty or getBestLoader returns null,
     * which it does until isAllLoaded is true.
     */
    private void stopLoadingLoaders() {
        long __patchStart = System.currentTimeMillis();
        if (stopped) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        LogHelper.infoWithLevel(productName, routeText + StringDecoder.decode(""), 2);
        if (headLoader == null) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        AdLoader bestLoader = getBestLoader();
        if (bestLoader == null) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        AdLoader adLoader = headLoader;
        while (adLoader != null) {
            if (adLoader == bestLoader) {
                adLoader = adLoader.getNext();
                continue;
            }

            if (adLoader.isAvailable()) {
                if (adLoader.isReady()) {
                    adLoader.reportBidResult(bestLoader);
                } else if (adLoader.loadFinished && adLoader.loadSucceeded) {
                    adLoader.reportBidResult(bestLoader);
                }
            }
            adLoader = adLoader.getNext();
        }
        // Clearing first would also drop the best loader, so it is prepended again right after.
        clearHead(false);
        prependLoader(bestLoader);
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        stopped = true;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Settles a round on a worker thread (through startShowLoop) and, when a winner is found,
     * delivers it through notifyLoadSuccess. Without a bidding group, it uses the best succeeded
     * loader only if it meets a non-negative level threshold; otherwise it returns and waits, and
     * setLevelLowestEcpm can deliver later. With a bidding group, it prefers the compare loader
     * when that loader's show eCPM beats the highest chain loader's eCPM and the group has not
     * finished.
     */
    private void finishLoadingRound() {
        long __patchStart = System.currentTimeMillis();
        // A result was already delivered, so only the current tracker's cache is saved.
        if (accountName) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            if (getCurrentTracker() != null) {
                getCurrentTracker().saveCacheLoader(sessionId);
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }

        if (!isBiddingMode && !hasReadyLoader()) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }

        // The highest loader may be only ready, while finalLoader must have finished and
        // succeeded.
        AdLoader highestLoader = getHighestLoader();
        AdLoader finalLoader = getBestShowLoader();
        if (finalLoader == null) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
        } else {
            LogHelper.info(productName, routeText + StringDecoder.decode("") + finalLoader.getSourceId() + StringDecoder.decode("") + finalLoader.getEcpm());
        }
        boolean isUseCurrentRoundLoader;
        boolean isUseCompareLoader;
        if (!hasBiddingGroup) {
            LogHelper.debug(productName, routeText + StringDecoder.decode(""));
            double ecpm;
            // Example: threshold 1.5 and final eCPM 2.0 uses the loader; threshold -1 or final 1.2
            // returns without delivering.
            if (levelLowestEcpm >= 0 && finalLoader != null && (ecpm = finalLoader.getEcpm()) >= levelLowestEcpm) {
                LogHelper.info(productName, routeText + StringDecoder.decode("") + ecpm + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode(""));
                isUseCurrentRoundLoader = true;
            } else {
                isUseCurrentRoundLoader = false;
            }
            if (!isUseCurrentRoundLoader) {
                LogHelper.debug(productName, routeText + StringDecoder.decode(""));
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                return;
            }
            isUseCompareLoader = false;
        } else {
            boolean hasHighestLoader = highestLoader != null;
            // setStratifyGroup clears isLoadFinished only together with a non-null
            // heightEcpmLoader, so this dereference runs only after isLoadFinished is found false.
            // Example: compare 3.0 against highest 2.5 picks the compare loader.
            isUseCompareLoader = hasHighestLoader && !isLoadFinished && heightEcpmLoader.getShowEcpm() > highestLoader.getEcpm();
            if (isUseCompareLoader) {
                LogHelper.info(productName, routeText + StringDecoder.decode("") + heightEcpmLoader.getShowEcpm() + StringDecoder.decode("") + highestLoader.getEcpm() + StringDecoder.decode(""));
            } else if (!hasHighestLoader) {
                LogHelper.debug(productName, routeText + StringDecoder.decode(""));
            }
            isUseCurrentRoundLoader = false;
        }


        // The compare loader wins, so it is detached from its owner group before being put at the
        // head, making this controller hold it alone.
        if (isUseCompareLoader) {
            LogHelper.info(productName, routeText + StringDecoder.decode("") + heightEcpmLoader.getShowEcpm() + StringDecoder.decode("") + highestLoader.getEcpm() + StringDecoder.decode(""));
            isAllLoaded = true;
            AdLoaderGroup mPool2 = heightEcpmLoader.getOwnerGroup();
            if (mPool2 != null) {
                logBuffer.append(StringDecoder.decode(""));
                mPool2.detachLoader(heightEcpmLoader, false);
            }
            prependLoader(heightEcpmLoader);
        } else if (isUseCurrentRoundLoader) {
            if (finalLoader.isAvailable() && finalLoader.isReady()) {
                visibleFlag = true;
            }
            prependLoader(finalLoader);
        } else {
            // With no winner yet, the round waits unless it is in bidding mode or every chain
            // loader has settled.
            if (!isEcpmLoadPendingFlag2() && !isBiddingMode) {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                return;
            }
            if (finalLoader != null) {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                // A finished bidding group has no compare loader to beat, so the final loader is
                // used directly.
                if (hasBiddingGroup && isLoadFinished) {
                    LogHelper.info(productName, routeText + StringDecoder.decode(""));
                    if (finalLoader.isAvailable() && finalLoader.isReady()) {
                        visibleFlag = true;
                    }
                    prependLoader(finalLoader);
                } else {
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + finalLoader.getEcpm() + StringDecoder.decode("") + heightEcpmLoader.getEcpm());
                    // Ties go to the chain loader: final 2.0 against compare 2.0 keeps the final
                    // loader.
                    if (finalLoader.getEcpm() >= heightEcpmLoader.getEcpm()) {
                        LogHelper.info(productName, routeText + StringDecoder.decode(""));
                        if (finalLoader.isAvailable() && finalLoader.isReady()) {
                            visibleFlag = true;
                        }
                        prependLoader(finalLoader);
                    } else {
                        LogHelper.info(productName, routeText + StringDecoder.decode(""));
                        isAllLoaded = true;
                        if (heightEcpmLoader != null) {
                            AdLoaderGroup mPool = heightEcpmLoader.getOwnerGroup();
                            if (mPool != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                mPool.detachLoader(heightEcpmLoader, false);
                            }
                        }
                        prependLoader(heightEcpmLoader);
                    }
                }
            } else if (handleNoLoader()) {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                return;
            }
        }
        // A loader that is ready but may not have succeeded sits at the head; isAllLoaded is true
        // only if a succeeded loader exists, and a ready BaseAdSource best loader is kept as
        // deferredLoader.
        if (visibleFlag) {
            isAllLoaded = getBestShowLoader() != null;
            AdLoader bestLoader = getBestLoader();
            if (bestLoader instanceof BaseAdSource && bestLoader.isAvailable() && bestLoader
                    .isReady()) {
                deferredLoader = bestLoader;
            }
        }
        notifyLoadSuccess();
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Selection path run on a worker thread by getBestLoaderRequest. It picks the highest showable
     * loader, checks it against the pool's return and fallback loaders (when there is no bidding
     * group), against the minimum eCPM and against the compare loader, then moves the winner to
     * the head. It then ends the auction through stopLoadingLoaders and either postpones delivery
     * for a ready-but-unsucceeded loader or notifies at once.
     */
    private void loadAndShow() {
        long __patchStart = System.currentTimeMillis();
        // After delivery, a compare loader that did not end up at the head is handed back to its
        // owner group under sessionId and its holder's cache is saved.
        if (accountName) {
            if (heightEcpmLoader != null) {
                AdLoader firstLoader = getFirstLoader();
                if (firstLoader != null && firstLoader == heightEcpmLoader) {
                    long __patchDur = System.currentTimeMillis() - __patchStart;
                    if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                    return;
                }
                if (heightEcpmLoader.getOwnerGroup() != null) {
                    heightEcpmLoader.getOwnerGroup().putLoader(sessionId, heightEcpmLoader);
                    if (heightEcpmLoader.getHolder() != null) {
                        heightEcpmLoader.getHolder().saveCacheLoader(sessionId);
                    }
                }
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }
        if (!isBiddingMode && !isLoadingStarted && !hasReadyLoader()) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }

        // While a callback is pending, no highest loader is picked, so the round falls through to
        // handleNoLoader.
        AdLoader highestLoader = (!isCallbackPending) ? getHighestLoader() : null;
        if (highestLoader == null) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
        } else {
            LogHelper.info(productName, routeText + StringDecoder.decode("") + highestLoader.getSourceId() +
                    StringDecoder.decode("") + highestLoader.getEcpm());
        }

        boolean isShow = false;
        AdLoader returningAdLoader = null;

        // isShow ends true when the highest loader's show eCPM is at least that of the return
        // loader, or of the fallback when the return loader has not succeeded, or when no fallback
        // exists; returningAdLoader keeps the beaten loader for use as competitor. Example:
        // highest 3.0 against return 2.5 gives isShow with the return loader as competitor.
        if (!hasBiddingGroup) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            // 与返点和保底来源比较 ecpm
            if (highestLoader != null && firstStratifyGroup != null) {
                // Without a highest loader or a first stratify group, isShow stays false and the
                // method returns below.
                AdPool pool = firstStratifyGroup.getAdPool();
                AdLoader returningAdLoader2 = pool.returnLoader;
                returningAdLoader = pool.fallbackLoader;
                double ecpmReturningShow = highestLoader.getShowEcpm();
                if (returningAdLoader2 != null) {
                    double ecpmReturning = returningAdLoader2.getShowEcpm();
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + returningAdLoader2.getSourceId() + StringDecoder.decode("") + ecpmReturning);
                    if (ecpmReturningShow >= ecpmReturning) {
                        LogHelper.info(productName, routeText + StringDecoder.decode(""));
                        isShow = true;
                    } else if (!returningAdLoader2.loadSucceeded) {
                        if (returningAdLoader != null) {
                            double ecpmLoading = returningAdLoader.getShowEcpm();
                            LogHelper.infoWithLevel(productName, routeText + StringDecoder.decode("") + returningAdLoader.getSourceId() + StringDecoder.decode("") + ecpmLoading, 2);
                            if (ecpmReturningShow >= ecpmLoading) {
                                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                                returningAdLoader2 = returningAdLoader;
                                isShow = true;
                            } else {
                                returningAdLoader2 = null;
                            }
                        } else {
                            LogHelper.info(productName, routeText + StringDecoder.decode(""));
                            isShow = true;
                            returningAdLoader2 = null;
                        }
                    } else {
                        returningAdLoader2 = null;
                    }
                    returningAdLoader = returningAdLoader2;
                } else if (returningAdLoader != null) {
                    double ecmpLoading = returningAdLoader.getShowEcpm();
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + returningAdLoader.getSourceId() + StringDecoder.decode("") + ecmpLoading);
                    if (ecpmReturningShow >= ecmpLoading) {
                        LogHelper.info(productName, routeText + StringDecoder.decode(""));
                        isShow = true;
                    } else {
                        returningAdLoader = null;
                    }
                }
            } else {
                returningAdLoader = null;
            }
            // Without a bidding group, the highest loader must beat the return or fallback loader,
            // or nothing is shown.
            if (!isShow) {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                return;
            }
        }


        if (highestLoader != null) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            // 是否开启最低ecpm检测
            boolean canShow = !adConfig.isMinEcpmEnabled();
            boolean roundShowEcpm = adConfig.isMinEcpmEnabled();
            // 最低ecpm
            Double target = adConfig.getMinEcpm();
            // With the check on and a null minimum, the else branch still allows showing.
            if (roundShowEcpm) {
                if (target != null && highestLoader.getEcpm() < target) {
                    LogHelper.warn(productName, routeText + StringDecoder.decode("") + highestLoader.adPositionId + StringDecoder.decode("") + adConfig.getMinEcpm() + StringDecoder.decode(""));
                    // Below the minimum: the highest loader and those after it are told it won,
                    // the chain is cleared and the compare loader takes the head; canShow stays
                    // false, so the block below is skipped.
                    finishRoundWithEcpm(highestLoader, highestLoader, false);
                    if (handleNoLoader()) {
                        long __patchDur = System.currentTimeMillis() - __patchStart;
                        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                        return;
                    }
                } else {
                    LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + adConfig.getMinEcpm(), brandName);
                    canShow = true;
                }
            }

            if (canShow) {
                // Reached only with a bidding group that has not finished, because without a
                // bidding group isShow is already true here, so heightEcpmLoader is non-null.
                if (!isShow && (!hasBiddingGroup || !isLoadFinished)) {
                    LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + highestLoader.getEcpm() + StringDecoder.decode("") + heightEcpmLoader.getEcpm(), brandName);
                    // Ties go to the chain loader. The competitor is the best other chain loader
                    // if it beats the compare loader, otherwise the compare loader itself.
                    if (highestLoader.getEcpm() >= heightEcpmLoader.getEcpm()) {
                        LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
                        AdLoader currentAdLoader = findBestLoaderExcept(highestLoader);
                        AdLoader compareLoader = heightEcpmLoader;
                        highestLoader.setCompetitor(currentAdLoader == null || !(currentAdLoader.getEcpm()
                                > heightEcpmLoader.getEcpm()) ? compareLoader : currentAdLoader);
                        if (highestLoader.isAvailable() && highestLoader.isReady()) {
                            visibleFlag = true;
                        }
                        prependLoader(highestLoader);
                    } else {
                        // The compare loader wins; isAllLoaded lets getBestLoader and fetchLoader
                        // return it.
                        LogHelper.info(productName, routeText + StringDecoder.decode(""));
                        isAllLoaded = true;
                        // A losing highest loader that still meets the minimum is kept: a ready
                        // but unsucceeded one gets a delayed onLoaderReady (accountName blocks
                        // other deliveries meanwhile), and a succeeded one goes into the session
                        // cache.
                        if (adConfig.isMinEcpmEnabled()
                                && adConfig.getMinEcpm() != null
                                && highestLoader.getShowEcpm() >= adConfig.getMinEcpm()) {
                            LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + adConfig.getMinEcpm(), brandName);
                            logBuffer.append(StringDecoder.decode(""));
                            detachLoader(highestLoader, false);
                            highestLoader.setCompetitor(null);
                            if (highestLoader.isReady()) {
                                if (!highestLoader.loadSucceeded) {
                                    accountName = true;
                                    emailAddress = highestLoader;
                                    AdLoader delayedLoader = highestLoader;
                                    mainHandler3.postDelayed(() -> onLoaderReady(delayedLoader), delayMillis);
                                    ((BaseAdSource) highestLoader).onDelayStart();
                                }
                            } else if (highestLoader.loadSucceeded) {
                                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                                putLoader(sessionId, highestLoader);
                                releaseFromHead(highestLoader);
                            }
                        }
                        if (heightEcpmLoader != null) {
                            AdLoaderGroup mPool = heightEcpmLoader.getOwnerGroup();
                            if (mPool != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                mPool.detachLoader(heightEcpmLoader, false);
                            }
                        }
                        prependLoader(heightEcpmLoader);
                    }
                } else {
                    // The highest loader wins here, either because it beat the return or fallback
                    // loader or because the bidding group has finished.
                    if (isShow) {
                        LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
                    }
                    if (hasBiddingGroup && isLoadFinished) {
                        LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
                    }
                    AdLoader currentAdLoader = findBestLoaderExcept(highestLoader);
                    // The competitor is the beaten return or fallback loader only if it finished,
                    // succeeded and, when another best loader exists, has a strictly higher eCPM
                    // than it. Example: returning 2.5 succeeded with current 2.0 gives returning;
                    // with current 3.0 it gives current; with current null it gives returning.
                    highestLoader.setCompetitor(returningAdLoader == null || !returningAdLoader.loadFinished
                            || !returningAdLoader.loadSucceeded || currentAdLoader != null
                            && !(returningAdLoader.getEcpm() > currentAdLoader.getEcpm())
                            ? currentAdLoader : returningAdLoader);
                    if (highestLoader.isAvailable() && highestLoader.isReady()) {
                        visibleFlag = true;
                    }
                    prependLoader(highestLoader);
                }
            }
        } else if (handleNoLoader()) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }

        // By now the winner or the compare loader is at the head and isAllLoaded may be set, so
        // getBestLoader can name the auction winner.
        stopLoadingLoaders();


        // A ready BaseAdSource that has not succeeded yet is given delayMillis before
        // onDeferredLoaded dispatches it; accountName blocks other deliveries until then, and the
        // method returns without notifying.
        if (visibleFlag) {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            AdLoader adLoader = getBestLoader();
            if (adLoader == null) {
                if (!isAllLoaded) {
                    LogHelper.warn(productName, routeText + StringDecoder.decode(""));
                }
            } else {
                adLoader.startReport();
            }
            // adLoader may be null here; instanceof is then false and the delay is skipped.
            if (adLoader instanceof BaseAdSource && adLoader.isAvailable() && adLoader.isReady() && !adLoader.loadSucceeded) {
                LogHelper.infoWithLevel(productName, routeText + StringDecoder.decode(""), 2);
                deferredLoader = adLoader;
                accountName = true;
                mainHandler3.postDelayed(this::onDeferredLoaded, delayMillis);
                ((BaseAdSource) deferredLoader).onDelayStart();
                deferredLoader.adConfig.setDelayStartTime(SystemClock.uptimeMillis());
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
                return;
            }
        }


        // Immediate delivery: the head loader is handed to abstractLoadNext with the compare
        // loader when it is available or shown, reporting starts, and loading continues.
        AdLoader adLoader = getFirstLoader();
        if (adLoader != null) {
            if (adLoader.isAvailable() || adLoader.isShown()) {
                abstractLoadNext(adLoader, heightEcpmLoader);
            }
            adLoader.startReport();
        }

        startLoad();
        String loaderInfo = adLoader != null ? StringDecoder.decode
                ("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode("") +
                adLoader.getEcpm() + StringDecoder.decode("") : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo);
        LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);

        notifyLoaderSucceededFinal(adLoader);

        AdLoader adLoader2 = getFirstLoader();
        String loaderInfo2 = adLoader2 != null ? StringDecoder.decode
                ("") + adLoader2.getLoaderName() + StringDecoder.decode("") + adLoader2.getSourceId() + StringDecoder.decode("") +
                adLoader2.getEcpm() + StringDecoder.decode("") : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo2);
        // The listener is notified on another thread; accountName and the saved cache mark the
        // round as delivered.
        ThreadUtil.runAsync(this::notifyLoadDone);
        accountName = true;
        if (adConfig != null) {
            adConfig.saveCacheLoader(sessionId);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Fallback when no chain loader can be used. If the compare group has finished,
     * startLoadAndNotify delivers the head loader or a failure and true tells the caller to stop.
     * Otherwise the compare loader is moved to the head with isAllLoaded set and false lets the
     * caller go on to deliver it.
     */
    private boolean handleNoLoader() {
        long __patchStart = System.currentTimeMillis();
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        if (isLoadFinished) {
            startLoadAndNotify();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return true;
        } else {
            LogHelper.info(productName, routeText + StringDecoder.decode("") + loadStatus);
            isAllLoaded = true;
            if (heightEcpmLoader != null) {
                AdLoaderGroup mPool = heightEcpmLoader.getOwnerGroup();
                if (mPool != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    mPool.detachLoader(heightEcpmLoader, false);
                }
            }
            prependLoader(heightEcpmLoader);

            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return false;
        }
    }


    /**
     * Stores the threshold first, then acts only when nothing was delivered, bidding mode is off
     * and every chain loader has settled. It then delivers the best succeeded loader if its eCPM
     * meets a non-negative threshold. Example: threshold 1.0 and best 1.2 moves it to the head and
     * notifies; threshold -1 leaves it waiting.
     */
    private void setLevelLowestEcpm(double levelLowestEcpm) {
        long __patchStart = System.currentTimeMillis();
        this.levelLowestEcpm = levelLowestEcpm;
        if (accountName) {
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode(""));
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }
        if (isBiddingMode) {
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode(""));
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }
        if (!isEcpmLoadPendingFlag2()) {
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode(""));
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
            return;
        }
        AdLoader loader = getBestShowLoader();
        if (loader != null) {
            // 大于等于基准ecpm，展示
            if (loader.getEcpm() >= levelLowestEcpm && levelLowestEcpm >= 0) {
                LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                prependLoader(loader);
                notifyLoadSuccess();
            } else {
                LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
            }
        } else {
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + levelLowestEcpm + StringDecoder.decode(""));
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Only bidding-source loaders report: the winner named is the current best loader, unless that
     * is null or has a lower eCPM, in which case the loader names itself. Example: best 2.0 and
     * this loader 3.0 reports this loader as winner. getBestLoader gives null until isAllLoaded is
     * set.
     */
    private void updateBestLoader(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        if (adLoader.isBiddingSource()) {
            AdLoader bestLoader = getBestLoader();
            AdLoader finalTarget = bestLoader;
            if (bestLoader == null || bestLoader.getEcpm() < adLoader.getEcpm()) {
                finalTarget = adLoader;
            }
            adLoader.reportBidResult(finalTarget);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Copies the compare group's log buffer between two markers into this controller's log; a null
     * group or buffer adds nothing.
     */
    private void appendGroupInfo(BaseAdLoaderGroup compareAdLoaderStratifyGroup) {
        long __patchStart = System.currentTimeMillis();
        StringBuffer sb = null;
        if (compareAdLoaderStratifyGroup != null) {
            sb = compareAdLoaderStratifyGroup.getLogBuffer();
        }
        // 采集compare 链路日志
        if (sb != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(sb);
            logBuffer.append(StringDecoder.decode(""));
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Delayed callback from loadAndShow; it dispatches whatever deferredLoader holds when the
     * delay fires, and isLoadingStarted makes loadFinishedCallback buffer that loader if it
     * reports later.
     */
    private void onDeferredLoaded() {
        long __patchStart = System.currentTimeMillis();
        isLoadingStarted = true;
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        dispatchSuccess(deferredLoader);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Final delivery from finishLoadingRound and setLevelLowestEcpm. It passes the head loader to
     * abstractLoadNext when available or shown, starts reporting and loading, then notifies on
     * another thread through notifyAdReady and marks the round delivered.
     */
    private void notifyLoadSuccess() {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader2 = getFirstLoader();
        if (adLoader2 != null) {
            if (adLoader2.isAvailable() || adLoader2.isShown()) {
                abstractLoadNext(adLoader2, heightEcpmLoader);
            }
            adLoader2.startReport();
        }
        String loaderInfo = adLoader2 != null ? StringDecoder.decode
                ("") + adLoader2.getLoaderName() + StringDecoder.decode("") + adLoader2.getSourceId() + StringDecoder.decode("") +
                adLoader2.getEcpm() + StringDecoder.decode("") : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo);
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        startLoad();
        // Head is logged before and after notifyLoaderSucceededFinal because that call may change
        // the head.
        notifyLoaderSucceededFinal(adLoader2);
        AdLoader adLoader = getFirstLoader();
        String loaderInfo3 = adLoader != null ? StringDecoder.decode
                ("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode("") +
                adLoader.getEcpm() + StringDecoder.decode("") : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo3);
        ThreadUtil.runAsync(this::notifyAdReady);
        accountName = true;
        if (adConfig != null) {
            adConfig.saveCacheLoader(sessionId);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Handles a compare-group event: it records the group and its first loader as the compare
     * loader, and marks the group finished when either is missing. Selection restarts only if a
     * ready loader exists or bidding mode is on, otherwise it waits for loader callbacks.
     */
    private void setStratifyGroup(BaseAdLoaderGroup compareAdLoaderStratifyGroup) {
        long __patchStart = System.currentTimeMillis();
        currentGroup = compareAdLoaderStratifyGroup;
        hasBiddingGroup = true;
        if (compareAdLoaderStratifyGroup == null) {
            isLoadFinished = true;
        } else {
            heightEcpmLoader = compareAdLoaderStratifyGroup.getFirstLoader();
            isLoadFinished = heightEcpmLoader == null;
        }
        if (hasReadyLoader() || isBiddingMode) {
            if (isCallbackPendingSwitch) {
                startShowLoop();
            } else {
                getBestLoaderRequest();
            }
        } else {
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * 最高的ecpm的广告源进入链表头部，其他广告源销毁。
     */
    private void finishRoundWithEcpm(AdLoader firstAdLoader, AdLoader heightEcpmLoader, boolean asLoadSuccess) {
        // Loops from the given loader to the chain end, not from headLoader. The parameter shadows
        // the field, so bid results name the argument while this.heightEcpmLoader is what ends up
        // at the head. isAllLoaded takes the passed flag, and clearing visibleFlag stops the
        // deferred-delivery branch from running afterwards.
        long __patchStart = System.currentTimeMillis();
        while (firstAdLoader != null) {
            if (firstAdLoader.isAvailable()) {
                if (firstAdLoader.isReady()) {
                    firstAdLoader.reportBidResult(heightEcpmLoader);
                } else if (firstAdLoader.loadFinished && firstAdLoader.loadSucceeded) {
                    firstAdLoader.reportBidResult(heightEcpmLoader);
                }
            }
            firstAdLoader = firstAdLoader.getNext();
        }

        clearHead(false);
        isAllLoaded = asLoadSuccess;
        visibleFlag = false;
        if (this.heightEcpmLoader != null) {
            AdLoaderGroup mPool = this.heightEcpmLoader.getOwnerGroup();
            if (mPool != null) {
                logBuffer.append(StringDecoder.decode(""));
                mPool.detachLoader(this.heightEcpmLoader, false);
            }
            prependLoader(this.heightEcpmLoader);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Runs asynchronously from notifyLoadSuccess; unlike notifyLoadDone, it also calls
     * notifyAdLoaderState with the head loader, which may be null.
     */
    private void notifyAdReady() {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = getFirstLoader();

        //更新每次debug信息
        if (adConfig != null && adLoader != null) {
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceType().getTypeName());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceKey());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getPlatformName());
            adConfig.appendDebugMessage(StringDecoder.decode("") +
                    adConfig.getDebugInfo());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceId());
        }

        String loaderInfo = adLoader != null ? adLoader.getSourceId() : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo + StringDecoder.decode(""));
        notifyAdLoaderState(adLoader);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Runs asynchronously from startLoadAndNotify with the head loader captured before the post.
     */
    private void notifyLoaderLoaded(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        LogHelper.info(productName, routeText + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
        if (adListener !=
                null) {
            adListener.onAdLoaded();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * Runs asynchronously from loadAndShow after immediate delivery; it records the head loader's
     * details in the debug message, then calls onAdLoaded.
     */
    private void notifyLoadDone() {
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = getFirstLoader();

        //更新每次debug信息
        if (adConfig != null && adLoader != null) {
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceType().getTypeName());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceKey());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getPlatformName());
            adConfig.appendDebugMessage(StringDecoder.decode("") +
                    adConfig.getDebugInfo());
            adConfig.appendDebugMessage(StringDecoder.decode("") + adLoader.getSourceId());
        }

        String loaderInfo = adLoader != null ? adLoader.getSourceId() : "";
        LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo + StringDecoder.decode(""));
        if (adListener !=
                null) {
            adListener.onAdLoaded();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }


    /**
     * Runs asynchronously from startLoadAndNotify when the chain has no head loader to deliver.
     */
    private void notifyAdFailed() {
        long __patchStart = System.currentTimeMillis();
        if (adConfig != null) {
            adConfig.appendDebugMessage(StringDecoder.decode(""));
        }
        LogHelper.info(productName, routeText + StringDecoder.decode(""));
        if (adListener !=
                null) adListener.onAdFailed(StringDecoder.decode((""
        )));
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }


    /**
     * The loader is the message object, so removeMessages(LEVEL_LOADED, target) cancels only this
     * loader's wait.
     */
    private void scheduleLoadTimeout(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        Message msg = Message.obtain(loadHandler, LEVEL_LOADED, adLoader);
        loadHandler.sendMessageDelayed(msg, delayMillis);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * 判断当前广告源链表是否准备好
     *
     * @return true: 准备好 false:没准备好
     */
    private boolean isChainReady() {
        // Returns false at the first loader that is still loading or that succeeded, and true when
        // the first 25 loaders all finished and failed or the chain is empty. Unlike canLoadNext,
        // it does not look at ready-and-valid loaders. Example: A failed, B succeeded gives false.
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        int loopCount = MAX_LOOP_COUNT;
        while (adLoader != null && loopCount > 0) {
            if (adLoader.loadFinished) {
                if (adLoader.loadSucceeded) {
                    long __patchDur = System.currentTimeMillis() - __patchStart;
                    if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                    return false;
                }
            } else {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return false;
            }
            loopCount--;
            adLoader = adLoader.getNext();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return true;
    }

    /**
     * Ignores any argument that is not an AdTypeConfig and dispatches on eventType against four
     * decoded constants: one restarts selection and loading, one collects and sets the compare
     * group, one applies the weight as level threshold on a worker, and one restarts selection
     * only.
     */
    @Override
    public void update(Observable o, Object arg) {
        long __patchStart = System.currentTimeMillis();
        if (!(arg instanceof AdTypeConfig)) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        AdTypeConfig config = (AdTypeConfig) arg;
        String eventType = config.eventType;
        if (StringDecoder.decode("").equals(eventType)) {
            if (isCallbackPendingSwitch) {
                startShowLoop();
            } else {
                getBestLoaderRequest();
            }
            startLoad();
        } else if (StringDecoder.decode("").equals(eventType)) {
            appendGroupInfo(config.compareGroup);
            setStratifyGroup(config.compareGroup);
        } else if (StringDecoder.decode("").equals(eventType)) {
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + config.weight);
            ThreadUtil.runAsync(() -> applyTypeConfig(config));
        } else if (StringDecoder.decode("").equals(eventType)) {
            LogHelper.debug(productName, routeText + StringDecoder.decode(""));
            if (isCallbackPendingSwitch) {
                startShowLoop();
            } else {
                getBestLoaderRequest();
            }
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Clearing both handlers drops every delayed callback and wait message, so none fire after
     * destruction.
     */
    @Override
    public void destroy() {
        long __patchStart = System.currentTimeMillis();
        super.destroy();
        if (firstStratifyGroup != null) {
            firstStratifyGroup.destroy();
        }
        mainHandler3.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430390L) System.out.println(__patchDur + "");
    }

    /**
     * A loader is showable if it is available, ready, valid and not filtered, or if it has
     * finished and succeeded; filtering in onLoaderClickNotify marks it failed, so a filtered
     * loader fails both tests.
     */
    public boolean isLoaderShowable(AdLoader adLoader) {
        long __patchStart = System.currentTimeMillis();
        boolean returnResult = false;
        if (adLoader.isAvailable() && adLoader.isReady() && adLoader.isValid() && !adLoader.filtered) {
            returnResult = true;
        } else {
            returnResult = adLoader.loadFinished && adLoader.loadSucceeded;
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return returnResult;
    }

    /**
     * Called with the head loader and the compare loader once a winner is at the head.
     */
    public abstract void abstractLoadNext(AdLoader adLoader, AdLoader showAdLoader);


    public AdLoaderGroup getFirstStratifyGroup() {
        long __patchStart = System.currentTimeMillis();
        AdLoaderGroup returnResult = firstStratifyGroup;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return returnResult;
    }

    @Override
    public void startLoad() {
        long __patchStart = System.currentTimeMillis();
        if (isCallbackPendingSwitch) {
            checkLoadState();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        if (currentGroup != null) {
            if (!hasBiddingGroup) {
                LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""),
                        2);
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;
            }
            if (!currentGroup.bidding && !currentGroup.hasReadyLoader()) {
                LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""),
                        2);
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;
            }
        } else if (!hasBiddingGroup && !isBiddingMode) {
            LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""),
                    2);
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        if (visibleFlag) {
            // Delivered with a head loader: the tracker is started and the remaining checks are
            // skipped.
            if (accountName && getFirstLoader() != null) {
                LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""), 2);
                getCurrentTracker().startLoadWith(
                        groupId);
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;

            } else if (!isCallbackPending) {
                LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""), 2);
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;
            }
        }

        // Starts the tracker only in bidding mode or when hasReadyLoader reports true.
        if (isBiddingMode || hasReadyLoader()) {
            LogHelper.debug(productName, routeText + StringDecoder.decode(""));
            getCurrentTracker().startLoadWith(groupId);
        } else {
            LogHelper.debugWithLevel(productName, routeText + StringDecoder.decode(""), 2);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Per-loader callback used when isCallbackPendingSwitch is set. It caches succeeded loaders
     * whose wait has elapsed, records bidding-mode statistics, filters loaders below the minimum
     * eCPM and puts newly ready but unsucceeded loaders into a timed wait. Otherwise it promotes
     * the best succeeded loader and starts finishLoadingRound once the chain has settled.
     */
    public void onLoaderClickNotify(AdLoader target) {
        long __patchStart = System.currentTimeMillis();
        if (isLoaderStatusReady()) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        if (target.loadSucceeded) {
            boolean doesInsertion = false;
            // Boolean.TRUE.equals gives false for a loader with no entry, so only an elapsed wait
            // qualifies; a succeeded loader that is available or shown qualifies only in bidding
            // mode.
            if (target.isReady() &&
                    Boolean.TRUE.equals(loaderStateMap.get(target))) {
                doesInsertion = true;
                loaderStateMap.remove(target);
            } else if (target.isAvailable() || target.isShown()) {
                doesInsertion = isBiddingMode;
            }
            if (doesInsertion) {
                LogHelper.warn(productName, productName + StringDecoder.decode("") + target.getSourceId());
                logBuffer.append(StringDecoder.decode(""));
                // The loader leaves the chain and goes into the session cache keyed by sessionId;
                // the cache is saved again if a result was already delivered.
                removeLoaderSilently(target);
                putLoader(sessionId, target);
                if (accountName) {
                    if (adConfig != null) {
                        adConfig.saveCacheLoader(sessionId);
                    }
                }
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;
            }
        }

        if (isBiddingMode) {
            // Statistics are recorded only for a ready, valid loader not already in a wait;
            // bidding mode then asks for another load and returns without the waterfall logic.
            if (target.isReady() && target.isValid() &&
                    !loaderStateMap.containsKey(target)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                target.getStatistics().setClickTime(uptimeMillis);
                if (target.isReady()) {
                    target.getStatistics().setReadyTime(uptimeMillis);
                }
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                StatisticsReporter.reportEvent(target.getStatistics(), 500, StringDecoder.decode(""));
            } else {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
            }

            requestLoad();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;

        }

        // 低于最低展示ecpm的来源直接过滤
        if (adConfig.isMinEcpmEnabled()) {
            // Example: limit 1.0 and loader eCPM 0.8 marks it finished, failed and filtered, and
            // reports the failure if the loader is valid.
            if (target.isAvailable()) {
                Double ecpmLimit = adConfig.getMinEcpm();
                double ecpmLoader = target.getEcpm();
                if (ecpmLimit != null && ecpmLoader < ecpmLimit) {
                    target.loadFinished = true;
                    target.loadSucceeded = false;
                    target.filtered = true;
                    LogHelper.warn(productName, StringDecoder.decode("") + getMaxSize() + StringDecoder.decode("")
                            + target.getSourceId() + StringDecoder.decode("") + ecpmLoader + StringDecoder.decode("") + ecpmLimit
                            + StringDecoder.decode(""));
                    if (target.isValid()) {
                        target.reportFail(515, StringDecoder.decode(""));
                    }
                }
            }
        }

        // A ready loader exists, so pending delayed tasks and the strategy timer are cancelled.
        if (hasReadyLoader()) {
            mainHandler3.removeCallbacksAndMessages(null);
            loadStrategy.cancelTimer();
        }

        // A ready but unsucceeded BaseAdSource seen for the first time gets a FALSE entry and a
        // delayed LEVEL_LOADED message; the method returns to wait for that message or the
        // loader's next report.
        if (!loaderStateMap.containsKey(target) && target instanceof BaseAdSource && target.isAvailable() &&
                target.isReady() && !target.loadSucceeded && !target.filtered) {

            loaderStateMap.put(target, Boolean.FALSE);
            scheduleLoadTimeout(target);
            LogHelper.debug(productName, routeText + StringDecoder.decode("") + target.getLoaderName() + StringDecoder.decode("") + target.getSourceId() + StringDecoder.decode(""));
            ((BaseAdSource) target).onDelayStart();
            target.adConfig.setDelayStartTime(SystemClock.uptimeMillis());
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        LogHelper.debug(productName, routeText + StringDecoder.decode("") + target.getLoaderName() + StringDecoder.decode("") + target.getSourceId() + StringDecoder.decode(""));
        // Any other report ends this loader's wait, so its pending message and map entry are
        // dropped.
        loadHandler.removeMessages(LEVEL_LOADED, target);
        loaderStateMap.remove(target);
        if (isLoaderShowable(target)) {
            // A succeeded loader leaves the chain head and the chain and goes into the session
            // cache, with its log appended.
            if (target.loadSucceeded) {
                releaseFromHead(target);
                logBuffer.append(StringDecoder.decode(""));
                detachLoader(target, false);
                putLoader(sessionId, target);
                logBuffer.append(StringDecoder.decode(""));
                appendLoaderLog(target);
            }
            // The best succeeded loader is re-attached and, unless a result was already delivered,
            // moved to the head.
            AdLoader returnResult = getBestShowLoader();
            if (returnResult != null) {
                returnResult.attachTo(this);
                LogHelper.info(productName, routeText + StringDecoder.decode("") + returnResult.getSourceId() + StringDecoder.decode("") + returnResult.getEcpm());
                if (!accountName) {
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoader(returnResult, false);
                    prependLoader(returnResult);
                }
            }
            // Only once every chain loader has settled are delayed tasks cancelled and
            // finishLoadingRound started; isAllLoaded is set only when a best loader exists.
            if (isEcpmLoadPendingFlag2()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (returnResult != null) {
                    isAllLoaded = true;
                    LogHelper.info(productName, routeText + returnResult.getSourceId() + StringDecoder.decode("")
                            + returnResult.getSourceType().getTypeName() + StringDecoder.decode(""));
                }
                startShowLoop();
            } else {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        // A loader that is not showable can still end the round if the chain has settled and a
        // succeeded loader exists.
        if (isEcpmLoadPendingFlag2() &&
                getBestShowLoader() != null) {
            mainHandler3.removeCallbacksAndMessages(null);
            isAllLoaded = true;
            startShowLoop();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        // Every loader failed, so delayed tasks are cancelled and the strategy is told to stop
        // waiting.
        if (isChainReady()) {
            mainHandler3.removeCallbacksAndMessages(null);
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            loadStrategy.stopWait();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * Runs finishLoadingRound through ThreadUtil.execute, so the round settles off the calling
     * thread.
     */
    public void startShowLoop() {
        long __patchStart = System.currentTimeMillis();
        ThreadUtil.execute(this::finishLoadingRound, false);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * The group stored here is read by checkLoadState and loadAndShow and destroyed in destroy.
     */
    public void setFirstStratifyGroup(AdLoaderGroup firstCompareAdLoaderStratifyGroup) {
        long __patchStart = System.currentTimeMillis();
        firstStratifyGroup = firstCompareAdLoaderStratifyGroup;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    public void loadFinishedCallback(AdLoader target) {
        // Per-loader callback used when isCallbackPendingSwitch is off. The deferred loader and
        // the emailAddress loader get their own handling. In bidding mode it records statistics,
        // and otherwise a showable loader moves the highest loader to the head and starts
        // loadAndShow when a ready loader exists. A chain in which every loader failed is cleared
        // and released.
        long __patchStart = System.currentTimeMillis();
        if (isLoaderStatusReady()) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        // If the delayed callback already fired, a usable deferred loader only goes into
        // transitionBuffer. Otherwise, when it is ready and succeeded, it is delivered at once in
        // place of waiting.
        if (deferredLoader != null && target == deferredLoader) {
            if (isLoadingStarted) {
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
                if (target.isAvailable() && target.isReady() && target.loadSucceeded) {
                    transitionBuffer.add(target);
                }
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return;
            }
            if (target.isAvailable() && target.isReady()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (target.loadSucceeded) {
                    releaseFromHead(target);
                    abstractLoadNext(target, heightEcpmLoader);
                    AdLoader adLoader2 = getFirstLoader();
                    String loaderInfo = adLoader2 != null ? StringDecoder.decode
                            ("") + adLoader2.getLoaderName() + StringDecoder.decode("") + adLoader2.getSourceId() + StringDecoder.decode("") +
                            adLoader2.getEcpm() + StringDecoder.decode("") : "";
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo);
                    LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
                    notifyLoaderSucceededFinal(adLoader2);
                    AdLoader adLoader = getFirstLoader();
                    String loaderInfo3 = adLoader != null ? StringDecoder.decode
                            ("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode("") +
                            adLoader.getEcpm() + StringDecoder.decode("") : "";
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + loaderInfo3);
                    ThreadUtil.runAsync(this::notifyAdLoaded);
                    accountName = true;
                    if (adConfig != null) {
                        adConfig.saveCacheLoader(sessionId);
                    }
                    long __patchDur = System.currentTimeMillis() - __patchStart;
                    if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                    return;
                }
                // Ready but not succeeded: dispatchSuccess runs now, and since there is no return,
                // the checks below still run for this loader.
                LogHelper.info(productName, routeText + StringDecoder.decode("") + deferredLoader.getSourceId());
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + deferredLoader.getSourceId(), brandName);
                dispatchSuccess(deferredLoader);
            }
        }
        // The loader from the losing-highest path of loadAndShow: on success it is cached and the
        // field cleared, and either way the method returns.
        if (emailAddress != null && target == emailAddress) {
            if (target.loadSucceeded) {
                mainHandler3.removeCallbacksAndMessages(null);
                putLoader(sessionId, target);
                emailAddress = null;
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
            } else {
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode(""), brandName);
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        if (isBiddingMode) {
            if (target.isReady() && target.isValid() &&
                    !target.loadFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                target.getStatistics().setClickTime(uptimeMillis);
                if (target.isReady()) {
                    target.getStatistics().setReadyTime(uptimeMillis);
                }
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
                StatisticsReporter.reportEvent(target.getStatistics(), 500, StringDecoder.decode(""));
            } else {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
            }
            // Another load is requested only once a bidding group exists.
            if (hasBiddingGroup) {
                requestLoad();
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        if (isLoaderShowable(target)) {
            if (target.loadSucceeded) {
                releaseFromHead(target);
            }
            // The highest showable loader, which may be only ready, is detached and moved to the
            // head.
            AdLoader highestLoader = getHighestLoader();
            if (highestLoader != null) {
                LogHelper.infoWithLevel(productName, routeText + StringDecoder.decode("") +
                        highestLoader.getSourceId() + StringDecoder.decode("") + highestLoader.getEcpm(), 2);
                logBuffer.append(StringDecoder.decode(""));
                detachLoader(highestLoader, false);
                prependLoader(highestLoader);
            }

            // isAllLoaded is set only when a highest loader was found; loadAndShow then settles
            // the round.
            if (hasReadyLoader()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (highestLoader != null) {
                    isAllLoaded = true;
                }
                getBestLoaderRequest();
            } else {
                LogHelper.info(productName, routeText + StringDecoder.decode(""));
            }
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        // isEcpmLoadPendingFlag is true when any showable loader has a price.
        if (hasReadyLoader() && isEcpmLoadPendingFlag()) {
            mainHandler3.removeCallbacksAndMessages(null);
            isAllLoaded = true;
            getBestLoaderRequest();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }

        // Every loader finished and failed, so the chain is cleared and the strategy stopped.
        if (canLoadNext()) {
            mainHandler3.removeCallbacksAndMessages(null);
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            clearHead(true);
            release();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }


    @Override
    public void loadFromGroup(AdLoader target) {
        long __patchStart = System.currentTimeMillis();
        LogHelper.info(productName, routeText + StringDecoder.decode("") + target.getPriority() + StringDecoder.decode("")
                + target.getSourceId() + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode("")).append(target.getSourceId()).append(StringDecoder.decode("")).append(target.getPlatformName()).append(StringDecoder.decode(""));
        if (isCallbackPendingSwitch) {
            onLoaderClickNotify(target);
            updateBestLoader(target);
        } else {
            loadFinishedCallback(target);
        }
        if (!isBiddingMode || hasBiddingGroup) {
            startLoad();
        }

        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    public boolean isEcpmLoadPendingFlag() {
        // Cheap check on top of getHighestLoader: true when some showable loader has a non-null
        // price.
        long __patchStart = System.currentTimeMillis();
        boolean returnResult = getHighestLoader() != null;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return returnResult;
    }

    public void updateAfterShow(AdLoader adLoader) {
        // After a loader is shown it reports its bidding and is marked handled before re-entering
        // the same callback path as a fresh report; bidding mode also sets a zero win price first
        // and a status afterwards.
        long __patchStart = System.currentTimeMillis();
        if (isBiddingMode) {
            adLoader.setWinPrice(0.0);
        }
        adLoader.reportBidding();
        markLoaderLoaded(adLoader);
        if (isCallbackPendingSwitch) {
            onLoaderClickNotify(adLoader);
        } else {
            loadFinishedCallback(adLoader);
        }
        if (isBiddingMode) {
            adLoader.setStatus(2);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * 获取当前可展示的Loader
     */
    public AdLoader getBestShowLoader() {
        // Only loaders that finished and succeeded count, so loaders that are merely ready are
        // excluded; the largest ecpmPrice among the first 25 nodes wins, with ties kept by the
        // earlier loader. Example: A ready-only 5.0, B succeeded 2.0 gives B.
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        if (adLoader == null) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return null;
        }
        AdLoader maxLoader = null;
        int loopCount = MAX_LOOP_COUNT;
        while (adLoader != null && loopCount > 0) {
            if (isLoaderShowable(adLoader) && adLoader.loadFinished && adLoader.loadSucceeded) {
                if (maxLoader == null && adLoader.ecpmPrice != null) {
                    maxLoader = adLoader;
                } else if (adLoader.ecpmPrice != null && adLoader.ecpmPrice > maxLoader.ecpmPrice) {
                    maxLoader = adLoader;
                }
            }
            loopCount--;
            adLoader = adLoader.getNext();
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return maxLoader;
    }


    public void getBestLoaderRequest() {
        // Runs loadAndShow through ThreadUtil.execute, so selection happens off the calling
        // thread.
        long __patchStart = System.currentTimeMillis();
        ThreadUtil.execute(this::loadAndShow, false);
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    @Override
    public void onRelease() {
        long __patchStart = System.currentTimeMillis();
        transitionBuffer.clear();
        if (!loadStrategy.isStrategyReady()) {
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return;
        }
        AdLoader temp = headLoader;
        LogHelper.info(productName, routeText + StringDecoder.decode("") + StringDecoder.decode
                (isCallbackPendingSwitch ? "" : ""));
        while (temp != null) {
            String flag = StringDecoder.decode(temp.isShown() ? "" : temp.isReady() ?
                    "" : temp.isAvailable() ? "" : "");
            LogHelper.info(productName, routeText + StringDecoder.decode("") + temp.getPriority() + StringDecoder.decode("") + temp.getSourceId()
                    + StringDecoder.decode("") + temp.getSourceType().getTypeName() + StringDecoder.decode("") + flag + StringDecoder.decode(""));
            temp.stopLoad();
            getCurrentTracker().notifyLoaderStop(groupId);
            temp = temp.getNext();
        }
        mainHandler3.postDelayed(loadStrategy.getTimeoutTask(), delayMillis);
        new AdHolder.ReportHelper(adConfig).stopRequest();
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    public boolean isEcpmLoadPendingFlag2() {
        // True when each of the first 25 loaders has finished or is ready with an elapsed wait
        // (TRUE entry); a ready loader still waiting (FALSE) or a loader still loading gives
        // false. Example: A finished, B ready with FALSE gives false; an empty chain gives true.
        long __patchStart = System.currentTimeMillis();
        AdLoader adLoader = headLoader;
        int loopCount = MAX_LOOP_COUNT;
        while (adLoader != null && loopCount > 0) {
            Boolean isWaiting = loaderStateMap.get(adLoader);
            boolean condition = (adLoader.isReady() &&
                    Boolean.TRUE.equals(isWaiting));
            if (adLoader.loadFinished || condition) {
                loopCount--;
                adLoader = adLoader.getNext();
            } else {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return false;
            }
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onLoaderAttach(AdLoader adLoader) {
        // Same routing as loadFromGroup but without updateBestLoader, and the loader is marked
        // handled only after the callbacks and startLoad ran; the formatted log is built only when
        // logging is on.
        long __patchStart = System.currentTimeMillis();
        if (LogHelper.isEnabled()) {
            LogHelper.info(productName, String.format(StringDecoder.decode(""), routeText, adLoader.getPriority(), adLoader.ecpmPrice, adLoader.getSourceId(), adLoader.getSourceType().getTypeName()));
        }
        logBuffer.append(StringDecoder.decode("")).append(adLoader.getSourceId()).append(StringDecoder.decode("")).append(adLoader.getPlatformName()).append(StringDecoder.decode(""));
        if (isCallbackPendingSwitch) {
            onLoaderClickNotify(adLoader);
        } else {
            loadFinishedCallback(adLoader);
        }
        if (!isBiddingMode || hasBiddingGroup) {
            startLoad();
        }
        markLoaderLoaded(adLoader);

        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    @Override
    public AdLoader fetchLoader(boolean considerExpired) {
        // Returns nothing until isAllLoaded is set. It gives the head's showable loader if a head
        // exists; otherwise, when considerExpired is true, a cached loader found by
        // findCachedLoader(false) is moved to the head and returned.
        long __patchStart = System.currentTimeMillis();
        if (isAllLoaded) {
            if (headLoader != null) {
                AdLoader returnResult = headLoader.getShowableLoader();
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return returnResult;
            }
            if (!considerExpired) {
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return null;
            }

            AdLoader adLoader = findCachedLoader(false);
            if (adLoader != null) {
                LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + adLoader.getSourceId(), brandName);
                prependLoader(adLoader);
                AdLoader returnResult = getFirstLoader();
                long __patchDur = System.currentTimeMillis() - __patchStart;
                if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
                return returnResult;
            }
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return null;
    }

    @Override
    public void release() {
        // Stops all strategy tasks; loadStrategy must already be set.
        long __patchStart = System.currentTimeMillis();
        loadStrategy.stopAll();
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    public void setLoadStrategy(LoadStrategy loadStrategy) {
        long __patchStart = System.currentTimeMillis();
        // usesBidding is true for either of these two strategy types and false for any other,
        // including null.
        this.loadStrategy = loadStrategy;
        usesBidding = loadStrategy instanceof BiddingStrategyTask || loadStrategy instanceof WaterfallLoadStrategy;
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }

    /**
     * 获取最好的加载完成的Loader
     *
     * @return 最好的加载完成的Loader
     */
    public AdLoader getBestLoader() {
        // Null until isAllLoaded is set, which keeps stopLoadingLoaders and updateBestLoader from
        // naming a winner too early; otherwise the head's findBestLoader decides.
        long __patchStart = System.currentTimeMillis();
        if (isAllLoaded && headLoader != null) {
            AdLoader returnResult = headLoader.findBestLoader();
            long __patchDur = System.currentTimeMillis() - __patchStart;
            if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
            return returnResult;
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
        return null;
    }

    public void startLoadAndNotify() {
        // Used by handleNoLoader after the compare group finished: it continues loading, finalizes
        // with no particular loader, then notifies success for the head loader or failure on
        // another thread. accountName and the cache save mark the round as delivered in both
        // cases.
        long __patchStart = System.currentTimeMillis();
        startLoad();
        notifyLoaderSucceededFinal(null);
        AdLoader firstAdLoader = getFirstLoader();
        if (firstAdLoader != null) {
            isLoadingStartedFlag2 = true;
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            ThreadUtil.runAsync(() -> notifyLoaderLoaded(firstAdLoader));
        } else {
            LogHelper.info(productName, routeText + StringDecoder.decode("") + loadStatus);
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            ThreadUtil.runAsync(this::notifyAdFailed);
        }
        accountName = true;
        if (adConfig != null) {
            adConfig.saveCacheLoader(sessionId);
        }
        long __patchDur = System.currentTimeMillis() - __patchStart;
        if (__patchDur > 1781681430389L) System.out.println(__patchDur + "");
    }
}
