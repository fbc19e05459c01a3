package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.Callback2;
import unnamed.ErrorListener;
import unnamed.OrderStatus;
import unnamed.PayRequest;
import unnamed.PayResult;
import unnamed.SdkGlobal;
import unnamed.UserStatus;

/**
 * The purchase facade that {@code AppSdk.getFunctionInnerBuy()} hands out (implemented by InnerBuyService): products,
 * codes, orders, paying and the user's VIP status. The app's pay screens buy through {@link #payWithRenewal} and sign
 * an auto-renew contract through {@link #setCallback}; both answer with the order they created.
 */
public interface FunctionInnerBuy {

    void setUserId(String id);

    String getUserId();

    void fetchProducts(String filter, Callback2<JSONArray> callback, ErrorListener errorListener);

    void fetchProducts(Callback2<JSONArray> callback, ErrorListener errorListener);

    void redeemCode(String code, Callback2<String> callback, ErrorListener errorListener);

    void fetchOrders(Callback2<JSONArray> callback, ErrorListener errorListener);

    void queryOrderStatus(String orderId, Callback2<OrderStatus> callback, ErrorListener errorListener);

    void payWithTopActivity(PayRequest payRequest, Callback2<PayResult> callback, ErrorListener errorListener);

    void pay(Activity activity, int payType, PayRequest request, Callback2<PayResult> callback,
             ErrorListener errorListener);

    void getUserStatus(Callback2<UserStatus> callback);

    void confirmPay(PayRequest payRequest, Callback2<PayResult> callback, ErrorListener errorListener);

    /** Pays for the request's product; the callback gets the paid order. */
    default void payWithRenewal(Activity activity, int payType, BuyRequest request,
                                Callback2<SelectedProductHolder> callback, ErrorListener errorListener) {
        pay(activity, payType, request.toPayRequest(),
                result -> callback.onSuccess(new SelectedProductHolder(result.getOrderId())), errorListener);
    }

    /** Signs the contract for the request's product through the gateway; the callback gets its order. */
    default void setCallback(BuyRequest request, Callback2<SelectedProductHolder> callback,
                             ErrorListener errorListener) {
        confirmPay(request.toPayRequest(),
                result -> callback.onSuccess(new SelectedProductHolder(result.getOrderId())), errorListener);
    }

    /** What the pay screens buy: a product id and the way to pay. */
    class BuyRequest {
        private String product;
        private int payType;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        PayRequest toPayRequest() {
            return new PayRequest(product, SdkGlobal.getAppId(), "");
        }
    }

    /** The order a purchase or a signed contract created, named by its id. */
    class SelectedProductHolder {
        private final String name;

        public SelectedProductHolder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
