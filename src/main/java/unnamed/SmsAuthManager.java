/*
 * Sends and verifies SMS codes through SmsApi and keeps related state in a KvStore. A successful
 * send records the boot-relative send time, which remainingCooldown turns into a 60-second resend
 * wait. A successful verification submits the phone number to the FunctionInnerBuy service when
 * present, stores the number, calls back and reports a success event. A failed verification calls
 * back through notifyError and reports a failure event.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证管理器
 * 管理发送验证码和校验验证码的业务流程
 */
public class SmsAuthManager {

    /**
     * Key under which the verified phone number is stored.
     */
    private static final String tokenKey = StringDecoder.decode("");
    /**
     * Key for the elapsedRealtime value of the last successful send.
     */
    private static final String sendTimeKey = StringDecoder.decode("");

    private SmsAuthManager() {}


    /**
     * 单例持有者
     */
    public static final class SingletonHolder {
        /**
         * Created once, when the JVM first initializes the holder class on the first getInstance
         * call.
         */
        private static final SmsAuthManager instance = new SmsAuthManager();

        private SingletonHolder() {}

        public static SmsAuthManager getInstance() {
            return instance;
        }
    }

    public static SmsAuthManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 发送短信验证码
     *
     * @param phone    手机号
     * @param onResult 回调接口
     */
    public void sendSmsCode(String phone, ResultCallback onResult) {
        SmsApi api = new SmsApi(AppSdk.getApplicationContext());
        api.sendCode(
                phone,
                response -> {
                    // Recorded only on success, so a failed send does not start the cooldown; the
                    // value is milliseconds since boot.
                    KvStore.getStore(StringDecoder.decode("")).encode(sendTimeKey, SystemClock.elapsedRealtime());
                    if (onResult != null) {
                        onResult.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), response);
                    }
                },
                error -> onSendCodeError(onResult, error)
        );
    }

    /**
     * 下发失败只做错误透传
     */
    private void onSendCodeError(ResultCallback onResult, VolleyError error) {
        notifyError(error, onResult);
    }

    /**
     * 返回距离下次可重新请求验证码的剩余秒数（0 表示可立即请求）
     */
    public long getCooldownSeconds() {
        return remainingCooldown(60);
    }

    /**
     * 返回指定限制时长的剩余秒数（向上取整）。
     */
    private long remainingCooldown(long periodSeconds) {
        // A non-positive period falls back to 60 seconds.
        long limit = periodSeconds > 0 ? periodSeconds : 60;
        long sentAt = KvStore.getStore(StringDecoder.decode("")).decodeLong(sendTimeKey ,0);
        // 0 is the store default, meaning no send was recorded.
        if (sentAt == 0) {
            return 0;
        }

        long elapsedMillis = SystemClock.elapsedRealtime() - sentAt;
        // After a reboot the boot clock restarts below the stored value, so the difference is zero
        // or negative and no wait is imposed.
        if (elapsedMillis <= 0) {
            return 0;
        }

        // Rounds up: with a 60 s limit and 12,300 ms elapsed, (60000 - 12300) / 1000 = 47.7,
        // giving 48.
        long remaining = (long) Math.ceil((limit * 1000.0 - elapsedMillis) / 1000.0);

        // Past the limit the result is negative and clamped; 75,000 ms elapsed gives -15, returned
        // as 0.
        return remaining < 0 ? 0 : remaining;
    }

    /**
     * 校验短信验证码
     *
     * @param phone    手机号
     * @param code     验证码
     * @param onResult 回调接口
     */
    public void verifySmsCode(String phone, String code, ResultCallback onResult) {
        SmsApi api = new SmsApi(AppSdk.getApplicationContext());
        api.verifyCode(phone,
                code,
                response -> onVerifySuccess(phone, onResult, response),
                error -> reportError(onResult, error));
    }

    /**
     * 校验通过后的统一成功处理
     */
    private void onVerifySuccess(String phone, ResultCallback onResult, JSONObject response) {
        FunctionInnerBuy service = AppSdk.getFunctionInnerBuy();
        // Submission runs only when the service exists, and its handlers do nothing, so its
        // outcome never changes what the caller receives.
        if (service != null) {
            service.submitPhoneNumber(phone, new Callback2() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((String) data);
                }

                public void handleSuccess(String data) {
                }
            }, new ErrorListener() {
                @Override
                public void onError(ErrorPayload data) {

                }
            });
        }

        // The phone is stored whatever the submission does and before the callback, so the
        // callback can already read it via getStoredToken.
        KvStore.getStore(StringDecoder.decode("")).encode(tokenKey, phone);

        if (onResult != null) {
            onResult.onResult(true,  StringDecoder.decode(""),  StringDecoder.decode(""), response);
        }
        reportEvent(true);
    }


    /**
     * 返回本地保存的已校验手机号
     */
    public String getStoredToken() {
        // Returns an empty string when nothing was stored.
        return KvStore.getStore(StringDecoder.decode("")).decodeString(tokenKey, "");
    }

    /**
     * 判断本地是否保存了已校验手机号
     */
    public boolean hasStoredToken() {
        return !TextUtils.isEmpty(getStoredToken());
    }


    /**
     * 校验失败：回调错误并上报埋点
     */
    private void reportError(ResultCallback onResult, VolleyError error) {
        notifyError(error, onResult);
        reportEvent(false);
    }

    /**
     * 统一的错误回调包装，兼容 YGServerError 和普通 VolleyError。
     */
    private void notifyError(VolleyError error, ResultCallback callback) {
        // Defaults used for any error that is not a YGServerError.
        String code =  StringDecoder.decode("");
        String message =  StringDecoder.decode("");
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }
        if (callback != null) {
            // Failures pass an empty JSONObject rather than null.
            callback.onResult(false, code, message, new JSONObject());
        }
    }

    /**
     * 上报校验结果埋点。
     */
    private void reportEvent(boolean success) {
        JSONObject data = new JSONObject();
        try {
            data.put( StringDecoder.decode(""),  StringDecoder.decode(""));
            data.put( StringDecoder.decode(""),  StringDecoder.decode(success ? "" : ""));
            // Tracking is skipped when no AnalyticsService is registered.
            AnalyticsService service = ServiceLocator.get(AnalyticsService.class);
            if (service != null) {
                service.track( StringDecoder.decode(""), data);
            }
        } catch (JSONException e) {
            // 埋点失败只打日志，不影响业务
            e.printStackTrace();
        }
        // Logs the payload even if a put failed, so it may be partial.
        if (AppSdk.isLogEnabled()) {
            LogHelper.info( StringDecoder.decode(""),  StringDecoder.decode("") + data.toString());
        }
    }

}
