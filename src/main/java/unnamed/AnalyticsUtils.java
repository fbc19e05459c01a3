/*
 * Static helpers for an event tracker. They build JSON property bundles from AppSdk, AppUtil and
 * Build values and either track them as an event or register them as global properties. They also
 * merge or copy JSON objects key by key, normalise the manufacturer name and pick width or height
 * by screen rotation. Each method times itself and prints the elapsed time only past a fixed
 * threshold. JSON errors are caught and printed or dropped, leaving the work partly done instead
 * of reaching the caller.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {
    public static void trackDefaultEvent() {
        long startTime = System.currentTimeMillis();

        try {
            JSONObject jsonObject = new JSONObject();
            // Any failed put skips the tracking call below, so no event is sent with partial
            // properties.
            jsonObject.put(StringDecoder.decode(""), AppSdk.getAppId());
            jsonObject.put(StringDecoder.decode(""), AppSdk.getBuildChannel());
            jsonObject.put(StringDecoder.decode(""), AppUtil.getAppName(AppSdk.getApplicationContext()));
            EventTracker5.getInstance().trackWithProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        // Elapsed milliseconds are printed only above this fixed threshold.
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * 此处的逻辑是 source 优先级高于 dest
     */
    public static void mergeIgnoreCase(final JSONObject source, JSONObject dest) {
        long startTime = System.currentTimeMillis();

        try {
            // A null source makes keys() throw inside the try; the exception is swallowed and dest
            // is left unchanged.
            Iterator<String> sourceKeyIterator = source.keys();
            while (sourceKeyIterator.hasNext()) {
                final String sourceKey = sourceKeyIterator.next();

                // Dest is rescanned for every source key, so the merge costs source size times
                // dest size comparisons.
                Iterator<String> destKeyIterator = dest.keys();
                while (destKeyIterator.hasNext()) {
                    final String destKey = destKeyIterator.next();

                    //移除 dest 中仅大小写不同的同名键
                    if (!TextUtils.isEmpty(sourceKey) && sourceKey.toLowerCase().equals(destKey.toLowerCase())) {
                        // Only the first case-insensitive match is removed; the break right after
                        // stops the scan before the changed dest is iterated again.
                        dest.remove(destKey);

                        break;
                    }
                }

                // Runs whether or not anything was removed, so new keys are added too, and an
                // empty source key is never matched but still put. Example: source with Name 1
                // merged into dest with name 0 and x 2 leaves dest holding x 2 and Name 1.
                dest.put(sourceKey, source.get(sourceKey));
            }
        } catch (Exception exp) {
            //ignore
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getManufacturerName() {
        long startTime = System.currentTimeMillis();

        String manufacturer = Build.MANUFACTURER;
        // A missing manufacturer falls back to a fixed default name.
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode("");
        } else {
            //去除两边空白字符
            manufacturer = manufacturer.trim();
        }
        try {
            //部分厂商名替换为对应的名称
            if (!TextUtils.isEmpty(manufacturer)) {
                if (StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                    manufacturer = StringDecoder.decode("");
                } else if (StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                    manufacturer = StringDecoder.decode("");
                } else if (StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                    manufacturer = StringDecoder.decode("");
                }
            }
        } catch (Exception e) {
            //ignore
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
        // If a decode call throws, the name as trimmed so far is returned.
        return manufacturer;
    }

    /**
     * 注册为全局属性
     */
    public static void registerSuperProperties(JSONObject superProperties) {
        long startTime = System.currentTimeMillis();

        // Delegates straight to the tracker singleton with superProperties as given.
        EventTracker5.getInstance().registerSuperProperties(superProperties);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
    }

    public static int resolveHeightByRotation(final int rotation, final int width, final int height) {
        long startTime = System.currentTimeMillis();

        //0°或180°时取 width，否则取 height
        int result = height;
        // With ROTATION_90, width 1080 and height 1920 the result is 1920; with ROTATION_0 it is
        // 1080. Any other value, out-of-range ones included, takes the height.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            result = width;
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int resolveWidthByRotation(final int rotation, final int width, final int height) {
        long startTime = System.currentTimeMillis();

        //0°或180°时取 height，否则取 width
        int result = width;
        // Mirror of resolveHeightByRotation: the same sizes give 1080 at ROTATION_90 and 1920 at
        // ROTATION_180.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            result = height;
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    public static void trackDeviceProfile() {
        long startTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), AppSdk.getAppId());
            jsonObject.put(StringDecoder.decode(""), AppSdk.getAppId());
            jsonObject.put(StringDecoder.decode(""), AppSdk.getBuildChannel());
            jsonObject.put(StringDecoder.decode(""), AppSdk.getBuildChannel());
            jsonObject.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
            jsonObject.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // Only the stack trace is printed; registration below still runs with the properties
            // put before the failure.
            e.printStackTrace();
        }

        //注册为全局属性
        EventTracker5.getInstance().registerSuperProperties(jsonObject);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 数据复制
     */
    public static void copyJson(final JSONObject source, JSONObject dest) {
        long startTime = System.currentTimeMillis();

        // A null source leaves dest untouched.
        if (source == null) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime-startTime;
            if (elapsed > 1781681430534L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        try {
            Iterator<String> sourceKeyIterator = source.keys();
            while (sourceKeyIterator.hasNext()) {
                final String sourceKey = sourceKeyIterator.next();
                // Same-named dest keys are overwritten with exact case matching, unlike
                // mergeIgnoreCase; a null dest throws inside the try and is swallowed.
                dest.put(sourceKey, source.get(sourceKey));
            }
        } catch (Exception exp) {
            //ignore
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime-startTime;
        if (elapsed > 1781681430534L) {
            System.out.println(elapsed + "");
        }
    }
}
