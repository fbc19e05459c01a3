/*
 * Picks a bid strategy for an ad position from the configuration returned by AdConfigCache, then
 * matches an offer eCPM against that strategy's rules. A lookup finds one position config, either
 * by position type (strategy 5) or by strategy id. If that config has no tables, the lookup asks
 * the shared TableController to save tables for it. It then scans the config's bid strategies for
 * one that lists the ad source and whose price band holds the bid eCPM. The chosen strategy is
 * wrapped in a BidStrategyItem, whose bid eCPM later serves as the base that matchWaterfall adds
 * each rule's gap bounds to.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdStrategyCache {
    /**
     * Set only by getInstance, on its first call, and reused afterwards.
     */
    private static TableController cacheInstance;

    /**
     * Returned for unsupported position types, so a strategy-5 lookup with such a type matches
     * only a config whose position type is -1.
     */
    private static final int INVALID_TYPE = -1;
    /**
     * Source id that marks default strategies in the fallback pass of pickBidItem; it is also what
     * some incoming source ids are normalized to.
     */
    private static final String EMPTY_SOURCE_ID = StringDecoder.decode("");

    /**
     * Synchronized so that concurrent first calls assign the cached controller only once.
     */
    private static synchronized TableController getInstance() {
        final long archStartTime = System.currentTimeMillis();
        if (cacheInstance == null) {
            cacheInstance = TableController.getInstance();
        }
        TableController listener = cacheInstance;
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return listener;
    }

    /**
     * A null config and a null or empty table list all count as having no tables.
     */
    private static boolean hasTables(AutoStrategyConfig.AdPositionConfig adPositionConfig) {
        final long archStartTime = System.currentTimeMillis();
        boolean newCondition = adPositionConfig != null && adPositionConfig.getAdAutoStrategyTables() != null && adPositionConfig.getAdAutoStrategyTables().size() > 0;
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return newCondition;
    }

    /**
     * Only a non-null config with a null or empty table list triggers a warning and a saveTables
     * call with its id and url; a config that already has tables is left untouched.
     */
    private static void loadTables(AutoStrategyConfig.AdPositionConfig positionConfig) {
        final long archStartTime = System.currentTimeMillis();
        if (positionConfig != null) {
            if (positionConfig.getAdAutoStrategyTables() == null || positionConfig.getAdAutoStrategyTables().size() == 0) {
                LogHelper.warn(StringDecoder.decode(""),
                        StringDecoder.decode("") +
                                positionConfig.getAutoStrategyId() +
                                StringDecoder.decode(""));
                getInstance().saveTables(positionConfig.getAutoStrategyId(),positionConfig.getUrl());
            }
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
    }

    /**
     * Passes 1 to 6 and 8 through unchanged and maps anything else to INVALID_TYPE, e.g. 7 or 0
     * become -1.
     */
    private static int normalizePositionType(int adPositionType) {
        final long archStartTime = System.currentTimeMillis();
        if (adPositionType == 1
                || adPositionType == 2
                || adPositionType == 3
                || adPositionType == 4
                || adPositionType == 5
                || adPositionType == 6
                || adPositionType == 8) {
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return adPositionType;
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return INVALID_TYPE;
    }

    @Nullable
    private static AutoStrategyConfig.AdPositionConfig findTables(int adPositionStrategy, AutoStrategyConfig strategyConfig, @Nullable String strategyId, int adPositionType) {
        final long archStartTime = System.currentTimeMillis();
        final int normalized = normalizePositionType(adPositionType);
        AutoStrategyConfig.AdPositionConfig positionConfig = null;

        // Strategy type 5 matches by position type, all others by strategy id.
        if (adPositionStrategy == 5) {
            if (strategyConfig != null && strategyConfig.getAutoV2Strategies() != null && strategyConfig.getAutoV2Strategies().size() > 0) {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                for (AutoStrategyConfig.AdPositionConfig adPositionConfig : strategyConfig.getAutoV2Strategies()) {
                    if (normalized == adPositionConfig.getAdPositionType()) {
                        positionConfig = adPositionConfig;
                        break;
                    }
                }
            }
        } else {
            // A null or empty strategyId never matches, so non-5 lookups without an id always
            // yield null.
            if (!TextUtils.isEmpty(strategyId) && strategyConfig != null && strategyConfig.getAutoV2Strategies() != null) {
                for (AutoStrategyConfig.AdPositionConfig adPositionConfig : strategyConfig.getAutoV2Strategies()) {
                    if (strategyId.equals(adPositionConfig.getAutoStrategyId())) {
                        positionConfig = adPositionConfig;
                        break;
                    }
                }
            }
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return positionConfig;
    }

    /**
     * The bounds may be given in either order and the band is half-open: low 5, high 2 gives [2,
     * 5), so 2 is inside and 5 is not. Equal bounds give an empty band.
     */
    private static boolean isInRange(double value, double low, double high) {
        final long archStartTime = System.currentTimeMillis();
        double min = Math.min(low, high);
        double max = Math.max(low, high);
        boolean newCondition = value >= min && value < max;
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return newCondition;
    }

    /**
     * Fills only strategyId, sourceId, config and bidEcpm; bidSourceId, maxSourceId, avgEcpm and
     * maxEcpm keep their defaults of null and 0.0.
     */
    private static BidStrategyItem buildItem(String strategyId, String sourceId, AutoStrategyConfig.BidStrategy bidStrategy, double bidEcpm) {
        final long archStartTime = System.currentTimeMillis();
        BidStrategyItem strategyItem = new BidStrategyItem();
        strategyItem.strategyId = strategyId;
        // A sourceId equal to one fixed decoded value is swapped for another fixed decoded value;
        // any other value, including null, is stored as given.
        strategyItem.sourceId = StringDecoder.decode("").equals(sourceId) ? StringDecoder.decode("") : sourceId;
        strategyItem.config = bidStrategy;
        strategyItem.bidEcpm = bidEcpm;
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return strategyItem;
    }

    @Nullable
    public static AutoStrategyConfig.AutoStrategyRule matchWaterfall(double offerEcpm, BidStrategyItem item) {
        final long archStartTime = System.currentTimeMillis();
        // Items built without a config, such as the default from pickBidItemOrDefault or those
        // from create, always get null here.
        if (item == null || item.config == null || item.config.getAutoStrategyDetails() == null) {
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return null;
        }
        // Negative offers are rejected, but an offer of exactly 0 is still matched against the
        // rules.
        if (offerEcpm < 0) {
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return null;
        }
        // Rule gaps are relative to the item's bid eCPM. With bidEcpm 10, gapLow -2 and gapHigh 3
        // the band is [8, 13), so an offer of 12 matches and 13 does not. The first rule in list
        // order whose band holds the offer wins.
        double base = item.bidEcpm;
        for (AutoStrategyConfig.AutoStrategyRule strategyRule : item.config.getAutoStrategyDetails()) {
            if (isInRange(offerEcpm, base + strategyRule.getEcpmGapLow(), base + strategyRule.getEcpmGapHigh())) {
                final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
                if (archEndelapsedTime > 1781681430423L) {
                    System.out.println(archEndelapsedTime + "");
                }
                return strategyRule;
            }
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return null;
    }

    public static BidStrategyItem pickBidItem(int adPositionStrategy, @Nullable String strategyId, int adPositionType, double bidEcpm, String adSourceId) {
        final long archStartTime = System.currentTimeMillis();
        // The position config is looked up afresh on every call, and loadTables runs before the
        // table check below.
        AutoStrategyConfig strategyConfig = AdConfigCache.getAdConfigTables();
        AutoStrategyConfig.AdPositionConfig positionConfig = findTables(adPositionStrategy, strategyConfig, strategyId, adPositionType);
        if (positionConfig != null) {
            loadTables(positionConfig);
        }
        // A null adSourceId stays null; the normalized id is used only for matching, while the
        // item keeps the original adSourceId.
        String normalizedSourceId = StringDecoder.decode("").equals(adSourceId) ? EMPTY_SOURCE_ID : adSourceId;
        // Also covers a null positionConfig, so the loops below can dereference it.
        if (!hasTables(positionConfig)) {
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return null;
        }
        // The flag is set as soon as any strategy lists the source, even when its price band
        // misses the bid. For example, if the source is listed only under a [1, 5) band and the
        // bid is 7, the first pass finds nothing and the default pass is skipped, so the result is
        // null.
        boolean foundByNamedPlatform = false;
        for (AutoStrategyConfig.BidStrategy bidStrategy : positionConfig.getAdAutoStrategyTables()) {
            if (bidStrategy.getAdPlatforms() != null && bidStrategy.getAdPlatforms().size() > 0 && bidStrategy.getAdPlatforms().contains(normalizedSourceId)) {
                foundByNamedPlatform = true;
                if (isInRange(bidEcpm, bidStrategy.getBidPriceLow(), bidStrategy.getBidPriceHigh())) {
                    // The item takes the position config's strategy id, not the strategyId
                    // argument, which may be null for strategy 5.
                    BidStrategyItem bidStrategyItem = buildItem(positionConfig.getAutoStrategyId(), adSourceId, bidStrategy, bidEcpm);
                    final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
                    if (archEndelapsedTime > 1781681430423L) {
                        System.out.println(archEndelapsedTime + "");
                    }
                    return bidStrategyItem;
                }
            }
        }
        // Only when no strategy lists this source, fall back to the default source's strategies.
        if (!foundByNamedPlatform) {
            for (AutoStrategyConfig.BidStrategy bidStrategy : positionConfig.getAdAutoStrategyTables()) {
                // Strategies that list neither the source nor the default id are never chosen.
                if (bidStrategy.getAdPlatforms() != null && bidStrategy.getAdPlatforms().size() > 0 && bidStrategy.getAdPlatforms().contains(EMPTY_SOURCE_ID) && isInRange(bidEcpm, bidStrategy.getBidPriceLow(), bidStrategy.getBidPriceHigh())) {
                    BidStrategyItem bidStrategyItem = buildItem(positionConfig.getAutoStrategyId(), adSourceId, bidStrategy, bidEcpm);
                    final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
                    if (archEndelapsedTime > 1781681430423L) {
                        System.out.println(archEndelapsedTime + "");
                    }
                    return bidStrategyItem;
                }
            }
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return null;
    }

    /**
     * Has the same side effect as pickBidItem: a found config without tables triggers loadTables
     * before the check.
     */
    public static boolean hasStrategy(int adPositionStrategy, String strategyId, int adPositionType) {
        final long archStartTime = System.currentTimeMillis();
        AutoStrategyConfig strategyConfig = AdConfigCache.getAdConfigTables();
        AutoStrategyConfig.AdPositionConfig positionConfig = findTables(adPositionStrategy, strategyConfig, strategyId, adPositionType);
        if (positionConfig != null) {
            loadTables(positionConfig);
        }
        boolean newCondition = hasTables(positionConfig);
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return newCondition;
    }

    @NonNull
    public static BidStrategyItem pickBidItemOrDefault(int adPositionStrategy, @Nullable String strategyId, int adPositionType, double bidEcpm, String adSourceId) {
        final long archStartTime = System.currentTimeMillis();
        BidStrategyItem item = pickBidItem(adPositionStrategy, strategyId, adPositionType, bidEcpm, adSourceId);
        if (item == null) {
            item = buildItem(strategyId, adSourceId, null, bidEcpm);
        }
        final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
        if (archEndelapsedTime > 1781681430423L) {
            System.out.println(archEndelapsedTime + "");
        }
        return item;
    }

    /**
     * Result of a strategy pick. Items from buildItem carry a config and the bid eCPM; items from
     * create carry max and average eCPMs and no config.
     */
    public static final class BidStrategyItem {
        public String strategyId;
        public String bidSourceId;
        public String sourceId;
        public double bidEcpm;
        public double avgEcpm;
        public double maxEcpm;
        public String maxSourceId;
        public AutoStrategyConfig.BidStrategy config;

        /**
         * Builds a text from bidEcpm, the config's price bounds and the config itself. When config
         * is null, null is appended in place of the bounds and the config.
         */
        public String describe() {
            final long archStartTime = System.currentTimeMillis();
            String returnValue = StringDecoder.decode("") +
                    bidEcpm +
                    StringDecoder.decode("") +
                    (config != null ? config.getBidPriceLow() : null) +
                    StringDecoder.decode("") +
                    (config != null ? config.getBidPriceHigh() : null) +
                    StringDecoder.decode("") +
                    config;
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return returnValue;
        }

        /**
         * Copies maxSourceId into bidSourceId and sourceId and uses maxEcpm as bidEcpm. Because
         * config stays null, matchWaterfall returns null for these items.
         */
        public static BidStrategyItem create(String strategyId, double maxEcpm, double avgEcpm, String maxSourceId) {
            final long archStartTime = System.currentTimeMillis();
            BidStrategyItem item = new BidStrategyItem();
            item.strategyId = strategyId;
            item.maxEcpm = maxEcpm;
            item.avgEcpm = avgEcpm;
            item.maxSourceId = maxSourceId;
            item.bidSourceId = maxSourceId;
            item.sourceId = maxSourceId;
            item.bidEcpm = maxEcpm;
            final long archEndelapsedTime = System.currentTimeMillis() - archStartTime;
            if (archEndelapsedTime > 1781681430423L) {
                System.out.println(archEndelapsedTime + "");
            }
            return item;
        }
    }
}
