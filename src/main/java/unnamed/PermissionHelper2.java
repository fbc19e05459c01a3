/*
 * Guards a permission request with a one-day throttle kept as timestamps in an AppPermissionStore,
 * asks for the permission through PermissionUtils, and routes the outcome to caller-supplied
 * granted and rejected callbacks. One lazily created instance loads the stored times once into
 * fields, and recordRequestTime writes new times both to the store and, for two keys, to those
 * fields. tipRecorder shows the tip when a request starts, and markRequestHandled cancels it when
 * the result arrives. When the throttle blocks a request, or a denial comes back quickly, a dialog
 * offers to open an Intent pointing at this app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

/**
 * 权限请求助手类
 */
public class PermissionHelper2 {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Shared by requestPermission, which starts the tip, and markRequestHandled, which cancels it.
     */
    private PermissionTipHelper tipRecorder;

    /**
     * Epoch milliseconds loaded once by the constructor; afterwards only recordRequestTime changes
     * them, and a zero secondRequestTime switches off the one-day check.
     */
    private long firstRequestTime;
    private long secondRequestTime;

    private static PermissionHelper2 instance;

    private PermissionHelper2() {
        AppPermissionStore appPermissionStore = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        firstRequestTime = appPermissionStore.getTime(StringDecoder.decode(""));
        secondRequestTime = appPermissionStore.getTime(StringDecoder.decode(""));

        tipRecorder = new PermissionTipHelper();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PermissionHelper2 getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * 86,400,000 ms fits in an int and is widened to long when subtracted from currentTimeMillis.
     */
    private static final int oneDayMillis = 24 * 60 * 60 * 1000;

    public void requestPermission(final Activity activity, final String tip, final Runnable grantedAction, final Runnable rejectedAction) {
        // On Android 13+ with a 13+ target, either of two permissions or all-files access counts
        // as granted; otherwise a single permission is checked. A grant returns at once without
        // touching timestamps or the tip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                    || Environment.isExternalStorageManager()) {
                grantedAction.run();
                return;
            }
        } else if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            grantedAction.run();
            return;
        }

        // A null or empty tip falls back to a default text.
        final String permissionTip = TextUtils.isEmpty(tip) ? StringDecoder.decode("") : tip;

        // Example: a stored time 3 hours old gives 10,800,000 < 86,400,000, so no system prompt
        // appears, and the caller gets rejectedAction plus the settings dialog. After 24 hours the
        // request goes ahead.
        if (secondRequestTime != 0 && System.currentTimeMillis() - secondRequestTime < oneDayMillis) {
            // 一天内申请过权限则不再申请权限，直接展示弹窗
            LogHelper.error(TAG, StringDecoder.decode(""));
            rejectedAction.run();
            showSettingsTipDialog(activity, permissionTip);
            return;
        }

        // 记录申请权限的时间
        recordRequestTime(StringDecoder.decode(""));
        recordTip(permissionTip);

        // Captured before request() so onDenied can measure how fast the denial came back.
        final long startTime = System.currentTimeMillis();
        String[] permissionArray;
        // Same version test as the grant check, choosing between a two-permission array and a
        // PermissionConstants group.
        boolean targetMoreThanS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        if (targetMoreThanS) {
            permissionArray = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        } else {
            permissionArray = PermissionConstants.getPermissions(StringDecoder.decode(""));
        }

        PermissionUtils.permission(permissionArray)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // Continues the request without showing a rationale first.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Both callbacks cancel the tip before running the caller's action.
                        markRequestHandled();
                        grantedAction.run();
                    }

                    @Override
                    public void onDenied(final List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        markRequestHandled();

                        boolean hasForeverNoTip = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                        boolean hasNoTip = permissionsDenied != null && permissionsDenied.size() > 0;

                        // 请求后 500 毫秒内即被拒绝时，展示前往设置的提示弹窗
                        if (hasForeverNoTip && hasNoTip && System.currentTimeMillis() - startTime < 500) {
                            showPermissionTipTimed(PermissionHelper2.this, activity, permissionTip);
                        }

                        // Runs for every denial, after any dialog has been shown.
                        rejectedAction.run();
                    }
                }).theme(ScreenUtils::setFullScreen)
                .request();
    }

    /**
     * Only forwards to the instance's private dialog method.
     */
    public static void showPermissionTipTimed(PermissionHelper2 permissionHelper2, final Activity activity, final String permissionTip) {

        permissionHelper2.showSettingsTipDialog(activity, permissionTip);

    }

    private void showSettingsTipDialog(final Activity activity, String tip) {
        new PermissionTipDialog(activity)
                .show(StringDecoder.decode(""),
                        tip,
                        new Runnable() {
                    @Override
                    public void run() {
                        // The Intent's data Uri is built from this app's package name, and
                        // NEW_TASK lets the Activity be started in a new task.
                        ToastUtils.showLong(StringDecoder.decode(""));
                        Intent intent = new Intent(StringDecoder.decode(""));
                        Uri uri = Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);

                    }
                },
                        new Runnable() {
                    // Dismissing the dialog takes no further action.
                    @Override
                    public void run() {

                    }
                });

    }

    // 请求过权限后取消弹窗

    public void markRequestHandled() {

        tipRecorder.cancelTip();

    }


    public long getRequestTime(String key) {

        // A new store is created on each call, so this returns the persisted value rather than the
        // cached fields.
        AppPermissionStore appPermissionStore = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        return appPermissionStore.getTime(key);

    }

    // 记录展示权限弹窗

    public void recordTip(String permissionTip) {

        tipRecorder.showTip(permissionTip);

    }

    public void recordRequestTime(String key) {

        long t = System.currentTimeMillis();
        AppPermissionStore appPermissionStore = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        appPermissionStore.setTime(key, t);
        // Only two keys refresh the cached fields; any other key is persisted but leaves both
        // fields unchanged.
        if (StringDecoder.decode("").equals(key)) {
            firstRequestTime = t;
        } else if (StringDecoder.decode("").equals(key)) {
            secondRequestTime = t;
        }

    }

    public void logPermissionVersion(Context context) {
        // Passes 1 to DeviceActivator below Android M (API 23) and 2 on M and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogHelper.error(TAG, StringDecoder.decode(""));
            DeviceActivator.getInstance().onDeviceIdResult(1);
        } else {
            DeviceActivator.getInstance().onDeviceIdResult(2);
        }
    }

}
