package unnamed;

/** A paid (or, for a contract, signed) order. */
public class PayResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
