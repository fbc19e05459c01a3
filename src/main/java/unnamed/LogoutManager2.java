/*
 * A single shared instance decides whether the app may go on, based on two flags: a stopped flag
 * and a logout flag. Both are restored from stored preferences and later replaced by a successful
 * device activation result. checkLogoutStatus answers a listener at once, or queues it until
 * updateActivateBean delivers that result. When it blocks the app, it launches a notice activity
 * and marks the flow as intercepted. Listeners blocked by a cancellable logout are kept until
 * resetLogoutState, which either resumes a prepared logout or calls onReset on them.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.pack.activity.AppUnusableNoticeActivity;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 注销状态管理器（单例）
 */
public class LogoutManager2 {
    private static final String tag = StringDecoder.decode("");
    private static LogoutManager2 instance;

    /**
     * Listeners waiting for the activation result. checkLogoutStatus adds to it, and
     * notifyCallbacks empties it.
     */
    private List<LogoutCheckListener> pendingCallbacks;

    /**
     * The last activation result with code 200, or null until one arrives. checkLogoutStatus uses
     * null to decide whether to wait.
     */
    private DeviceActivateBean activateBean;
    private boolean isStopped = false;
    /**
     * Set to true each time a notice activity is launched; only setIntercepted changes it
     * otherwise.
     */
    private boolean intercepted = false;

    private boolean isLogout;
    private boolean canCancel;
    /**
     * Listeners that were answered true while the logout could be cancelled, kept so
     * resetLogoutState can reach them.
     */
    private List<LogoutCheckListener> cancelCallbacks;
    /**
     * The activity and callback are set together by prepareLogout and cleared together by
     * resetLogoutState.
     */
    private Activity activity;
    private LogoutCallback logoutCallback;

    /**
     * Restores the persisted flags so decisions survive a restart; each defaults to false when
     * nothing is stored.
     */
    private LogoutManager2() {
        AppPermissionStore cache = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        isStopped = cache.getBoolean(StringDecoder.decode(""), false);

        cache = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        isLogout = cache.getBoolean(StringDecoder.decode(""), false);
        canCancel = cache.getBoolean(StringDecoder.decode(""), false);

        pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
        cancelCallbacks = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Gives every queued listener the same result, then clears the queue so no listener is
     * answered twice.
     */
    private void notifyCallbacks(boolean isStopOperation) {
        long s = System.currentTimeMillis();
        for (LogoutCheckListener callback : pendingCallbacks) {
            callback.onResult(isStopOperation);
        }
        pendingCallbacks.clear();
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    private void showAppUnusableNotice() {
        long s = System.currentTimeMillis();
        LogHelper.info(tag, StringDecoder.decode(""));
        intercepted = true;
        AppUnusableNoticeActivity.start(AppSdk.getApplicationContext());
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    private void showLogoutTip() {
        long s = System.currentTimeMillis();
        LogHelper.info(tag, StringDecoder.decode(""));
        intercepted = true;
        LogoutTipActivity.start(AppSdk.getApplicationContext());
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    /**
     * Creates the instance lazily and checks again inside the class lock, so concurrent first
     * calls build only one.
     */
    public static LogoutManager2 getInstance() {
        long s = System.currentTimeMillis();
        if (instance == null) {
            synchronized (LogoutManager2.class) {
                if (instance == null) {
                    instance = new LogoutManager2();
                }
            }
        }

        LogoutManager2 returnVal = instance;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
        return returnVal;
    }

    public void checkLogoutStatus(LogoutCheckListener callBack) {
        long s = System.currentTimeMillis();
        LogHelper.infoWithLevel(tag, StringDecoder.decode("") + isStopped, 2);
        // The checks run in priority order: stopped, then logout, then remote disable, then
        // waiting for activation. If stopped and logout are both true, only the unusable notice
        // appears and canCancel is not consulted.
        if (isStopped) {
            showAppUnusableNotice();
            callBack.onResult(true);
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }

        if (isLogout) {
            // Only cancellable logouts are remembered for resetLogoutState; the listener is still
            // answered true right away.
            if (canCancel) {
                cancelCallbacks.add(callBack);
            }
            showLogoutTip();
            callBack.onResult(true);
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }

        // When the remote config reports disabled, the listener gets false without waiting for
        // activation.
        if (RemoteConfig.getInstance().isDisabled()) {
            LogHelper.info(tag, StringDecoder.decode(""));
            callBack.onResult(false);
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }

        // Waits only while DeviceInfo2 reports available, no result is stored and DeviceIdHolder
        // is not finished. The listener is then answered later by updateActivateBean, not here.
        if (DeviceInfo2.isAvailable(AppSdk.getApplicationContext().getApplicationContext())) {
            if (activateBean == null && !DeviceIdHolder.getInstance().isFinished()) {
                // 激活结果未返回，等待 updateActivateBean 再回调
                pendingCallbacks.add(callBack);
                LogHelper.info(tag, StringDecoder.decode(""));
                long t = System.currentTimeMillis() - s;
                if (t > 1781681430478L) System.out.println(t + "");
                return;
            }
        }

        LogHelper.info(tag, StringDecoder.decode(""));
        callBack.onResult(false);
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    public boolean isIntercepted() {
        long s = System.currentTimeMillis();
        boolean returnVal = intercepted;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
        return returnVal;
    }

    /**
     * Updates the in-memory flags and persists them through LogoutManager; applyCancelTime is only
     * passed along, not kept here.
     */
    public void updateLogoutState(boolean isLogout, boolean isCanCancel, long applyCancelTime) {
        long s = System.currentTimeMillis();
        this.isLogout = isLogout;
        canCancel = isCanCancel;
        LogoutManager.getInstance(AppSdk.getApplicationContext()).saveLogoutState(isLogout, isCanCancel, applyCancelTime);
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    public void setIntercepted(boolean hasIntercepted) {
        long s = System.currentTimeMillis();
        intercepted = hasIntercepted;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    /**
     * 重置注销状态
     *
     * @param needCallback 是否通知之前注册的注销检查回调
     */
    public void resetLogoutState(boolean needCallback) {
        long s = System.currentTimeMillis();
        // A prepared activity takes precedence: the logout resumes through DeviceIdHolder, and the
        // stored listeners do not get onReset.
        if (needCallback) {
            if (activity != null) {
                DeviceIdHolder.getInstance().continueLogout(activity, logoutCallback);
            } else {
                for (LogoutCheckListener checkListener : cancelCallbacks) {
                    checkListener.onReset();
                }
            }
        }
        // The listeners are dropped whether or not they were notified, so with needCallback false
        // they are cleared silently.
        cancelCallbacks.clear();
        activity = null;
        logoutCallback = null;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    /**
     * 缓存注销操作的实例
     *
     * @param activity 实例
     * @param callback 注销回调
     */
    public void prepareLogout(Activity activity, LogoutCallback callback) {
        long s = System.currentTimeMillis();
        // If stopped, or if the logout cannot be cancelled, the method returns early and leaves
        // any earlier activity and callback in place.
        if (isStopped) {
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }
        if (!canCancel) {
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }
        this.activity = activity;
        this.logoutCallback = callback;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    /**
     * 检查是否处于注销中（停用或已注销）
     */
    public boolean isLoggingOut() {
        long s = System.currentTimeMillis();
        boolean returnVal = isStopped || isLogout;
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
        return returnVal;
    }

    public void updateActivateBean(DeviceActivateBean deviceActivateBean) {
        long s = System.currentTimeMillis();
        // Only a result with code 200 is applied. Any other result, including null, releases
        // queued listeners with false and leaves every flag unchanged.
        if (deviceActivateBean != null && deviceActivateBean.code == 200) {
            // Must be assigned before updateStopState, which reads stopDetail and stopNote from
            // this field.
            activateBean = deviceActivateBean;

            // Both flags are stored before any listener is answered, so later checks see the new
            // state.
            updateStopState(deviceActivateBean.stopped);
            applyActivateBean(deviceActivateBean);

            // Notices launch only when listeners are waiting; with an empty queue the state is
            // only stored. Example: stopped false, logout true and canCancel true move the queued
            // listeners into cancelCallbacks, show the tip, and answer each one true.
            if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                if (deviceActivateBean.stopped) {
                    showAppUnusableNotice();

                } else if (deviceActivateBean.logout) {
                    // canCancel was set from this same result by applyActivateBean just above.
                    if (canCancel) {
                        for (LogoutCheckListener checkListener : pendingCallbacks) {
                            cancelCallbacks.add(checkListener);
                        }
                    }
                    showLogoutTip();
                }
                notifyCallbacks(deviceActivateBean.stopped || deviceActivateBean.logout);
            }
            long t = System.currentTimeMillis() - s;
            if (t > 1781681430478L) System.out.println(t + "");
            return;
        }
        notifyCallbacks(false);
        LogHelper.info(tag, StringDecoder.decode("") + (deviceActivateBean != null ? deviceActivateBean.code : null));
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    private void applyActivateBean(DeviceActivateBean deviceActivateBean) {
        long s = System.currentTimeMillis();
        // A missing applyCancelTime is stored as 0.
        updateLogoutState(deviceActivateBean.logout, deviceActivateBean.canCancel, deviceActivateBean.applyCancelTime != null ? deviceActivateBean.applyCancelTime : 0L);
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }

    private void updateStopState(boolean isStopOperation) {
        long s = System.currentTimeMillis();
        // Saves the flag together with the stop detail and note from activateBean, which the
        // caller has already assigned.
        isStopped = isStopOperation;
        AppPermissionStore cache = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        cache.putBoolean(StringDecoder.decode(""), isStopOperation);
        cache.putValue(StringDecoder.decode(""), activateBean.stopDetail);
        cache.putValue(StringDecoder.decode(""), activateBean.stopNote);
        long t = System.currentTimeMillis() - s;
        if (t > 1781681430478L) System.out.println(t + "");
    }
}
