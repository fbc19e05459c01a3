/*
 * Runs bidding rounds for one AdChainHeadNode group and feeds the results back into it.
 * startBidding snapshots the best ecpm per source from the group's loader chain. Guarded by the
 * running flag, it then either completes the round at once when AdConfigCache.isFeatureEnabled()
 * or submits a TimedCallback to TableController. onBiddingComplete clears running and posts
 * notifyPrices, which applies auto config, dispatches the snapshot, resets report state and then
 * hands cancel to ThreadUtil.execute. Most methods read or set flags on the shared group, so its
 * state decides which branch each call takes.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BiddingStrategyTask implements LoadStrategy {
    private final AdChainHeadNode group;
    private final String logTag;
    /**
     * Set by compareAndSet in startBidding and cleared in onBiddingComplete. While a round is
     * pending, further startBidding calls still collect prices but then return without starting
     * anything.
     */
    private final AtomicBoolean running;
    private final String configKey;

    /**
     * logTag and configKey are copied from the group once here, so later changes to those group
     * fields are not seen by this task.
     */
    public BiddingStrategyTask(AdChainHeadNode biddingStratifyGroup) {
        this.group = biddingStratifyGroup;
        this.running = new AtomicBoolean(false);
        this.logTag = biddingStratifyGroup.logTag;
        this.configKey = biddingStratifyGroup.configKey;
    }

    // Highest ecpm per source over loaded or loading loaders; -1 for a loader without a usable ecpm.
    private Map<String, Double> collectBidPrices() {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap hashMap = new HashMap();
        // Walks the linked chain from headLoader through getNextLoader until null, so an empty
        // chain yields an empty map.
        for (AdLoader adLoader = this.group.headLoader; adLoader != null; adLoader = adLoader.getNextLoader()) {
            if (adLoader.isLoaded() || adLoader.isLoading()) {
                String sourceId = adLoader.getConfig().getSourceId();
                double ecpm = (adLoader.isEcpmValid() || adLoader.hasEcpm) ? adLoader.getEcpm() : -1.0d;
                if (!hashMap.containsKey(sourceId)) {
                    hashMap.put(sourceId, Double.valueOf(ecpm));
                } else {
                    Double existing = (Double) hashMap.get(sourceId);
                    // A missing stored value counts as -1, and only a strictly higher ecpm
                    // replaces it: loaders of one source at 2.0, then -1, then 2.0 leave that
                    // source at 2.0.
                    if (ecpm > (existing != null ? existing.doubleValue() : -1.0d)) {
                        hashMap.put(sourceId, Double.valueOf(ecpm));
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
        return hashMap;
    }

    private void notifyPrices(Map<String, Double> map) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode adChainNode = this.group;
        // Auto config is applied first, from hasStrategy over the group's retryLimit, biddingKey
        // and capacity, before prices reach firstStratifyGroup.
        dispatchAutoConfig(AdStrategyCache.hasStrategy(adChainNode.retryLimit, adChainNode.biddingKey, adChainNode.getCapacity()));
        this.group.dispatchPrices(map, this.group.firstStratifyGroup);
        new AdHolder.ReportHelper(this.group.reporter2).resetAdState();
        // cancel is handed to ThreadUtil.execute rather than called inline, and it is handed over
        // only after the price dispatch and report reset above.
        ThreadUtil.execute(() -> cancel());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The result flag is not read, and the map is the snapshot taken when the round started, not a
     * fresh collection.
     */
    private void onBiddingComplete(Map<String, Double> map, Boolean result) {
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.info(this.logTag, this.configKey + StringDecoder.decode(""));
        // running is cleared before notifyPrices is posted, so a new round may start before the
        // previous prices are dispatched.
        this.running.set(false);
        ThreadUtil.post(() -> notifyPrices(map));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Does nothing when the group has no ad config; otherwise it passes the group id and the flag
     * to applyAutoConfig.
     */
    private void dispatchAutoConfig(boolean hasAutoConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.group.getAdConfig() != null) {
            this.group.getAdConfig().applyAutoConfig(this.group.groupId, hasAutoConfig);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Marks the group as in bidding mode before starting a round; it is reached only through the
     * runnable from toRunnable.
     */
    private void resetBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        this.group.isBiddingMode = true;
        LogHelper.info(this.logTag, this.configKey + StringDecoder.decode(""));
        startBidding();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * When firstStratifyGroup is null, the group is first marked load-finished and as having a
     * bidding group. The method returns true while isBiddingDone() is false; once bidding is done,
     * it starts another round and returns false.
     */
    @Override // unnamed.LoadStrategy
    public boolean canFinish() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.group.firstStratifyGroup == null) {
            AdChainHeadNode adChainHeadNode = this.group;
            adChainHeadNode.isLoadFinished = true;
            adChainHeadNode.hasBiddingGroup = true;
        } else {
            LogHelper.debug(this.logTag, this.configKey + StringDecoder.decode(""));
        }
        if (!this.group.isBiddingDone()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430406L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        LogHelper.info(this.logTag, this.configKey + StringDecoder.decode(""));
        startBidding();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * isEcpmChecked is a one-time gate on the group: only the first prepare call starts a round,
     * and later calls do nothing.
     */
    @Override // unnamed.LoadStrategy
    public void prepare() {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainHeadNode adChainHeadNode = this.group;
        if (!adChainHeadNode.isEcpmChecked) {
            adChainHeadNode.isEcpmChecked = true;
            LogHelper.debug(this.logTag, this.configKey + StringDecoder.decode(""));
            startBidding();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.LoadStrategy
    public void startBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, Double> collectBidPrices = collectBidPrices();
        if (!this.running.compareAndSet(false, true)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1781681430406L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The callback captures this call's snapshot, so prices from loaders that finish while the
        // round waits are not included.
        BiddingCallback<Boolean> callback = (result) -> onBiddingComplete(collectBidPrices, result);
        CallbackWrapper<Boolean> wrapper = new CallbackWrapper<>(callback);
        final TimedCallback<Boolean> timedCallback = new TimedCallback<>(wrapper, 60, Boolean.FALSE);
        // With the feature enabled, the round is completed here with TRUE and TableController is
        // not used.
        if (AdConfigCache.isFeatureEnabled()) {
            timedCallback.onResult(Boolean.TRUE);
        } else {
            // The timeout handler is set before submit and passes the same TimedCallback to
            // TableController.onTimeout.
            timedCallback.setOnTimeout(() -> {
                long currentTimeMillis2 = System.currentTimeMillis();
                TableController.getInstance().onTimeout(timedCallback);
                long elapsed2 = System.currentTimeMillis() - currentTimeMillis2;
                if (elapsed2 > 1781681430406L) {
                    System.out.println(elapsed2 + "");
                }
            });
            TableController.getInstance().submit(timedCallback);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * If a first stratify group exists, it is only released. Otherwise the group is marked not all
     * loaded, and its show loop restarts through startShowLoop when setFirstStratifyGroup is set,
     * or through showLoop when it is not.
     */
    @Override // unnamed.LoadStrategy
    public void cancel() {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode adChainNode = this.group.firstStratifyGroup;
        if (adChainNode != null) {
            adChainNode.onRelease();
        } else {
            LogHelper.info(this.logTag, this.configKey + StringDecoder.decode(""));
            AdChainHeadNode adChainHeadNode = this.group;
            adChainHeadNode.isAllLoaded = false;
            if (adChainHeadNode.setFirstStratifyGroup) {
                adChainHeadNode.startShowLoop();
            } else {
                adChainHeadNode.showLoop();
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each call returns a new runnable that calls resetBidding; nothing happens until the caller
     * runs it.
     */
    @Override // unnamed.LoadStrategy
    public Runnable toRunnable() {
        long currentTimeMillis = System.currentTimeMillis();
        Runnable runnable = () -> resetBidding();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
        return runnable;
    }

    /**
     * filled records whether getBestShowLoader found a loader, and with none the head is cleared
     * via clearHead(true). The show loop is started in both cases.
     */
    @Override // unnamed.LoadStrategy
    public void updateHasLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader bestShowLoader = this.group.getBestShowLoader();
        AdChainNode adChainNode = this.group;
        adChainNode.filled = bestShowLoader != null;
        if (!adChainNode.filled) {
            adChainNode.clearHead(true);
        }
        this.group.startShowLoop();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1781681430406L) {
            System.out.println(elapsed + "");
        }
    }
}
