/*
 * Callback receiving a price together with minimum and maximum prices.
 */
package unnamed;

public interface PriceListener {
    void onMetricsChanged(final float price, final float minPrice, final float maxPrice);
}
