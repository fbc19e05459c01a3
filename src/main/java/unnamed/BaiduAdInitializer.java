/*
 * Sets up the Baidu ad SDK as one ad source. initAd first checks that a Baidu app id resolves. On
 * Android P and above it gives each non-main process its own WebView data directory. It then
 * initializes the SDK in processes whose name starts with the package name, and starts the
 * MdidSdkHelper OAID lookup. Later, onResume turns on SDK permission flags to match the runtime
 * permissions the activity already holds, but only on a resume while needPermissionCheck is true.
 * The app-list flag is granted only once, remembered through AppPermissionStore.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.List;

public class BaiduAdInitializer extends AdRequestParams {

    /**
     * Value returned by getSourceName, decoded once when the class loads.
     */
    private static final String sourceName = StringDecoder.decode("");


    /**
     * Store key marking that the app-list permission flag has already been granted, so
     * requestPermissions grants it only once.
     */
    private final static String permissionFlagKey = StringDecoder.decode("");

    /**
     * Copies each runtime permission the activity holds into MobadsPermissionSettings. A
     * permission that is not granted leaves its SDK flag untouched rather than clearing it.
     * Location is enabled if either of the two location checks passes. Requires API 23 because
     * Activity.checkSelfPermission exists only from then; onResume guards the call.
     */
    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        if (activity.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(StringDecoder.decode(""))
                == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }


        AppPermissionStore permissionStore = new AppPermissionStore(activity, StringDecoder.decode(""));
        // While the stored flag is false, this branch sets it and enables the app-list permission.
        // Once the flag is true, later calls skip the branch, so the grant happens at most once
        // per store.
        if (!permissionStore.getBoolean(permissionFlagKey, false)) {
            // 设置为申请过
            permissionStore.putBoolean(permissionFlagKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds the SDK config from the app name, the resolved Baidu app id and one extra parameter,
     * binds it to the application context and initializes the SDK.
     */
    private void initSdk(Context context, AdSdkConfig adSdkConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                .setAppName(adSdkConfig.getAppName())
                .setAppsid(adSdkConfig.getResolvedBaiduAppId())
                .putExtraParam(StringDecoder.decode(""), StringDecoder.decode(""))
                .build(context.getApplicationContext());



        baiduAdConfig.init();

        // Enabled unconditionally after init, whatever requestPermissions found for the device-id
        // permission.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
    }


    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. Returns null when the context is null or no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681435186L) {
                System.out.println(l + "");
            }
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> processList;
        processList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                String processName = processInfo.processName;
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1781681435186L) {
                    System.out.println(l + "");
                }
                return processName;
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
        return null;
    }


    /**
     * Accepts every type id.
     */
    @Override
    public boolean isValidType(int typeId) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
        return true;
    }

    /**
     * If no Baidu app id resolves, logs an error and returns before anything else runs. Otherwise
     * the OAID request below runs in every process, including those that skip SDK setup.
     */
    @Override
    public void initAd(Context context, AdSdkConfig adSdkConfig) {
        long currentTimeMillis = System.currentTimeMillis();

        if (TextUtils.isEmpty(adSdkConfig.getResolvedBaiduAppId())) {

            LogHelper.error(null, StringDecoder.decode(""));

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681435186L) {
                System.out.println(l + "");
            }
            return;
        }

        String processName=AppUtil.getProcessName(context);
        // From Android P a WebView data directory cannot be shared between processes. So every
        // process whose name differs from the package name (any non-main process) gets a suffix
        // named after itself.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(processName != null && !context.getPackageName().equals(processName))
                WebView.setDataDirectorySuffix(processName);
        }

        // Only processes whose names begin with the package name, the main one included,
        // initialize the SDK and call onSdkInitialized. A null process name skips both.
        if(null!=processName && processName.startsWith(context.getPackageName())) {
            initSdk(context,adSdkConfig);
            onSdkInitialized();
        }

        // Stays 0 if InitSdk throws; the result code is only logged.
        int initSdk = 0;
        try {
            // The callback only logs the OAID, and only when a supplier is passed; the id is not
            // stored here.
            initSdk = MdidSdkHelper.InitSdk(AppSdk.getApplicationContext(), true, (isSupportOaid, idSupplier) -> {
                long callbackStart = System.currentTimeMillis();

                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    LogHelper.warn(null, StringDecoder.decode("") + oaid);
                }

                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1781681435186L) {
                    System.out.println(callbackElapsed + "");
                }
            });
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + initSdk);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
    }

    /**
     * Type ids 5 and 6 count as splash: typeId 6 returns true, typeId 4 returns false.
     */
    @Override
    public boolean isSplashType(int typeId) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isSplash = typeId == 6 || typeId == 5;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
        return isSplash;
    }

    /**
     * Runs the parent's resume handling first. needPermissionCheck is cleared on every resume, so
     * permissions are requested at most once per time the flag is set. This holds even below
     * Android M, where the request is skipped.
     */
    @Override
    public void onResume(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onResume(activity);
        // 申请权限
        if (needPermissionCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        needPermissionCheck = false;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the constant source name decoded at class load.
     */
    @Override
    public String getSourceName() {
        long currentTimeMillis = System.currentTimeMillis();
        String name = sourceName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681435186L) {
            System.out.println(l + "");
        }
        return name;
    }
}
