/*
 * Fetches per-platform rules from a server, matches them against ad loaders held in four default
 * cache groups, and marks the matching loaders before starting a new request for each one that
 * passes further checks. loadAds gates a run: it returns early when a run is already active or
 * when the given eCPM is below the floor price. fetchRiskPlatforms posts the request and passes
 * the parsed rule list to a callback. buildPlatformMap keys the rules by lowercased platform,
 * addLoadersToPool filters each cache group into one shared map, and showMarkedAds checks each
 * entry with canShowAd before calling showAd. The static loading flag is the only state shared
 * between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPoolLoader {

    /**
     * Log tag passed to every LogHelper call in this class.
     */
    public static final String TAG = StringDecoder.decode("");

    static {
        // Runs once, when the class is first loaded, before any of the methods below can be
        // called.
        AppInitializer.setLevel(StringDecoder.decode(""), 2);
    }

    // Guards against overlapping runs
    private static final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Entry point for a run. The rule request is asynchronous, so the actual filtering and showing
     * happen later in the callback, and this method returns right after sending the request.
     */
    public static void loadAds(final Context context, double showECPM) {
        long startTs = System.currentTimeMillis();
        // A run already in progress makes this call do nothing. The flag is set just after this
        // check and cleared by the floor check below or inside the callback, so it stays true for
        // the whole network round trip.
        if (loading.get()) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return;
        }
        loading.set(true);
        LogHelper.info(TAG, StringDecoder.decode(""));
        // Default floor used when no strategy is configured. For example, with no strategy a
        // showECPM of 450 is below 500.0, so the run stops before any request is sent.
        double floorPrice = 500.0;
        AdConfig2.AdStrategy strategy = AdConfigManager2.getInstance().getAdStrategy();
        if (strategy != null) {
            floorPrice = strategy.floorPrice;
            LogHelper.info(TAG, StringDecoder.decode("") + floorPrice);
        }
        // The run goes on only when showECPM is at least the floor; equal values pass.
        if (showECPM < floorPrice) {
            LogHelper.info(TAG, StringDecoder.decode("") + showECPM + StringDecoder.decode("") + floorPrice);
            loading.set(false);
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return;
        }
        // The callback receives null both when the request fails and when the response cannot be
        // read, so every failure ends up in the empty-list branch below.
        fetchRiskPlatforms(resp -> {
            long startTs1 = System.currentTimeMillis();
            // Null and empty lists are handled the same way: the flag is cleared and nothing is
            // marked.
            if (resp == null || resp.size() < 1) {
                LogHelper.info(TAG, StringDecoder.decode(""));
                loading.set(false);
                if (System.currentTimeMillis() - startTs1 > 1781681430413L) {
                    System.out.println(System.currentTimeMillis() - startTs1 + "");
                }
                return;
            }
            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformBeanMap1 = buildPlatformMap(resp);
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(TAG, StringDecoder.decode("") + JSON.toJSONString(platformBeanMap1));
            }
            // Filled by all four addLoadersToPool calls and keyed by loader key or position id, so
            // when two groups hold a loader with the same key, the group scanned later replaces
            // the earlier entry.
            ArrayMap<String, AdLoader> markAdLoaderMap = new ArrayMap<>();
            // Groups are scanned in the order Vg, Wg, Sg, Tg. This order decides which loader is
            // kept when keys collide.
            addLoadersToPool(AdLoaderCache2.getDefaultVg().getCaches(), platformBeanMap1, markAdLoaderMap, StringDecoder.decode(""));
            addLoadersToPool(AdLoaderCache2.getDefaultWg().getCaches(), platformBeanMap1, markAdLoaderMap, StringDecoder.decode(""));
            addLoadersToPool(AdLoaderCache2.getDefaultSg().getCaches(), platformBeanMap1, markAdLoaderMap, StringDecoder.decode(""));
            addLoadersToPool(AdLoaderCache2.getDefaultTg().getCaches(), platformBeanMap1, markAdLoaderMap, StringDecoder.decode(""));
            showMarkedAds(context, markAdLoaderMap);
            // Cleared only after showMarkedAds returns, so a new run cannot start while ads from
            // this run are still being processed.
            loading.set(false);
            LogHelper.info(TAG, StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs1 > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs1 + "");
            }
        });
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
    }

    /**
     * Sends a JSON POST to an endpoint chosen by the analytics service status and reports the
     * result through callback exactly once per completed request. It passes the rule list on
     * success, or null on error or an unreadable body. A retry count of 1 and a retry policy are
     * set before the request is built.
     */
    private static void fetchRiskPlatforms(final Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long startTs = System.currentTimeMillis();
        String url = HttpClientProvider.buildUrl(StringDecoder.decode(ServiceLocator.get(AnalyticsService.class).getStatus() == 0 ? "" : ""), StringDecoder.decode(""), StringDecoder.decode(""));
        ((HttpRequest) HttpClient.getClient(AppSdk.getApplicationContext()).postJson(url).onSuccess(v -> {
            long startTs1 = System.currentTimeMillis();
            List<AbnormalParamResp.AbnormalParam> riskPlatforms = null;
            AbnormalParamResp resp = null;
            // A null body leaves riskPlatforms null, and a parsed response with no rules passes
            // whatever getRiskPlatforms returns, which may be null.
            if (v != null) {
                if (AppSdk.isLogEnabled()) {
                    LogHelper.info(TAG, StringDecoder.decode("")
                            + v.toString());
                }
                resp = JSON.parseObject(v.toString(), AbnormalParamResp.class);
                if (resp != null) {
                    riskPlatforms = resp.getRiskPlatforms();
                }
            }
            // callback is optional; without it the response is parsed and then dropped.
            if (callback != null) {
                callback.onChanged(riskPlatforms);
            }
            if (System.currentTimeMillis() - startTs1 > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs1 + "");
            }
        }).onError(error -> {
            long startTs1 = System.currentTimeMillis();
            // Errors are reported as null, not as an empty list, so callers must check for null.
            if (callback != null) {
                callback.onChanged(null);
            }
            if (System.currentTimeMillis() - startTs1 > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs1 + "");
            }
        }).setRetryCount(1).setRetryPolicy(new RetryPolicyBase(15 * 1000, 3, 1.0f)).build()).execute();
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
    }

    /**
     * Keys use the lowercased platform so that lookups in addLoadersToPool match regardless of
     * case. If two rules share a platform apart from case, such as "Abc" and "abc", the later one
     * in the list replaces the earlier one.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> resp) {
        long startTs = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam p : resp) {
            map.put(p.getPlatform().toLowerCase(), p);
        }
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
        return map;
    }

    /**
     * Scans every sorted set in one cache group and adds each loader that meets its platform rule
     * to markAdLoaderMap. The tag only labels the log lines. A null or empty group is logged and
     * skipped.
     */
    private static void addLoadersToPool(Collection<? extends SortedSet<AdLoaderCache4>> values, ArrayMap<String, AbnormalParamResp.AbnormalParam> platformBeanMap, ArrayMap<String, AdLoader> markAdLoaderMap, String tag) {
        long startTs = System.currentTimeMillis();
        if (values == null || values.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return;
        }
        // Null sets, null entries and entries without a loader are skipped silently.
        for (SortedSet<AdLoaderCache4> cachs : values) {
            if (cachs == null) continue;
            for (AdLoaderCache4 value : cachs) {
                if (value == null) continue;
                AdLoader loader = value.loader;
                if (loader == null) continue;
                if (LogHelper.isEnabled()) {
                    LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + value.toString());
                }
                // A loader without an ad source is looked up under a fixed decoded name, not under
                // its own type.
                String platform = loader.getAdSource() != null ? loader.getAdSource().getSourceType() : StringDecoder.decode("");
                if (!platformBeanMap.containsKey(platform.toLowerCase())) {
                    if (LogHelper.isEnabled()) {
                        LogHelper.info(TAG, StringDecoder.decode("") + platformBeanMap.keySet().toString());
                    }
                    continue;
                }
                AbnormalParamResp.AbnormalParam bean = platformBeanMap.get(platform.toLowerCase());
                if (bean == null) {
                    continue;
                }
                // Passes when the rule's adIds contain that decoded value, which admits every ad
                // id, or contain this loader's own ad id.
                if (!bean.getAdIds().contains(StringDecoder.decode("")) && !bean.getAdIds().contains(loader.getAdId())) {
                    LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + loader.getAdId());
                    continue;
                }
                // A position type of -99 in the rule admits every position type. Otherwise the
                // loader's own type must be listed.
                if (!bean.getAdPosTypes().contains(-99) && !bean.getAdPosTypes().contains(loader.getAdPositionType())) {
                    LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + loader.getAdPositionType());
                    continue;
                }
                // Only loaders priced strictly above the rule's eCPM are kept. For example, with a
                // rule eCPM of 10, a loader at 10 is skipped and a loader at 12 goes on.
                if (bean.getEcpm() >= loader.getEcpm()) {
                    LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + bean.getEcpm());
                    continue;
                }
                // When the rule excludes bidding, both client-bidding and server-bidding loaders
                // are dropped.
                if (!bean.isIncludeBid() && (loader.isBidding() || loader.isServerBidding())) {
                    LogHelper.info(TAG, StringDecoder.decode("") + tag + StringDecoder.decode(""));
                    continue;
                }
                // Map key: the loader key, or the position id when the loader key is empty or
                // null.
                String fx = TextUtils.isEmpty(loader.getLoaderKey()) ? loader.getPositionId() : loader.getLoaderKey();
                LogHelper.infoWithLevel(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + fx, 1);
                // The loader object is changed in place before it is added, so it stays marked
                // even if canShowAd later rejects it.
                loader.setMarked(true);
                loader.setLoadType(2);
                markAdLoaderMap.put(fx, loader);
            }
        }
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
    }

    /**
     * Returns false at the first check that matches, in this order: three holder flags, then an
     * existing entry for the holder in the Vg, Wg, Sg and Tg groups. A loader with no holder is
     * rejected at once.
     */
    private static boolean canShowAd(AdLoader loader) {
        long startTs = System.currentTimeMillis();
        if (loader == null || loader.getAdHolder() == null) {
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }
        AdHolder holder = loader.getAdHolder();
        if (holder.hasFlag64()) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        if (holder.hasFlag1024()) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        if (holder.hasFlag256()) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        // Vg is looked up by getCacheKeyOrDefault, whereas Wg below uses getCacheKey. The two keys
        // may differ.
        if (AdLoaderCache2.getDefaultVg().get(holder.getCacheKeyOrDefault()) != null) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        // The Wg lookup is skipped when the holder's worker params enable the flag. Missing worker
        // params count as not enabled.
        boolean verlocked = holder.getAdWorkerParams() != null && holder.getAdWorkerParams().isFlagEnabled();
        if (!verlocked) {
            if (AdLoaderCache2.getDefaultWg().getWithFlag(holder.getCacheKey(), true) != null) {
                LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                if (System.currentTimeMillis() - startTs > 1781681430413L) {
                    System.out.println(System.currentTimeMillis() - startTs + "");
                }
                return false;
            }
        }

        if (AdLoaderCache2.getDefaultSg().lookupLoader(holder.getStateKey(), holder.getLogTag(), holder.getCacheName(), true) != null) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        if (AdLoaderCache2.getDefaultTg().getByState(holder.getStateValue()) != null) {
            LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return false;
        }

        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
        return true;
    }

    /**
     * Tries every marked loader in map key order. Loaders that fail canShowAd are simply passed
     * over, with no retry.
     */
    private static void showMarkedAds(final Context context, ArrayMap<String, AdLoader> markAdLoaderMap) {
        long startTs = System.currentTimeMillis();
        if (markAdLoaderMap == null || markAdLoaderMap.isEmpty()) {
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return;
        }
        for (String adid : markAdLoaderMap.keySet()) {
            AdLoader loader = markAdLoaderMap.get(adid);
            if (loader == null) continue;
            if (canShowAd(loader)) {
                showAd(context, loader);
            }
        }
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
    }

    /**
     * Only the loader's position id is used. A fresh AdRequest and AdHolder are created for that
     * position, and resetCacheWithFlags is called on the new holder, not on the loader's existing
     * one.
     */
    private static void showAd(Context context, AdLoader loader) {
        long startTs = System.currentTimeMillis();
        if (context == null || loader == null) {
            if (System.currentTimeMillis() - startTs > 1781681430413L) {
                System.out.println(System.currentTimeMillis() - startTs + "");
            }
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""));
        AdRequest request = new AdRequest(loader.getPositionId());
        AdHolder holder = new AdHolder(context, request);
        holder.resetCacheWithFlags();
        if (System.currentTimeMillis() - startTs > 1781681430413L) {
            System.out.println(System.currentTimeMillis() - startTs + "");
        }
    }

}
