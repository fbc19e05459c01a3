/*
 * Supplies the values the SDK base classes ask for, such as device, user, channel, version and
 * opt-in state, by reading them from the AppSdk static facade, its config object, the device-id
 * holder and the cached ad config. It also forwards events and profile entries to
 * StatisticsReporter and parameters to ParamStore. Each overridden method is a thin adapter that
 * fetches one value and keeps no state of its own, so results reflect whatever AppSdk holds at
 * call time. Several getters read AppSdk.getConfig() and only some guard against it being null, so
 * callers should check isUserMissing() first when the config may not exist yet.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class DefaultSdkProvider extends BaseAuthProvider implements AnalyticsService {

    /**
     * Builds a single log string: a decoded prefix, then each item's toString followed by a
     * decoded separator (so a separator also trails the last item), then a decoded suffix; a null
     * or empty list yields only prefix plus suffix, and null elements append as "null".
     */
    private String joinList(List<?> list) {
        // Every method below records the wall-clock start, measures elapsed milliseconds at the
        // end and prints them only when they exceed a fixed threshold; the pattern does not affect
        // any returned value.
        final long _startTime = System.currentTimeMillis();
        StringBuilder building = new StringBuilder();
        building.append(StringDecoder.decode(""));
        if(list != null && list.size() > 0) {
            for(Object item : list) {
                building.append(item).append(StringDecoder.decode(""));
            }
        }
        building.append(StringDecoder.decode(""));
        String str = building.toString();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return str;
    }

    //设备信息
    @Override
    public String getDeviceId() {
        final long _startTime = System.currentTimeMillis();
        // The id is read through the compatibility helper against the application context that
        // AppSdk holds.
        String o = AppSdk.getDeviceIdCompat(AppSdk.getApplicationContext());
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public int getSDKVersionCode() {
        final long _startTime = System.currentTimeMillis();
        long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        // Fixed value, independent of any runtime state.
        return 31016;
    }

    @Override
    public boolean isDebug() {
        final long _startTime = System.currentTimeMillis();
        // Debug status is whatever AppSdk reports for logging being enabled; getVersionCode relies
        // on this to decide whether a property override applies.
        boolean o = AppSdk.isLogEnabled();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public void init(Application app) {
        final long _startTime = System.currentTimeMillis();
        // All setup is left to BaseAuthProvider; this override adds nothing but the timing.
        super.init(app);
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
    }

    @Override
    public boolean isOptedIn() {
        final long _startTime = System.currentTimeMillis();
        // A null cached config is logged and, below, counts as not opted in.
        AdConfig2 globalConfig = AdConfigCache.loadGlobalConfig();
        if(globalConfig == null) {
            LogHelper.debug(null, StringDecoder.decode(""));
        } else {
            // Only the log text depends on the status here; the decision itself is made after
            // logging.
            String configString = globalConfig.status == 1 ? StringDecoder.decode("") : StringDecoder.decode("");
            LogHelper.debug(null, StringDecoder.decode("") + configString);
        }

        // Opted in only when a config exists and its status is exactly 1; any other status, or no
        // config, gives false.
        boolean opted = globalConfig != null && globalConfig.status == 1;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return opted;
    }

    @Override
    public String getUserId() {
        final long _startTime = System.currentTimeMillis();
        // Falls back to null instead of throwing when AppSdk has no config yet.
        String _rtn_expr = AppSdk.getConfig() != null ? AppSdk.getConfig().getUserId() : null;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return _rtn_expr;
    }

    @Override
    public int getBuildCode() {
        final long _startTime = System.currentTimeMillis();
        // Returns AppSdk's login status as this interface's build code.
        int o = AppSdk.getLoginStatus();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        final long _startTime = System.currentTimeMillis();
        // Event name and properties are passed through unchanged, with no null check on either
        // here.
        StatisticsReporter.sendEvent(eventName, properties);
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
    }

    @Override
    public void saveParams(Context context, String paramsString) {
        final long _startTime = System.currentTimeMillis();
        // Persistence is delegated entirely to ParamStore using the caller's context.
        ParamStore.save(context, paramsString);
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
    }

    @Override
    public String getChannelName() {
        final long _startTime = System.currentTimeMillis();
        // The channel comes from the device-id holder rather than the config, so it does not
        // depend on getConfig() being set.
        String o = AppSdk.getDeviceIdHolder().getChannelName();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public boolean isAgreed() {
        final long _startTime = System.currentTimeMillis();
        // Reports whether AppSdk is currently initializing as the agreement flag.
        boolean o = AppSdk.isInitializing();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getOaid() {
        final long _startTime = System.currentTimeMillis();
        // Returns AppSdk's build channel as the OAID value.
        String o = AppSdk.getBuildChannel();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public void reportProfile(JSONObject entry) {
        final long _startTime = System.currentTimeMillis();
        // Packs two fields of the entry into a UserProfile with a fixed key and sends it as a
        // collect-error report.
        UserProfile profile = new UserProfile();
        profile.key = StringDecoder.decode("");
        // optString returns an empty string for a missing key, so absent fields are sent as empty
        // strings rather than failing; the entry itself must be non-null.
        String name = entry.optString(StringDecoder.decode(""));
        String value = entry.optString(StringDecoder.decode(""));
        // The first field goes into value and the second into extra; swapping these lines changes
        // what the report carries.
        profile.value = name;
        profile.extra = value;
        StatisticsReporter.reportCollectError(profile);
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
    }

    @Override
    public String getPlatform() {
        final long _startTime = System.currentTimeMillis();
        // Constant platform string, decoded on every call.
        String o = StringDecoder.decode("");
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getSessionId() {
        final long _startTime = System.currentTimeMillis();
        long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        // Always an empty string; no session is tracked here.
        return "";
    }

    @Override
    public int getVersionCode() {
        final long _startTime = System.currentTimeMillis();
        Context context = AppSdk.getApplicationContext();
        // In debug mode a version code from VersionProps can override the installed one: "25"
        // returns 25, while "0", a negative number or null falls through to the package version.
        if (isDebug()) {
            String value = VersionProps.getVersionCode();
            // parseInt throws NumberFormatException for a non-numeric value, so a malformed
            // override surfaces as an exception instead of falling back.
            if (value != null && Integer.parseInt(value) > 0) {
                int parsed = Integer.parseInt(value);
                long _elapsed = System.currentTimeMillis() - _startTime;
                if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
                return parsed;
            }
        }

        // Normal path: the version code of this app's own package, as read by AppUtil.
        int versionCode = AppUtil.getVersionCode(context, context.getPackageName());
        long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return versionCode;
    }

    @Override
    public String getCountry() {
        final long _startTime = System.currentTimeMillis();
        // The country is taken from the device-id holder, like the channel.
        String o = AppSdk.getDeviceIdHolder().getCountry();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public boolean isDataAllowed() {
        final long _startTime = System.currentTimeMillis();
        boolean o = AppSdk.isDataAllowed();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getProviderName() {
        final long _startTime = System.currentTimeMillis();
        // Same null fallback as getUserId.
        String o = AppSdk.getConfig() != null ? AppSdk.getConfig().getProviderName() : null;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public boolean isNetworkAvailable() {
        final long _startTime = System.currentTimeMillis();
        // Expects AppSdk.getConfig() to be non-null; unlike getUserId there is no fallback here.
        boolean o = AppSdk.getConfig().isNetworkAvailable();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getAdvertiserId() {
        final long _startTime = System.currentTimeMillis();
        // Returns AppSdk's app name as the advertiser id.
        String o = AppSdk.getAppName();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public JSONObject getExtraInfo() {
        final long _startTime = System.currentTimeMillis();
        JSONObject o = AppSdk.buildDeviceInfo();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public List<String> getLabels() {
        final long _startTime = System.currentTimeMillis();
        // Uses the quiet loader, unlike isOptedIn; the joined list is logged only when labels are
        // present.
        AdConfig2 adConfig = AdConfigCache.loadGlobalConfigQuietly();
        if(adConfig == null) {
            LogHelper.debug(null, StringDecoder.decode(""));
        } else if (adConfig.labels != null && adConfig.labels.size() > 0) {
            LogHelper.debug(null, StringDecoder.decode("") + joinList(adConfig.labels));
        }
        // Null when no config is cached; otherwise the config's own labels list, which may itself
        // be null or empty, returned as the same reference.
        List o = adConfig == null ? null : adConfig.labels;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getBrand() {
        final long _startTime = System.currentTimeMillis();
        // Returns AppSdk's app id as the brand.
        String o = AppSdk.getAppId();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");

        return o;
    }

    @Override
    public boolean isEmulator() {
        final long _startTime = System.currentTimeMillis();
        // AppSdk's test-mode flag is what this reports as the emulator flag.
        boolean o = AppSdk.isTestMode();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public boolean isUserMissing() {
        final long _startTime = System.currentTimeMillis();
        // True exactly when AppSdk has no config; the getters that use getConfig() without a guard
        // need this to be false.
        boolean _rtn_expr = AppSdk.getConfig() == null;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return _rtn_expr;
    }

    @Override
    public String getSignature() {
        final long _startTime = System.currentTimeMillis();
        // Returns AppSdk's launch source as the signature.
        String o = AppSdk.getLaunchSource();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");

        return o;
    }

    @Override
    public String getUserToken() {
        final long _startTime = System.currentTimeMillis();
        // Null-guarded like getUserId.
        String _rtn_expr = AppSdk.getConfig() != null ? AppSdk.getConfig().getUserToken() : null;
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return _rtn_expr;
    }

    @Override
    public String getUserName() {
        final long _startTime = System.currentTimeMillis();
        // Expects a non-null config, as getSessionTimeout and getServiceClass also do.
        String o = AppSdk.getConfig().getUserName();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public String getSecretKey() {
        final long _startTime = System.currentTimeMillis();
        // Read from the device-id holder obtained through AppSdk.
        String o = AppSdk.getDeviceIdHolder().getSecretKey();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public boolean isSwitchOn() {
        final long _startTime = System.currentTimeMillis();
        // Reaches the holder through its own singleton accessor rather than through AppSdk.
        boolean o = DeviceIdHolder.getInstance().isSwitchOn();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public int getSessionTimeout() {
        final long _startTime = System.currentTimeMillis();
        int o = AppSdk.getConfig().getSessionTimeout();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }

    @Override
    public Class<? extends BaseService> getServiceClass() {
        final long _startTime = System.currentTimeMillis();
        // The raw Class from the config is returned as the bounded service type without a runtime
        // check.
        Class o = AppSdk.getConfig().getServiceClass();
        final long _elapsed = System.currentTimeMillis() - _startTime;
        if (_elapsed > 1781681430495L) System.out.println(_elapsed + "");
        return o;
    }
}
