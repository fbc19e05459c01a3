/*
 * Obtains the device OAID, caches it in a KeyValueStore, tracks the outcome of the first
 * foreground fetch once, and signals DeviceActivator with 3 when an OAID is saved or 4 when none
 * is available. requestOaid is the entry point: a cached value is used at once and refreshed
 * silently in the background, a persisted disabled flag stops the request, and startTime blocks
 * overlapping foreground requests. fetchOaid uses OaidRequest when the config has an OAID key and
 * falls back to MiitHelper otherwise. Silent fetches only store the result, while foreground
 * fetches also report and run the caller's callback.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAID 管理器
 * 负责 OAID 的获取、存储和上报
 */
public class OaidFetcher {
    private String oaid;
    private KeyValueStore storage;
    /**
     * Ensures loadOaidOnce starts at most one background refresh for each instance.
     */
    private boolean started = false;
    /**
     * Persisted and reloaded in the constructor, so the tracking event is sent at most once for as
     * long as the stored flag lasts.
     */
    private boolean reported;
    private boolean disabled;
    private static volatile OaidFetcher instance;
    /**
     * -1 means no foreground fetch is running. requestOaid sets it and sendOaidReport resets it;
     * it is static, so every instance shares it.
     */
    public static long startTime = -1;

    public OaidFetcher(Context context) {
        storage = new KeyValueStore(context, StringDecoder.decode(""));
        oaid = storage.getString(StringDecoder.decode(""));
        reported = storage.getBoolean(StringDecoder.decode(""), false);
        disabled = storage.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Double-checked locking on a volatile field; the context matters only on the call that
     * creates the instance.
     */
    public static OaidFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidFetcher.class) {
                if (instance == null) {
                    instance = new OaidFetcher(context);
                }
            }
        }
        return instance;
    }

    public void requestOaid(Context context, Runnable callback) {
        // 缓存中有直接返回
        if (!TextUtils.isEmpty(oaid)) {
            LogHelper.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + oaid);
            // Runs the callback synchronously and signals 3 before the background refresh starts.
            saveOaid(oaid, callback);
            loadOaidOnce(context);  // 后台刷新
            return;
        }

        // 已禁用
        if (disabled) {
            LogHelper.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The callback is not run on this path.
            DeviceActivator.getInstance().onDeviceIdResult(4);
            loadOaidOnce(context);  // 后台刷新
            return;
        }

        // 已在请求中
        if (startTime != -1) {
            // A caller arriving during a running fetch returns here, and its callback is never
            // run.
            return;
        }

        // 发起请求
        startTime = SystemClock.elapsedRealtime();
        fetchOaid(context, false, callback);
    }

    /**
     * 只发起一次请求
     */
    private void loadOaidOnce(Context context) {
        if (started) return;
        started = true;
        fetchOaid(context, true, null);
    }

    /**
     * 根据配置选择 OAID 获取方式
     * @param saveDirectly true: 静默获取直接保存, false: 正常上报逻辑
     */
    private void fetchOaid(Context context, boolean saveDirectly, Runnable callback) {
        // With saveDirectly true nothing is reported and DeviceActivator is not signalled, so
        // failures are silent.
        AdSdkConfig config = AppSdk.getConfig();

        // 配置可用走 OaidRequest
        if (!shouldSkipLoad() && config != null && !TextUtils.isEmpty(config.getOaidKey())) {
            OaidRequest request = new OaidRequest(new OaidRequest.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    if (saveDirectly) {
                        AppSdk.setOaid(oaid);
                        OaidFetcher.this.oaid = oaid;
                        storage.putString(StringDecoder.decode(""), oaid);
                    } else {
                        sendOaidReport(context, 200, oaid);
                        saveOaid(oaid, callback);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!saveDirectly) {
                        sendOaidReport(context, errorCode, "");
                        DeviceActivator.getInstance().onDeviceIdResult(4);
                    }
                }
            });
            request.start(context, config.getOaidKey());
            return;
        }

        // 回退到 MiitHelper
        String manufacturer = Build.MANUFACTURER == null ? StringDecoder.decode("") : Build.MANUFACTURER.trim();
        // Compares the trimmed manufacturer, ignoring case, with two decoded names. A match skips
        // MiitHelper; in foreground mode the fetch then ends with code 1008611 and signal 4.
        if (StringDecoder.decode("").equalsIgnoreCase(manufacturer) || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
            // 这些厂商不走 MiitHelper
            if (!saveDirectly) {
                sendOaidReport(context, 1008611, "");
                DeviceActivator.getInstance().onDeviceIdResult(4);
            }
            return;
        }

        MiitHelper helper = new MiitHelper(new MiitHelper.ErrorListener() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                if (saveDirectly) {
                    AppSdk.setOaid(oaid);
                    OaidFetcher.this.oaid = oaid;
                    storage.putString(StringDecoder.decode(""), oaid);
                } else {
                    sendOaidReport(context, 200, oaid);
                    saveOaid(oaid, callback);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!saveDirectly) {
                    sendOaidReport(context, errorCode, "");
                    DeviceActivator.getInstance().onDeviceIdResult(4);
                }
            }
        });
        helper.start(context);
    }

    private void saveOaid(String oaid, Runnable callback) {
        // AppSdk gets the value before the callback runs, so the callback can read it; the storage
        // write and signal 3 follow.
        AppSdk.setOaid(oaid);
        if (callback != null) {
            callback.run();
        }

        storage.putString(StringDecoder.decode(""), oaid);

        DeviceActivator.getInstance().onDeviceIdResult(3);
    }

    /**
     * 上报 OAID 获取信息
     * @param context 上下文
     * @param code 错误码（200=成功）
     * @param oaid 成功时为 OAID，失败时为空
     */
    private void sendOaidReport(Context context, int code, String oaid) {
        // Example: a fetch started at elapsed time 10000 ms whose result arrives at 10350 ms gives
        // a duration of 350.
        long duration = SystemClock.elapsedRealtime() - startTime;
        LogHelper.warn(StringDecoder.decode(""),
                StringDecoder.decode("") + duration +
                        StringDecoder.decode("") + code +
                        StringDecoder.decode("") + oaid);
        // The reset happens before the reported check, so a new foreground request can start even
        // when the event is skipped.
        startTime = -1;

        if (reported) return;  // 已经上报过了

        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), duration);
            params.put(StringDecoder.decode(""), code == 200);
            if (code != 200) {
                String errorMsg;
                // Maps known failure codes to messages; any other non-200 code, such as 404, falls
                // to default.
                switch (code) {
                    case 1008611:
                        errorMsg = StringDecoder.decode("");
                        break;
                    case 1008612:
                        errorMsg = StringDecoder.decode("");
                        break;
                    case 1008613:
                        errorMsg = StringDecoder.decode("");
                        break;
                    case 1008615:
                        errorMsg = StringDecoder.decode("");
                        break;
                    case 500:
                        errorMsg = StringDecoder.decode("");
                        break;
                    default:
                        errorMsg = StringDecoder.decode("");
                        break;
                }
                params.put(StringDecoder.decode(""), errorMsg);
            } else {
                params.put(StringDecoder.decode(""), oaid);
            }
        } catch (JSONException e) {
            // On a JSON failure the event is still tracked with whatever fields were added before
            // it.
            e.printStackTrace();
        }
        EventTracker5.getInstance().track(StringDecoder.decode(""), params);
        storage.putBoolean(StringDecoder.decode(""), true);
        reported = true;

        // 错误码 500 且有网络时，禁用后续请求
        if (code == 500 && DeviceInfo2.isNetworkConnected(context)) {
            disabled = true;
            storage.putBoolean(StringDecoder.decode(""), true);
        }
    }

    /**
     * Returns false in every case, so the path chosen in fetchOaid depends on the config alone.
     */
    private boolean shouldSkipLoad() {
        return false;
    }
}
