package unnamed;

import android.content.Context;
import android.provider.Settings;

/** The device's identity and state as the ad SDK reads them. */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
