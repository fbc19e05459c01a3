/*
 * Manages in-app purchases and membership state: it lists products and orders, redeems codes,
 * starts payments and reports whether the user holds a membership expiry. Network calls go through
 * ApiClient, and results come back asynchronously through the success and error callbacks each
 * method receives. The membership expiry, a redeemed code, the last sync time and a device key
 * live both in fields and in MMKV. The constructor loads them once, and they are rewritten after a
 * redeem, a paid order or a server sync. getUserStatus trusts that cache until the device key
 * stops matching or the sync window lapses, and setUserId should be called before the order, pay
 * and gateway calls that send the user id.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyService implements FunctionInnerBuy {
    /**
     * Store name and keys used only by clearCache and saveExpireTime; the other methods build
     * their store and key names inline.
     */
    private static final String MMKV_NAME = StringDecoder.decode("");
    private static final String KEY_EXPIRE_TIME = StringDecoder.decode("");
    private static final String KEY_LAST_SYNC = StringDecoder.decode("");
    private static final String KEY_USER_ID = StringDecoder.decode("");
    private static final String KEY_DEVICE_KEY = StringDecoder.decode("");

    private Application application;
    private ApiClient apiClient;
    private String userId;
    /**
     * Membership expiry taken from the server; 0 means none is known, and any positive value makes
     * getUserStatus answer from cache.
     */
    private long expireTime;
    /**
     * Code accepted by redeemCode or returned by the server sync; it is empty when there is none,
     * and only then does redeemCode ask the server.
     */
    private String savedCode;
    /**
     * Wall-clock milliseconds of the last successful server sync in getUserStatus, or 0 if there
     * has been none.
     */
    private long lastSyncTime;
    /**
     * Device key stored alongside the cache; it may be null when nothing was saved, which
     * TextUtils.isEmpty treats like empty.
     */
    private String deviceKey;

    public InnerBuyService(Application application) {
        this.application = application;
        this.apiClient = new ApiClient(application);

        // Restores the cached state: expiry and code get explicit defaults of 0 and empty, the
        // sync time falls back to MMKV's default of 0, and the device key may come back null.
        MMKV mmkv = KvStore.getMmkv(StringDecoder.decode(""));
        this.expireTime = mmkv.decodeLong(StringDecoder.decode(""), 0L);
        this.lastSyncTime = mmkv.decodeLong(StringDecoder.decode(""));
        this.savedCode = mmkv.decodeString(StringDecoder.decode(""), "");
        this.deviceKey = mmkv.decodeString(StringDecoder.decode(""));
    }

    @Override
    public void setUserId(String id) {
        // Sent later with the fetchOrders, pay and confirmPay requests; it stays null until this
        // is called.
        this.userId = id;
    }

    @Override
    public void fetchProducts(String filter, Callback2<JSONArray> b, ErrorListener a) {
        // A response without the expected array is reported as code -1, while transport failures
        // are converted by ErrorPayload.fromVolley.
        apiClient.fetchProducts(filter, response -> {
            JSONArray products = response.optJSONArray(StringDecoder.decode(""));
            if (products != null) {
                b.onSuccess(products);
            } else {
                a.onError(new ErrorPayload(-1, StringDecoder.decode("")));
            }
        }, e -> {
            a.onError(ErrorPayload.fromVolley(e));
        });
    }

    @Override
    public void fetchProducts(Callback2<JSONArray> b, ErrorListener a) {
        // Delegates with a null filter and leaves its meaning to ApiClient.
        fetchProducts(null, b, a);
    }

    @Override
    public void redeemCode(String code, Callback2<String> cb, ErrorListener ecb) {
        // Empty or null input fails locally with -1 and never reaches the server.
        if (TextUtils.isEmpty(code)) {
            if (ecb != null) {
                ecb.onError(new ErrorPayload(-1, StringDecoder.decode("")));
            }
            return;
        }

        // Once a code is stored, no server call happens: resubmitting the same code succeeds
        // again, and any other code is rejected with 2, the same code that the server's result 2
        // maps to.
        if (!TextUtils.isEmpty(savedCode)) {
            if (savedCode.equals(code)) {
                cb.onSuccess(StringDecoder.decode(""));
            } else {
                ecb.onError(new ErrorPayload(2, StringDecoder.decode("")));
            }
            return;
        }

        apiClient.verifyCode(code, new TrackCallbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Maps the server's numeric result: 1 accepts and persists the code, 2 and 3 are
                // passed on with the same error codes, and anything else, including a missing
                // field read as 0, becomes error 0.
                int result = response.optInt(StringDecoder.decode(""));
                switch (result) {
                    case 1:
                        // The field is updated as well as storage, so a later redeemCode in this
                        // process takes the stored-code path without waiting for the constructor
                        // to reread MMKV.
                        setSavedCode(code);
                        KvStore.getMmkv(StringDecoder.decode(""))
                                .encode(StringDecoder.decode(""), code);
                        cb.onSuccess(StringDecoder.decode(""));
                        break;
                    case 2:
                        ecb.onError(new ErrorPayload(2, StringDecoder.decode("")));
                        break;
                    case 3:
                        ecb.onError(new ErrorPayload(3, StringDecoder.decode("")));
                        break;
                    default:
                        ecb.onError(new ErrorPayload(0, StringDecoder.decode("")));
                        break;
                }
            }
        }, new TrackCallbacks.FailureListener() {
            @Override
            public void onFailure(VolleyError error) {
                // Transport failures here use a fixed 500 with the raw Volley message instead of
                // fromVolley.
                ecb.onError(new ErrorPayload(500, error.getMessage()));
            }
        });
    }

    private void setSavedCode(String code) {
        this.savedCode = code;
    }

    @Override
    public void fetchOrders(Callback2<JSONArray> b, ErrorListener a) {
        apiClient.fetchOrders(userId, response -> {
            JSONArray orders = response.optJSONArray(StringDecoder.decode(""));
            if (orders != null) {
                b.onSuccess(orders);
            } else {
                a.onError(new ErrorPayload(-1, StringDecoder.decode("")));
            }
        }, e -> {
            a.onError(ErrorPayload.fromVolley(e));
        });
    }

    @Override
    public void queryOrderStatus(String orderId, Callback2<OrderStatus> code, ErrorListener ecb) {
        apiClient.queryOrderStatus(orderId, new TrackCallbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // fastjson maps the whole response onto OrderStatus, and a null result is reported
                // as -1.
                OrderStatus item = JSON.parseObject(response.toString(), OrderStatus.class);
                if (item != null) {
                    code.onSuccess(item);
                } else {
                    ecb.onError(new ErrorPayload(-1, StringDecoder.decode("")));
                }
            }
        }, new TrackCallbacks.FailureListener() {
            @Override
            public void onFailure(VolleyError error) {
                ecb.onError(ErrorPayload.fromVolley(error));
            }
        });
    }

    @Override
    public void payWithTopActivity(PayRequest payRequest, Callback2<PayResult> callback, ErrorListener errorListener) {
        // Always uses type 1, which pays by logging in with the returned code, so the top activity
        // is passed along but that path does not use it.
        pay(ActivityUtils.getTopActivity(), 1, payRequest, callback, errorListener);
    }

    @Override
    public void pay(final Activity activity, int payType, PayRequest request, final Callback2<PayResult> callback,
                    final ErrorListener errorListener) {
        // Only types 0, 1, 2 and 4 are accepted; for example, type 3 fails at once with -1 and no
        // order is requested.
        if (payType != 0 && payType != 1
                && payType != 2 && payType != 4) {
            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
            return;
        }

        // Type 0 is handled the same way as type 1
        final int resolvedPayType = payType == 0
                ? 1 : payType;
        final String productId = request.getProductId();

        // The order request carries the resolved type, so a call with type 0 reaches the server as
        // 1.
        apiClient.payOrder(userId, productId, request.getAppId(), resolvedPayType,
                request.getExtra(), new TrackCallbacks.SuccessListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response == null) {
                            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
                            return;
                        }

                        // Fields missing from the response read as empty strings and 0 through the
                        // opt accessors.
                        String orderId = response.optString(StringDecoder.decode(""));
                        String token = response.optString(StringDecoder.decode(""));
                        long expireTime = response.optLong(StringDecoder.decode(""));
                        // The order's expiry counts only once the payment answers paid
                        Callback2<PayResult> paid = result -> {
                            // Expiry and device key are persisted before the caller hears of
                            // success, so a following getUserStatus already sees them.
                            saveExpireTime(expireTime);
                            callback.onSuccess(result);
                        };

                        try {
                            // The token is converted before dispatch, and after 0 is mapped to 1
                            // the switch covers every accepted type. Any exception thrown while
                            // converting or starting the chosen path is logged and reported as -1.
                            String apiKey = StringConverter.convert(token);
                            switch (resolvedPayType) {
                                case 1:
                                    payWithCode(orderId, apiKey, resolvedPayType, paid, errorListener);
                                    break;
                                case 2:
                                    payViaGateway(activity, orderId, resolvedPayType, apiKey, paid, errorListener);
                                    break;
                                case 4:
                                    payWithActivity(activity, orderId, productId, resolvedPayType, paid, errorListener);
                                    break;
                            }
                        } catch (Exception e) {
                            LogHelper.error(StringDecoder.decode(""), -1 + StringDecoder.decode(""));
                            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
                        }
                    }
                }, error -> {
                    // Failures of the order request are logged with their code and message before
                    // they reach the caller.
                    ErrorPayload errorPayload = ErrorPayload.fromVolley(error);
                    LogHelper.error(StringDecoder.decode(""), errorPayload.getCode()
                            + StringDecoder.decode("")
                                    + errorPayload.getMessage());
                    errorListener.onError(errorPayload);
                });
    }

    @Override
    public void getUserStatus(Callback2<UserStatus> code) {
        // Cached state was saved under a different device key, so it is discarded
        if (!TextUtils.isEmpty(deviceKey) && !buildDeviceKey().equals(deviceKey)) {
            // The fields are zeroed after storage is cleared, so both cache checks below fall
            // through to a server sync.
            clearCache();
            this.expireTime = 0;
            this.savedCode = "";
            this.lastSyncTime = 0;
        }

        // A positive expiry is returned straight from cache without being compared to the current
        // time.
        if (this.expireTime > 0) {
            UserStatus status = new UserStatus();
            status.setExpireTime(this.expireTime);
            status.setCode(this.savedCode);
            code.onSuccess(status);
            return;
        }

        // Reaching this check means no positive expiry is known; a sync recent enough for
        // TimeStore.isCacheValid lets that status be returned without a network call.
        if (this.lastSyncTime > 0 && TimeStore.isCacheValid(System.currentTimeMillis(), this.lastSyncTime)) {
            UserStatus status = new UserStatus();
            status.setExpireTime(this.expireTime);
            status.setCode(this.savedCode);
            code.onSuccess(status);
            return;
        }

        apiClient.queryUserInfo(new TrackCallbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // A code equal to a fixed marker value is treated as no code.
                String savedCode = response.optString(StringDecoder.decode(""));
                long expireTime = response.optLong(StringDecoder.decode(""));
                if (StringDecoder.decode("").equals(savedCode)) {
                    savedCode = "";
                }

                UserStatus status = new UserStatus();
                status.setExpireTime(expireTime);
                status.setCode(savedCode);

                // Fields are updated before persisting, and the current device key is written too,
                // so the device check on the next call passes on this device.
                setExpireTime(expireTime);
                setSavedCode(savedCode);
                setLastSyncTime(System.currentTimeMillis());

                MMKV mmkv = KvStore.getMmkv(StringDecoder.decode(""));
                mmkv.encode(StringDecoder.decode(""), expireTime);
                mmkv.encode(StringDecoder.decode(""), savedCode);
                mmkv.encode(StringDecoder.decode(""),
                        getLastSyncTime());
                mmkv.encode(StringDecoder.decode(""),
                        getDeviceKey());
                code.onSuccess(status);
            }
        }, new TrackCallbacks.FailureListener() {
            @Override
            public void onFailure(VolleyError error) {
                // A failed sync still calls the success callback, with expiry 0 and an empty code,
                // and leaves the fields and storage untouched; because lastSyncTime is not set,
                // the next call retries.
                UserStatus status = new UserStatus();
                status.setExpireTime(0);
                status.setCode("");
                code.onSuccess(status);
            }
        });
    }

    @Override
    public void confirmPay(PayRequest payRequest, Callback2<PayResult> callback, ErrorListener errorListener) {
        // The gateway flow needs a particular app installed; without it the call fails with -1
        // before any request is made.
        if (!AppUtil.isAppInstalled(application, StringDecoder.decode(""))) {
            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
            return;
        }

        // Always requests type 2: the server's key is converted and handed to
        // GatewayPayService.saveToken, and success returns only the order id, without showing a
        // payment screen or saving an expiry.
        apiClient.requestGatewayPay(userId, payRequest.getProductId(), 2,
                new TrackCallbacks.SuccessListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response == null) {
                            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
                            return;
                        }

                        String apiKey = response.optString(StringDecoder.decode(""));
                        String orderId = response.optString(StringDecoder.decode(""));

                        try {
                            String code = StringConverter.convert(apiKey);
                            AppSdk.get(GatewayPayService.class)
                                    .saveToken(SdkGlobal.getApplicationContext(), code);
                            PayResult result = new PayResult();
                            result.setOrderId(orderId);
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
                        }
                    }
                }, error -> {
                    errorListener.onError(ErrorPayload.fromVolley(error));
                });
    }

    private void payViaGateway(Activity activity, String orderId, int payType, String token,
                               Callback2<PayResult> callback, ErrorListener errorListener) {
        // Both outcomes go to the caller first and are then sent to analytics, with 200 and an
        // empty message standing for success.
        AppSdk.get(GatewayPayService.class).showPay(activity, token, orderId, new PayCallback2() {
            @Override
            public void onSuccess() {
                LogHelper.info(StringDecoder.decode(""), orderId);
                PayResult result = new PayResult();
                result.setOrderId(orderId);
                callback.onSuccess(result);
                sendPayReport(orderId, payType, 200, "");
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.error(StringDecoder.decode(""), code + msg);
                errorListener.onError(new ErrorPayload(code, msg));
                sendPayReport(orderId, payType, code, msg);
            }
        });
    }

    private void payWithActivity(final Activity activity, final String orderId,
                                 final String productId, final int payType,
                                 final Callback2<PayResult> callback, final ErrorListener errorListener) {
        errorListener.onError(new ErrorPayload(-1, StringDecoder.decode("")));
    }

    /**
     * Payment completes by logging in through UserService with the converted code, and the outcome
     * is forwarded and reported the same way as on the gateway path.
     */
    private void payWithCode(String orderId, String code, int payType,
                             Callback2<PayResult> callback, ErrorListener errorListener) {
        final String finalOrderId = orderId;
        final int finalPayType = payType;
        AppSdk.get(UserService.class).login(application, code, new LoginCallback() {
            @Override
            public void onSuccess() {
                LogHelper.info(StringDecoder.decode(""), finalOrderId);
                PayResult result = new PayResult();
                result.setOrderId(finalOrderId);
                callback.onSuccess(result);
                sendPayReport(finalOrderId, finalPayType, 200, "");
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.error(StringDecoder.decode(""), code + msg);
                errorListener.onError(new ErrorPayload(code, msg));
                sendPayReport(finalOrderId, finalPayType, code, msg);
            }
        });
    }

    private void clearCache() {
        // Wipes the whole store named by MMKV_NAME, not only the keys this class writes.
        KvStore.getMmkv(MMKV_NAME).clearAll();
    }

    private String buildDeviceKey() {
        // Joins the Android ID with the app id and app secret, so a change in any of them makes
        // getUserStatus discard the cache.
        String deviceInfo = DeviceInfo2.getAndroidId(application);
        return deviceInfo + SdkGlobal.getAppId() + SdkGlobal.getAppConfig().getAppSecret();
    }

    private void sendPayReport(String orderId, int payType, int resultCode, String resultMsg) {
        JSONObject params = new JSONObject();
        // A JSONException skips the remaining fields, yet the event is still tracked with whatever
        // was added before it.
        try {
            params.put(StringDecoder.decode(""), orderId);
            params.put(StringDecoder.decode(""), payType);
            params.put(StringDecoder.decode(""), resultCode);
            params.put(StringDecoder.decode(""), resultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.get(AnalyticsService.class).track(StringDecoder.decode(""), params);
    }

    private void saveExpireTime(long expireTime) {
        // Also stamps the current device key, giving getUserStatus something to compare against;
        // lastSyncTime is left unchanged.
        this.expireTime = expireTime;
        MMKV mmkv = KvStore.getMmkv(MMKV_NAME);
        mmkv.encode(KEY_EXPIRE_TIME, expireTime);
        mmkv.encode(KEY_DEVICE_KEY, buildDeviceKey());
    }

    /**
     * Changes memory only; getUserStatus persists the value itself after calling this.
     */
    private void setExpireTime(long time) {
        this.expireTime = time;
    }

    private void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    /**
     * Read by getUserStatus right after setLastSyncTime, when it persists the sync time.
     */
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getDeviceKey() {
        // Builds the key fresh instead of returning the stored deviceKey field, so it reflects the
        // current device.
        return buildDeviceKey();
    }
}
