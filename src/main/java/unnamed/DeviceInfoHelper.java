/*
 * Assembles a JSON object of device, app and SDK details for analytics requests, and supplies
 * constant strings that vary by environment. Configuration comes from an AnalyticsService fetched
 * through ServiceLocator on each call. buildDeviceInfo reads that configuration, falls back to
 * DeviceInfo2 for identifiers, and passes identifiers through convertCached, which memoizes
 * results in two static maps shared by all threads. putDeviceInfo nests the built object in a
 * caller's object and then wraps it under one more key through wrapObject. The environment getters
 * branch on getEnvironmentType: values 0, 2 and 3 each get their own value, and anything else
 * falls to a default.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Holds StringConverter results keyed by the plain input; shared process-wide and not cleared
     * anywhere in this class.
     */
    private static final Map<String, String> primaryCache = new ConcurrentHashMap<>();
    /**
     * Same role as primaryCache but for Convert.encode results, kept separate so the two encodings
     * of one input never collide.
     */
    private static final Map<String, String> convertCache = new ConcurrentHashMap<>();

    public static final int CODE_SUCCESS = 0;
    /**
     * Deprecated alias with the same value as CODE_SUCCESS, so comparing against either gives the
     * same answer.
     */
    @Deprecated
    public static final int LEGACY_CODE_SUCCESS = CODE_SUCCESS;

    // Converts a value once and caches non-empty results; useConvert picks Convert over StringConverter
    private static String convertCached(String plain, boolean useConvert) throws Exception {
        // Null or empty input short-circuits before any encoder runs or any cache is touched.
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        if (useConvert) {
            if (convertCache.containsKey(plain)) {
                return convertCache.get(plain);
            }
            String encoded = Convert.encode(plain);
            // Only non-empty results are stored, which also keeps null out of the
            // ConcurrentHashMap, since it rejects null values; an empty encoding is recomputed on
            // every call. For example, a first call with "abc" encodes and stores, and a second
            // returns the stored value without encoding.
            if (!TextUtils.isEmpty(encoded)) {
                convertCache.put(plain, encoded);
            }
            return encoded;
        } else {
            if (primaryCache.containsKey(plain)) {
                return primaryCache.get(plain);
            }
            String encoded = StringConverter.convert(plain);
            if (!TextUtils.isEmpty(encoded)) {
                primaryCache.put(plain, encoded);
            }
            return encoded;
        }
    }

    /**
     * Prefers the identifier held by the analytics configuration; only when that is null or empty
     * does it ask DeviceInfo2 to derive one from the context.
     */
    public static String getDeviceId(Context context) {
        AnalyticsService sdkConfig = ServiceLocator.get(AnalyticsService.class);
        String id = sdkConfig.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo2.getDeviceId(context);
        }
        return id;
    }

    public static String getAppKey() {
        // The environment type selects one of four decoded constants: 0, 2 and 3 each have their
        // own, and any other value, for example 1, reaches the final return. The same pattern
        // repeats in the other environment getters below.
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    @Nullable
    public static JSONObject getNestedObject(JSONObject json) {
        // A null input yields null, and so does a missing or non-object value under the key, as
        // optJSONObject does.
        return json == null ? null : json.optJSONObject(StringDecoder.decode(""));
    }

    // Wraps the object under a single key; returns the original object if wrapping fails
    public static JSONObject wrapObject(JSONObject object) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(StringDecoder.decode(""), object);
            object = wrapper;
        } catch (Exception ignored) {
        }
        return object;
    }

    /**
     * Unlike wrapObject, a failed put still returns the new wrapper, which then lacks the array.
     */
    public static JSONObject wrapArray(JSONArray array) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(StringDecoder.decode(""), array);
        } catch (Exception ignored) {
        }
        return wrapper;
    }

    public static String getSdkDeviceId() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getChannelId() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getUserAgent() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        AnalyticsService config = ServiceLocator.get(AnalyticsService.class);
        UserManager userManager = ServiceLocator.get(UserManager.class);
        // The config and user manager are fetched before this check, but a null context returns
        // the object with no fields.
        if (context == null) {
            return deviceInfo;
        }
        try {
            String deviceId;
            // When device ID use is disabled, a fixed decoded value is sent in place of any real
            // identifier; otherwise configuration is tried first and DeviceInfo2 is the fallback,
            // as in getDeviceId.
            if (config.isDeviceIdDisabled()) {
                deviceId = StringDecoder.decode("");
            } else {
                deviceId = config.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceInfo2.getDeviceId(context);
                }
            }
            try {
                // The same identifier goes out in two encodings, one through StringConverter and
                // one through Convert, each memoized in its own cache. This inner try keeps an
                // encoding failure from dropping the fields that follow.
                deviceInfo.put(StringDecoder.decode(""), convertValue(deviceId));
                deviceInfo.put(StringDecoder.decode(""), convertCached(deviceId, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Has its own try block, so a failure reading or encoding the secondary identifier
                // does not stop the fields after it.
                deviceInfo.put(StringDecoder.decode(""),
                        convertValue(DeviceInfo2.getSecondaryDeviceId(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            deviceInfo.put(StringDecoder.decode(""), config.getProductId());
            deviceInfo.put(StringDecoder.decode(""), config.getChannel());
            deviceInfo.put(StringDecoder.decode(""),
                    config.getAppVersionCode());
            deviceInfo.put(StringDecoder.decode(""), config.getSdkVersionName());
            deviceInfo.put(StringDecoder.decode(""), config.getSDKVersionCode());
            deviceInfo.put(StringDecoder.decode(""),
                    AppUtil.getAppVersionName(context, context.getPackageName()));
            deviceInfo.put(StringDecoder.decode(""), config.getActivityChannel());
            deviceInfo.put(StringDecoder.decode(""), config.getLaunchSource());
            try {
                // The custom identifier is added only when set, and then only in the
                // StringConverter encoding.
                String pref = config.getCustomDeviceId();
                if (!TextUtils.isEmpty(pref)) {
                    pref = convertValue(pref);
                    deviceInfo.put(StringDecoder.decode(""), pref);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String model = config.getExtraInfo();
            // Extra info is URL-encoded with a decoded charset name. An unsupported name throws
            // UnsupportedEncodingException to the outer handler, which stops adding the remaining
            // fields.
            deviceInfo.put(StringDecoder.decode(""),
                    TextUtils.isEmpty(model) ? "" : URLEncoder.encode(model, StringDecoder.decode("")));
            deviceInfo.put(StringDecoder.decode(""), Build.BRAND);
            deviceInfo.put(StringDecoder.decode(""), Build.MANUFACTURER);
            deviceInfo.put(StringDecoder.decode(""), Build.MODEL);
            deviceInfo.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            deviceInfo.put(StringDecoder.decode(""), context.getPackageName());
            // Optional fields: the tag is added only when non-empty, and the user ID only when
            // both the user manager and its user info are present.
            if (!TextUtils.isEmpty(config.getCustomTag())) {
                deviceInfo.put(
                        StringDecoder.decode(""), config.getCustomTag());
            }
            if (userManager != null) {
                UserInfo user = userManager.getUserInfo();
                if (user != null) {
                    deviceInfo.put(StringDecoder.decode(""), user.getUserId());
                }
            }
            deviceInfo.put(StringDecoder.decode(""), config.getExtraParams());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public static JSONObject putDeviceInfo(JSONObject target, Context context) {
        try {
            // Adds the built object to target in place, so the caller's object is changed even
            // when wrapping fails. target must be non-null, since only JSONException is caught
            // here.
            target.put(StringDecoder.decode(""), buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns a new wrapper holding target, or target itself if wrapping fails.
        return wrapObject(target);
    }

    public static String getImei() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getSerialNumber() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getOaid() {
        AnalyticsService sdkConfig = getSdkConfig();
        if (sdkConfig.getEnvironmentType() == 0) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 2) {
            return StringDecoder.decode("");
        }
        if (sdkConfig.getEnvironmentType() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String buildToken(String deviceId, String appKey, String channelId) {
        StringBuilder sb = new StringBuilder();
        sb.append(deviceId);
        sb.append(appKey);
        sb.append(channelId);
        // One of two decoded separators is appended, depending on whether a decoded marker already
        // occurs in the joined inputs. StringBuilder appends null arguments as the text null.
        if (sb.indexOf(StringDecoder.decode("")) == -1) {
            sb.append(StringDecoder.decode(""));
        } else {
            sb.append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        // The current time in milliseconds comes last, so two calls with the same arguments made
        // in different milliseconds give different tokens.
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    private static String convertValue(String source) throws Exception {
        // Always takes the StringConverter path and its primaryCache.
        return convertCached(source, false);
    }

    private static AnalyticsService getSdkConfig() {
        // No lookup result is kept in this class; each getter fetches the service afresh through
        // this method.
        return ServiceLocator.get(AnalyticsService.class);
    }
}
