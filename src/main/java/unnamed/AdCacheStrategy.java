/*
 * Turns a position's ad configuration into a ranked list of ad items, each paired with a
 * per-platform bid strategy and a matching waterfall rule. createAdItems does the filtering: it
 * looks up each config item's platform price through findPlatformPrice, which reads
 * adGroup.priceMap. It then keeps only items that match a rule and clear any positive price floor.
 * bindLoader later hands each kept item's bid data to its loader, and logSummary reports how many
 * items the group ended with. The other overrides pass straight through to AdStrategyLoader.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdCacheStrategy extends AdStrategyLoader {
    /**
     * Same group object passed to the superclass, kept here so that findPlatformPrice can reach
     * its priceMap.
     */
    public BaseAdLoaderGroup adGroup;

    public AdCacheStrategy(BaseAdLoaderGroup adCoreLoaderGroup, PositionConfigBean positionConfigBean, AdRequestConfig2 adRequestConfig, boolean pushCacheMode) {
        super(adCoreLoaderGroup, positionConfigBean, adRequestConfig, pushCacheMode);
        adGroup = adCoreLoaderGroup;
    }

    @Override
    public void setStrategyTags(String autoTag, String adStraTag) {
        long time = System.currentTimeMillis();
        super.setStrategyTags(autoTag, adStraTag);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
    }

    @Override
    public List<AdItem> createAdItems() {
        long time = System.currentTimeMillis();
        List<AdItem> arrayList = new ArrayList();
        // A null or empty config list yields an empty result rather than an error.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = configBean.getAdConfig();
        if (adConfig != null && adConfig.size() > 0) {
            for (PositionConfigBean.PositionConfigItem positionConfigItem : adConfig) {
                double ecpmPrice = positionConfigItem.getEcpmPrice();
                AdStrategyCache.BidStrategyItem findPlatformPrice = findPlatformPrice(positionConfigItem.getAdPlatform());
                // With no platform price entry there is nothing to match against, so the rule
                // stays null and the item is dropped.
                AutoStrategyConfig.AutoStrategyRule matchWaterfall = findPlatformPrice != null ? AdStrategyCache.matchWaterfall(ecpmPrice, findPlatformPrice) : null;
                if (matchWaterfall != null) {
                    // maxEcpm acts as a floor. With maxEcpm 5.0 an item priced 3.0 is skipped and
                    // one priced 6.0 is kept, while maxEcpm 0.0 keeps every matched item.
                    double d = findPlatformPrice.maxEcpm;
                    // Items priced below a positive floor are skipped
                    if (!(d > 0.0 && ecpmPrice < d)) {
                        // Items built here always carry a non-null bidItem and autoRule, which
                        // bindLoader depends on.
                        AdItem adItem = new AdItem();
                        adItem.bidItem = findPlatformPrice;
                        adItem.configItem = positionConfigItem;
                        adItem.autoRule = matchWaterfall;
                        arrayList.add(adItem);
                        if (LogHelper.isEnabled()) {
                            LogHelper.info(tag, logTag
                                    + StringDecoder.decode("")
                                    + positionConfigItem.getAdId()
                                    + StringDecoder.decode("")
                                    + positionConfigItem.getAdPlatform()
                                    + StringDecoder.decode("")
                                    + ecpmPrice
                                    + StringDecoder.decode("")
                                    + findPlatformPrice.bidEcpm
                                    + StringDecoder.decode("")
                                    + matchWaterfall.getEcpmGapLow()
                                    + StringDecoder.decode("")
                                    + matchWaterfall.getEcpmGapHigh()
                                    + StringDecoder.decode(""));
                        }
                    } else {
                        // Logged as a warning whether or not logging is enabled, unlike the other
                        // branches.
                        LogHelper.warn(tag, logTag
                                + StringDecoder.decode("")
                                + positionConfigItem.getAdId()
                                + StringDecoder.decode("")
                                + findPlatformPrice.bidEcpm
                                + StringDecoder.decode("")
                                + ecpmPrice
                                + StringDecoder.decode("")
                                + d
                                + StringDecoder.decode(""));
                    }
                } else if (findPlatformPrice == null) {
                    if (LogHelper.isEnabled()) {
                        LogHelper.warn(tag, logTag
                                + StringDecoder.decode("")
                                + positionConfigItem.getAdId()
                                + StringDecoder.decode("")
                                + positionConfigItem.getAdPlatform()
                                + StringDecoder.decode("")
                                + ecpmPrice
                                + StringDecoder.decode("")
                                + positionConfigItem.getAdPlatform()
                                + StringDecoder.decode(""));
                    }
                } else if (LogHelper.isEnabled()) {
                    // A price entry exists but matchWaterfall found no rule for this item's price.
                    LogHelper.warn(tag, logTag
                            + StringDecoder.decode("")
                            + positionConfigItem.getAdId()
                            + StringDecoder.decode("")
                            + positionConfigItem.getAdPlatform()
                            + StringDecoder.decode("")
                            + ecpmPrice
                            + StringDecoder.decode("")
                            + findPlatformPrice.bidEcpm
                            + StringDecoder.decode(""));
                }
            }

        }
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
        return arrayList;
    }

    @Override
    public List sortItems(List xxx, Comparator comparator) {
        long time = System.currentTimeMillis();
        List list = super.sortItems(xxx, comparator);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
        return list;
    }

    @Override
    public void bindLoader(AdItem adItem, AdLoader abCoreLoader) {
        long time = System.currentTimeMillis();
        super.bindLoader(adItem, abCoreLoader);
        // Runs after the superclass binding so that the loader also receives the pricing and rule
        // it should bid with.
        abCoreLoader.setBidStrategy(adItem.bidItem, adItem.autoRule);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
    }

    @Override
    public void setPositionConfig(PositionConfigBean positionConfigBean) {
        long time = System.currentTimeMillis();
        super.setPositionConfig(positionConfigBean);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
    }

    @Override
    public void loadAds(@MainThread ResultCallback3 resultCallback) {
        long time = System.currentTimeMillis();
        super.loadAds(resultCallback);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
    }

    @Override
    public List rankItems(List xxx) {
        long time = System.currentTimeMillis();
        List list = super.rankItems(xxx);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
        return list;
    }

    /**
     * Returns the bid strategy for a platform, or null when neither the platform nor the fallback
     * key is in priceMap.
     */
    public AdStrategyCache.BidStrategyItem findPlatformPrice(String platform) {
        long time = System.currentTimeMillis();
        // An unknown platform is redirected to a shared fallback key, so one entry can price every
        // unlisted platform.
        if (!adGroup.priceMap.containsKey(platform)) platform = StringDecoder.decode("");
        AdStrategyCache.BidStrategyItem bidStrategyItem = adGroup.priceMap.get(platform);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
        return bidStrategyItem;
    }

    @Override
    public void logSummary(List<AdItem> testItems) {
        long time = System.currentTimeMillis();
        super.logSummary(testItems);
        // Reports the group id and the final item count to the group's ad config after the
        // superclass summary.
        group.getAdConfig().report(group.groupId, testItems.size());
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
    }


    @Override
    public List preloadItems(List items) {
        long time = System.currentTimeMillis();
        List list = super.preloadItems(items);
        time = System.currentTimeMillis() - time;
        if (time > 1781681430405L) {
            System.out.println(time + "");
        }
        return list;
    }

}
