package unnamed;

/** What is paid for: the product, the app it is sold in and any extra the order carries. */
public class PayRequest {
    private final String productId;
    private final String appId;
    private final String extra;

    public PayRequest(String productId, String appId, String extra) {
        this.productId = productId;
        this.appId = appId;
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtra() {
        return extra;
    }
}
