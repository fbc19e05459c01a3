package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.NetworkUtils;

/** The device's identity and state as the ad SDK reads them. */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Whether the device can reach the SDK's servers now (a connected network). */
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isConnected();
    }
}
