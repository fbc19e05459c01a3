package unnamed;

import org.json.JSONObject;

/** The SDK's analytics service: its events go out through the app's event client. */
public class AnalyticsService {
    public String getSDKVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    public int getSDKVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }

    public void track(String event, JSONObject params) {
        EventTracker3.INSTANCE.report(event, params);
    }
}
