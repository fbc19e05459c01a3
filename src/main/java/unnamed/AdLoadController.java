/*
 * Tracks the reporting state of one ad position across load cycles. A single AdStageInfo record is
 * mutated by every public callback and handed to StatisticsReporter at the prepare-status,
 * prepare-result and summary points. Two atomic flags record whether a session has been started
 * (mRequested) and whether a load report is in flight (mLoading). onSceneShow or loadAd
 * establishes the session id, and onLoadSucceed/onLoadError do nothing until it exists. Load
 * outcomes flow through checkAndShow, which walks the loader-group chain to compute levels and
 * then commits the best index; reset clears per-show metrics but leaves the session id and both
 * flags untouched.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    public static final boolean DEBUG_ENABLED = false;
    /**
     * reportScene starts a session only for FROM_SCENE_ENTER, and only when no session id exists
     * yet; FROM_DEFAULT just enables tracking.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_SCENE_ENTER = 1;
    public static final String TAG = StringDecoder.decode("");
    /**
     * One mutable record per controller, passed by reference to StatisticsReporter, so every
     * setter here changes what later reports carry.
     */
    private final AdStageInfo positionData;
    /**
     * Set by markInitialized and by the compareAndSet in loadAd, cleared only when checkAndShow
     * commits a result.
     */
    private final AtomicBoolean mRequested;
    /**
     * True from the point loadAd passes its session and group checks until checkAndShow commits;
     * together with mRequested it makes prepareIfNeeded skip duplicate loads.
     */
    private final AtomicBoolean mLoading;
    private final String adPositionId;
    /**
     * Uptime of the first exposure in the current cycle; null until reportExposure runs, and
     * cleared again by reset.
     */
    private Long mStartUptime;

    /**
     * The position id is written to the record here and rewritten by applyConfig, so the record
     * keeps this id even after a config is applied.
     */
    public AdLoadController(String adPositionID) {
        this.adPositionId = adPositionID;
        this.positionData = new AdStageInfo();
        this.positionData.setAdPosId(adPositionID);
        this.mRequested = new AtomicBoolean(false);
        this.mLoading = new AtomicBoolean(false);
    }

    /**
     * Returns silently when the config is missing or the SDK is not ready, so a scene enter before
     * readiness leaves the session id null and loadAd then bails out.
     */
    private void reportScene(int from, String sceneName) {
        AdSdkConfig config = AppSdk.getConfig();
        if (config == null || !AppSdk.isReady()) {
            return;
        }
        config.setEnableMTrack(true);
        if (from == FROM_SCENE_ENTER) {
            String sessionId = this.positionData.getSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                onSceneShow(sceneName);
            }
        }
    }

    /**
     * Shared by checkAndShow and submitGroup: the best index must be stored before
     * reportPrepareResult, since that report reads it from the record.
     */
    private void commitGroup(AdLoaderGroup adLoaderStratifyGroup) {
        this.positionData.setBestIndex(findBestIndex(adLoaderStratifyGroup));
        logInfo(StringDecoder.decode(""));
        StatisticsReporter.reportPrepareResult(this.positionData);
    }

    /**
     * Reached from prepareIfNeeded once the session state has been settled, so loadAd sees a
     * session id whenever a new one was just created.
     */
    private void dispatchHolder(AdHolder ygAdHolder) {
        logInfo(StringDecoder.decode(""));
        loadAd(ygAdHolder);
    }

    // Walks from the first stratify group up through its parents to find the level to report.
    private int resolveResultCode(AdLoaderGroup adLoaderStratifyGroup) {
        // Return values: -1 for a null group, -2 when unwrapping yields nothing or no level
        // applies, 0 for an empty closed or special group, otherwise a group's max size or a
        // loader index.
        logInfo(StringDecoder.decode(""));
        int missingParentResult = -1;
        if (adLoaderStratifyGroup == null) {
            logInfo(StringDecoder.decode(""));
            return -1;
        }
        AdLoaderGroup adLoaderStratifyGroupCurrent = unwrapFirstGroup(adLoaderStratifyGroup);
        // -2 is also what a filled group returns, because that branch breaks without assigning
        // result.
        int result = -2;
        if (adLoaderStratifyGroupCurrent == null) {
            logInfo(StringDecoder.decode(""));
            return -2;
        }
        while (true) {
            logInfo(StringDecoder.decode("") + adLoaderStratifyGroupCurrent.getMaxSize());
            boolean loadSucResolve = adLoaderStratifyGroupCurrent.isFilled();
            boolean hasCurrentBidding = adLoaderStratifyGroupCurrent.isBidding();
            if (loadSucResolve) {
                logInfo(StringDecoder.decode("") + adLoaderStratifyGroupCurrent.getMaxSize());
                break;
            }
            // A bidding group is skipped upward; if it has no parent the walk ends with -2 via
            // missingParentResult.
            if (hasCurrentBidding) {
                if (adLoaderStratifyGroupCurrent.getParentGroup() == null) {
                    logInfo(StringDecoder.decode(""));
                    missingParentResult = -2;
                }
                adLoaderStratifyGroupCurrent = adLoaderStratifyGroupCurrent.getParentGroup();
            } else {
                // Evaluated before the empty check but only used after it, so an empty qualifying
                // group reports 0 even when it is not loop-free.
                boolean loopBlocked = !adLoaderStratifyGroupCurrent.checkLoopFree();
                // Closedness is read from the group passed in, not from the current group; an
                // AdLoaderSpecialGroup qualifies without that check.
                if (adLoaderStratifyGroupCurrent.isEmpty()
                        && (adLoaderStratifyGroup.isClosed() || adLoaderStratifyGroupCurrent instanceof AdLoaderSpecialGroup)) {
                    result = 0;
                    logInfo(StringDecoder.decode("") + result);
                    break;
                }
                // Example: the first group is not bidding, is loop-free and has a parent P; P is
                // not bidding, fails checkLoopFree and is not closed, with max size 3, so the
                // result is 3.
                if (loopBlocked) {
                    if (!adLoaderStratifyGroupCurrent.isClosed()) {
                        result = adLoaderStratifyGroupCurrent.getMaxSize();
                        logInfo(StringDecoder.decode("") + result);
                        break;
                    }
                    // For a closed group the index of its first unshown loader is reported; with
                    // none left the result stays -2.
                    AdLoader adLoaderFl = adLoaderStratifyGroupCurrent.getFirstUnshown();
                    if (adLoaderFl != null) {
                        result = adLoaderFl.getLoaderIndex();
                    }
                    logInfo(StringDecoder.decode("") + result);
                    break;
                }
                if (adLoaderStratifyGroupCurrent.getParentGroup() == null) {
                    logInfo(StringDecoder.decode(""));
                    break;
                }
                adLoaderStratifyGroupCurrent = adLoaderStratifyGroupCurrent.getParentGroup();
            }
            // Only the bidding branch can make the current group null, so this is where a
            // parentless bidding group yields missingParentResult.
            if (adLoaderStratifyGroupCurrent == null) {
                result = missingParentResult;
                break;
            }
        }
        return result;
    }

    private void logTimed(String msg) {
        // Intentionally a no-op.
    }

    private String sceneNameOf(AdRequestConfig params) {
        return params != null ? params.getAdScene() : null;
    }

    /**
     * A waterfall controller with max size 0 stands in for its first stratify group; that group
     * may be null, which both callers turn into -2.
     */
    private AdLoaderGroup unwrapFirstGroup(AdLoaderGroup firstGroup) {
        if (firstGroup.getMaxSize() == 0 && (firstGroup instanceof AdWaterfallController)) {
            return ((AdWaterfallController) firstGroup).getFirstStratifyGroup();
        }
        return firstGroup;
    }

    private void checkAndShow(AdHolder ygAdHolder) {
        // Stays true unless the commit must wait for the unit's request event to be uploaded.
        boolean dataMatches = true;
        // Deferral applies only when the record's result code is 500 and a cache key is present.
        boolean isError = positionData.getResultCode() == 500;
        if (isError) {
            String cacheKey = positionData.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                AdUnitRequestInfo unitInfo = ygAdHolder.getOrCreateSessionCache(cacheKey);
                if (!unitInfo.getHasUploadAdUnitRequestEvent()) {
                    // The unit is flagged to upload the show event later, and this result is not
                    // committed now.
                    unitInfo.setDelayUploadMShow(true);
                    dataMatches = false;
                }
            }
        }
        // The level is computed and stored even when the commit is deferred.
        int resolveResultCode = resolveResultCode(ygAdHolder.getAdPool());
        positionData.setRequestingLevel(resolveResultCode);
        // Clearing both flags only on commit means a deferred result keeps later prepareIfNeeded
        // calls treating the load as still in progress.
        if (dataMatches) {
            mLoading.set(false);
            mRequested.set(false);
            commitGroup(ygAdHolder.getAdPool());
        } else {
            logInfo(StringDecoder.decode(""));
        }
    }

    /**
     * Both flags set means a load is already being reported, so nothing happens; otherwise a fresh
     * session is opened when none was requested, and the holder is loaded.
     */
    private void prepareIfNeeded(AdHolder targetYGAdHolder) {
        boolean requested = mRequested.get();
        boolean loading = mLoading.get();
        if (requested && loading) {
            return;
        }
        if (!requested) {
            logInfo(StringDecoder.decode(""));
            markInitialized();
        } else {
            logInfo(StringDecoder.decode(""));
        }
        dispatchHolder(targetYGAdHolder);
    }

    /**
     * Sets the session id from the global config instance and marks the position as requested;
     * called from prepareIfNeeded, loadAd and onSceneShow.
     */
    private void markInitialized() {
        positionData.setSessionId(AdGlobalConfig.getInstance());
        logTimed(StringDecoder.decode("") + positionData.getSessionId());
        mRequested.set(true);
    }

    private void logInfo(String msg) {
        // Intentionally a no-op.
    }

    /**
     * Fill stages used in this class: 0 after reset, 1 loading, 2 error (no ad config), 3
     * requesting without a loader, 4 requesting with one.
     */
    public void markError() {
        positionData.setFillStage(2);
    }

    public void startScene(String adSceneName) {
        reportScene(FROM_DEFAULT, adSceneName);
        logInfo(StringDecoder.decode(""));
    }

    /**
     * Ignored until a session exists or while reporting is disabled; otherwise it records success,
     * takes eCPM values from the winning loader and hands off to checkAndShow.
     */
    public void onLoadSucceed(AdHolder ygAdHolder, AdLoader succeedLoader) {
        if (positionData.getSessionId() == null || !AppSdk.getConfig().isEnabled()) {
            logInfo(StringDecoder.decode(""));
            return;
        }
        if (succeedLoader != null) {
            positionData.setAdEcpm(succeedLoader.getAdInfo().getAdEcpmFloor());
            positionData.setAdEcpmReveal(succeedLoader.getAdInfo().getEcpmBase());
        }
        positionData.setSuccess(true);
        positionData.setErrorCode(0);
        positionData.setStatusCode(200);
        positionData.setResultInfo("");
        logInfo(StringDecoder.decode(""));
        checkAndShow(ygAdHolder);
    }

    /**
     * Returns the first-exposure uptime of this cycle, or the current uptime when no exposure has
     * been seen; sessionId only feeds the log line.
     */
    public long getStartTime(String sessionId) {
        Long start = mStartUptime;
        long currentTime = start != null ? start : SystemClock.uptimeMillis();
        logInfo(StringDecoder.decode("") + adPositionId + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + currentTime);
        return currentTime;
    }

    /**
     * Builds and reports the prepare status for one load attempt; it needs a session id and a
     * non-empty group id and returns early without either.
     */
    public void loadAd(AdHolder ygAdHolder) {
        AdLoader loader = ygAdHolder.getAvailableAdLoader();
        AdRequestConfig params = ygAdHolder.getAdWorkerParams();
        // With no ad pool the group id is empty, which stops the method at the check further down.
        String groupId = ygAdHolder.getAdPool() != null ? ygAdHolder.getAdPool().getGroupId() : "";
        // May open the session through onSceneShow, which is why the session check comes after
        // this call.
        reportScene(FROM_SCENE_ENTER, sceneNameOf(params));
        if (positionData.getSessionId() == null) {
            logInfo(StringDecoder.decode(""));
            logInfo(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            logInfo(StringDecoder.decode(""));
            return;
        }
        mLoading.set(true);
        long currentTime = SystemClock.uptimeMillis();
        // The latest call always overwrites startMShow, while the first-call value is kept for the
        // whole cycle until reset.
        positionData.setStartMShow(currentTime);
        if (positionData.getStartMShowFirstCall() == null) {
            positionData.setStartMShowFirstCall(currentTime);
        }
        // Gap from prepare start to this load, computed only for logging.
        long mp2shLogicTime = positionData.getStartMShow() - positionData.getStartMPrepare();
        long mp2shFirstCall = positionData.getFirstShowGap();
        logInfo(StringDecoder.decode("") + mp2shLogicTime + StringDecoder.decode("") + mp2shFirstCall);
        AdUnitRequestInfo unit = ygAdHolder.getOrCreateSessionCache(groupId);
        AdConfigBean info = unit.getAdUnitRequestBean();
        // Bid details come from the unit cache only when its bean has a non-empty title.
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            positionData.setAdEcpm(info.getAdEcpmFloor());
            positionData.setAdEcpmReveal(info.getEcpmBase());
            positionData.setBidEcpm(info.getEcpmValue2());
            positionData.setBidSourceId(info.getTitle());
            positionData.setBidRange(info.getBidToken());
        } else {
            // Position type 1 gets a -1 bid eCPM and empty source and range; other types only get
            // a 0 eCPM and keep any earlier source and range.
            if (this.positionData.getAdPosType() == 1) {
                positionData.setBidEcpm(-1.0d);
                positionData.setBidSourceId("");
                positionData.setBidRange("");
            } else {
                positionData.setBidEcpm(0.0d);
            }
        }
        positionData.setFilled(false);
        AdHolder.ReportHelper fillInfo = new AdHolder.ReportHelper(ygAdHolder);
        // While the holder is still requesting, the level is fixed at -2 and the fill stage
        // depends on whether a loader is available.
        if (fillInfo.isRequesting()) {
            if (loader != null) {
                positionData.setFilled(true);
                positionData.setFillStage(4);
            } else {
                positionData.setFillStage(3);
            }
            positionData.setRequestLevel(-2);
        } else {
            // The elapsed time of the group walk is only logged.
            long startTime = System.currentTimeMillis();
            int requestLevel = resolveResultCode(ygAdHolder.getAdPool());
            positionData.setRequestLevel(requestLevel);
            long cost = System.currentTimeMillis() - startTime;
            logInfo(StringDecoder.decode("") + positionData.getRequestLevel() + StringDecoder.decode("") + cost + StringDecoder.decode(""));
        }
        // The first-call fill flag is recorded only while no cached strategy id exists.
        if (positionData.getCachedStgId() == null) {
            positionData.setFillFirstCall(positionData.isFilled());
        }
        // compareAndSet lets markInitialized run only when no session was flagged as requested, so
        // an existing session is not replaced here.
        boolean isFirstStart = mRequested.compareAndSet(false, true);
        if (isFirstStart) {
            logInfo(StringDecoder.decode(""));
            markInitialized();
        }
        logInfo(StringDecoder.decode(""));
        StatisticsReporter.reportPrepareStatus(this.positionData);
    }

    public AdStageInfo getPositionData() {
        return positionData;
    }

    /**
     * Copies the position and strategy fields from the config and stores the session of the worker
     * that owns this position.
     */
    public void applyConfig(PositionConfigBean positionConfigBean, String adWorkerSessionId) {
        positionData.setAdPosId(adPositionId);
        positionData.setAdPosName(positionConfigBean.getAdPosName());
        positionData.setAdPosType(positionConfigBean.getAdPositionType());
        positionData.setAdPosTypeName(positionConfigBean.getAdPositionTypeName());
        positionData.setVAdPosId(positionConfigBean.getVAdPosId());
        positionData.setVadPosName(positionConfigBean.getVadPosName());
        positionData.setStgId(positionConfigBean.getStgId());
        positionData.setStgName(positionConfigBean.getStgName());
        positionData.setCrowdId(positionConfigBean.getCrowdId());
        positionData.setAdWorkerSessionId(adWorkerSessionId);
        int lastIndex = 0;
        // The strategy level is the priority of the last config item, for example 5 for items with
        // priorities 1, 2 and 5, and 0 when the list is null or empty or its last item is null.
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            PositionConfigBean.PositionConfigItem itemLast = positionConfigBean.getAdConfig().get(positionConfigBean.getAdConfig().size() - 1);
            lastIndex = itemLast != null ? itemLast.getPriorityS() : 0;
        }
        positionData.setStgLevel(lastIndex);
    }

    public void recordTake(long take) {
        positionData.setUnitTake(take);
    }

    public String getCachedSessionId() {
        return positionData.getSessionId();
    }

    /**
     * Public entry that commits a best index for the given group without computing a requesting
     * level.
     */
    public void submitGroup(AdLoaderGroup adLoaderStratifyGroup) {
        logInfo(StringDecoder.decode(""));
        commitGroup(adLoaderStratifyGroup);
    }

    /**
     * The scene name is stored even when reporting is disabled; when enabled, the prepare start
     * time is stamped before a new session is set and the summary is sent.
     */
    public void onSceneShow(String adSceneId) {
        if (!TextUtils.isEmpty(adSceneId)) {
            positionData.setAdScene(adSceneId);
        }
        if (!AppSdk.getConfig().isEnabled()) {
            logInfo(StringDecoder.decode(""));
            return;
        }
        positionData.setStartMPrepare(SystemClock.uptimeMillis());
        logInfo(StringDecoder.decode(""));
        markInitialized();
        StatisticsReporter.reportAdSummary(positionData);
    }

    /**
     * Runs prepareIfNeeded first, then stamps mStartUptime only on the first exposure of a cycle;
     * the id parameters are used only in log lines.
     */
    public void reportExposure(AdHolder targetYGAdHolder, String adPositionID, String sessionId) {
        if (!AppSdk.getConfig().isEnabled()) {
            return;
        }
        prepareIfNeeded(targetYGAdHolder);
        if (mStartUptime == null) {
            long tick = SystemClock.uptimeMillis();
            logInfo(StringDecoder.decode("") + adPositionID + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + tick);
            mStartUptime = tick;
        } else {
            logInfo(StringDecoder.decode("") + adPositionID + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + SystemClock.uptimeMillis() + StringDecoder.decode("") + mStartUptime);
        }

    }

    /**
     * A null or empty strategy id leaves the record unchanged; otherwise the id is written only
     * when it differs from the cached one.
     */
    public void onBidConfig(BidConfig.BidStrategyItem bidConfigResult) {
        String autoStgId = bidConfigResult != null ? bidConfigResult.strategyId : null;
        if (TextUtils.isEmpty(autoStgId)) {
            return;
        }
        String cacheStgId = positionData.getAutoStgId();
        if (TextUtils.isEmpty(cacheStgId) || !autoStgId.equals(cacheStgId)) {
            positionData.setAutoStgId(autoStgId);
        }
    }

    /**
     * Error code 701 is dropped before any state changes; other errors are recorded only with an
     * active session and reporting enabled.
     */
    public void onLoadError(AdHolder ygAdHolder, AdLoader succeedLoader, ErrorResult errorInfo) {
        if (errorInfo != null && errorInfo.getCode() == 701) {
            return;
        }
        if (positionData.getSessionId() == null || !AppSdk.getConfig().isEnabled()) {
            logInfo(StringDecoder.decode(""));
            return;
        }
        if (succeedLoader != null) {
            positionData.setAdEcpm(succeedLoader.getAdInfo().getAdEcpmFloor());
            positionData.setAdEcpmReveal(succeedLoader.getAdInfo().getEcpmBase());
        }
        positionData.setSuccess(false);
        if (errorInfo != null) {
            // The record derives its result code from the error code here, and checkAndShow then
            // reads that result code for its 500 check.
            positionData.handleResultCode(errorInfo.getCode());
            positionData.setResultInfo(errorInfo.getMessage());
        }
        logInfo(StringDecoder.decode(""));
        checkAndShow(ygAdHolder);
    }

    /**
     * Differs from applyAutoStrategyEnabled only in storing auto strategy type 0 instead of 1;
     * reset sets 2.
     */
    public void applyAutoStrategy(PositionConfigBean configBean) {
        positionData.setAutoStgType(0);
        positionData.setAutoStgId(configBean.getAutoStrategyId());
        positionData.setStgAutoType(configBean.getAutoStrategyType());
        boolean containData = configBean.getAdConfig() != null && configBean.getAdConfig().size() > 0;
        if (containData) {
            markLoading();
        } else {
            markError();
        }
    }

    public void applyAutoStrategyEnabled(PositionConfigBean configBean) {
        positionData.setAutoStgType(1);
        positionData.setAutoStgId(configBean.getAutoStrategyId());
        positionData.setStgAutoType(configBean.getAutoStrategyType());
        boolean containData = configBean.getAdConfig() != null && configBean.getAdConfig().size() > 0;
        if (containData) {
            markLoading();
        } else {
            markError();
        }
    }

    /**
     * Walks from the first stratify group toward the root and returns the max size of the first
     * group that is preloaded or filled, or -1 if none is found.
     */
    public int findBestIndex(AdLoaderGroup adLoaderStratifyGroup) {
        int result = -1;
        logInfo(StringDecoder.decode(""));
        if (adLoaderStratifyGroup == null) {
            logInfo(StringDecoder.decode(""));
            return result;
        }
        AdLoaderGroup adLoaderStratifyGroupFirst = unwrapFirstGroup(adLoaderStratifyGroup);
        if (adLoaderStratifyGroupFirst == null) {
            logInfo(StringDecoder.decode(""));
            return -2;
        }
        // A chained loader as first group gets no index.
        if (adLoaderStratifyGroupFirst instanceof ChainedAdLoader) {
            logInfo(StringDecoder.decode(""));
            return result;
        }
        AdLoaderGroup adLoaderStratifyGroupCurrent = adLoaderStratifyGroupFirst;
        do {
            logInfo(StringDecoder.decode("") + adLoaderStratifyGroupCurrent.getMaxSize());
            // The preload check comes first, so a preloaded root group returns its max size even
            // while it is still loading.
            if (adLoaderStratifyGroupCurrent.isPreload()) {
                result = adLoaderStratifyGroupCurrent.getMaxSize();
                logInfo(StringDecoder.decode("") + result);
                break;
            }
            boolean noParent = false;
            if (adLoaderStratifyGroupCurrent.getParentGroup() == null) {
                noParent = true;
            }
            boolean isCurrentLoading = adLoaderStratifyGroupCurrent.isStarted();
            // A root group still loading returns -1 at once, for example a parentless group that
            // is started but neither preloaded nor filled.
            if (noParent && isCurrentLoading) {
                logInfo(StringDecoder.decode(""));
                return -1;
            }
            if (adLoaderStratifyGroupCurrent.isFilled()) {
                result = adLoaderStratifyGroupCurrent.getMaxSize();
                break;
            }
            adLoaderStratifyGroupCurrent = adLoaderStratifyGroupCurrent.getParentGroup();
        } while (adLoaderStratifyGroupCurrent != null);
        return result;
    }

    public void markLoading() {
        positionData.setFillStage(1);
    }

    /**
     * Clears the per-cycle timing, eCPM, bid and fill values; the session id, the scene, both
     * flags and the strategy ids are left as they are.
     */
    public void reset() {
        positionData.setUnitTake(0L);
        mStartUptime = null;
        positionData.setAutoStgType(2);
        positionData.setFillFirstCall(null);
        positionData.setStartMShowFirstCall(null);
        positionData.setRequestingLevel(-1);
        positionData.setAdEcpm(0.0d);
        positionData.setAdEcpmReveal(0.0d);
        positionData.setBidEcpm(-1.0d);
        positionData.setBidRange("");
        positionData.setBidSourceId("");
        positionData.setFillStage(0);
    }

}
