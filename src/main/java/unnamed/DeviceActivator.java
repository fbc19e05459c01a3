/*
 * Process-wide singleton that drives device activation and channel attribution against remote
 * services and passes the results to queued callbacks. Three requests run through it: the prejudge
 * request from getAttribution (requestActivation, requestAttribution, applyAttribution), the
 * behavior request from requestUserInfo (startChannelRequest, ActivateResponseListener,
 * handleActivateBean) and the daily activation from activateDeviceIfReady (onActivateSuccess).
 * Flags set by onDeviceIdResult and onActivateResult gate the daily activation, which runs only
 * once activated, deviceIdReady and isInitDone all hold, and waits while a behavior request is in
 * flight. Results are kept in fields and partly persisted to prefs, which loadCachedState reads
 * back on construction.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivator {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceActivator instance;
    private String channel;

    /**
     * Set in the constructor on API 29 and later or when the checked permission is granted;
     * otherwise set by a device-id result code of 1 or 2 in onActivationStage.
     */
    private boolean deviceIdReady = false;
    /**
     * True while the daily activation request is in flight. It is set in activateDeviceIfReady and
     * cleared by the error listener or in onActivateSuccess, and it makes both
     * activateDeviceIfReady and requestUserInfo return early.
     */
    private boolean isLoading;
    /**
     * Set only by onActivateResult(true); one of the three conditions activateDeviceIfReady
     * requires.
     */
    private boolean activated = false;
    private boolean hasLoadedState = false;

    /**
     * Failures of the daily activation request. While this is 0 the first failure is retried; it
     * is only ever incremented, so every later failure reports 500.
     */
    private int retryAttempts = 0;
    /**
     * Set by onActivateResult(false); from then on getActivateBeanWithCallback answers -2 at once
     * instead of queueing the callback.
     */
    private boolean activateFailed;
    private AppPermissionStore prefs;
    /**
     * Together with activateTimeMillis, records when onActivateSuccess last ran through
     * markInitialized. While both point to the current day, activateDeviceIfReady and
     * scheduleDelayedActivate skip the request.
     */
    private boolean activatedToday;
    private long activateTimeMillis;
    /**
     * Set when requestUserInfo cannot start the behavior request yet. onActivationStage and
     * onActivateResult call requestUserInfo again once the missing condition arrives, and
     * dispatchPrejudgeCallbacks clears it.
     */
    private boolean pendingOperation;
    /**
     * Bean from the last successful daily activation response; read by getActivateBean,
     * getActivateBeanWithCallback and the allowed-code filter in reportCodeEvent.
     */
    private DeviceActivateBean activateBean;

    /**
     * Carries a pending config fetch across saveAttribution calls. It is set when a successful
     * attribution arrives while AppSdk.isFeatureEnabled() is true, so the next successful save
     * tries the fetch again.
     */
    private boolean isActivateRunning = false;

    public boolean isAttributionSuccess;
    /**
     * Failures of the prejudge request; the request is retried only while this is 0.
     */
    private int retryCount = 0;
    /**
     * Set when activateDeviceIfReady finds a behavior request running. When that request ends,
     * handleActivateBean or the error listener in startChannelRequest call activateDeviceIfReady
     * again.
     */
    private boolean isDeferred;
    private boolean isNatureChannel;
    /**
     * Boxed so that null can mean no verdict; getNatureFlag then falls back to isNatureChannel.
     */
    public Boolean isLogicNature;
    public int attributionType;
    /**
     * Set once by a device-id result code of 3 or 4. It is the third condition for the daily
     * activation and is needed before requestUserInfo starts the behavior request.
     */
    private boolean isInitDone = false;
    /**
     * True from startChannelRequest until the behavior request succeeds (handleActivateBean) or
     * fails (its error listener). It blocks a second behavior request and defers the daily
     * activation.
     */
    private boolean isBehaviorRunning;
    /**
     * Bound to the main looper so the delayed call posted by scheduleDelayedActivate runs on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps scheduleDelayedActivate from posting more than one delayed activation in the
     * after-midnight window; resetRetryState clears it when the post fires.
     */
    private boolean isRetryScheduled;

    /**
     * Per-device delay in minutes, 0 to 9, derived on first use from the hash of the device
     * identifier. 0 also means not computed yet, so a device whose hash yields 0 recomputes it on
     * each call.
     */
    private int delayMinutes;

    private ChannelRequester channelRequester;
    private List<ActivateCallback> activateCallbacks;
    private List<PrejudgeCallback> prejudgeCallbacks;

    private DeviceActivator() {

        // On API 29 and later the permission check is skipped and the device id counts as ready at
        // once; on older releases readiness waits for the permission or for onActivationStage.
        if (Build.VERSION.SDK_INT >= 29 ||
                ContextCompat.checkSelfPermission(AppSdk.getApplicationContext(),
                        StringDecoder.decode("")) ==
                        PackageManager.PERMISSION_GRANTED) {
            deviceIdReady = true;
        }

        prefs = new AppPermissionStore(
                AppSdk.getApplicationContext(), StringDecoder.decode(""));

        // Copy-on-write lists let dispatch iterate over a snapshot while other code adds
        // callbacks, so the loop does not throw ConcurrentModificationException.
        prejudgeCallbacks = new CopyOnWriteArrayList<>();
        activateCallbacks = new CopyOnWriteArrayList<>();
        // Runs last because it reads prefs, which must already be created.
        loadCachedState();
    }

    public static DeviceActivator getInstance() {
        long enterTime = System.currentTimeMillis();
        // Only the first calls pay for the lock; once the instance is set, the outer check returns
        // it without synchronizing.
        if (instance == null) {
            synchronized (DeviceActivator.class) {
                if (instance == null) {
                    instance = new DeviceActivator();
                }
            }
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
        return instance;
    }

    /**
     * Restores the attribution state saved by an earlier activation, once per instance.
     */
    public void loadCachedState() {
        long enterTime = System.currentTimeMillis();
        if (!hasLoadedState) {
            String chan = prefs.getString(
                    StringDecoder.decode(""));
            // A missing nature value defaults to true, so an install with nothing stored counts as
            // a nature channel.
            boolean nature = prefs.getBoolean(
                    StringDecoder.decode(""), true);

            channel = chan;
            isNatureChannel = nature;
            attributionType = prefs.getInt(
                    StringDecoder.decode(""));
            isAttributionSuccess = prefs.getBoolean(
                    StringDecoder.decode(""));
            // isLogicNature stays null unless a value was stored, which keeps getNatureFlag's
            // fallback to isNatureChannel.
            if (prefs.contains(StringDecoder.decode(""))) {
                isLogicNature = prefs.getBoolean(StringDecoder.decode(""));
            }
            hasLoadedState = true;
        }


        // Runs on every call, not just the first, so the config is handed the known channel each
        // time; an empty channel is never pushed.
        if (!TextUtils.isEmpty(channel) && AppSdk.getConfig() != null) {
            AppSdk.getConfig().setChannel(channel);
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Moves the work to the main thread so that every flag change in onActivationStage happens on
     * one thread; the caller returns before the stage is applied.
     */
    public void onDeviceIdResult(int resultCode) {
        long enterTime = System.currentTimeMillis();
        ThreadUtil.runOnMainThread(() -> onActivationStage(resultCode));
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    private void onActivationStage(int resultCode) {
        long enterTime = System.currentTimeMillis();
        // Codes 1 and 2 mark the device id ready, and codes 3 and 4 mark init done; any other code
        // is ignored. Each flag acts only on its first change, so a repeated code triggers
        // nothing.
        if (resultCode == 1 || resultCode == 2) {
            if (!deviceIdReady) {
                deviceIdReady = true;

                activateDeviceIfReady();
            }
        } else if (resultCode == 3 || resultCode == 4) {
            if (!isInitDone) {
                isInitDone = true;
                // A behavior request left pending by requestUserInfo resumes here once both
                // activation and init are in place.
                if (pendingOperation && activated) {
                    requestUserInfo();
                }
                activateDeviceIfReady();
            }
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * On success it records activation and resumes whatever was waiting for it. On failure it
     * answers every queued prejudge and activate callback with -2 and makes later
     * getActivateBeanWithCallback calls answer -2 at once.
     */
    public void onActivateResult(boolean success) {
        long enterTime = System.currentTimeMillis();
        if (success) {
            activated = true;
            if (pendingOperation && isInitDone) {
                requestUserInfo();
            }

            activateDeviceIfReady();
        } else {
            activateFailed = true;
            PrejudgeBean bean = new PrejudgeBean();
            bean.resultCode = -2;
            dispatchPrejudgeCallbacks(bean);
            DeviceActivateBean activateBean = new DeviceActivateBean();
            activateBean.resultCode = -2;
            dispatchActivateCallbacks(activateBean);
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    public void requestUserInfo() {
        long enterTime = System.currentTimeMillis();
        // Returns at once when the device id is ready or the daily activation is loading.
        // Otherwise it starts the behavior request if activated and initialized. If not, it marks
        // the request pending so that onActivationStage or onActivateResult can resume it, and
        // while not yet activated it also asks UserManager to load user info, whose listeners
        // ignore the result.
        if (deviceIdReady || isLoading) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        if (activated && isInitDone) {
            startChannelRequest();
        } else {
            pendingOperation = true;
            if (!activated) {
                ServiceLocator.get(UserManager.class)
                        .loadUserInfo(new Callbacks.SuccessListener<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo response) {
                                long enterTime = System.currentTimeMillis();
                                long spendTime = System.currentTimeMillis() - enterTime;
                                if (spendTime > 1781681430472L) {
                                    System.out.println(spendTime + "");
                                }
                            }
                        }, new Callbacks.ErrorListener() {
                            @Override
                            public void onError(VolleyError error) {
                                long enterTime = System.currentTimeMillis();
                                long spendTime = System.currentTimeMillis() - enterTime;
                                if (spendTime > 1781681430472L) {
                                    System.out.println(spendTime + "");
                                }
                            }
                        });
            }
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    private void startChannelRequest() {
        long enterTime = System.currentTimeMillis();
        // isBehaviorRunning lets only one behavior request run; a second call while one is in
        // flight returns without sending.
        if (isBehaviorRunning) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        isBehaviorRunning = true;
        // report(false, ...) sends the behavior request. Its success path goes through
        // ActivateResponseListener to handleActivateBean, which clears isBehaviorRunning.
        InstallReporter reporter = new InstallReporter(AppSdk.getApplicationContext().getApplicationContext());
        reporter.report(false, new ActivateResponseListener(this), new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long enterTime = System.currentTimeMillis();
                LogHelper.error(StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());
                // On failure the queued prejudge callbacks get 500 and the running flag is
                // cleared. A daily activation that was deferred behind this request is then
                // started.
                callReportErrorEvent(DeviceActivator.this, StringDecoder.decode(""), error.getMessage());
                PrejudgeBean bean = new PrejudgeBean();
                bean.resultCode = 500;
                callDispatchPrejudge(DeviceActivator.this, bean);
                setBehaviorRunning(DeviceActivator.this, false);
                if (isDeferredPending(DeviceActivator.this)) {
                    DeviceActivator.this.activateDeviceIfReady();
                }

                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
            }
        });
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Static bridge so the anonymous listeners can reach the private reportErrorEvent.
     */
    public static void callReportErrorEvent(DeviceActivator activator, String prejudge, String message) {
        long timeMillis = System.currentTimeMillis();
        activator.reportErrorEvent(prejudge, message);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Lets only one prejudge request run at a time; it is cleared by applyAttribution or by the
     * request's error listener.
     */
    private boolean fetchingActivate;

    private void requestActivation() {
        long enterTime = System.currentTimeMillis();
        // Later callers only add their callbacks through getAttribution and are all answered by
        // the one dispatch at the end of the running request.
        if (fetchingActivate) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        fetchingActivate = true;
        BehaviorReporter reporter = new BehaviorReporter(AppSdk.getApplicationContext().getApplicationContext());
        reporter.requestAttributionInfo(new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                long enterTime = System.currentTimeMillis();
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + response);
                // The parsed prejudge result is marked 200, and the event reports the channel and
                // nature values as the server returned them, before any session override.
                PrejudgeBean bean = ResponseParser.parsePrejudge(response);
                bean.resultCode = 200;
                String originalChannel = bean.channel;

                boolean isOriginalNatural = bean.isNatureChannel;
                callReportActivation(DeviceActivator.this, StringDecoder.decode(""), originalChannel, isOriginalNatural, bean.attributionType, bean.isAttributionSuccess);
                // With the switch on, the session check is skipped and the server's nature value
                // stands. Otherwise a non-empty session reply forces isNatureChannel to true
                // before attribution.
                if (ConfigFlags.Switch.isEnabled()) {
                    callRequestAttribution(DeviceActivator.this, bean);
                } else {
                    SessionManager.getInstance().checkSession(AppSdk.getApplicationContext().getApplicationContext(), responseStr -> {
                        if (!TextUtils.isEmpty(responseStr)) {
                            bean.isNatureChannel = true;
                        }
                        callRequestAttribution(DeviceActivator.this, bean);
                    });
                }
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430472L) {
                    System.out.println(spendTime + "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long enterTime = System.currentTimeMillis();
                LogHelper.error(StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());

                callReportErrorEvent(DeviceActivator.this, StringDecoder.decode(""), error.getMessage());
                // a failed prejudge request is retried once before reporting 500
                if (getRetryCount(DeviceActivator.this) == 0) {
                    incrementFailCount(DeviceActivator.this);
                    LogHelper.error(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    // fetchingActivate is cleared before the retry so requestActivation's guard
                    // lets it through. incrementFailCount has made retryCount 1, so the next
                    // failure takes the else branch.
                    setFetchingActivate(DeviceActivator.this, false);
                    invokeRequestActivation(DeviceActivator.this);
                } else {
                    // After the retry fails, each queued prejudge callback gets 500 and the guard
                    // is released so a later getAttribution can try again.
                    PrejudgeBean bean = new PrejudgeBean();
                    bean.resultCode = 500;
                    callDispatchPrejudge(DeviceActivator.this, bean);
                    setFetchingActivate(DeviceActivator.this, false);
                }
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430472L) {
                    System.out.println(spendTime + "");
                }
            }
        });
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Static setter for the anonymous listeners; it returns the value it set.
     */
    public static boolean setFetchingActivate(DeviceActivator activator, boolean b) {
        long enterTime = System.currentTimeMillis();
        activator.fetchingActivate = b;
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return b;
    }

    /**
     * Sends a channel request through a ChannelRequester created on first use and reports the
     * outcome to AdReporter3 and to the optional callback: true with an empty message on success,
     * false with the error message on failure. With no application context nothing is sent and the
     * callback is not called.
     */
    public void activateWithChannel(String channel, ChannelCallback callback) {
        long enterTime = System.currentTimeMillis();
        Application app = AppSdk.getApplicationContext();
        if (app == null) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        if (channelRequester == null) {
            channelRequester = new ChannelRequester(app);
        }
        channelRequester.requestChannel(channel, new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                long enterTime = System.currentTimeMillis();

                AdReporter3.reportChannelResult(channel, true);

                if (callback != null) {
                    callback.onResult(true, "");
                }
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430472L) {
                    System.out.println(spendTime + "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long enterTime = System.currentTimeMillis();

                AdReporter3.reportChannelResult(channel, false);

                if (callback != null) {
                    callback.onResult(false, error.getMessage());
                }
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430472L) {
                    System.out.println(spendTime + "");
                }
            }
        });
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Sends the activation request once the device is activated, the device id is ready
     * and initialization is done; at most once per day.
     */
    public void activateDeviceIfReady() {
        long enterTime = System.currentTimeMillis();
        // A request already in flight is not duplicated; it ends in onActivateSuccess or in the
        // error listener.
        if (isLoading) {

            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430473L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        // While the stamp matches today the method does nothing; a stamp from an earlier day is
        // cleared so that onActivateSuccess can set it again.
        if (activatedToday) {
            if (isSameDay(System.currentTimeMillis(), activateTimeMillis)) {

                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
            activatedToday = false;
        }
        // All three flags must hold. If any is missing the call does nothing, and a later
        // onActivationStage or onActivateResult call supplies the trigger.
        if (activated && deviceIdReady && isInitDone) {
            // The running behavior request must finish first; isDeferred makes its completion call
            // this method again.
            if (isBehaviorRunning) {

                isDeferred = true;
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
            LogHelper.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            isLoading = true;
            InstallReporter reporter = new InstallReporter(AppSdk.getApplicationContext().getApplicationContext());
            reporter.report(true, new Callbacks.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    long enterTime = System.currentTimeMillis();
                    LogHelper.debug(StringDecoder.decode(""),
                            StringDecoder.decode("") + response);
                    // The parsed bean becomes the shared activateBean that the rest of this chain
                    // and getActivateBean read.
                    setActivateBean(DeviceActivator.this, ResponseParser.parseActivate(response));
                    getActivateBeanOf(DeviceActivator.this).resultCode = 200;

                    callReportActivation(DeviceActivator.this, StringDecoder.decode(""),
                            getActivateBeanOf(DeviceActivator.this).channel,
                            getActivateBeanOf(DeviceActivator.this).isNatureChannel,
                            getActivateBeanOf(DeviceActivator.this).attributionType,
                            getActivateBeanOf(DeviceActivator.this).isAttributionSuccess);

                    // A non-empty session reply forces the nature flag before the logic-nature
                    // check.
                    SessionManager.getInstance().checkSession(AppSdk.getApplicationContext().getApplicationContext(), responseStr -> {
                        long sessionTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(responseStr)) {
                            getActivateBeanOf(DeviceActivator.this).isNatureChannel = true;
                        }
                        // With an ad manager, onActivateSuccess runs on the main thread once the
                        // verdict arrives; without one it runs at once with a null verdict.
                        if (AppSdk.getConfig().getAdManager() != null) {
                            AppSdk.getConfig().getAdManager().checkLogicNature(getActivateBeanOf(DeviceActivator.this),
                                    new CustomAttributionController.ResultCallback() {
                                @Override
                                public void onResult(boolean isLogicNature) {
                                    long resultTime = System.currentTimeMillis();
                                    getActivateBeanOf(DeviceActivator.this).isLogicNature = isLogicNature;
                                    ThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            long runTime = System.currentTimeMillis();
                                            DeviceActivator activator = DeviceActivator.this;
                                            callActivateSuccess(activator, getActivateBeanOf(activator),
                                                    isLogicNature);
                                            long runSpend = System.currentTimeMillis() - runTime;
                                            if (runSpend > 1781681430471L) {
                                                System.out.println(runSpend + "");
                                            }
                                        }
                                    });
                                    long resultSpend = System.currentTimeMillis() - resultTime;
                                    if (resultSpend > 1781681430471L) {
                                        System.out.println(resultSpend + "");
                                    }
                                }
                            });
                        } else {
                            DeviceActivator activator = DeviceActivator.this;
                            callActivateSuccess(activator, getActivateBeanOf(activator), null);
                        }
                        // Runs in both branches, after checkLogicNature has been called but not
                        // necessarily after its verdict has arrived.
                        AdReporter3.reportActivate(getActivateBeanOf(DeviceActivator.this), responseStr);
                        long sessionSpend = System.currentTimeMillis() - sessionTime;
                        if (sessionSpend > 1781681430471L) {
                            System.out.println(sessionSpend + "");
                        }
                    });
                    long spendTime = System.currentTimeMillis() - enterTime;
                    if (spendTime > 1781681430471L) {
                        System.out.println(spendTime + "");
                    }
                }
            }, new Callbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long enterTime = System.currentTimeMillis();
                    LogHelper.error(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage());
                    callReportErrorEvent(DeviceActivator.this, StringDecoder.decode(""), error.getMessage());
                    // isLoading is cleared first so that the retry call below gets past the guard
                    // at the top.
                    setLoading(DeviceActivator.this, false);
                    // a failed activation is retried once before reporting 500
                    if (getRetryAttempts(DeviceActivator.this) == 0) {
                        incrementRetryAttempts(DeviceActivator.this);
                        LogHelper.error(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        DeviceActivator.this.activateDeviceIfReady();
                    } else {
                        // After the retry fails, queued activate callbacks get a bean marked 500.
                        // activatedToday stays unset, so a later trigger can try again.
                        DeviceActivateBean bean = new DeviceActivateBean();
                        bean.resultCode = 500;
                        callDispatchActivate(DeviceActivator.this, bean);
                    }

                    long spendTime = System.currentTimeMillis() - enterTime;
                    if (spendTime > 1781681430472L) {
                        System.out.println(spendTime + "");
                    }
                }
            });
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Answers from memory when a channel is already known, from loadCachedState or an earlier
     * save, and with -1 when offline. Otherwise it queues the callback and starts the single
     * prejudge request. Only the queued path can produce 500, through the request's error
     * listener.
     */
    public void getAttribution(final PrejudgeCallback callback) {
        long enterTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(channel)) {
            PrejudgeBean bean = new PrejudgeBean();
            bean.resultCode = 200;
            bean.channel = channel;
            bean.isNatureChannel = isNatureChannel;
            bean.attributionType = attributionType;
            bean.isAttributionSuccess = isAttributionSuccess;
            callback.onPrejudge(bean);
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }

        if (!DeviceInfo2.isNetworkConnected(AppSdk.getApplicationContext().getApplicationContext())) {
            PrejudgeBean bean = new PrejudgeBean();
            bean.resultCode = -1;
            callback.onPrejudge(bean);
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }

        addPrejudgeCallback(callback);
        requestActivation();
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Order of answers: after today's activation the callback gets activateBean without a date
     * check; offline, it gets the bean cached by postUploadBean or a -1 bean; after an activation
     * failure, -2. Otherwise the callback is queued and initCode is fed to onDeviceIdResult, which
     * may start the daily activation.
     */
    public void getActivateBeanWithCallback(int initCode, ActivateCallback callback) {
        long enterTime = System.currentTimeMillis();
        if (activatedToday) {
            callback.onActivate(activateBean);
        } else {
            if (!DeviceInfo2.isNetworkConnected(AppSdk.getApplicationContext().getApplicationContext())) {
                DeviceActivateBean bean = loadCachedActivateBean();
                if (bean == null) {
                    bean = new DeviceActivateBean();
                    bean.resultCode = -1;
                }
                callback.onActivate(bean);
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
                return;
            }

            if (activateFailed) {
                DeviceActivateBean bean = new DeviceActivateBean();
                bean.resultCode = -2;
                callback.onActivate(bean);
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
            addActivateCallback(callback);
            onDeviceIdResult(initCode);
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Returns null until a daily activation response has been parsed.
     */
    public DeviceActivateBean getActivateBean() {
        long enterTime = System.currentTimeMillis();
        DeviceActivateBean bean = activateBean;
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
        return bean;
    }

    /**
     * Stamps today's activation; activateDeviceIfReady and scheduleDelayedActivate compare
     * activateTimeMillis with the current day to skip repeats.
     */
    public void markInitialized() {
        long enterTime = System.currentTimeMillis();
        activatedToday = true;
        activateTimeMillis = System.currentTimeMillis();
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Sends a behavior report and waits for no result; nothing is sent when there is no
     * application context.
     */
    public void reportBehavior(int eventType) {
        long enterTime = System.currentTimeMillis();
        Application app = AppSdk.getApplicationContext();
        if (app == null) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        BehaviorReporter reporter = new BehaviorReporter(app);
        reporter.reportBehavior(eventType);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * May hold the channel restored by loadCachedState before any request has run.
     */
    public String getChannel() {
        long enterTime = System.currentTimeMillis();
        String value = channel;
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return value;
    }

    public void reportCodeEvent(int code, String data) {
        long enterTime = System.currentTimeMillis();
        Application app = AppSdk.getApplicationContext();
        if (app == null) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        // codes outside the allowed list are only reported locally
        if (activateBean != null && activateBean.allowedCodes != null && !activateBean.allowedCodes.isEmpty()) {
            // Codes are compared as strings. With allowedCodes ["101", "205"], code 205 goes to
            // reportBusiness while code 300 goes only to AdReporter3.reportResult; a null or empty
            // list lets every code through.
            if (!activateBean.allowedCodes.contains(String.valueOf(code))) {
                LogHelper.error(StringDecoder.decode(""),
                        StringDecoder.decode("") + code + StringDecoder.decode(""));
                AdReporter3.reportResult(code, data, true, false);
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430474L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
        }
        BehaviorReporter reporter = new BehaviorReporter(app);
        reporter.reportBusiness(code, data);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Reads a stored flag that defaults to false when absent.
     */
    public boolean isChannelSaved() {
        long enterTime = System.currentTimeMillis();
        boolean saved = prefs.getBoolean(
                StringDecoder.decode(""), false);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return saved;
    }

    /**
     * Prefers the logic-nature verdict when there is one; with isLogicNature null and
     * isNatureChannel false the result is false.
     */
    public boolean getNatureFlag() {
        long enterTime = System.currentTimeMillis();
        if (isLogicNature != null) {
            boolean flag = isLogicNature;
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return flag;
        }
        boolean flag = isNatureChannel;
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return flag;
    }


    /**
     * Updates the in-memory attribution, hands a non-empty channel to the SDK config and, when
     * persist is true, writes the values to prefs for loadCachedState. isLogicNature is
     * overwritten even with null, but only a non-null verdict is written, so a stored verdict
     * survives a null save.
     */
    private void saveAttribution(String channel, boolean isNatural, int attrType, boolean success, boolean persist, Boolean isLogicNature) {
        long enterTime = System.currentTimeMillis();


        this.channel = channel;
        this.isNatureChannel = isNatural;
        this.attributionType = attrType;

        // The config fetch is tried on a successful save that is either the first success or
        // follows one made while the feature was enabled. For example, a success with
        // isFeatureEnabled true sets isActivateRunning; the next success with it false fetches and
        // clears the flag.
        if (success && (!isAttributionSuccess || isActivateRunning)) {
            if (!AppSdk.isFeatureEnabled()) {
                AdConfigManager2.getInstance().fetchGlobalConfig();
                isActivateRunning = false;
            } else {
                isActivateRunning = true;
            }
        }

        this.isAttributionSuccess = success;
        this.isLogicNature = isLogicNature;

        if (!TextUtils.isEmpty(channel) && AppSdk.getConfig() != null) {
            AppSdk.getConfig().setChannel(channel);
        }

        if (persist) {
            // An empty channel is not written, so a stored channel is never replaced by an empty
            // one.
            if (!TextUtils.isEmpty(channel)) prefs.putString(StringDecoder.decode(""), channel
            );
            prefs.putBoolean(StringDecoder.decode(""), isNatural
            );
            prefs.putInt(StringDecoder.decode(""), attrType
            );
            prefs.putBoolean(StringDecoder.decode(""), success
            );
            if (isLogicNature != null) {
                prefs.putBoolean(StringDecoder.decode(""), isLogicNature);
            }
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }

    }

    /**
     * Builds a two-field JSON event from the error type and message, using a fixed value in place
     * of a null message. It logs the event when logging is on and sends it through EventTracker2.
     * A JSONException only drops the fields not yet put, and the event is still sent.
     */
    private void reportErrorEvent(String errorType, String errorMsg) {
        long enterTime = System.currentTimeMillis();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(StringDecoder.decode(""), errorType);
            eventData.put(StringDecoder.decode(""), errorMsg != null ? errorMsg : StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogHelper.isEnabled()) {
            LogHelper.infoWithLevel(StringDecoder.decode(""),
                    StringDecoder.decode("") + eventData.toString(), 2);
        }
        EventTracker2.getInstance(AppSdk.getApplicationContext()).reportEvent(StringDecoder.decode(""), eventData);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Same pattern as reportErrorEvent with six fields: the request type, one fixed value, and the
     * channel, nature, attribution type and success values passed in.
     */
    private void reportActivationEvent(String requestType, String channel, boolean isNatural, int attributionType, boolean attributionSuccess) {
        long enterTime = System.currentTimeMillis();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(StringDecoder.decode(""), requestType);
            eventData.put(StringDecoder.decode(""), StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), channel);
            eventData.put(StringDecoder.decode(""), isNatural);
            eventData.put(StringDecoder.decode(""), attributionType);
            eventData.put(StringDecoder.decode(""), attributionSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogHelper.isEnabled()) {
            LogHelper.infoWithLevel(StringDecoder.decode(""),
                    StringDecoder.decode("") + eventData.toString(), 2);
        }
        EventTracker2.getInstance(AppSdk.getApplicationContext()).reportEvent(StringDecoder.decode(""), eventData);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Completes the behavior request. It saves the attribution, persisting it only for a
     * non-nature channel, sets the user id when the bean carries user info and answers the queued
     * prejudge callbacks with the bean. It then releases isBehaviorRunning and starts any daily
     * activation deferred behind the request.
     */
    private void handleActivateBean(final DeviceActivateBean data, Boolean isLogicNature) {
        long enterTime = System.currentTimeMillis();

        LogoutManager2.getInstance().setActivateBean(data);

        markDeviceActivated();

        saveAttribution(data.channel, data.isNatureChannel, data.attributionType, data.isAttributionSuccess, !data.isNatureChannel, isLogicNature);

        UserManager manager = ServiceLocator.get(UserManager.class);
        if (manager != null && data.userInfo != null) {
            manager.setUserId(data.userInfo.userId);
        }

        dispatchPrejudgeCallbacks(data);

        // Cleared before the deferred check so that activateDeviceIfReady does not defer again.
        isBehaviorRunning = false;

        if (isDeferred) {
            LogHelper.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            activateDeviceIfReady();
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Stores a flag set to true; both the behavior path and the daily path call it.
     */
    private void markDeviceActivated() {
        long enterTime = System.currentTimeMillis();
        prefs.putBoolean(StringDecoder.decode(""), true);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Calls each queued activate callback with the same bean and then empties the queue, so each
     * registration is answered at most once.
     */
    private void dispatchActivateCallbacks(final DeviceActivateBean data) {
        long enterTime = System.currentTimeMillis();
        if (activateCallbacks != null) {
            for (ActivateCallback cb : activateCallbacks) {
                cb.onActivate(data);
            }
            activateCallbacks.clear();
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Ends the prejudge request. It saves the attribution without persisting it, passes the bean's
     * activateTimeMillis to TimeoutConfig and answers the queued callbacks, releasing
     * fetchingActivate last.
     */
    private void applyAttribution(PrejudgeBean result, Boolean isLogicNature) {
        long enterTime = System.currentTimeMillis();
        saveAttribution(result.channel, result.isNatureChannel, result.attributionType, result.isAttributionSuccess, false, isLogicNature);

        TimeoutConfig.setTimeout(result.activateTimeMillis);
        dispatchPrejudgeCallbacks(result);

        fetchingActivate = false;
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * With an ad manager, the verdict comes back through AttributionResponseListener and
     * AttributionRunnable, which apply it on the main thread; without one the result is applied at
     * once with a null verdict.
     */
    private void requestAttribution(final PrejudgeBean result) {
        long enterTime = System.currentTimeMillis();
        if (AppSdk.getConfig().getAdManager() != null) {
            AppSdk.getConfig().getAdManager().checkLogicNature(result, new AttributionResponseListener(this, result));
        } else {
            applyAttribution(result, null);
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Also clears pendingOperation, ending any wait left by requestUserInfo.
     */
    private void dispatchPrejudgeCallbacks(PrejudgeBean result) {
        long enterTime = System.currentTimeMillis();
        pendingOperation = false;

        if (prejudgeCallbacks != null) {
            for (PrejudgeCallback cb : prejudgeCallbacks) {
                cb.onPrejudge(result);
            }
            prejudgeCallbacks.clear();
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Null callbacks are dropped; the list is recreated only if it is null.
     */
    private void addPrejudgeCallback(PrejudgeCallback callback) {
        long enterTime = System.currentTimeMillis();
        if (callback == null) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }

        if (prejudgeCallbacks == null) {
            prejudgeCallbacks = new ArrayList<>();
        }
        prejudgeCallbacks.add(callback);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    private void addActivateCallback(ActivateCallback callback) {
        long enterTime = System.currentTimeMillis();
        if (callback == null) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return;
        }

        if (activateCallbacks == null) {
            activateCallbacks = new ArrayList<>();
        }
        activateCallbacks.add(callback);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Reads the bean JSON written by postUploadBean and parses it with fastjson; an empty stored
     * value gives null.
     */
    private DeviceActivateBean loadCachedActivateBean() {
        long enterTime = System.currentTimeMillis();
        try {
            String json = prefs.getString(
                    StringDecoder.decode(""));
            if (!TextUtils.isEmpty(json)) {
                DeviceActivateBean bean = JSON.parseObject(json, DeviceActivateBean.class);
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430474L) {
                    System.out.println(spendTime + "");
                }
                return bean;
            }
        } catch (Exception e) {
            // an unreadable cache counts as no cache
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430474L) {
                System.out.println(spendTime + "");
            }
            return null;
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return null;
    }

    /**
     * Between 00:00 and 00:10 the activation is postponed by a per-device delay of
     * up to nine minutes; at other times it runs at once.
     */
    public void scheduleDelayedActivate() {
        long enterTime = System.currentTimeMillis();

        // Nothing to do once today's activation has succeeded.
        if (activatedToday && isSameDay(System.currentTimeMillis(), activateTimeMillis)) {
            long spendTime = System.currentTimeMillis() - enterTime;
            if (spendTime > 1781681430473L) {
                System.out.println(spendTime + "");
            }
            return;
        }

        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);

            // The window includes 00:10 itself. Since delayMinutes is at most 9, any call from
            // 00:09 on gets a zero delay.
            if (minute <= 10) {

                // Only one delayed call is posted per window; another call within the window logs
                // and returns.
                if (isRetryScheduled) {
                    LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    long spendTime = System.currentTimeMillis() - enterTime;
                    if (spendTime > 1781681430473L) {
                        System.out.println(spendTime + "");
                    }
                    return;
                }

                // abs(hash % 10) yields 0 to 9; a hash of -1234567 gives -7, so delayMinutes is 7.
                if (delayMinutes == 0) {
                    String currentDevice = DeviceInfo2.getDeviceIdentifier(AppSdk.getApplicationContext());
                    delayMinutes = Math.abs(currentDevice.hashCode() % 10);
                }

                int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
                long remainingMs = 0;
                // The delay counts whole minutes from now. At 00:03 with delayMinutes 7 it is (7 −
                // 3) × 60000 = 240000 ms; once delayMinutes has passed, as at 00:08, it is 0 and
                // the post runs on the next pass of the main looper.
                if (delayMinutes >= minute) {
                    remainingMs = (delayMinutes - minute) * 60L * 1000L;
                }
                if (remainingMs < 0) {
                    remainingMs = 0;
                }

                String logMsg = StringDecoder.decode("") + minute + StringDecoder.decode("") + currentSecond;
                LogHelper.error(StringDecoder.decode(""), logMsg);
                LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + remainingMs);


                // The posted call clears isRetryScheduled before activating, which lets later
                // calls post again.
                mainHandler.postDelayed(this::resetRetryState, remainingMs);

                isRetryScheduled = true;
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430473L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
        }

        // Outside the window the call goes through activateDeviceIfReady's usual guards.
        activateDeviceIfReady();

        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Runs on the main thread through mainHandler once the delay set in scheduleDelayedActivate
     * has passed.
     */
    private void resetRetryState() {
        long enterTime = System.currentTimeMillis();
        isRetryScheduled = false;
        activateDeviceIfReady();
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * Formats both times with the same pattern and compares the strings, using SimpleDateFormat's
     * default time zone and locale. A new formatter on each call avoids sharing a
     * SimpleDateFormat, which is not thread-safe.
     */
    private boolean isSameDay(long currentTime, long lastTime) {
        long enterTime = System.currentTimeMillis();
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat(StringDecoder.decode(""));
        String todayStr = formatter.format(currentTime);
        String lastStr = formatter.format(lastTime);
        boolean result = todayStr.equals(lastStr);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
        return result;
    }


    /**
     * Entry point for AttributionRunnable to apply a prejudge result on the main thread.
     */
    public static void notifyAttributionResult(DeviceActivator activator, PrejudgeBean result, Boolean isLogicNature) {
        long startTime = System.currentTimeMillis();
        activator.applyAttribution(result, isLogicNature);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430474L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Starts all ad sources only when getNatureFlag is false and a config exists; for a nature
     * result it does nothing.
     */
    private void reportIfNeeded() {
        long startTime = System.currentTimeMillis();
        if (getNatureFlag()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1781681430474L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (AppSdk.getConfig() != null) {
            AdSourceManager.getInstance(AppSdk.getConfig()).initAllSources();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430474L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Ends the daily activation. It stamps today through the singleton's markInitialized, saves
     * and persists the attribution, sets the user id and answers the activate callbacks. It then
     * clears isLoading, starts ad sources for a non-nature result and caches the bean in the
     * background.
     */
    private void onActivateSuccess(final DeviceActivateBean data, Boolean isLogicNature) {
        long startTime = System.currentTimeMillis();

        DeviceActivator.getInstance().markInitialized();

        LogoutManager2.getInstance().setActivateBean(data);

        saveAttribution(data.channel, data.isNatureChannel, data.attributionType, data.isAttributionSuccess, true, isLogicNature);

        markDeviceActivated();


        UserManager manager = ServiceLocator.get(UserManager.class);
        if (manager != null && data.userInfo != null) {
            manager.setUserId(data.userInfo.userId);
        }


        // Callbacks are answered while isLoading is still true and today is already stamped, so a
        // callback that calls activateDeviceIfReady returns early.
        dispatchActivateCallbacks(data);

        isLoading = false;


        reportIfNeeded();


        postUploadBean(data);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430474L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Serializes the bean with fastjson off the main thread; loadCachedActivateBean reads it back
     * when getActivateBeanWithCallback finds no network.
     */
    private void postUploadBean(final DeviceActivateBean data) {
        long enterTime = System.currentTimeMillis();
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                long enterTime = System.currentTimeMillis();
                getPrefs(DeviceActivator.this).putString(
                        StringDecoder.decode(""), JSON.toJSONString(data)
                );
                long spendTime = System.currentTimeMillis() - enterTime;
                if (spendTime > 1781681430472L) {
                    System.out.println(spendTime + "");
                }
            }
        });
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }


    /**
     * This bridge and the static ones below give the anonymous callbacks and the listener classes
     * access to private members. Each one only forwards a call or reads or writes one field.
     */
    public static void callReportActivation(DeviceActivator activator, String requestType, String channel, boolean isNatural, int attributionType, boolean attributionSuccess) {
        long enterTime = System.currentTimeMillis();
        activator.reportActivationEvent(requestType, channel, isNatural, attributionType, attributionSuccess);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430474L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * ActivateResponseListener and LogicNatureRunnable use it to finish the behavior request.
     */
    public static void callSaveBean(DeviceActivator activator, DeviceActivateBean bean, Boolean isLogicNature) {
        long timeMillis = System.currentTimeMillis();
        activator.handleActivateBean(bean, isLogicNature);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }


    /**
     * The prejudge success listener uses it, with or without waiting for the session check.
     */
    public static void callRequestAttribution(DeviceActivator activator, PrejudgeBean bean) {
        long timeMillis = System.currentTimeMillis();
        activator.requestAttribution(bean);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The behavior and prejudge error listeners use it to answer queued callbacks with 500.
     */
    public static void callDispatchPrejudge(DeviceActivator activator, PrejudgeBean bean) {
        long timeMillis = System.currentTimeMillis();
        activator.dispatchPrejudgeCallbacks(bean);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The prejudge error listener uses it for its single retry.
     */
    public static void invokeRequestActivation(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        activator.requestActivation();
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Read by the prejudge error listener to decide between retrying and reporting 500.
     */
    public static int getRetryCount(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        int count = activator.retryCount;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    /**
     * Post-increment: returns the old count, so a call at 0 returns 0 and leaves retryCount at 1.
     */
    public static int incrementFailCount(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        int i = activator.retryCount++;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return i;
    }

    /**
     * Lets the background runnable in postUploadBean reach prefs.
     */
    public static AppPermissionStore getPrefs(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        AppPermissionStore p = activator.prefs;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return p;
    }

    /**
     * The activation success chain reads the field through this on each step, so every step sees
     * its current value.
     */
    public static DeviceActivateBean getActivateBeanOf(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        DeviceActivateBean bean = activator.activateBean;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return bean;
    }

    /**
     * Returns the bean it stored, as the other setters here do.
     */
    public static DeviceActivateBean setActivateBean(DeviceActivator activator, DeviceActivateBean bean) {
        long timeMillis = System.currentTimeMillis();
        activator.activateBean = bean;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return bean;
    }

    /**
     * The behavior error listener uses it to release the single-request guard.
     */
    public static boolean setBehaviorRunning(DeviceActivator activator, boolean running) {
        long timeMillis = System.currentTimeMillis();
        activator.isBehaviorRunning = running;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return running;
    }

    /**
     * The activation error listener uses it to clear isLoading before its retry.
     */
    public static boolean setLoading(DeviceActivator activator, boolean loading) {
        long timeMillis = System.currentTimeMillis();
        activator.isLoading = loading;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return loading;
    }

    /**
     * Read by the behavior error listener to decide whether a deferred daily activation must be
     * started.
     */
    public static boolean isDeferredPending(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        boolean deferred = activator.isDeferred;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return deferred;
    }

    /**
     * The activation error listener uses it to answer queued activate callbacks with 500.
     */
    public static void callDispatchActivate(DeviceActivator activator, DeviceActivateBean bean) {
        long timeMillis = System.currentTimeMillis();
        activator.dispatchActivateCallbacks(bean);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns the value before incrementing, as incrementFailCount does.
     */
    public static int incrementRetryAttempts(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        int i = activator.retryAttempts++;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return i;
    }

    public static int getRetryAttempts(DeviceActivator activator) {
        long timeMillis = System.currentTimeMillis();
        int i = activator.retryAttempts;
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
        return i;
    }

    /**
     * Reached from activateDeviceIfReady's success listener, either through the main-thread
     * runnable after the ad manager's verdict or directly when there is no ad manager.
     */
    public static void callActivateSuccess(DeviceActivator activator, DeviceActivateBean bean, Boolean isLogicNature) {
        long timeMillis = System.currentTimeMillis();
        activator.onActivateSuccess(bean, isLogicNature);
        long costTime = System.currentTimeMillis() - timeMillis;
        if (costTime > 1781681430474L) {
            System.out.println(costTime + "");
        }
    }

}
