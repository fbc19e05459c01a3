/*
 * Acts as the head node of an ad loading chain. It logs each step with a route prefix built from
 * the request, and uses the request's pricing mode to decide whether a loaded ad is passed on to
 * the parent node. Each load callback first checks that the loader is present and ready or cached,
 * then that its price meets the fixed-price or minimum-price rule. Only loaders failing either
 * test reach the parent's handling; loaders that pass are just logged. When the next loader is
 * chosen, a bidding loader that fails the price rule is removed, sent through the success path and
 * re-added through prependLoader.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class BiddingAdLoaderReporter extends AdChainHeadNode {

    public BiddingAdLoaderReporter(AdRequestConfig2 requestConfig) {
        super(requestConfig);
        String then = StringDecoder.decode("");
        String suffix;
        // The branch order picks the label when several mode flags are set: bidding first, then
        // fixed price, lowest price and compare. Only compare mode also replaces the leading part
        // held in then.
        if (config.isBidding()) {
            suffix = StringDecoder.decode("");
        } else if (config.hasFixedPrice()) {
            suffix = StringDecoder.decode("");
        } else if (config.isLowestPriceMode()) {
            suffix = StringDecoder.decode("");
        } else if (config.isCompareMode()) {
            suffix = StringDecoder.decode("");
            then = StringDecoder.decode("");
        }
        else suffix = "";
        // routeText is built once here from the alias, position id, link and mode suffix, and it
        // prefixes every log line this node writes.
        routeText = then + StringDecoder.decode("") + aliasText + StringDecoder.decode("") + requestConfig.getPositionId()
                + StringDecoder.decode("") + linkUrl + StringDecoder.decode("") + suffix + StringDecoder.decode("");
    }


    @Override
    public void onLoadSucceed(String key, AdLoader adLoader) {
        long start=System.currentTimeMillis();
        LogHelper.debug(productName, routeText + StringDecoder.decode(""));
        // isLoaderUsable is tested first, so a null loader short-circuits to the parent before
        // isPriceAcceptable could dereference it. A loader that fails either test goes to the
        // parent's success handling; one that passes both is only logged and never forwarded.
        if (!isLoaderUsable(adLoader) || !isPriceAcceptable(adLoader)) {
            super.onLoadSucceed(key, adLoader);
            long end=System.currentTimeMillis();
            long diff=end-start;
            if(diff>1781681430400L) System.out.println(diff+"");
            return;
        }
        LogHelper.warn(productName, routeText + StringDecoder.decode("")
                + adLoader.getSource() + StringDecoder.decode("")
                + adLoader.getAdType() + StringDecoder.decode("")
                + adLoader.getPrice() + StringDecoder.decode(""));

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
    }

    @Override
    public void abstractLoadNext(AdLoader biddingAdLoader, AdLoader compareAdLoader) {
        long start=System.currentTimeMillis();
        // A null bidding loader leaves the chain unchanged.
        if (biddingAdLoader != null) {
            double price = biddingAdLoader.getPrice();
            LogHelper.info(productName, routeText + StringDecoder.decode(""));
            // A price that meets the rule only gets a mode-specific log entry and is removed. A
            // failing one is removed, sent through onLoadSucceed and then prepended.
            if (isPriceAcceptable(biddingAdLoader)) {
                if (config.hasFixedPrice()) {
                    logBuffer.append(StringDecoder.decode(""));
                    LogHelper.info(productName, routeText + StringDecoder.decode(""));
                } else if (config.isCompareMode()) {
                    logBuffer.append(StringDecoder.decode(""));
                    LogHelper.info(productName, routeText + StringDecoder.decode("") + biddingAdLoader.sourceName + StringDecoder.decode("")
                            + price + StringDecoder.decode(""));
                }
                removeLoaderSilently(biddingAdLoader);
            } else {
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderSilently(biddingAdLoader);
                // This loader has just failed isPriceAcceptable, so onLoadSucceed forwards it to
                // the parent instead of only logging it; countValue serves as the key.
                onLoadSucceed(countValue, biddingAdLoader);
                prependLoader(biddingAdLoader);
            }
        }

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
    }

    /**
     * A fixed price is checked before compare mode. Every other mode returns false, so bidding and
     * lowest-price requests never pass here.
     */
    private boolean isPriceAcceptable(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        double price = adLoader.getPrice();
        LogHelper.info(productName, routeText + StringDecoder.decode("") + price);
        if (config.hasFixedPrice()) {
            // A missing fixed price counts as 0, so only prices at or below 0 pass. Equality
            // passes: price 5.0 against a fixed price of 5.0 is accepted, and 6.0 is not.
            double targetPrice = config.getFixedPrice() != null ? config.getFixedPrice() : 0;
            LogHelper.info(productName, routeText + StringDecoder.decode("")
                    + targetPrice);

            long end=System.currentTimeMillis();
            long diff=end-start;
            if(diff>1781681430400L) System.out.println(diff+"");
            return price <= targetPrice;
        }
        if (config.isCompareMode()) {
            Double targetPrice = config.getMinPrice();
            LogHelper.info(productName, routeText + StringDecoder.decode("")
                    + targetPrice);

            long end=System.currentTimeMillis();
            long diff=end-start;
            if(diff>1781681430400L) System.out.println(diff+"");
            // The price must be strictly below the minimum: 4.0 against a minimum of 4.0 fails. A
            // null minimum never passes.
            return targetPrice != null && price < targetPrice;
        }

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
        return false;
    }

    private boolean isLoaderUsable(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        // Either readiness or a cached ad is enough, and a null loader gives false.
        boolean usable = adLoader != null && (adLoader.isReady() || adLoader.hasCache());

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
        return usable;
    }

    /**
     * Returns false for every loader, so this node never asks for a replacement.
     */
    @Override
    public boolean shouldReplaceLoader(AdLoader newSucceedLoader) {
        long start=System.currentTimeMillis();

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
        return false;
    }

    /**
     * Always returns false, so this node never reports itself as startable.
     */
    @Override
    public boolean canStart() {
        long start=System.currentTimeMillis();

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
        return false;
    }

    @Override
    public void showAd(Activity activity, int specifyAdStyle) {
        long start=System.currentTimeMillis();

        long end=System.currentTimeMillis();

        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
    }

    @Override
    public void onAdLoaded(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        LogHelper.debug(productName, routeText + StringDecoder.decode(""));
        // Uses the same gate as onLoadSucceed: only unusable or rejected loaders reach the
        // parent's onAdLoaded, while accepted ones are only logged.
        if (!isLoaderUsable(adLoader) || !isPriceAcceptable(adLoader)) {
            super.onAdLoaded(adLoader);
            long end=System.currentTimeMillis();
            long diff=end-start;
            if(diff>1781681430400L) System.out.println(diff+"");


            return;
        }
        LogHelper.warn(productName, routeText + StringDecoder.decode("")
                + adLoader.getSource() + StringDecoder.decode("")
                + adLoader.getAdType() + StringDecoder.decode("")
                + adLoader.getPrice() + StringDecoder.decode(""));

        long end=System.currentTimeMillis();
        long diff=end-start;
        if(diff>1781681430400L) System.out.println(diff+"");
    }
}
