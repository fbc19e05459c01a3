/*
 * Swaps a provider ad loader for a replacement built from a bid response. requestAd passes the
 * provider through a chain of checks and sends a statistics request built from its ad config. On a
 * usable response it rewrites the config item and creates a new loader from it. It then scans the
 * provider holder's cache and four global cache groups with collectPoolCandidates, and
 * processRemoveList marks each matched old loader pending with mode flag 16 and inserts the new
 * loader where a target match sat. Each exit path reports through reportResult, which logs, sends
 * a status code with a trail of per-stage timings kept in one shared StringBuilder, and notifies
 * an ExchangeCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdExchangeHelper {

    /**
     * Status codes passed to reportResult and also used as return values of collectPoolCandidates.
     * Values repeat: CODE_LOAD_END and CODE_PRELOAD are both 1, CODE_STATE_TWO and CODE_ERROR are
     * 2, CODE_SHARE_HIT and CODE_TARGET_HIT are 3, and CODE_REPLACED and CODE_TEMP_POOL_HIT are 4.
     * A comparison against one name therefore matches its twin, and reportResult calls onSuccess
     * for the value 1 alone.
     */
    public static final int CODE_LOAD_END = 1;
    public static final int CODE_PRELOAD = 1;
    public static final int CODE_CACHE_HIT = 27;
    public static final int CODE_NO_NETWORK = 6;
    public static final int CODE_STATE_TWO = 2;
    public static final int CODE_POOL_EMPTY = 9;
    public static final int CODE_LOAD_FAILED = 29;
    public static final int CODE_REQUEST_TIMEOUT = 22;
    public static final int CODE_EXPIRED = 23;
    public static final int CODE_LOAD_START = 5;
    public static final int CODE_SHOW_SUCCESS = 24;
    public static final int CODE_CONFIG_MISSING = 8;
    public static final int CODE_AD_SKIPPED = 7;
    public static final int CODE_REPLACED = 4;
    public static final int CODE_LOADER_BUSY = 28;
    public static final int CODE_SHARE_HIT = 3;
    public static final int CODE_TEMP_POOL_HIT = 4;
    public static final int CODE_SHARE_EMPTY = 21;
    public static final int CODE_ERROR = 2;
    public static final int CODE_REMOVED = 25;
    public static final int CODE_TARGET_HIT = 3;
    /**
     * Read by requestAd, which copies it into the ad config only while logging is enabled and only
     * when it is non-empty.
     */
    public static String cachedPackageName;

    public static void logTimedSafe(String adPackageName) {
        logTimed(adPackageName);
    }

    public static void reportAdLoadStart(Context context, String sessionId, AdLoader oldAdLoader,
                                         PositionConfigBean.PositionConfigItem positionConfigItem) {
    }

    /**
     * Raw-typed entry point, so every element of removeList must be an AdCacheRecord or null,
     * because processRemoveList iterates the list as AdCacheRecord and a foreign element throws
     * ClassCastException. Returns true when at least one target record received the loader.
     */
    public static boolean exchangeAll(
            final List removeList,
            AdLoader loader,
            boolean loadFlag,
            String position
    ) {
        return processRemoveList(removeList, loader, loadFlag, position);
    }

    /**
     * Retires the old loaders named by the records and, when loadFlag is false, places the new
     * loader wherever a target record points. The list is consumed: it is cleared after a
     * non-empty pass.
     */
    private static boolean processRemoveList(
            final List<AdCacheRecord> removeList,
            AdLoader loader,
            boolean loadFlag,
            final String position
    ) {
        // A null or empty list means nothing to swap, so the method returns false and the list is
        // left untouched.
        if (removeList == null || removeList.isEmpty()) return false;
        boolean exchanged = false;
        for (AdCacheRecord r : removeList) {
            // Records without a pool are skipped entirely, including the marking below.
            if (r == null || AdCacheRecord.getPool(r) == null) continue;
            // Every matched old loader is marked pending with mode flag 16, target or not and
            // whatever loadFlag is. That is how pool groups scanned after the first successful
            // exchange still retire their old loaders.
            if (AdCacheRecord.getLoaderCache(r) != null) {
                AdCacheRecord.getLoaderCache(r).loader.setPending(true);
                AdCacheRecord.getLoaderCache(r).loader.setModeFlag(16);
                if (AppSdk.isLogEnabled()) {
                    LogHelper.info(StringDecoder.decode(""),
                            position + StringDecoder.decode("") + AdCacheRecord.getLoaderCache(r).toString()
                    );
                }
            }
            // Only target records receive the new loader, and only while loadFlag is false. Within
            // a single call, every target record in the list gets a copy placed.
            if (!loadFlag && AdCacheRecord.isTargetOf(r)) {
                // A record that came from a temp pool takes the non-preload branch; every other
                // record is treated as preload.
                boolean isPreload = !AdCacheRecord.isTempPoolOf(r);
                AdHolder hd = loader.getAdHolder();
                // With no holder, the new loader is wrapped with the current time and added
                // straight into the record's own sorted pool. A preload loader first has its
                // pending state reset.
                if (hd == null) {
                    if (isPreload) {
                        loader.resetPending();
                    }
                    AdCacheRecord.getPool(r).add(AdLoaderCache4.createWithNow(loader));
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.info(StringDecoder.decode(""),
                                position + StringDecoder.decode("") + describeLoader(loader));
                    }
                } else if (isPreload) {
                    // With a holder, a preload loader is routed to one of four global groups,
                    // tested in this order: flag 64 goes to Wg by pool key, flag 1 to Tg by state
                    // value, a share-pool record to Sg by state key, and anything else to Vg by
                    // cache key. A holder carrying both flags 64 and 1 lands in Wg only.
                    if (hd.hasFlag64()) {
                        AdLoaderCache2.getDefaultWg().putLoader(hd.getPoolKey(), loader);
                        if (AppSdk.isLogEnabled()) {
                            LogHelper.info(StringDecoder.decode(""),
                                    position + StringDecoder.decode("") + describeLoader(loader));
                        }
                    } else if (hd.hasFlag1()) {
                        AdLoaderCache2.getDefaultTg().putLoader(hd.getStateValue(), loader);
                        if (AppSdk.isLogEnabled()) {
                            LogHelper.info(StringDecoder.decode(""),
                                    position + StringDecoder.decode("") + describeLoader(loader));
                        }
                    } else if (AdCacheRecord.isSharePoolOf(r)) {
                        AdLoaderCache2.getDefaultSg().putLoader(hd.getStateKey(), loader);
                        if (AppSdk.isLogEnabled()) {
                            LogHelper.info(StringDecoder.decode(""),
                                    position + StringDecoder.decode("") + describeLoader(loader));
                        }
                    } else {
                        AdLoaderCache2.getDefaultVg().putLoader(
                                hd.getCacheKeyOrDefault(),
                                loader
                        );
                        if (AppSdk.isLogEnabled()) {
                            LogHelper.info(StringDecoder.decode(""),
                                    position + StringDecoder.decode("") + describeLoader(loader));
                        }
                    }
                } else {
                    // Temp-pool records hand the loader to the holder's own cache under its scene
                    // key.
                    hd.cacheLoader(hd.getSceneKey(), loader);
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.info(StringDecoder.decode(""),
                                position + StringDecoder.decode("") + describeLoader(loader));
                    }
                }
                // Set once per handled target record, so the method returns true if any target
                // record was processed.
                exchanged = true;
            }
        }
        // Clearing here means records already handled never carry into the next group's scan.
        // requestAd relies on this because it reuses foundList across pool groups.
        removeList.clear();
        return exchanged;
    }

    /**
     * Walks every node of every sorted set and appends an AdCacheRecord for each loader tied to
     * the request. It returns 1 when nothing matched, 4 when only non-target matches were found, 2
     * once any idle target match was found, and 3 at once on a busy target match. positionId and
     * providerUid must be non-null because equals is called on them.
     */
    private static int collectPoolCandidates(
            Collection<? extends SortedSet<AdLoaderCache4>> adPools,
            String positionId,
            String providerUid,
            List<AdCacheRecord> collected,
            String poolTag,
            String posTag
    ) {
        // A null or empty collection reports nothing found (1) and leaves collected unchanged.
        if (adPools == null || adPools.isEmpty()) return CODE_LOAD_END;
        int status = CODE_LOAD_END;
        for (SortedSet<AdLoaderCache4> adPool : adPools) {
            if (adPool == null) continue;
            for (AdLoaderCache4 poolNode : adPool) {
                if (poolNode == null || poolNode.loader == null) continue;
                AdLoader current = poolNode.loader;
                // Target match: the loader's source session id equals providerUid.
                if (providerUid.equals(current.getSourceSessionId())) {
                    // A busy target aborts the whole scan with 3. Records already appended to
                    // collected stay there, and requestAd treats this status as a failure and
                    // returns.
                    if (current.isBusy()) {
                        if (AppSdk.isLogEnabled()) {
                            LogHelper.info(StringDecoder.decode(""),
                                    posTag + StringDecoder.decode("") + poolTag + StringDecoder.decode("") + poolNode.toString()
                            );
                        }
                        return CODE_SHARE_HIT;
                    }
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.info(StringDecoder.decode(""),
                                posTag + StringDecoder.decode("") + poolTag + StringDecoder.decode("") + poolNode.toString()
                        );
                    }
                    // A target match outranks temp hits, so the status becomes 2 even if an
                    // earlier node had set 4.
                    status = CODE_STATE_TWO;
                    // The temp-pool and share-pool flags come from substrings of poolTag, so the
                    // label of the pool group decides how processRemoveList routes the record.
                    collected.add(new AdCacheRecord(
                            adPool, poolNode, true,
                            poolTag.contains(StringDecoder.decode("")),
                            poolTag.contains(StringDecoder.decode(""))));
                }
                // This is a second, independent test on the same node. A node can satisfy both
                // tests and is then appended twice, once as a target and once not.
                String unitId = current.getPositionItem() != null
                        ? current.getPositionItem().getPositionId() : null;
                // Non-target match: the loader's position id equals a fixed string, its session id
                // equals positionId, and it is not reserved.
                if (StringDecoder.decode("").equals(unitId) && positionId.equals(current.getSessionId()) && !current.isReserved()) {
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.info(StringDecoder.decode(""),
                                posTag + StringDecoder.decode("") + poolTag + StringDecoder.decode("") + poolNode.toString()
                        );
                    }
                    // This only lifts the status from 1 to 4 and never lowers a 2. Example: a
                    // target in the first set and a temp hit in the second yields 2, while a temp
                    // hit alone yields 4.
                    if (status == CODE_LOAD_END) status = CODE_TEMP_POOL_HIT;
                    collected.add(new AdCacheRecord(
                            adPool, poolNode, false,
                            poolTag.contains(StringDecoder.decode("")),
                            poolTag.contains(StringDecoder.decode(""))));
                }
            }
        }
        return status;
    }

    /**
     * Raw-typed wrapper: the elements of adPools are iterated as SortedSet<AdLoaderCache4>, and
     * collected receives AdCacheRecord objects.
     */
    public static int queryCandidates(Collection adPools, String positionId, String providerUid, List collected,
                                      String poolTag, String posTag) {
        return collectPoolCandidates(adPools, positionId, providerUid, collected, poolTag, posTag);
    }

    /**
     * Builds a one-line log summary of the loader's load status, source name, load time, state
     * code, position id and cache origin. A null loader gives an empty string, and the position
     * item must be non-null because its id is read without a check.
     */
    private static String describeLoader(AdLoader loader) {
        if (loader == null) return "";
        return StringDecoder.decode("") + loader.getLoadStatus()
                + StringDecoder.decode("") + loader.getAdSourceName()
                + StringDecoder.decode("") + loader.getLoadTime()
                + StringDecoder.decode("") + loader.getStateCode()
                + StringDecoder.decode("") + loader.getPositionItem().getPositionId()
                + StringDecoder.decode("") + loader.isFromCache() + StringDecoder.decode("");
    }

    /**
     * Runs the exchange for one provider as a series of gates. A failing gate reports its own code
     * and returns, and a passing gate appends its code and the milliseconds it took to stamp.
     * After the gates, a statistics request is sent, and its response handler builds the
     * replacement loader and swaps it into the caches.
     */
    private static void requestAd(
            final Context context,
            final String posTag,
            AdLoader provider,
            final PositionConfigBean.PositionConfigItem stub,
            ExchangeCallback callback
    ) {
        // tStart anchors the total elapsed time. lap is reset after each gate, so each stamp entry
        // records only that gate's cost.
        long tStart = SystemClock.uptimeMillis();
        StringBuilder stamp = new StringBuilder();
        String posStr = StringDecoder.decode("");
        if (AppSdk.isLogEnabled())
            LogHelper.info(StringDecoder.decode(""), posStr + StringDecoder.decode(""));
        // adData holds the position tag and, later, the ad style name. It is the report payload
        // for every failure that occurs before the network request.
        JSONObject adData = new JSONObject();
        try { adData.put(StringDecoder.decode(""), posTag); } catch (Exception ignored) {}
        long lap = SystemClock.uptimeMillis();
        // Gate 1: when preloading is disabled in config, the call ends with 21.
        if (!AdConfigManager2.getInstance().isPreloadEnabled()) {
            ExchangeCallback cb = callback;
            reportResultSafe(
                    CODE_SHARE_EMPTY,
                    StringDecoder.decode(""),
                    posStr,
                    cb,
                    true,
                    adData,
                    null,
                    tStart,
                    lap,
                    SystemClock.uptimeMillis() - tStart,
                    0L,
                    stamp
            );
            return;
        }
        // Each stamp entry is a code followed by elapsed milliseconds, with fixed separators
        // between them. reportResult then appends one final entry in the same form for the code
        // that ends the call.
        stamp.append(CODE_SHARE_EMPTY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
        lap = SystemClock.uptimeMillis();
        // Gate 2: both the provider and the config item are required. If either is missing,
        // control falls through to the report with 22 at the very end.
        if (provider != null && stub != null) {
            stamp.append(CODE_REQUEST_TIMEOUT).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
            lap = SystemClock.uptimeMillis();
            // Gate 3: the provider must be idle and carry none of flags 2, 4, 8 or 16. Failing
            // this leads to the report with 23 after this block.
            if (!provider.isBusy() && !provider.hasFlag(2)
                    && !provider.hasFlag(4) && !provider.hasFlag(8)
                    && !provider.hasFlag(16)) {
                stamp.append(CODE_EXPIRED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                lap = SystemClock.uptimeMillis();
                // key labels every later log and report: it joins the position string, the
                // platform and the ad id with fixed separators.
                String key = posStr + StringDecoder.decode("") + stub.getAdPlatform()
                        + StringDecoder.decode("") + stub.getAdId() + StringDecoder.decode("");
                AdConfigBean kind = provider.getAdInfo();
                // Gate 4: a provider without ad info ends with 24.
                if (kind == null) {
                    ExchangeCallback cb = callback;
                    reportResultSafe(
                            CODE_SHOW_SUCCESS,
                            StringDecoder.decode(""),
                            key,
                            cb,
                            true,
                            adData,
                            null,
                            tStart,
                            lap,
                            SystemClock.uptimeMillis() - tStart,
                            0L,
                            stamp
                    );
                    return;
                }
                stamp.append(CODE_SHOW_SUCCESS).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                lap = SystemClock.uptimeMillis();
                // The package name override applies only while logging is enabled.
                if (AppSdk.isLogEnabled()) {
                    if (!TextUtils.isEmpty(cachedPackageName))
                        kind.setAdAppPackageName(cachedPackageName);
                }
                final String style = kind.getAdStyleName2();
                // Gate 5: an ad style name is required, or the call ends with 25. The style is
                // stored in adData and later passed to logTimedSafe on response failures.
                if (TextUtils.isEmpty(style)) {
                    reportResultSafe(
                            CODE_REMOVED,
                            StringDecoder.decode(""),
                            key,
                            callback,
                            true,
                            adData,
                            null,
                            tStart,
                            lap,
                            SystemClock.uptimeMillis() - tStart,
                            0L,
                            stamp
                    );
                    return;
                }
                try {
                    adData.put(StringDecoder.decode(""), style);
                } catch (Exception e) {}
                stamp.append(CODE_REMOVED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                lap = SystemClock.uptimeMillis();
                // Gate 6: the platform looked up by a fixed name must exist and must not be a
                // FallbackPlatform, or the call ends with 27.
                RequestParams f = AdSourceManager.getInstance().getPlatform(StringDecoder.decode(""));
                if (f == null || f instanceof FallbackPlatform) {
                    ExchangeCallback cb = callback;
                    reportResultSafe(
                            CODE_CACHE_HIT,
                            StringDecoder.decode(""),
                            key,
                            cb,
                            true,
                            adData,
                            null,
                            tStart,
                            lap,
                            SystemClock.uptimeMillis() - tStart,
                            0L,
                            stamp
                    );
                    return;
                }
                stamp.append(CODE_CACHE_HIT).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                lap = SystemClock.uptimeMillis();
                // Gate 7: the load status must be 1, 3, 4, 5, 6 or 8. For example, status 2 ends
                // with 28, and the status number is appended to the message. This report passes 0
                // as cost. beginState is reused later to pick the ad type config.
                int beginState = provider.getLoadStatus();
                if (beginState != 6 && beginState != 5 && beginState != 4
                        && beginState != 3 && beginState != 1
                        && beginState != 8) {
                    ExchangeCallback cb = callback;
                    reportResultSafe(
                            CODE_LOADER_BUSY,
                            StringDecoder.decode("") + beginState,
                            key,
                            cb,
                            true,
                            adData,
                            null,
                            tStart,
                            lap,
                            0L,
                            0L,
                            stamp
                    );
                    return;
                }
                stamp.append(CODE_LOADER_BUSY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                lap = SystemClock.uptimeMillis();

                String posBid = kind.getSourceId();
                // Gate 8: when the source id matches a fixed string, ignoring case, no request is
                // sent. Instead, markSameSessionLoader runs on a background thread, and 29 is
                // reported with a message chosen by whether a reserved peer was found.
                if (StringDecoder.decode("").equalsIgnoreCase(posBid)) {
                    // Copies values into effectively final locals for the lambda. stamp itself is
                    // shared with the background task, which appends to it there.
                    final AdLoader ph = provider;
                    final String compositeKey = key;
                    final ExchangeCallback ecb = callback;
                    final JSONObject gp = adData;
                    final long sp = tStart;
                    long bst = lap;
                    ThreadUtil.runAsync(() -> {
                        boolean mark = markSameSessionLoader(ph, compositeKey);
                        reportResultSafe(
                                CODE_LOAD_FAILED,
                                StringDecoder.decode("") + StringDecoder.decode(mark ? "" : ""),
                                compositeKey,
                                ecb,
                                true,
                                gp,
                                null,
                                sp,
                                bst,
                                0,
                                0,
                                stamp
                        );
                    });
                    return;
                }
                stamp.append(CODE_LOAD_FAILED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - lap).append(StringDecoder.decode(""));
                // Builds the request payload from the provider's config. statSp is the time spent
                // before sending, and every response outcome reports it as the cost.
                JSONObject statLog = buildStatisticsJson(kind);
                long statSp = SystemClock.uptimeMillis() - tStart;
                if (AppSdk.isLogEnabled()) {
                    LogHelper.info(StringDecoder.decode(""), key + StringDecoder.decode(""));
                }
                // The success listener runs handleResponse and the error listener reports 4. Both
                // capture key, stub, provider, statLog, tStart and stamp from this call.
                RequestSender.sendRequest(
                        AppSdk.getApplicationContext(),
                        statLog,
                        new Callbacks.SuccessListener() {
                            // Turns a bid response into a new loader and swaps it into every cache
                            // group where the provider's loaders sit. Each stage reports its own
                            // failure code and returns.
                            public void handleResponse(JSONObject body) {
                                String marker = key;
                                if (AppSdk.isLogEnabled()) {
                                    LogHelper.info(StringDecoder.decode(""), marker + StringDecoder.decode(""));
                                }
                                // splipt marks when the response arrived, and each response report
                                // passes the time since then as its last timing value. diff plays
                                // the role lap had before the request.
                                final long splipt = SystemClock.uptimeMillis();
                                long diff = SystemClock.uptimeMillis();
                                // Response stage 1: a null body ends with 7.
                                if (body == null) {
                                    logTimedSafe(style);
                                    reportResultSafe(
                                            CODE_AD_SKIPPED,
                                            StringDecoder.decode(""),
                                            marker,
                                            callback,
                                            true,
                                            statLog,
                                            null,
                                            tStart,
                                            diff,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                    return;
                                }
                                stamp.append(CODE_AD_SKIPPED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - diff).append(StringDecoder.decode(""));
                                diff = SystemClock.uptimeMillis();

                                // Response stage 2: reads the bid id, price, sort order, source
                                // name and format, defaulting to empty, -1.0, -1 and empty. Any
                                // empty string or a negative price ends with 3. Example: a price
                                // of 0.0 passes, while an absent price defaults to -1.0 and fails.
                                String posBid1 = body.optString(StringDecoder.decode(""), "");
                                double sellEcpm = body.optDouble(StringDecoder.decode(""), -1.0);
                                int sort = body.optInt(StringDecoder.decode(""), -1);
                                String srcName = body.optString(StringDecoder.decode(""), "");
                                String format = body.optString(StringDecoder.decode(""), "");
                                // key3 extends key with the bid id and labels all later logs and
                                // reports.
                                String key3 = marker
                                        + StringDecoder.decode("") + posBid1 + StringDecoder.decode("");
                                if (TextUtils.isEmpty(posBid1)
                                        || sellEcpm < 0.0
                                        || TextUtils.isEmpty(srcName)
                                        || TextUtils.isEmpty(format)) {
                                    logTimedSafe(style);
                                    reportResultSafe(
                                            CODE_SHARE_HIT,
                                            StringDecoder.decode(""),
                                            key3,
                                            callback,
                                            true,
                                            statLog,
                                            body,
                                            tStart,
                                            diff,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                    return;
                                }
                                stamp.append(CODE_SHARE_HIT).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - diff).append(StringDecoder.decode(""));
                                diff = SystemClock.uptimeMillis();
                                // Response stage 3: the provider is re-checked with the same test
                                // as gate 3, against its state when the response arrives. A busy
                                // or flagged provider ends with 8.
                                if (provider.isBusy() || provider.hasFlag(2) || provider.hasFlag(4)
                                        || provider.hasFlag(8) || provider.hasFlag(16)) {
                                    reportResultSafe(
                                            CODE_CONFIG_MISSING,
                                            StringDecoder.decode(""),
                                            key3,
                                            callback,
                                            true,
                                            statLog,
                                            body,
                                            tStart,
                                            diff,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                    return;
                                }
                                stamp.append(CODE_CONFIG_MISSING).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - diff).append(StringDecoder.decode(""));
                                diff = SystemClock.uptimeMillis();

                                // Read from the provider's config: refUid is matched against
                                // cached loaders' session ids and provUid against their source
                                // session ids in the scan below. xingShanId is handed to the
                                // factory.
                                String refUid = kind.getSourceName();
                                String provUid = kind.getSourceSessionId();
                                String xingShanId = kind.getPlacementId();
                                // Writes the bid result into the config item through its setters:
                                // a fixed platform, the bid id as ad id, prefixed name and type
                                // name, the position type as ad type, and the bid price as
                                // third-party eCPM. The new loader is built from this item.
                                stub.setAdPlatform(StringDecoder.decode(""));
                                stub.setAdId(posBid1);
                                stub.setAdName(StringDecoder.decode("") + stub.getAdName());
                                stub.setAdType(stub.getAdPositionType());
                                stub.setAdTypeName(StringDecoder.decode("") + stub.getAdTypeName());
                                stub.setThirdEcpm(sellEcpm);
                                // adx is the type id configured for the load status read at gate
                                // 7.
                                int adx = AdConfigManager2.getInstance().getAdTypeConfig(beginState).typeId;
                                long diff1 = SystemClock.uptimeMillis() - tStart;
                                // The provider's listener is carried over only when it is an
                                // AdListener; otherwise null is passed.
                                AdListener listener = provider.getListener() instanceof AdListener
                                        ? (AdListener) provider.getListener() : null;
                                AdLoader nl = AdLoaderFactory.createLoaderForItem(
                                        refUid,
                                        context,
                                        stub,
                                        listener,
                                        provider.getAdCallback(),
                                        provider.getSourceConfig(),
                                        diff1,
                                        xingShanId,
                                        provider.getAdHolder(),
                                        adx
                                );
                                // If the factory returns no loader, the call ends with 9.
                                if (nl == null) {
                                    reportResultSafe(
                                            CODE_POOL_EMPTY,
                                            StringDecoder.decode(""),
                                            key3,
                                            callback,
                                            true,
                                            statLog,
                                            body,
                                            tStart,
                                            diff,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                    return;
                                }
                                if (AppSdk.isLogEnabled()) {
                                    LogHelper.info(StringDecoder.decode(""), key3 + StringDecoder.decode(""));
                                }
                                stamp.append(CODE_POOL_EMPTY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - diff).append(StringDecoder.decode(""));
                                long si = SystemClock.uptimeMillis();
                                // The new loader inherits the original start time, the bid's sort
                                // order, the provider's preload mark and its session key. Predict
                                // is switched off.
                                nl.getAdInfo().setStartTime(tStart);
                                nl.getAdInfo().setMeteorAdSort(sort);
                                boolean isPreload = provider.isPreloaded();
                                AdConfigBean mc = nl.getAdInfo();
                                mc.setPredict(false);
                                if (isPreload) {
                                    nl.markPreloaded();
                                }
                                nl.setSessionKey(provider.getSessionKey());
                                // bindData pairs the request payload, with tStart added, and the
                                // response body. If the new loader rejects it, the call ends with
                                // 6 before any cache is touched.
                                JSONObject bindData = new JSONObject();
                                try {
                                    statLog.put(StringDecoder.decode(""), tStart);
                                    bindData.put(StringDecoder.decode(""), statLog);
                                    bindData.put(StringDecoder.decode(""), body);
                                } catch (Exception e) {}
                                if (!nl.bindData(bindData)) {
                                    reportResultSafe(
                                            CODE_NO_NETWORK,
                                            StringDecoder.decode(""),
                                            key3,
                                            callback,
                                            true,
                                            statLog,
                                            body,
                                            tStart,
                                            si,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                    return;
                                }
                                if (AppSdk.isLogEnabled()) {
                                    LogHelper.info(StringDecoder.decode(""),
                                            key3
                                                    + StringDecoder.decode(""));
                                }
                                stamp.append(CODE_NO_NETWORK).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - si).append(StringDecoder.decode(""));
                                si = SystemClock.uptimeMillis();

                                // Scan order is the provider holder's own cache first, if there is
                                // a holder, then the Vg, Wg, Sg and Tg groups. Each pair's label
                                // sets the temp and share flags of its records. foundList is
                                // shared across all groups.
                                List foundList = new ArrayList();
                                List pairs = new ArrayList();
                                if (provider.getAdHolder() != null) {
                                    pairs.add(new Pair(StringDecoder.decode(""), provider.getAdHolder().getLoaderCache().getSets()));
                                }
                                pairs.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultVg().getSets()));
                                pairs.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultWg().getSets()));
                                pairs.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultSg().getSets()));
                                pairs.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultTg().getSets()));
                                // flag becomes true once the new loader has been placed. After
                                // that, later groups only retire their matching old loaders.
                                boolean flag = false;
                                for (Object oi : pairs) {
                                    Pair pair = (Pair) oi;
                                    int status = queryCandidates(
                                            (Collection) pair.second,
                                            refUid,
                                            provUid,
                                            foundList,
                                            (String) pair.first,
                                            key3
                                    );
                                    // A busy target in any group ends with 2, even after an
                                    // earlier group already reported success, so the callback can
                                    // then hear both outcomes.
                                    if (status == CODE_SHARE_HIT) {
                                        reportResultSafe(
                                                CODE_ERROR,
                                                StringDecoder.decode(""),
                                                key3,
                                                callback,
                                                true,
                                                statLog,
                                                body,
                                                tStart,
                                                si,
                                                statSp,
                                                SystemClock.uptimeMillis() - splipt,
                                                stamp
                                        );
                                        return;
                                    } else if (status == CODE_STATE_TWO) {
                                        // The first group with a target hit places the new loader
                                        // and reports success (1). Afterwards flag is true, so
                                        // exchangeAll only marks old loaders and returns false,
                                        // and success is not reported twice.
                                        if (exchangeAll(foundList, nl, flag, key3)) {
                                            flag = true;
                                            reportResultSafe(
                                                    CODE_LOAD_END,
                                                    StringDecoder.decode(""),
                                                    key3,
                                                    callback,
                                                    true,
                                                    statLog,
                                                    body,
                                                    tStart,
                                                    si,
                                                    statSp,
                                                    SystemClock.uptimeMillis() - splipt,
                                                    stamp
                                            );
                                            // After success, the bind data is attached. A
                                            // preloaded new loader is started with -2 when the
                                            // provider's holder has its start flag.
                                            nl.attachData(bindData);
                                            if (provider != null &&
                                                    provider.getAdHolder() != null &&
                                                    provider.getAdHolder().hasStartFlag() &&
                                                    nl.isPreloaded()) {
                                                AdCacheManager2.startLoader(nl, -2);
                                            }
                                        }
                                    } else if (status == CODE_TEMP_POOL_HIT) {
                                        // Temp-only hits retire old loaders only after the new one
                                        // has been placed. Before that, nothing is called, so
                                        // these records stay in foundList and are processed along
                                        // with the next group's records.
                                        if (flag)
                                            exchangeAll(foundList, nl, true, key3);
                                    } else if (status == CODE_LOAD_END && AppSdk.isLogEnabled()) {
                                        LogHelper.info(StringDecoder.decode(""), key3 + StringDecoder.decode("") + (String) pair.first + StringDecoder.decode(""));
                                    }
                                }
                                // No group produced a target hit, so the new loader is not placed
                                // anywhere and 5 is reported. Temp-only records left in foundList
                                // are not marked.
                                if (!flag) {
                                    reportResultSafe(
                                            CODE_LOAD_START,
                                            StringDecoder.decode(""),
                                            key3,
                                            callback,
                                            true,
                                            statLog,
                                            body,
                                            tStart,
                                            si,
                                            statSp,
                                            SystemClock.uptimeMillis() - splipt,
                                            stamp
                                    );
                                }
                                if (AppSdk.isLogEnabled()) {
                                    LogHelper.info(StringDecoder.decode(""),
                                            key3
                                                    + StringDecoder.decode(""));
                                }
                            }

                            // The response must be a JSONObject or null, otherwise the cast
                            // throws.
                            @Override
                            public void onSuccess(Object response) {
                                handleResponse((JSONObject) response);
                            }
                        },
                        new Callbacks.ErrorListener() {
                            @Override
                            public void onError(VolleyError err) {
                                // The failure message is a fixed prefix plus the error message,
                                // and a null error leaves only the prefix. It reports with key
                                // rather than key3 and uses the current time as the mark, so the
                                // final stamp entry is about 0.
                                String reasonStr = StringDecoder.decode("");
                                if (err != null) {
                                    if (err instanceof YGServerError) {
                                        reasonStr += ((YGServerError) err).getMessage();
                                    } else {
                                        reasonStr += err.getMessage();
                                    }
                                }
                                reportResultSafe(
                                        CODE_REPLACED,
                                        reasonStr,
                                        key,
                                        callback,
                                        true,
                                        statLog,
                                        null,
                                        tStart,
                                        SystemClock.uptimeMillis(),
                                        statSp,
                                        0,
                                        stamp
                                );
                            }
                        }
                );
                return;
            }
            // Reached when gate 3 fails.
            ExchangeCallback cb = callback;
            reportResultSafe(
                    CODE_EXPIRED,
                    StringDecoder.decode(""),
                    posStr,
                    cb,
                    true,
                    adData,
                    null,
                    tStart,
                    lap,
                    SystemClock.uptimeMillis() - tStart,
                    0L,
                    stamp
            );
            return;
        }
        // Reached when gate 2 fails.
        ExchangeCallback cb = callback;
        reportResultSafe(
                CODE_REQUEST_TIMEOUT,
                StringDecoder.decode(""),
                posStr,
                cb,
                true,
                adData,
                null,
                tStart,
                lap,
                SystemClock.uptimeMillis() - tStart,
                0L,
                stamp
        );
    }

    /**
     * Logs tag plus msg, sends the report when track is set, and notifies the callback. Worked
     * example: with start 1000, timeMark 1400 and now 1450, the total is 450 and the final stamp
     * entry is the code followed by 50.
     */
    private static void reportResult(
            int code,
            String msg,
            String tag,
            ExchangeCallback cb,
            boolean track,
            JSONObject reqData,
            JSONObject thirdData,
            long start,
            long timeMark,
            long cost,
            long ignEvent,
            StringBuilder stamp
    ) {
        if (AppSdk.isLogEnabled()) {
            LogHelper.info(StringDecoder.decode(""), tag + msg);
        }
        // The total elapsed time is clamped at zero. The stamp builder is appended to in place, so
        // a second report on the same builder, as the scan loop can make, extends the same trail.
        if (track) {
            ResultReporter.report(
                    reqData,
                    thirdData,
                    code,
                    msg,
                    cost,
                    ignEvent,
                    Math.max(SystemClock.uptimeMillis() - start, 0L),
                    stamp.append(code).append(StringDecoder.decode(""))
                            .append(SystemClock.uptimeMillis() - timeMark).append(StringDecoder.decode("")).toString()
            );
        }
        if (cb != null) {
            // Only code 1 counts as success, and onSuccess receives two nulls, so callers learn
            // neither loader from it.
            if (code == CODE_LOAD_END) {
                cb.onSuccess(null, null);
            } else {
                cb.onFailure(code, msg);
            }
        }
    }

    /**
     * onFailure has an empty default, so an implementer that overrides only onSuccess ignores
     * every failure.
     */
    public interface ExchangeCallback {
        void onSuccess(AdLoader removed, AdLoader loaded);

        default void onFailure(int code, String error) {}
    }

    /**
     * One match found by collectPoolCandidates: the sorted set it came from, the cached node, and
     * whether it is a target, from a temp pool and from a share pool. processRemoveList reads
     * these through the static accessors and may add the new loader to the pool.
     */
    public static class AdCacheRecord {

        private final SortedSet<AdLoaderCache4> pool;
        private final AdLoaderCache4 loaderCache;
        private boolean isTarget = false;
        private boolean isTempPool = false;
        private boolean isSharePool = false;

        public AdCacheRecord(SortedSet<AdLoaderCache4> pool, AdLoaderCache4 adLoaderCache, boolean isTarget, boolean isTempPool, boolean isSharePool) {
            this.pool = pool;
            this.loaderCache = adLoaderCache;
            this.isTarget = isTarget;
            this.isTempPool = isTempPool;
            this.isSharePool = isSharePool;
        }

        /**
         * Returned raw; processRemoveList adds AdLoaderCache4 nodes to this set.
         */
        public static SortedSet getPool(AdCacheRecord record) {
            return record.pool;
        }

        public static boolean isTempPoolOf(AdCacheRecord record) {
            return record.isTempPool;
        }

        public static boolean isTargetOf(AdCacheRecord record) {
            return record.isTarget;
        }

        public static AdLoaderCache4 getLoaderCache(AdCacheRecord record) {
            return record.loaderCache;
        }

        public static boolean isSharePoolOf(AdCacheRecord record) {
            return record.isSharePool;
        }


    }

    /**
     * Copies the config's identifiers, floor price, description and style into a flat JSON,
     * together with the device id, session id, strategy id and total memory. A null config gives
     * an empty object, and any exception stops filling and returns whatever was put so far.
     */
    private static JSONObject buildStatisticsJson(AdConfigBean oa) {
        JSONObject result = new JSONObject();
        if (oa != null) {
            try {
                result.put(StringDecoder.decode(""), oa.getAdPosId());
                result.put(StringDecoder.decode(""), oa.getAdSourceType());
                // Source info for a fixed name is optional; its modifiers are added only when it
                // is found.
                ReflectSignature pi = AdSourceManager.getSourceInfo(StringDecoder.decode(""));
                if (pi != null) {
                    result.put(StringDecoder.decode(""), pi.modifiers);
                }
                result.put(StringDecoder.decode(""), StatisticsReporter.getDeviceId());
                result.put(StringDecoder.decode(""), oa.getSourceName());
                result.put(StringDecoder.decode(""), oa.getAdPosType());
                result.put(StringDecoder.decode(""), oa.getPlacementId());
                result.put(StringDecoder.decode(""), oa.getAdEcpmFloor());
                result.put(StringDecoder.decode(""), oa.getSourceId());
                result.put(StringDecoder.decode(""), oa.getAdCode());
                result.put(StringDecoder.decode(""), oa.getSourceSessionId());
                result.put(StringDecoder.decode(""), oa.getAdType());
                result.put(StringDecoder.decode(""), oa.getAdDesc());
                result.put(StringDecoder.decode(""), oa.getAdStartTag());
                result.put(StringDecoder.decode(""), oa.getAdPosName());
                result.put(StringDecoder.decode(""), oa.getAdStyleName2());
                result.put(StringDecoder.decode(""), SessionIdProvider.getSessionId(AppSdk.getApplicationContext()));
                result.put(StringDecoder.decode(""), AlgStrategyManager.getInstance().getStrategyId());
                result.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Public pass-through to reportResult, used by requestAd, by its network listeners and by the
     * background task.
     */
    public static void reportResultSafe(
            final int code,
            final String msg,
            final String tag,
            final ExchangeCallback cb,
            final boolean track,
            final JSONObject reqData,
            final JSONObject thirdData,
            final long start,
            final long markTime,
            final long cost,
            final long ignore,
            final StringBuilder stamp
    ) {
        reportResult(code, msg, tag, cb, track, reqData, thirdData, start, markTime, cost, ignore, stamp);
    }


    /**
     * Returns total device memory in bytes from ActivityManager.MemoryInfo. Any Throwable,
     * including one caused by a failed service lookup, yields 0.
     */
    public static long getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) AppSdk.getApplicationContext()
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Throwable tt) {
            return 0;
        }
    }

    private static void logTimed(String adPackageName) {
    }

    /**
     * Searches the holder cache and the four global groups for the node holding source and for
     * another reserved loader with the same session id. If such a peer exists, the loader is
     * marked pending with mode flag 16 and true is returned; otherwise nothing changes.
     */
    private static boolean markSameSessionLoader(
            AdLoader source,
            String tag
    ) {
        if (source == null) return false;
        List<Pair<String, Collection<SortedSet<AdLoaderCache4>>>> buckets = new ArrayList<>();
        if (source.getAdHolder() != null) {
            buckets.add(new Pair(
                    StringDecoder.decode(""),
                    source.getAdHolder().getLoaderCache().getSets()
            ));
        }
        buckets.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultVg().getSets()));
        buckets.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultWg().getSets()));
        buckets.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultSg().getSets()));
        buckets.add(new Pair(StringDecoder.decode(""), AdLoaderCache2.getDefaultTg().getSets()));
        String session = source.getSessionId();
        AdLoaderCache4 self = null;
        boolean peerFound = false;
        // Scanning stops once both the own node and a peer are known. Finding a peer alone keeps
        // the scan going so the own node can still be located.
        for (Pair<String, Collection<SortedSet<AdLoaderCache4>>> bucket : buckets) {
            if (bucket == null) continue;
            Collection<SortedSet<AdLoaderCache4>> grp = bucket.second;
            if (grp == null) continue;
            if (peerFound && self != null) break;
            for (SortedSet<AdLoaderCache4> set : grp) {
                if (set == null) continue;
                if (peerFound && self != null) break;
                for (AdLoaderCache4 node : set) {
                    if (node == null) continue;
                    if (peerFound && self != null) break;
                    AdLoader ldr = node.loader;
                    // The match uses equals, so self.loader is the cached instance equal to
                    // source, and that instance is the one marked.
                    if (source.equals(ldr)) {
                        self = node;
                    } else if (session.equals(ldr.getSessionId()) && ldr.isReserved()) {
                        peerFound = true;
                    }
                }
            }
        }
        if (peerFound) {
            // When source sits in no scanned cache, source itself is marked.
            if (self != null) {
                self.loader.setPending(true);
                self.loader.setModeFlag(16);
            } else {
                source.setPending(true);
                source.setModeFlag(16);
            }
            if (AppSdk.isLogEnabled()) {
                // self may be null here, which the log then shows.
                LogHelper.info(StringDecoder.decode(""),
                        tag + StringDecoder.decode("") + self);
            }
            return true;
        }
        return false;
    }
}
