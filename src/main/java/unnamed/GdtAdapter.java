/*
 * Adapts an ad SDK to the AdRequestParams base. It reports a fixed name, version code and feature
 * support, and requests missing runtime permissions when an activity is prepared. initSdk uses the
 * initializing flag so that only one caller at a time starts the SDK: it resolves appId from the
 * config, applies global settings, then starts the SDK asynchronously. Callers who arrive while a
 * start is running are queued in pendingCallbacks. dispatchInitResult clears the flag and hands
 * the result to the direct callback, then to every queued one. Each method times itself and prints
 * the duration only above a fixed threshold.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tencent GDT SDK 适配实现
 */
public class GdtAdapter extends AdRequestParams {
    /**
     * Set by initSdk; null before the first call and possibly still empty if no id could be
     * resolved.
     */
    private String appId;
    /**
     * True from the compareAndSet in initSdk until dispatchInitResult resets it.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Guarded by synchronizing on the set itself; because it is a HashSet, a callback queued twice
     * is notified once.
     */
    private final Set<InitCallback> pendingCallbacks = new HashSet<>();

    @Override
    public String getSdkName() {
        // Every method wraps its work in this timing pattern; the print runs only when the elapsed
        // milliseconds exceed the constant.
        long startTime = System.currentTimeMillis();
        String sdkName = StringDecoder.decode("");
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return sdkName;
    }

    @Override
    public String getPluginName() {
        long startTime = System.currentTimeMillis();
        String pluginName = StringDecoder.decode("");
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return pluginName;
    }

    @Override
    public int getSdkVersionCode() {
        long startTime = System.currentTimeMillis();
        // Fixed version code reported to the base class.
        int versionCode = 31020;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return versionCode;
    }

    @Override
    public boolean isFeatureSupported(int featureId) {
        long startTime = System.currentTimeMillis();
        // True only for ids 6 and 12, so for example 7 returns false.
        boolean supported = featureId == 6 || featureId == 12;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return supported;
    }

    @Override
    public boolean isAdTypeSupported(int featureId) {
        long startTime = System.currentTimeMillis();
        // Narrower than isFeatureSupported: only id 6 passes.
        boolean supported = featureId == 6;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return supported;
    }

    @Override
    public void prepareActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        super.prepareActivity(activity);
        // Runtime permission checks and requests exist only from API 23, which matches the
        // @TargetApi on the helper.
        if (Build.VERSION.SDK_INT >= 23) {
            requestMissingPermissions(activity);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    @TargetApi(23)
    private void requestMissingPermissions(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Collects only the permissions not yet granted, checking each of the three in turn.
        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        // Skips the request entirely when everything is already granted; the activity's permission
        // result callback receives request code 1024.
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            activity.requestPermissions(array, 1024);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void initialize(Context context, AdSdkConfig config) {
        // Passes a null callback, so the result reaches only callbacks queued by concurrent
        // initSdk calls.
        long startTime = System.currentTimeMillis();
        LogHelper.debug(null, StringDecoder.decode(""));
        initSdk(context, config, null);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void initSdk(Context context, AdSdkConfig config, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        // Only the caller that flips the flag from false to true performs the start; every other
        // caller takes the else branch.
        if (initializing.compareAndSet(false, true)) {
            final String sdkName = StringDecoder.decode("");
            // The id resolved by the config wins; otherwise the first key listed under the SDK
            // name is used, and an empty or null list leaves appId empty.
            appId = config.getResolvedGdtAppId();
            if (TextUtils.isEmpty(appId)) {
                List<String> keyList = config.getAppKeyList(sdkName);
                if (keyList != null && keyList.size() > 0) {
                    appId = keyList.get(0);
                }
            }
            // With no app id, report failure, which also clears the flag and flushes the queue,
            // and return before any global setting or start.
            if (TextUtils.isEmpty(appId)) {
                StringDecoder.decode("");
                LogHelper.error(null, StringDecoder.decode(""));
                dispatchInitResult(false, StringDecoder.decode(""), callback);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1781681429025L) {
                    System.out.println(duration + "");
                }
                return;
            }
            // Global settings are applied before initWithoutStart and start so that they are in
            // place when the SDK starts.
            Map<String, Boolean> optimizeInfo = new HashMap<String, Boolean>();
            final String OPTIMIZE_INFO_KEY = StringDecoder.decode("");
            optimizeInfo.put(OPTIMIZE_INFO_KEY, Boolean.FALSE);
            GlobalSetting.setConvOptimizeInfo(optimizeInfo);

            Map<String, Boolean>  privacyInfo = new HashMap<String, Boolean>();
            privacyInfo.put(StringDecoder.decode(""), Boolean.FALSE);
            privacyInfo.put(StringDecoder.decode(""), Boolean.FALSE);
            // Two more entries are added only when tracking is ready.
            if (AppSdk.isTrackingReady()){
                privacyInfo.put(StringDecoder.decode(""), Boolean.FALSE);
                privacyInfo.put(StringDecoder.decode(""), Boolean.FALSE);
            }
            if (AppSdk.isLogEnabled()){
                LogHelper.info(null, StringDecoder.decode("")  + privacyInfo.toString());
            }
            GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo);

            GlobalSetting.setEnableCollectAppInstallStatus(false);
            MultiProcessFlag.setMultiProcess(true);
            GDTAdSdk.initWithoutStart(context, appId);
            // The listener may be called on any thread, so each branch checks the current thread
            // before notifying.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    long operationStartTime = System.currentTimeMillis();
                    // The current thread counts as main only when a main looper exists and equals
                    // the current thread's looper.
                    final boolean isMainThread = (Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper()));
                    final String failMessage = getSdkName() + StringDecoder.decode("") + readAppId(GdtAdapter.this) + StringDecoder.decode("") + isMainThread;
                    LogHelper.error(null, failMessage);

                    Runnable notifyFailedRunnable = () -> notifyFailure(failMessage, callback);
                    // On the main thread the notification runs at once; otherwise it is handed to
                    // ThreadUtil.post.
                    if (isMainThread) {
                        notifyFailedRunnable.run();
                    } else {
                        ThreadUtil.post(notifyFailedRunnable);
                    }
                    long operationEndTime = System.currentTimeMillis();
                    long duration = operationEndTime - operationStartTime;
                    if (duration > 1781681429024L) {
                        System.out.println(duration + "");
                    }
                }

                @Override
                public void onStartSuccess() {
                    long operationStartTime = System.currentTimeMillis();
                    final boolean isMainThread = (Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper()));
                    LogHelper.info(null, getSdkName() + StringDecoder.decode("") + readAppId(GdtAdapter.this) + StringDecoder.decode("") + isMainThread);

                    Runnable notifySuccessRunnable = () -> notifySuccess(callback);
                    if (isMainThread) {
                        notifySuccessRunnable.run();
                    } else {
                        ThreadUtil.post(notifySuccessRunnable);
                    }
                    long operationEndTime = System.currentTimeMillis();
                    long duration = operationEndTime - operationStartTime;
                    if (duration > 1781681429024L) {
                        System.out.println(duration + "");
                    }
                }

                private void notifySuccess(InitCallback initCallback) {
                    long operationStartTime = System.currentTimeMillis();
                    // Runs before notifyInitResult, so its effect comes before any callback sees
                    // success.
                    onSdkStarted();
                    notifyInitResult(GdtAdapter.this, true, null, initCallback);
                    long operationEndTime = System.currentTimeMillis();
                    long duration = operationEndTime - operationStartTime;
                    if (duration > 1781681429024L) {
                        System.out.println(duration + "");
                    }
                }

                private void notifyFailure(String failMessage, InitCallback initCallback) {
                    long operationStartTime = System.currentTimeMillis();
                    notifyInitResult(GdtAdapter.this, false, failMessage, initCallback);
                    long operationEndTime = System.currentTimeMillis();
                    long duration = operationEndTime - operationStartTime;
                    if (duration > 1781681429024L) {
                        System.out.println(duration + "");
                    }
                }
            });
        } else {
            // A start is already in progress here: a ready SDK answers at once, otherwise the
            // callback waits in the queue; a null callback is ignored.
            if (callback != null) {
                if (isSdkReady()) {
                    callback.onResult(true, null);
                    LogHelper.debug(null, StringDecoder.decode(""));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    LogHelper.debug(null, StringDecoder.decode(""));
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Static entry point that the anonymous listener uses to reach the private dispatch.
     */
    public static void notifyInitResult(GdtAdapter adapter, boolean success, String message, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        adapter.dispatchInitResult(success, message, callback);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    private void dispatchInitResult(boolean success, String errorMessage, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        if (AppSdk.isLogEnabled()) {
            boolean isMainThread = (Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper()));
            LogHelper.info(null, getSdkName() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMainThread);
        }
        // The flag is cleared before any callback runs, so after any result the next initSdk call
        // begins a fresh start.
        initializing.set(false);
        if (callback != null) {
            callback.onResult(success, errorMessage);
        }
        // Queued callbacks run while the lock is held, then the set is emptied so that none is
        // notified twice.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback pendingCallback : pendingCallbacks) {
                    pendingCallback.onResult(success, errorMessage);
                }
                pendingCallbacks.clear();
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        long startTime = System.currentTimeMillis();
        // Forwards the consent flag to the SDK's global settings and logs it as a warning.
        GlobalSetting.setAgreePrivacyStrategy(agreed);
        LogHelper.warn(null, getSdkName() + StringDecoder.decode("") + agreed);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Static accessor used from the listener; unlike getAppId, it does not log.
     */
    public static String readAppId(GdtAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String appId = adapter.appId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return appId;
    }

    public String getAppId() {
        long startTime = System.currentTimeMillis();
        // Logs the current id, then returns it; the result may be null before initSdk has run.
        LogHelper.info(null, getSdkName() + StringDecoder.decode("") + appId);
        String appId = this.appId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1781681429025L) {
            System.out.println(duration + "");
        }
        return appId;
    }
}
