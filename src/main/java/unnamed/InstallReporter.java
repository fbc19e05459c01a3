/*
 * Builds and sends the install report for this SDK and reacts to the server's answer. report
 * gathers device and app fields into a JSON object, then hands it through reportInternal to
 * doReport once DeferredActivityRunner is ready. doReport fills in the device id and a label on
 * background threads and waits on a two-count latch, with a timeout, before running the send task;
 * sendInstallReport posts the request, and handleResponse either passes the result to the caller
 * or schedules one retry through triggerRetry. The stored install time in prefs is shared with
 * updateInstallTime, which reports a change only when the time differs from the last saved value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.managers.ProcessLifecycleObserver;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：安装上报
 */
public class InstallReporter extends BaseVolleyClient {

    /**
     * Preference store that persists the last reported install time across process restarts; the
     * constructor reads it and updateInstallTime writes it.
     */
    private AppPermissionStore prefs = new AppPermissionStore(AppSdk.getApplicationContext(),
            StringDecoder.decode(""));
    /**
     * In-memory copy of the saved install time, compared against each new report so that an
     * unchanged time causes no write and no event.
     */
    private long installTime;

    public InstallReporter(Context context) {
        super(context);
        // Loads the saved install time before any report runs, so the first updateInstallTime call
        // compares against the persisted value rather than against zero.
        installTime = prefs.getLong(StringDecoder.decode(""));
    }

    /**
     * 发送安装上报请求
     * @param storagePkgSet 放入上报参数的字符串集合
     * @param installJson json对象, 安装上报的参数
     * @param url 上报url
     * @param withCallback 服务器返回重试间隔时是否重试
     * @param loadSuccessListener 成功回调
     * @param loadErrorListener 异常回调
     * @param retry 是不是重试
     * @param installTime 安装时间
     * @param sdkTypeReportResult 是否获取到设备id
     * @param adConfigCheckTime 获取到的标签
     */
    private void sendInstallReport(Set storagePkgSet, final JSONObject installJson, String url,
                                   final boolean withCallback, final Callbacks.SuccessListener loadSuccessListener,
                                   final Callbacks.ErrorListener loadErrorListener, final boolean retry, long installTime,
                                   AtomicBoolean sdkTypeReportResult, AtomicReference adConfigCheckTime) {
        final long start = System.currentTimeMillis();
        try {
            // Copies the package names into a JSON array in the set's iteration order, using an
            // explicit index that grows with each element; a HashSet gives no fixed order.
            JSONArray packages = new JSONArray();
            int index = 0;
            for (String pkg : (Set<String>) storagePkgSet) {
                packages.put(index, pkg);
                index++;
            }
            // A failure while building the array is only printed, and the request below is still
            // sent without the package list.
            installJson.put(StringDecoder.decode(""),
                    packages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppSdk.isLogEnabled()) {
            LogHelper.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + installJson.toString());
        }
        // 设置url、参数、回调和重试次数后发送请求
        ((JsonRequest) HttpClient.getInstance(context)
                .url(url)
                .params(installJson)
                .listener(new Callbacks.SuccessListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Every server reply goes through handleResponse, which decides between
                        // calling the success listener and scheduling a retry.
                        handleResponse(withCallback, loadSuccessListener, loadErrorListener, retry, result);
                    }
                })
                .errorListener(loadErrorListener)
                .retry(1)
                .build())
                .executeRequest();
        // 更新安装时间
        updateInstallTime(installTime);
        // These steps do not use the server reply: the install time is recorded and the device-id
        // flag and label gathered in doReport are sent as a separate event.
        Map<String, Boolean> sdkTypeParam = new HashMap<String, Boolean>();
        sdkTypeParam.put(StringDecoder.decode(""), sdkTypeReportResult.get());
        Map<String, String> adConfigCheckTimeParam = new HashMap();
        adConfigCheckTimeParam.put(StringDecoder.decode(""), (String) adConfigCheckTime.get());
        MediaEventReporter.sendParamsEvent(sdkTypeParam, adConfigCheckTimeParam);
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * Runs the collection on a ThreadUtil worker so the caller returns at once; any JSON error is
     * printed and the event is dropped.
     */
    private void reportDeviceInfo(final boolean isFront, final String pName) {
        final long start = System.currentTimeMillis();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                JSONObject deviceObj = new JSONObject();
                try {
                    deviceObj.put(StringDecoder.decode(""), AppSdk.getAppId());
                    deviceObj.put(StringDecoder.decode(""), isFront);
                    deviceObj.put(StringDecoder.decode(""), pName);
                    deviceObj.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    deviceObj.put(StringDecoder.decode(""), android.os.Build.BRAND);
                    String phoneModel = android.os.Build.MODEL;
                    // The model key is left out when the model is null or empty, and otherwise
                    // trimmed of surrounding spaces.
                    if (!TextUtils.isEmpty(phoneModel)) {
                        deviceObj.put(StringDecoder.decode(""), phoneModel.trim());
                    }
                    try {
                        // The version name is looked up for this app's own package; if the lookup
                        // fails the event is still tracked without it.
                        PackageInfo packageInfo =
                                AppSdk.getApplicationContext().getPackageManager()
                                        .getPackageInfo(AppSdk.getApplicationContext().getPackageName(), 0);
                        deviceObj.put(StringDecoder.decode(""), packageInfo.versionName);
                    } catch (Exception ignore) {
                    }
                    EventTracker5.getInstance().track(StringDecoder.decode(""), deviceObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long time = System.currentTimeMillis() - start;
                if (time > 1781681430477L) {
                    System.out.println(time + "");
                }
            }
        });
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * 更新安装时间
     * @param installTime 安装时间
     */
    private void updateInstallTime(long installTime) {
        final long start = System.currentTimeMillis();
        // Acts only when the install time changed: the new value is cached, persisted, and
        // reported once with an id built from it, so repeated reports with the same time send no
        // event.
        if (installTime != this.installTime) {
            this.installTime = installTime;
            prefs.putLong(StringDecoder.decode(""), installTime);

            JSONObject installTimeObj = new JSONObject();
            try {
                installTimeObj.put(StringDecoder.decode(""), AppSdk.getAppId());
                installTimeObj.put(StringDecoder.decode(""),
                        IdGenerator.generate(this.installTime, null));
                // The flag is the negation of AppUtil.isAppInstalled for one named package, so it
                // is true when that package is absent.
                installTimeObj.put(StringDecoder.decode(""),
                        !AppUtil.isAppInstalled(context, StringDecoder.decode("")));
                EventTracker5.getInstance().track(StringDecoder.decode(""), installTimeObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * Starts a fresh report with considerRetry false and isFromRetry true, so a retried report
     * never schedules another retry and doReport skips waiting on its latch.
     */
    private void triggerRetry(final Callbacks.SuccessListener loadSuccessListener,
                              final Callbacks.ErrorListener loadErrorListener) {
        final long start = System.currentTimeMillis();
        LogHelper.debug(StringDecoder.decode(""),
                StringDecoder.decode(""));
        report(false, true, loadSuccessListener, loadErrorListener);
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    private void handleResponse(boolean withCallback, Callbacks.SuccessListener loadSuccessListener,
                                Callbacks.ErrorListener loadErrorListener, boolean retry, JSONObject result) {
        final long start = System.currentTimeMillis();
        // Reads the retry delay from the reply, defaulting to -1 when the key is missing or not a
        // number, so a missing value counts as no retry.
        int serverEvent = result.optInt(StringDecoder.decode(""), -1);
        if (withCallback) {
            if (serverEvent > 0) {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + serverEvent + StringDecoder.decode(""));
            } else {
                LogHelper.debugWithLevel(StringDecoder.decode(""),
                        StringDecoder.decode(""), 2);
            }
        }
        // Example: a reply holding 3000 with withCallback true schedules triggerRetry after that
        // delay and does not call the success listener now; with withCallback false, or a value of
        // 0 or -1, the listener gets the reply at once.
        if (withCallback && serverEvent > 0) {
            ThreadUtil.schedule(new Runnable() {
                @Override
                public void run() {
                    triggerRetry(loadSuccessListener, loadErrorListener);
                }
            }, serverEvent);
        } else {
            loadSuccessListener.onSuccess(result);
        }
        // Only a retried report whose reply still asks for a delay sends the empty media event;
        // this runs whether or not a retry was just scheduled.
        if (retry && serverEvent > 0) {
            MediaEventReporter.sendEmptyEvent();
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * 检查并且上报
     * @return 检查的结果, 不在前台时返回false并延时再检查
     */
    private boolean checkAndReport() {
        // 用于记录时间 每个方法后都有一个
        final long start = System.currentTimeMillis();
        // In the foreground the compatibility check runs now and its result becomes the return
        // value; device info is reported only when it passes.
        if (ProcessLifecycleObserver.isForeground()) {
            boolean check = DeviceInfo2.isSdk28Compatible(context);
            if (check) {
                reportDeviceInfo(true, StringDecoder.decode(""));
            }
            long time = System.currentTimeMillis() - start;
            if (time > 1781681430477L) {
                System.out.println(time + "");
            }
            return check;
        } else {
            // 延时2秒后再检查一次
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    // After the delay both conditions are checked again, and only if both hold is
                    // reportAppState sent; the outer call has already returned false.
                    if (ProcessLifecycleObserver.isForeground()
                            && DeviceInfo2.isSdk28Compatible(context)) {
                        reportAppState(true, StringDecoder.decode(""));
                    }
                    long time = System.currentTimeMillis() - start;
                    if (time > 1781681430476L) {
                        System.out.println(time + "");
                    }
                }
            }, 2000);
            long time = System.currentTimeMillis() - start;
            if (time > 1781681430477L) {
                System.out.println(time + "");
            }
            // While in the background the result is always false, so report records 0 for this
            // field even if the delayed check later succeeds.
            return false;
        }
    }

    // 上报
    private void doReport(final boolean considerRetry, final boolean isFromRetry, final Callbacks.SuccessListener<JSONObject> listener,
                          final Callbacks.ErrorListener errorListener, final Set<String> installStorePkgSet, final JSONObject installJson,
                          final String url, final long installTime) {
        // 用于记录时间
        final long start = System.currentTimeMillis();
        // 建立初始计数值为2的递减计数栓锁存器
        final CountDownLatch latch = new CountDownLatch(2);
        // 创建原子类AtomicBoolean并设置初始值为false
        final AtomicBoolean sdkTypeReportResult = new AtomicBoolean(false);
        // 创建原子类AtomicReference并设置初始值为""
        final AtomicReference adConfigCheckTime = new AtomicReference("");
        // 上报任务
        final Runnable timeoutRunnable =
                new InstallInfoTask(this, installStorePkgSet, installJson, url, considerRetry, listener, errorListener, isFromRetry, installTime, sdkTypeReportResult, adConfigCheckTime);

        // The send task is built once and shared; the waiting thread below cancels any pending run
        // of it before executing it, so this method sends it from that one place.
        Runnable timeoutTask = timeoutRunnable;
        // 在后台获取设备id
        BackgroundExecutor.getInstance().execute(() -> {
            long start1 = System.currentTimeMillis();
            // The device id is read on a background thread; it is added to the JSON only when
            // non-empty, and the flag in sdkTypeReportResult mirrors that.
            String deviceId = AppSdk.getDeviceIdHolder().getDeviceId();
            try {
                // 设备id不为空
                if (!TextUtils.isEmpty(deviceId)) {
                    installJson.put(StringDecoder.decode(""), deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 设置原子类sdkTypeReportResult
                sdkTypeReportResult.set(!TextUtils.isEmpty(deviceId));
                // 进行减1操作
                latch.countDown();
                // The countDown sits in the finally block so the latch drops by one even when
                // adding the id throws.
                long time = System.currentTimeMillis() - start1;
                if (time > 1781681430477L) {
                    System.out.println(time + "");
                }
            }
        });

        // Each of the two callback paths, success through storeLabel and failure through onFail,
        // counts the latch down once, so together with the device-id task the latch reaches zero
        // when both lookups have finished.
        BackgroundExecutor.getInstance().executeWithCallback(new BidCallback() {
            @Override
            public void onSuccess(Object label) {
                long start = System.currentTimeMillis();
                storeLabel((String) label);
                long time = System.currentTimeMillis() - start;
                if (time > 1781681430476L) {
                    System.out.println(time + "");
                }
            }

            @Override
            public void onFail(String errMsg) {
                long start = System.currentTimeMillis();
                // 进行减1操作
                latch.countDown();
                long time = System.currentTimeMillis() - start;
                if (time > 1781681430476L) {
                    System.out.println(time + "");
                }
            }

            public void storeLabel(String label) {
                long start = System.currentTimeMillis();
                try {
                    // The label is written into the JSON and also kept in adConfigCheckTime, which
                    // sendInstallReport later puts into the params event.
                    installJson.put(StringDecoder.decode(""), label);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    adConfigCheckTime.set(label);
                    // 进行减1操作
                    latch.countDown();
                    long time = System.currentTimeMillis() - start;
                    if (time > 1781681430476L) {
                        System.out.println(time + "");
                    }
                }
            }
        });
        // 等待设备id和标签获取完成（重试时不等待）后执行上报任务
        BackgroundExecutor2.execute(() -> {
            // This thread waits for the two lookups and then, whatever the outcome, runs the send
            // task, so a slow or failed lookup delays the report but never blocks it.
            String docInfo = "";
            // System.currentTimeMillis() 返回自1970年1月1日到当前的毫秒数
            long start1 = System.currentTimeMillis();
            // 设置默认Timeout为0
            long timeout = 0;
            // 若为非重试
            if (!isFromRetry) {
                // A first report waits up to the configured timeout; a retry keeps zero, so await
                // returns at once and the retry sends with whatever fields are already present.
                timeout = TimeoutConfig.getTimeout();
            }
            try {
                // await returns true if both countDowns happened within the timeout and false if
                // it expired; example: with a timeout of 500 and the label arriving after 800, it
                // returns false after 500 and the report goes out without the label.
                boolean textInfo = latch.await(timeout, TimeUnit.MILLISECONDS);
                if (AppSdk.isLogEnabled()) {
                    if (textInfo){
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }else {
                        // When logging is on, the warning adds extra text only if one expected key
                        // is still missing from the JSON at timeout.
                        if (!installJson.has(StringDecoder.decode(""))) {
                            docInfo = StringDecoder.decode("");
                        }
                        LogHelper.warn(StringDecoder.decode(""),
                                StringDecoder.decode("") + docInfo
                                        + StringDecoder.decode("") + timeout + StringDecoder.decode(""));
                    }
                }
            }
            catch (Exception e){
                if (AppSdk.isLogEnabled()) {
                    if (!installJson.has(StringDecoder.decode(""))) {
                        docInfo = StringDecoder.decode("");
                    }
                    LogHelper.warn(StringDecoder.decode(""),StringDecoder.decode("") + docInfo
                            + StringDecoder.decode("") + timeout + StringDecoder.decode(""));
                }
            }finally {
                // Running the task from finally means it also runs after an interrupted or failed
                // wait.
                ThreadUtil.cancel(timeoutTask);
                ThreadUtil.execute(timeoutTask);
                long time = System.currentTimeMillis() - start1;
                if (time > 1781681430477L) {
                    System.out.println(time + "");
                }
            }
        });
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    // 内部上报
    private void reportInternal(final boolean withCallback, final boolean retry, final Callbacks.SuccessListener<JSONObject> successListener,
                                final Callbacks.ErrorListener errorListener, final Set<String> dataSet, final JSONObject installJson,
                                final String pushId, final long installTime) {
        final long start = System.currentTimeMillis();
        LogHelper.debug(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // Logs, then delegates unchanged to doReport; pushId is passed through as the request url.
        doReport(withCallback, retry, successListener, errorListener, dataSet, installJson, pushId, installTime);
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * 上报安装信息
     * @param considerRetry 服务器返回重试间隔时是否重试
     * @param listener 成功回调
     * @param errorListener 异常回调
     */
    public void reportInstall(final boolean considerRetry, final Callbacks.SuccessListener<JSONObject> listener,
                              final Callbacks.ErrorListener errorListener) {
        // Public entry for a first report: isFromRetry is false, so doReport waits for the device
        // id and label before sending.
        final long start = System.currentTimeMillis();
        report(considerRetry, false, listener, errorListener);
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getBaseUrl() {
        final long start = System.currentTimeMillis();
        // The returned base url is also passed by encryptWithAppKey to
        // DeviceInfoHelper.buildToken.
        String result = StringDecoder.decode("");
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
        return result;
    }

    @Override
    public String encryptWithAppKey(String path) {
        final long start = System.currentTimeMillis();
        // Builds the request url from the app key, the base url and the given path; report and
        // reportAppState both call it to get their endpoint.
        String encryptWithAppKey = DeviceInfoHelper.buildToken(DeviceInfoHelper.getAppKey(), getBaseUrl(),
                path);
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
        return encryptWithAppKey;
    }

    /**
     * Sends a small state request and then reports device info with the same front flag and scene;
     * an exception is printed and stops later steps.
     */
    public void reportAppState(boolean isFront, String scene) {
        final long start = System.currentTimeMillis();
        String url = encryptWithAppKey(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), true);
            object.put(StringDecoder.decode(""), isFront);
            // The request is sent with one retry and no listeners, so its result is not observed
            // here.
            JsonRequest request = (JsonRequest) HttpClient.getInstance(context).url(url).params(object).retry(1).build();
            request.executeRequest();
            reportDeviceInfo(isFront, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * Collects the report fields synchronously on the calling thread, then defers the send until
     * DeferredActivityRunner is ready; an exception while building is printed and nothing is sent.
     */
    public void report(boolean considerRetry, boolean isFromRetry, Callbacks.SuccessListener<JSONObject> listener,
                       Callbacks.ErrorListener errorListener) {
        final long start = System.currentTimeMillis();
        String url = encryptWithAppKey(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            // 返回此软件包首次安装的时间
            long firstInstallTime = DeviceInfo2.getFirstInstallTime(context);
            // The first install time is also passed on as installTime, where updateInstallTime
            // compares it with the saved value.
            params.put(StringDecoder.decode(""), firstInstallTime);

            String webAgent = DeviceInfo2.getWebUserAgent();
            String systemAgent = DeviceInfo2.getSystemUserAgent();
            // Each user agent is URL-encoded and added only when non-empty, so an empty agent
            // leaves its key absent.
            if (!TextUtils.isEmpty(webAgent)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(webAgent));
            }
            if (!TextUtils.isEmpty(systemAgent)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(systemAgent));
            }
            // Location is read only when the config permits it, and added only if the helper
            // returns a non-null array, whose first two values go under two keys.
            if (AppSdk.getConfig().isLocationPermitted()) {
                double[] location = DeviceInfo2.getLocation(context);
                if (location != null) {
                    params.put(StringDecoder.decode(""), location[0]);
                    params.put(StringDecoder.decode(""), location[1]);
                }
            }
            params.put(StringDecoder.decode(""), DeviceInfo2.isAdbEnabled(context));

            String carrierValue = DeviceInfo2.getCarrier(context);
            params.put(StringDecoder.decode(""), carrierValue);

            params.put(StringDecoder.decode(""), ConfigProvider.getValue());
            params.put(StringDecoder.decode(""), DeviceInfo2.isSimCardReady());

            String sessionId = SessionManager.getInstance().getSessionId();
            // The current session id, if non-empty, is sent as a one-element array.
            if (!TextUtils.isEmpty(sessionId)) {
                JSONArray sessionArr = new JSONArray();
                sessionArr.put(sessionId);
                params.put(StringDecoder.decode(""), sessionArr);
            }
            params.put(StringDecoder.decode(""), 1);
            params.put(StringDecoder.decode(""), 1);
            // On matching manufacturers this calls checkAndReport, which can itself send device
            // info or schedule a delayed state report, and records 1 or 0.
            if (DeviceInfo2.isManufacturerMatch()) {
                params.put(StringDecoder.decode(""),
                        checkAndReport() ? 1 : 0);
            }
            params.put(StringDecoder.decode(""),
                    !AppUtil.isAppInstalled(context, StringDecoder.decode("")));
            // The set is filled by the loadAsync callback and handed on by reference, so ids added
            // by that callback appear in the package array when sendInstallReport reads it.
            final Set<String> dataSet = new HashSet<String>();
            SessionManager.getInstance().loadAsync(context, new Callbacks.SuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    long start = System.currentTimeMillis();
                    dataSet.addAll(SessionManager.getInstance().getSessionIds());
                    long time = System.currentTimeMillis() - start;
                    if (time > 1781681430477L) {
                        System.out.println(time + "");
                    }
                }
            });
            LogHelper.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The parameters and locals are copied into final variables so the Runnable below can
            // capture them.
            final boolean deviceInfo2 = considerRetry;
            final boolean deviceInfo3 = isFromRetry;
            final Callbacks.SuccessListener<JSONObject> deviceInfo1 = listener;
            final Callbacks.ErrorListener deviceInfo = errorListener;
            final JSONObject deviceInfo4 = params;
            final long deviceInfo5 = firstInstallTime;
            final String deviceInfo6 = url;
            DeferredActivityRunner.getInstance().runWhenReady(new Runnable() {
                @Override
                public void run() {
                    reportInternal(deviceInfo2, deviceInfo3, deviceInfo1, deviceInfo, dataSet, deviceInfo4, deviceInfo6,
                            deviceInfo5);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1781681430477L) {
            System.out.println(time + "");
        }
    }

    /**
     * Public pass-through to the private sendInstallReport with identical arguments, so code
     * outside this class can trigger the send step.
     */
    public void submitInstallReport(Set storagePkgSet, JSONObject installJson, String url, boolean withCallback,
                                    Callbacks.SuccessListener loadSuccessListener, Callbacks.ErrorListener loadErrorListener, boolean retry, long installTime, AtomicBoolean sdkTypeReportResult, AtomicReference adConfigCheckTime) {
        sendInstallReport(storagePkgSet, installJson, url, withCallback, loadSuccessListener, loadErrorListener, retry, installTime, sdkTypeReportResult, adConfigCheckTime);
    }
}
