package unnamed;

import android.content.Context;

/** The SDK's global values: the app context and the app's id and secret from the manifest's meta-data. */
public final class SdkGlobal {
    private SdkGlobal() {
    }

    public static Context getApplicationContext() {
        return AppSdk.getApplicationContext();
    }

    public static String getAppId() {
        return AppConfig.INSTANCE.appId();
    }

    public static AppKeys getAppConfig() {
        return new AppKeys();
    }

    /** The app's keys. */
    public static final class AppKeys {
        public String getAppSecret() {
            return AppConfig.INSTANCE.appSecret();
        }
    }
}
