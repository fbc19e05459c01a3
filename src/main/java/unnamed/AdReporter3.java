/*
 * Writes diagnostic log lines about ad SDK activity: ad and load errors, loaded ad sources, upload
 * results, initialization, configuration, orders, labels, device identifiers and position ids.
 * Each public static method first asks AppSdk.isLogEnabled() and returns at once when it is false,
 * so no message is built or logged while logging is off. Messages are built from decoded text
 * pieces plus the caller's values and passed to LogHelper.info or LogHelper.error, with the level
 * chosen by the outcome being reported. The only state kept between calls is the set of source ids
 * already reported by reportAdSource. reportConfig also schedules two delayed checks through
 * ThreadUtil.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * AdSDK function report.
 */
public class AdReporter3 {
    /**
     * Source ids that reportAdSource has already logged. The set is created on the first call made
     * while logging is on and stays null until then. No method here removes entries, so each id is
     * logged only once while the set lives.
     */
    public static HashSet<String> reportedSourceIds;

    /**
     * Logs a failure for an ad position. The strategy id is added when AdConfigCache holds a
     * config for the position, followed by the raw message and at most one hint. errorMsg must not
     * be null while logging is on, because contains is called on it.
     */
    public static void reportAdError(String adPosId, String errorMsg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decode("")).append(adPosId).append(StringDecoder.decode(""));
        // A null config only leaves out the strategy part; the rest of the message is still built
        // and logged.
        PositionConfigBean cfg = AdConfigCache.getPositionConfig(adPosId);
        if (cfg != null) {
            sb.append(StringDecoder.decode("")).append(cfg.getStgId());
        }
        sb.append(StringDecoder.decode("")).append(errorMsg);

        // The branches are tested in order and the first match wins. A message that contains
        // substrings from two groups gets only the earlier group's hint, and a message that
        // matches none gets no hint at all.
        if (errorMsg.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode("")) || errorMsg.contains(StringDecoder.decode(""))
                || errorMsg.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode("")) || errorMsg.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        }

        // Always logged at info level, whichever hint was chosen.
        LogHelper.info(StringDecoder.decode(""), sb.toString());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs an ad source once per source id. The text uses the version name from AdSourceRegistry,
     * or the source's fallback id when the registry has no version for that id.
     */
    public static void reportAdSource(AdRequestParams adSource) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Created here on first use so the set exists before the duplicate check. This also
        // happens when adSource is null.
        if (reportedSourceIds == null) {
            reportedSourceIds = new HashSet<>();
        }
        // A null adSource logs nothing, but the set has still been created by this point.
        if (adSource != null) {
            // Repeated ids return here. For example, a second call with the same source id writes
            // no second line.
            if (reportedSourceIds.contains(adSource.getSourceId())) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1781681430470L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            // The id is marked before the registry lookup and the logging, so it counts as
            // reported even if either of those later steps throws.
            reportedSourceIds.add(adSource.getSourceId());
            // A null version sends the text to the source's own fallback id instead of a version
            // name.
            AdSourceRegistry.AdSourceVersion version = AdSourceRegistry.getSourceVersion(adSource.getSourceId());
            LogHelper.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode(""))
                    .append(adSource.getSourceId()).append(StringDecoder.decode(""))
                    .append(version != null ? version.getName() : adSource.getFallbackId())
                    .toString()
            );
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs a failed load for a position. When errorInfo is null, only the position part is
     * written. Otherwise the error code and message are appended after a decoded separator. A null
     * adPosId is appended as the text "null" by StringBuilder.
     */
    public static void reportLoadError(String adPosId, ErrorResult errorInfo) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(adPosId).append(StringDecoder.decode(""))
                .append(errorInfo != null ? StringDecoder.decode("") + errorInfo.getCode() + StringDecoder.decode("")
                        + errorInfo.getMessage() : "")
                .toString()
        );
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs the result of an upload. The code is turned into an optional suffix, and the log level
     * is chosen from the two flags.
     */
    public static void reportResult(int code, String value, boolean isIntercept, boolean isUploadSuccess) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Only codes 5, 6, 7, 10, 10029 and 10030 get a suffix. Any other code keeps the empty
        // string, so nothing extra is written between the code and the value.
        String retryTxt = "";
        if (5 == code) {
            retryTxt = StringDecoder.decode("");
        } else if (6 == code) {
            retryTxt = StringDecoder.decode("");
        } else if (7 == code) {
            retryTxt = StringDecoder.decode("");
        } else if (10 == code) {
            retryTxt = StringDecoder.decode("");
        } else if (10029 == code) {
            retryTxt = StringDecoder.decode("");
        } else if (10030 == code) {
            retryTxt = StringDecoder.decode("");
        }

        // isIntercept is checked before isUploadSuccess, so an intercepted result is logged as an
        // error even when isUploadSuccess is true. For example, code 7 with isIntercept false and
        // isUploadSuccess true goes to info with code 7's suffix.
        if (isIntercept) {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + code + retryTxt + StringDecoder.decode("")
                    + value + StringDecoder.decode(""));
        } else if (isUploadSuccess) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + code + retryTxt + StringDecoder.decode("") + value
                    + StringDecoder.decode(""));
        } else {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + code + retryTxt + StringDecoder.decode("") + value
                    + StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * On success, logs the device id read through AppSdk.getDeviceIdHolder(). On failure, logs one
     * fixed error line with no device data.
     */
    public static void reportInitResult(boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isSuccess) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("")
                    + AppSdk.getDeviceIdHolder().getDeviceId());
        } else {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs a summary of the SDK configuration, checks that the device id matches the Android id,
     * and schedules two later health checks. A null params returns before anything is logged or
     * scheduled.
     */
    public static void reportConfig(AdSdkConfig params) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (params == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // The mode part depends only on whether getMode() equals 1, and the second part depends on
        // isFallback().
        String modeMsg = StringDecoder.decode("") + StringDecoder.decode(params.getMode() == 1 ? "" : "")
                + StringDecoder.decode(params.isFallback() ? "" : "");
        // Info is used only when mode is 1 and fallback is off. Any other combination, such as
        // mode 1 with fallback on, is logged as an error with an extra decoded suffix.
        if (params.getMode() == 1 && !params.isFallback()) {
            LogHelper.info(StringDecoder.decode(""), modeMsg);
        } else {
            LogHelper.error(StringDecoder.decode(""), modeMsg + StringDecoder.decode(""));
        }
        // The channel is compared with one decoded value, and that comparison decides whether a
        // suffix follows the product id and channel.
        String buildChannel = AppSdk.getBuildChannel();
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + params.getPrdid() + StringDecoder.decode("")
                + buildChannel
                + (StringDecoder.decode("").equals(buildChannel)
                ? "" : StringDecoder.decode("")));
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("")
                + StringDecoder.decode(params.isEncrypted() ? "" : ""));
        // deviceId must not be null, because equals is called on it. When the two ids differ, both
        // are written at error level; when they match, only the device id is written at info
        // level.
        String deviceId = AppSdk.getDeviceIdCompat(AppSdk.getApplicationContext());
        String androidId = DeviceInfo2.getAndroidId(AppSdk.getApplicationContext());
        if (!deviceId.equals(androidId)) {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + deviceId
                    + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
        } else {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + deviceId);
        }
        // A null or empty mask keyword array skips this block. Otherwise each keyword is followed
        // by the decoded separator, including the last one.
        if (AppSdk.getConfig().getMaskKeywords() != null && AppSdk.getConfig().getMaskKeywords().length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String mask : AppSdk.getConfig().getMaskKeywords()) {
                sb.append(mask).append(StringDecoder.decode(""));
            }
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + sb.toString());
        }
        // Runs after 5000 ms. It asks ConfigChecker.checkConfig(0) and logs an error only when the
        // check returns false. The lambda does not consult AppSdk.isLogEnabled() again when it
        // runs.
        ThreadUtil.runDelayed(() -> {
            long startTime1 = System.currentTimeMillis();
            boolean check = ConfigChecker.checkConfig(0);
            if (!check) {
                LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long costTime1 = System.currentTimeMillis() - startTime1;
            if (costTime1 > 1781681430470L) {
                System.out.println(costTime1 + "");
            }
        }, 5000L);
        // Runs after 60 seconds. It logs an error if the AdPreloadManager2 instance reports that
        // preloading is not running by then.
        ThreadUtil.runDelayed(() -> {
            long startTime12 = System.currentTimeMillis();
            if (!AdPreloadManager2.getInstance().isPreloadRunning()) {
                LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long costTime12 = System.currentTimeMillis() - startTime12;
            if (costTime12 > 1781681430470L) {
                System.out.println(costTime12 + "");
            }
        }, 60 * 1000L);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Writes the order id between two decoded pieces at info level. A null orderId is written as
     * "null".
     */
    public static void reportOrder(String orderId) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + orderId
                + StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Writes one fixed info line marking the start, with no caller data.
     */
    public static void reportStart() {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The level follows isUploadSuccess: info when the upload succeeded, error otherwise. Both
     * branches wrap the label in decoded pieces.
     */
    public static void reportLabel(String label, boolean isUploadSuccess) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isUploadSuccess) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + label
                    + StringDecoder.decode(""));
        } else {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + label
                    + StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 汇报设备激活的id参数
     */
    public static void reportDeviceActivate(DeviceActivateBean deviceActivateBean, String blackPkg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // A blackPkg that is null or empty, as judged by TextUtils.isEmpty, writes nothing.
        if (!TextUtils.isEmpty(blackPkg)) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + blackPkg);
        }
        // imei, oaid, androidId and serialNumber are joined into one info line. Any null field is
        // written as "null", and a null bean skips the line.
        if (deviceActivateBean != null) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + deviceActivateBean.imei
                    + StringDecoder.decode("") + deviceActivateBean.oaid
                    + StringDecoder.decode("") + deviceActivateBean.androidId
                    + StringDecoder.decode("") + deviceActivateBean.serialNumber);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs a successful load for a position. The ad description is appended only when both the
     * loader and its ad info are non-null.
     */
    public static void reportLoadSuccess(String adPosId, AdLoader successLoader) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decode("")).append(adPosId).append(StringDecoder.decode(""));
        if (successLoader != null && successLoader.getAdInfo() != null) {
            sb.append(StringDecoder.decode("")).append(successLoader.getAdInfo().getDescription());
        }
        LogHelper.info(StringDecoder.decode(""), sb.toString());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs info when isDisableAndroidId is true or the DeviceIdHolder instance allows the Android
     * id. Error is logged only when the flag is false and the holder does not allow it. When the
     * flag is true, the holder's answer does not change the result.
     */
    public static void reportAndroidIdState(boolean isDisableAndroidId) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isDisableAndroidId || DeviceIdHolder.getInstance().isAndroidIdAllowed()) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Writes the position id between two decoded pieces at info level.
     */
    public static void reportPosId(String adPosId) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs an error code and its message, always at info level. Codes 183002 and 183004 get a hint
     * appended; every other code gets an empty hint.
     */
    public static void reportErrorCode(int code, String msg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isLogEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430470L) {
                System.out.println(costTime + "");
            }
            return;
        }
        String hint = "";
        switch (code) {
            case 183002:
                // For 183002, the middle of the hint depends on whether the current config's
                // getMode() equals 1, the same mode test that reportConfig uses.
                hint = StringDecoder.decode("") +
                        StringDecoder.decode(AppSdk.getConfig().getMode() == 1 ? "" : "")
                        + StringDecoder.decode("");
                break;
            case 183004:
                hint = StringDecoder.decode("");
                break;
            default:
                break;
        }
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode("")
                + msg + hint);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430470L) {
            System.out.println(costTime + "");
        }
    }
}
