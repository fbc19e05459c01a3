/*
 * Builds analytics events for ad preparation, loading, caching, bidding, display and limit
 * decisions, and hands them to EventTracker. Most public static report methods first reject a null
 * bean. They then build a JSONObject inside runOnBackground, filling it from an ad or prepare bean
 * through shared helpers such as putBaseAdProperties, putAdInfo and putExtraProperties. They
 * finish by calling trackEvent or trackEventAsync on the singleton, and both of those pass through
 * runOnBackground again. Before EventTracker receives the event, the singleton merges it with a
 * device, app and screen property map, frozen when the singleton was created, and adds session,
 * city and time. trackEvent also forwards two particular event names to EventForwarder on a worker
 * thread, and reportAdFinish can write only to the local log instead of tracking.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告埋点上报
 */
public class StatisticsReporter {

    /**
     * Log target passed to LogHelper.debug when logging is enabled. It is used for the per-event
     * dump in buildEventProperties and for the log-only branches of reportAdFinish. It is public
     * and non-final, so a change made elsewhere applies to every later log call from this class.
     */
    public static String logFileName = FlowWidgetFontHelper.decode("");

    /**
     * Maps a result code to its message text, consulted only by isIgnoredResult. It is filled once
     * in the static block below and only read afterwards, so the plain HashMap is not written
     * concurrently. A code absent from the map is never treated as ignored, whatever its result
     * info.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();

    /**
     * Device, OS, app and screen fields computed once in the constructor and wrapped unmodifiable.
     * buildEventProperties copies this map into a fresh JSONObject for every event, so fields
     * added per event never leak back into it. Values such as screen size and rotation are a
     * snapshot from the moment the singleton was created and do not follow later changes.
     */
    private final Map<String, Object> commonProperties;

    static {
        // Each message registered here may hold several acceptable texts joined by the separator
        // that isIgnoredResult splits on. Adding or removing a code changes which results
        // reportAdFinish treats as ignored for its two special unit ids, and so whether those
        // finishes are tracked or only written to the log.
        errorMessages.put(310001, FlowWidgetFontHelper.decode(""));
        errorMessages.put(40021, FlowWidgetFontHelper.decode(""));
        errorMessages.put(40006, FlowWidgetFontHelper.decode(""));
        errorMessages.put(40004, FlowWidgetFontHelper.decode(""));
        errorMessages.put(40003, FlowWidgetFontHelper.decode(""));
        errorMessages.put(20001, FlowWidgetFontHelper.decode(""));
        errorMessages.put(6000, FlowWidgetFontHelper.decode(""));
        errorMessages.put(5004, FlowWidgetFontHelper.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Private so that SingletonHolder owns the only instance. Building the common properties here
     * means the first getInstance call pays for the package, display and Build lookups, and it
     * reads AppSdk's application context. The display-metrics lookup inside that work is not
     * wrapped in a try, so the context has to be available by then.
     */
    private StatisticsReporter() {
        // 构造通用的公共属性
        commonProperties = buildCommonProperties();
    }


    /**
     * 上报预加载结果
     */
    public static void reportPrepareResult(final AdPrepareStatisticsBean adPrepareGetStatisticsBean) {
        long startTime = System.currentTimeMillis();
        // The whole payload is built inside the task, so a main-thread caller returns at once and
        // the bean is read later on the executor thread. Fields changed on the bean after this
        // call can therefore still appear in the event. Off the main thread the task runs inline
        // before this method returns.
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // Shared prepare fields go in first and the result fields follow. A put that
                // throws skips every remaining field in this block, but the catch sits before the
                // send, so the event is still tracked with whatever was written up to that point.
                putPrepareProperties(adPrepareGetStatisticsBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.isSuccess());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getResultCode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getResultInfo());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getErrorType());

                // The unit take is written only when positive. A take of zero or below leaves the
                // key absent rather than reporting 0, so consumers can tell a measured duration
                // from a missing one.
                final long unitTake = adPrepareGetStatisticsBean.getUnitTake();
                if (unitTake > 0L) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), unitTake);
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""),
                    adPrepareGetStatisticsBean.getFirstShowGap());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getRequestMode());

                final int requestingLevel = adPrepareGetStatisticsBean.getRequestingLevel();
                // getStageLabel on the bean turns the numeric requesting level into its label, and
                // only the label is written. The raw level itself never appears in this event.
                jsonObject.put(FlowWidgetFontHelper.decode(""),
                    adPrepareGetStatisticsBean.getStageLabel(requestingLevel));
                // A fill level of zero or below is normalised to -1, so consumers see one sentinel
                // for no fill. For example, 0 and -3 both report -1, while a level of 2 reports 2
                // unchanged.
                final int fillLevel = adPrepareGetStatisticsBean.getFillLevel();
                jsonObject.put(FlowWidgetFontHelper.decode(""),
                    fillLevel <= 0 ? -1 : fillLevel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // trackEventAsync re-enters runOnBackground, and when this task already runs off the
            // main thread it dispatches inline. Unlike trackEvent, it drops the event if merging
            // with the common properties throws, and it never forwards to EventForwarder.
            getInstance().trackEventAsync(FlowWidgetFontHelper.decode(""), jsonObject);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告位缓存状态
     */
    public static void reportPrepareStatus(final AdPrepareStatisticsBean adPrepareGetStatisticsBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // stgAutoType gates the stage block below and is also written as the final field.
                // That puts it in every status event, even when earlier branches skip keys or a
                // put fails partway through.
                final int stgAutoType = adPrepareGetStatisticsBean.getStgAutoType();

                final int cacheStatus = adPrepareGetStatisticsBean.getCacheStatus();
                // A cache status of 2 marks an ad already cached, and then both the filled flag
                // and the whole stage block are left out. For example, status 2 with auto type 4
                // writes only the shared fields, the show gap, any fail detail and the type.
                // Status 1 with type 4 writes all of these plus the filled flag and stage fields.
                final boolean hasCacheAd = cacheStatus == 2;
                putPrepareProperties(adPrepareGetStatisticsBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getShowPrepareGap());
                if (!hasCacheAd) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.isFilled());
                }
                // Stage details are added only for auto types 2 and 4 when no ad is cached. Types
                // such as 1 or 3 skip the block even with an empty cache.
                if (!hasCacheAd && (stgAutoType == 2 || stgAutoType == 4)) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""),
                            adPrepareGetStatisticsBean.getStageLabel(adPrepareGetStatisticsBean.getRequestLevel()));
                    // The show string and the label string are optional and omitted when null or
                    // empty. The prepare value and the first-call value are always written once
                    // this block is entered.
                    if (!TextUtils.isEmpty(adPrepareGetStatisticsBean.getStartMShow())) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getStartMShow());
                    }
                    jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getStartMPrepare());
                    if (!TextUtils.isEmpty(adPrepareGetStatisticsBean.getStartMLabel())) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getStartMLabel());
                    }
                    jsonObject.put(FlowWidgetFontHelper.decode(""),
                            adPrepareGetStatisticsBean.getStartMShowFirstCall());
                }

                // Fail detail is added whenever it is non-empty, independent of cache status and
                // auto type, so a cached ad can still report a failure text.
                if (!TextUtils.isEmpty(adPrepareGetStatisticsBean.getFailDetail())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getFailDetail());
                }

                jsonObject.put(FlowWidgetFontHelper.decode(""), stgAutoType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().trackEventAsync(FlowWidgetFontHelper.decode(""), jsonObject);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Writes the fields that reportPrepareResult and reportPrepareStatus share. It lets
     * JSONException propagate instead of catching it, so a failure here makes the caller skip
     * every field it would have added afterwards. The caller still sends the partial event.
     */
    private static void putPrepareProperties(AdPrepareStatisticsBean adPrepareGetStatisticsBean,
            JSONObject properties) throws JSONException {
        long startTime = System.currentTimeMillis();
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosId());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getSessionId());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdScene());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosName());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosType());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosTypeName());
        // Without an aggregate position id, the position's own id and name are written under the
        // aggregate keys, so those keys are present in either case. putAdInfo applies the same
        // fallback for ad beans.
        if (TextUtils.isEmpty(adPrepareGetStatisticsBean.getVAdPosId())) {
            // 没有聚合广告位时使用广告位自身的 id 和名称
            properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosId());
            properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosName());
        } else {
            properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getVAdPosId());
            properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getVAdPosName());
        }
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getStgId());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getStgName());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getCrowdId());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getCacheStatus());

        // Both the raw eCPM and the revealed eCPM are written unconditionally, zero included,
        // unlike the optional fields elsewhere in this class.
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdEcpm());
        properties.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdEcpmReveal());

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void reportEmptyStatistics(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 构造通用的公共属性
     */
    private Map<String, Object> buildCommonProperties() {
        long startTime = System.currentTimeMillis();
        // Values are collected in a mutable map and frozen at the end. The JSONObject copies made
        // for each event therefore never alter these values, and they stay fixed for the life of
        // the process.
        final Map<String, Object> staticProperties = new HashMap<>();

        staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
        staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
        final String osVersionKey = FlowWidgetFontHelper.decode("");
        // Build.VERSION.RELEASE is null-checked so that a missing release is replaced by a decoded
        // default instead of storing null. The same resolved version is written under two
        // different keys.
        final String osVersion = Build.VERSION.RELEASE;
        staticProperties.put(osVersionKey, osVersion == null ? FlowWidgetFontHelper.decode("") : osVersion);
        staticProperties.put(FlowWidgetFontHelper.decode(""),
                osVersion == null ? FlowWidgetFontHelper.decode("") : osVersion);
        // The manufacturer name from AnalyticsUtils is also written under two keys. The brand is
        // taken directly from Build without a null check or fallback.
        staticProperties.put(FlowWidgetFontHelper.decode(""), AnalyticsUtils.getManufacturerName());
        staticProperties.put(FlowWidgetFontHelper.decode(""), AnalyticsUtils.getManufacturerName());
        staticProperties.put(FlowWidgetFontHelper.decode(""), Build.BRAND);
        final String deviceModel = Build.MODEL;
        // An empty or null model falls back to a decoded default under both model keys. Otherwise
        // surrounding whitespace is trimmed before the model is stored, so a trailing space in the
        // build value does not reach events.
        if (TextUtils.isEmpty(deviceModel)) {
            staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
            staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
        } else {
            staticProperties.put(FlowWidgetFontHelper.decode(""), deviceModel.trim());
            staticProperties.put(FlowWidgetFontHelper.decode(""), deviceModel.trim());
        }

        // Any failure while looking up this package's info is swallowed. The three app version
        // keys are then absent from every event instead of construction failing, and versionCode
        // is the int form while versionName is written twice.
        try {
            PackageInfo packageInfo = AppSdk.getApplicationContext()
                    .getPackageManager().getPackageInfo(AppSdk.getApplicationContext().getPackageName(), 0);
            staticProperties.put(FlowWidgetFontHelper.decode(""), packageInfo.versionName);
            staticProperties.put(FlowWidgetFontHelper.decode(""), packageInfo.versionCode);
            staticProperties.put(FlowWidgetFontHelper.decode(""), packageInfo.versionName);
        } catch (Exception e) {
        }

        // DisplayMetrics from the resources gives the starting width and height. On API 17 and
        // above, getRealSize then overwrites them with the full physical size of the default
        // display.
        final DisplayMetrics displayMetrics = AppSdk.getApplicationContext().getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        try {
            final Display display = ((WindowManager) AppSdk.getApplicationContext()
                    .getSystemService(FlowWidgetFontHelper.decode(""))).getDefaultDisplay();
            // Rotation is read before the size so that AnalyticsUtils can resolve width and height
            // for the orientation at that moment. Because this runs only in the constructor, a
            // later rotation of the device is not reflected in events.
            final int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                displayWidth = point.x;
                displayHeight = point.y;
            }

            // The same resolved width and height are stored under two pairs of keys, and all four
            // values are computed from one rotation and one size reading.
            staticProperties.put(FlowWidgetFontHelper.decode(""),
                    AnalyticsUtils.resolveWidthByRotation(rotation, displayWidth, displayHeight));
            staticProperties.put(FlowWidgetFontHelper.decode(""),
                    AnalyticsUtils.resolveHeightByRotation(rotation, displayWidth, displayHeight));
            staticProperties.put(FlowWidgetFontHelper.decode(""),
                    AnalyticsUtils.resolveWidthByRotation(rotation, displayWidth, displayHeight));
            staticProperties.put(FlowWidgetFontHelper.decode(""),
                    AnalyticsUtils.resolveHeightByRotation(rotation, displayWidth, displayHeight));
        } catch (Exception e) {
            // If the window manager lookup or a display call throws, the raw values are stored
            // without rotation handling. If getRealSize already ran before the failure, these are
            // the real size; otherwise they are the DisplayMetrics size.
            staticProperties.put(FlowWidgetFontHelper.decode(""), displayWidth);
            staticProperties.put(FlowWidgetFontHelper.decode(""), displayHeight);
            staticProperties.put(FlowWidgetFontHelper.decode(""), displayWidth);
            staticProperties.put(FlowWidgetFontHelper.decode(""), displayHeight);
        }

        // The app id comes from AppSdk, followed by a fixed integer and three constant decoded
        // values that are the same in every event.
        staticProperties.put(FlowWidgetFontHelper.decode(""), AppSdk.getAppId());
        staticProperties.put(FlowWidgetFontHelper.decode(""), 31016);
        staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
        staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
        staticProperties.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));

        // The unmodifiable wrapper keeps the shared map read-only. new JSONObject(map) in
        // buildEventProperties copies entries out of it, so no event can change this singleton's
        // state.
        final Map<String, Object> enumMap = Collections.unmodifiableMap(staticProperties);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
        return enumMap;
    }

    /**
     * Runs dispatchEvent on a background executor when called from the main thread, and inline
     * from any other thread. The properties object is read when dispatchEvent runs, so on the
     * executor path any mutation made after this call may be included.
     */
    public void trackEvent(final String eventName, final JSONObject properties) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> dispatchEvent(properties, eventName));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * Merges, tracks and possibly forwards one event. If buildEventProperties throws, the
     * exception is swallowed and jsonObject stays the caller's object. The event is still tracked
     * in that case, just without the common properties, session, city or time.
     */
    private void dispatchEvent(JSONObject jsonObject, String event) {
        long startTime = System.currentTimeMillis();
        try {
            jsonObject = buildEventProperties(event, jsonObject);
        } catch (JSONException exception) {
        }
        // The merged object is tracked first. Forwarding is queued on a worker afterwards, so
        // EventForwarder sees the event only after EventTracker.track has returned.
        EventTracker.getInstance(AppSdk.getApplicationContext()).track(event, jsonObject);
        // Copied into a final local because jsonObject is reassigned above, and a lambda may only
        // capture effectively final variables.
        final JSONObject eventProperties = jsonObject;
        ThreadUtils.runOnWorker(() -> {
            long startTime1 = System.currentTimeMillis();
            // Only these two event names are forwarded, and every other event goes to EventTracker
            // alone. The forwarder receives the merged properties, or the caller's original ones
            // if merging failed.
            if (event.equals(FlowWidgetFontHelper.decode(""))
                    || event.equals(FlowWidgetFontHelper.decode(""))) {
                EventForwarder.getInstance().forward(AppSdk.getApplicationContext(), event, eventProperties);
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * @param eventName  事件名
     * @param properties 事件属性
     */
    public void trackEventAsync(final String eventName, final JSONObject properties) {
        long startTime = System.currentTimeMillis();
        // Same thread choice as trackEvent, but it routes to dispatchEventWithProps, which tracks
        // nothing when merging fails and never forwards.
        runOnBackground(() -> dispatchEventWithProps(eventName, properties));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Building and tracking sit inside one try, so a JSONException from merging drops the event
     * silently. dispatchEvent differs here: it tracks the raw caller properties in that case.
     */
    private void dispatchEventWithProps(String event, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        try {
            final JSONObject eventProperties = buildEventProperties(event, properties);
            EventTracker.getInstance(AppSdk.getApplicationContext())
                    .track(event, eventProperties);

        } catch (JSONException ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 合并公共属性与事件属性
     *
     * @param event          事件名
     * @param jsonProperties 属性
     * @return 合并后的事件属性
     * @throws JSONException JSON异常
     */
    private JSONObject buildEventProperties(final String event, final JSONObject jsonProperties) throws JSONException {
        long startTime = System.currentTimeMillis();
        // new JSONObject(Map) copies the common entries into a fresh object, which leaves the
        // shared map untouched for the next event even though this object is modified below.
        final JSONObject eventProperties = new JSONObject(commonProperties);
        // The session id is fetched for every event, so it follows session changes even though the
        // common properties are frozen at construction.
        final String sessionId = SessionIdProvider.getSessionId(AppSdk.getApplicationContext());
        eventProperties.put(FlowWidgetFontHelper.decode(""), sessionId);
        String city = null;
        // City comes from the current user when there is one. When it is null, org.json's put
        // removes the key, so the event simply has no city field rather than a null value.
        UserInfo userInfo = ServiceLocator.getService(UserManager.class).getUserInfo();
        if (userInfo != null) {
            city = userInfo.getCurrentCity();
        }
        eventProperties.put(FlowWidgetFontHelper.decode(""), city);

        // Timestamp.toString yields the JDBC form yyyy-mm-dd hh:mm:ss.fffffffff in the default
        // time zone, and it is stored as a string rather than epoch milliseconds.
        final Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        eventProperties.put(FlowWidgetFontHelper.decode(""), timeStamp.toString());
        // 合并自定义属性
        AnalyticsUtils.copyJson(jsonProperties, eventProperties);
        // These three puts come after the caller's properties are merged, so they overwrite any
        // caller key with the same name. They write a flag for whether the session id equals a
        // fixed decoded value, the session id again under another key, and a constant true.
        eventProperties.put(FlowWidgetFontHelper.decode(""), sessionId.equals(FlowWidgetFontHelper.decode("")));
        eventProperties.put(FlowWidgetFontHelper.decode(""), sessionId);
        eventProperties.put(FlowWidgetFontHelper.decode(""), true);
        // When logging is enabled, the event is dumped as a one-key object named after the event.
        // Names starting with a given prefix log only the caller's own properties, and all other
        // names log the fully merged object.
        if (AppSdk.isLogEnabled()) {
            final JSONObject file = new JSONObject();
            if (event.startsWith(FlowWidgetFontHelper.decode(""))) {
                file.put(event, jsonProperties);
            } else {
                file.put(event, eventProperties);
            }
            LogHelper.debug(logFileName, JsonUtils.formatJson(file.toString()));

        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
        return eventProperties;
    }


    /**
     * 在主线程调用时切换到后台线程执行任务，否则直接执行
     *
     * @param runnable 待执行的任务
     */
    private static void runOnBackground(Runnable runnable) {
        long startTime = System.currentTimeMillis();
        // Looper.myLooper() is null on threads without a looper, so only a call made on the real
        // main thread is handed to BackgroundExecutor2. Every other thread runs the task inline
        // and blocks until it finishes. Report methods pass through here twice, once themselves
        // and once through trackEvent, so when the outer task is already off the main thread the
        // inner call runs inline.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor2.execute(runnable);
        } else {
            runnable.run();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 获取单例
     */
    public static StatisticsReporter getInstance() {
        long startTime = System.currentTimeMillis();
        // SingletonHolder creates the instance during its class initialisation, which the JVM
        // performs once and with proper synchronisation, so no locking is needed here.
        StatisticsReporter instance1 = SingletonHolder.getInstance();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
        return instance1;
    }

    /**
     * Delegates to IdentifierProvider on every call; this class keeps no cached copy of the id.
     */
    public static String getAnalyticsId() {
        long startTime = System.currentTimeMillis();
        String id = IdentifierProvider.getIdentifier();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
        return id;
    }

    /**
     * Rejects a null bean before any background work is queued. The event carries the base ad
     * fields, price mode and value, start and cache times, the slot key and, when non-null, the
     * placement name.
     */
    public static void reportAdStatus(final AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // Base fields go first and putExtraProperties last, so extra properties from the
                // bean are merged after this method's own keys. A JSONException from one of the
                // specific puts skips the rest, including the send, because trackEvent sits inside
                // the same try.
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSlotKey());
                if (statisticsAdBean.getAdPlacementName() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPlacementName());
                }
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same layout as reportAdStatus, but with show and gather counts in place of the slot key and
     * placement name. A null bean returns before dispatch.
     */
    public static void reportAdSource(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                // The show count is a boxed value and is omitted when null, while both gather
                // counts are always written.
                if (statisticsAdBean.getAdShowCount() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowCount());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getGatherCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getMaxGatherCount());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same price and time fields as reportAdStatus, plus the ad style. The ad extra object is
     * added only when non-null.
     */
    public static void reportAdBatch(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStyle());
                if (statisticsAdBean.getAdExtra() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtra());
                }
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Carries no price fields. Beyond the base and time fields, the strategy type is the only
     * addition.
     */
    public static void reportAdTrigger(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Adds the minimum show time to the common price and time layout. A null bean returns before
     * dispatch.
     */
    public static void reportAdDisplay(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdMinShowTime());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Combines the fields of reportAdSource with the optional placement name.
     */
    public static void reportAdSimpleDetail(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            // Unlike most report methods, the null check happens inside the task. A null bean
            // still costs a dispatch when called from the main thread, then returns without
            // sending anything.
            if (statisticsAdBean == null) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime1 > 1781681430429L) {
                    System.out.println((endTime - startTime1) + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                if (statisticsAdBean.getAdShowCount() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowCount());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getGatherCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getMaxGatherCount());
                if (statisticsAdBean.getAdPlacementName() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPlacementName());
                }
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same as reportAdBatch without the optional ad extra object.
     */
    public static void reportAdSingle(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStyle());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告位缓存行为
     *
     * @param statisticsAdBean 广告信息
     * @param cacheKey         缓存key
     * @param cacheEvent       缓存事件
     * @param cacheInfo        缓存信息
     * @param eventReason      事件原因
     */
    public static void reportCacheEvent(AdConfigBean statisticsAdBean, String cacheKey, int cacheEvent,
            String cacheInfo, String eventReason) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        // Cache events start from the base ad fields and then add the cache-specific values below.
        // A null bean returns before anything is queued.
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                // The cache event code is always written, even 0. Cache info, cache key, original
                // ad id and reason are each written only when non-empty.
                jsonObject.put(FlowWidgetFontHelper.decode(""), cacheEvent);
                if (!TextUtils.isEmpty(cacheInfo)) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), cacheInfo);
                }
                if (!TextUtils.isEmpty(cacheKey)) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), cacheKey);
                }
                if (!TextUtils.isEmpty(statisticsAdBean.getOriginalAdId())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getOriginalAdId());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadKey());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                if (statisticsAdBean.getAdShowCount() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowCount());
                }
                // -1.0 marks an unknown remaining time and keeps the key out. For example, 12.5 is
                // written, while -1.0 is not.
                if (statisticsAdBean.getAdRemainTime() != -1.0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRemainTime());
                }
                if (!TextUtils.isEmpty(eventReason)) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), eventReason);
                }
                // Both eCPM and eCPM floor are written unconditionally before extras are merged
                // last.
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpm());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpmFloor());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Convenience form of reportCacheEvent. It passes a null reason, which TextUtils.isEmpty
     * treats as empty, so the reason key is left out.
     */
    public static void reportCache(AdConfigBean statisticsAdBean, String cacheKey, int cacheEvent,
            String cacheInfo) {
        long startTime = System.currentTimeMillis();
        reportCacheEvent(statisticsAdBean, cacheKey, cacheEvent, cacheInfo, null);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Sends a small identity event: position id, placement key, the strategy source tag and the
     * app info value. The JSON puts have their own try, so if one fails the rest are skipped, but
     * extras are still merged and the event is still sent.
     */
    public static void reportAdBasic(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());
                jsonObject.put(FlowWidgetFontHelper.decode(""), StrategyCenter.getAdStrategy().getSourceTag());
                jsonObject.put(FlowWidgetFontHelper.decode(""), AppSdk.getAppInfo().getInfoValue());
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Reports the outcome of one ad unit with the full base fields, timing, cache, bidding and
     * screen data. The result code also decides which of two event names is used.
     */
    public static void reportAdResultDetail(final AdConfigBean statisticsAdBean,
            final AdPrepareStatisticsBean prepareGetStatisticsBean, final int resultCode, final String resultInfo) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            // The null check sits inside the task, as in reportAdSimpleDetail. The prepare bean is
            // optional and contributes only its session id and auto strategy id, each when
            // present.
            if (statisticsAdBean == null) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime1 > 1781681430429L) {
                    System.out.println((endTime - startTime1) + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), resultCode);
                jsonObject.put(FlowWidgetFontHelper.decode(""), resultInfo);
                if (!TextUtils.isEmpty(statisticsAdBean.getOriginalAdId())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getOriginalAdId());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadKey());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                if (statisticsAdBean.getAdShowCount() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowCount());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdType());
                if (statisticsAdBean.getAdRemainTime() != -1.0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRemainTime());
                }
                // Ad duration is written only when positive, so 0 or a negative duration leaves
                // the key absent.
                final long adDuration = statisticsAdBean.getAdDuration();
                if (adDuration > 0L) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), adDuration);
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCacheMode());
                if (!TextUtils.isEmpty(statisticsAdBean.getAdIcon())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdIcon());
                }
                if (prepareGetStatisticsBean != null) {
                    if (!TextUtils.isEmpty(prepareGetStatisticsBean.getSessionId())) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), prepareGetStatisticsBean.getSessionId());
                    }

                    if (prepareGetStatisticsBean.getAutoStgId() != null) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), prepareGetStatisticsBean.getAutoStgId());
                    }
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpm());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpmFloor());
                if (statisticsAdBean.getAdExtra() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtra());
                }
                if (statisticsAdBean.getAdMergeTag() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdMergeTag());
                }
                // Screen height and width here are read at event time from DeviceInfo2, separately
                // from the size frozen in the common properties, so both readings can appear in
                // one event.
                jsonObject.put(FlowWidgetFontHelper.decode(""),
                        DeviceInfo2.getScreenHeight(AppSdk.getApplicationContext()));
                jsonObject.put(FlowWidgetFontHelper.decode(""),
                        DeviceInfo2.getScreenWidth(AppSdk.getApplicationContext()));
                jsonObject.put(FlowWidgetFontHelper.decode(""), ConfigProvider.getConfigValue());
                if (statisticsAdBean.getAdTagList() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTagList());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdFlag());
                putExtraProperties(jsonObject, statisticsAdBean);
                // Passing true adds the unit result on top of the bidding fields; reportAdFinish
                // passes false and omits it.
                putAdProperties(jsonObject, statisticsAdBean, true);
                // The status value is added only for one particular source id, and only when it is
                // greater than zero.
                if (FlowWidgetFontHelper.decode("").equals(statisticsAdBean.getSourceId())
                        && statisticsAdBean.getAdStatusValue() > 0.0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStatusValue());
                }
                // Result code 200 selects one event name and any other code selects a second one.
                // Success and failure are tracked as separate events that carry identical fields.
                if (resultCode == 200) {
                    getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
                } else {
                    getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
                }
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Uses putAdInfo instead of putBaseAdProperties, so only identity fields plus the ones listed
     * here are sent. The extras merge and the send sit outside the try, so both still happen after
     * a failed put.
     */
    public static void reportAdBasicDetail(final AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putAdInfo(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdUnitId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPriority());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStartUptime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpmBase());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLabel());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRequestCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdFillCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());

                putAdExtras(jsonObject, statisticsAdBean);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Like reportAdBasicDetail, but with load state and bidding mode and extra, and without unit
     * id, ad count, eCPM base or label. Extras merge and the send happen even if a put fails.
     */
    public static void reportAdBasicEvent(final AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putAdInfo(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPriority());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStartUptime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRequestCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdFillCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdFillCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadState());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingExtra());
                putAdExtras(jsonObject, statisticsAdBean);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            putExtraProperties(jsonObject, statisticsAdBean);

            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告竞价结果
     *
     * @param statisticsAdBean 广告信息
     */
    public static void reportBidResult(AdConfigBean statisticsAdBean, boolean isBidWin, int price) {
        // Rejects a null bean before dispatch. The extras merge and the send sit outside the try,
        // so the event goes out even if a put fails.
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // The outcome is stored as one of two decoded strings chosen by isBidWin. The
                // price is sent as text, so a price of 150 arrives as the string 150 rather than a
                // number.
                jsonObject.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(isBidWin ? "" : ""));
                jsonObject.put(FlowWidgetFontHelper.decode(""), String.valueOf(price));
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getSourceId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPositionId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdDisplayTime());
                // The strategy falls back in order: the fallback strategy if non-empty, else the
                // placement key if non-empty, else an empty string. The key is present in every
                // bid event.
                if (!TextUtils.isEmpty(statisticsAdBean.getFallbackStg())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getFallbackStg());
                } else if (!TextUtils.isEmpty(statisticsAdBean.getPlacementKey())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());
                } else {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), "");
                }
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Reports the end of an ad request, or only logs it, depending on support, unit id, advertiser
     * and whether the result counts as ignored. A null bean returns before anything is queued.
     */
    public static void reportAdFinish(final AdConfigBean statisticsAdBean, final int resultCode,
            final String resultInfo) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            // There are three outcomes. An unsupported ad is only written to the local log, and
            // only when logging is on. A supported ad with one of two unit ids and an advertiser
            // other than the one compared is also only logged, and the method returns, when
            // isIgnoredResult returns false. Every other supported case builds and tracks the
            // finish event.
            if (!statisticsAdBean.isAdSupported()) {
                // 不支持的广告只在日志中输出
                if (AppSdk.isLogEnabled()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        putBaseAdProperties(statisticsAdBean, jsonObject);
                        jsonObject.put(FlowWidgetFontHelper.decode(""), resultCode);
                        jsonObject.put(FlowWidgetFontHelper.decode(""), resultInfo);
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                        if (statisticsAdBean.getBidFloor() > 0L) {
                            jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBidFloor());
                        }
                        if (statisticsAdBean.getCacheBidFloor() > 0L) {
                            jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheBidFloor());
                        }
                        // The log entry wraps the fields under a fixed label, and formatJson
                        // pretty-prints the whole object before it is written to logFileName.
                        JSONObject file = new JSONObject();
                        file.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
                        file.put(FlowWidgetFontHelper.decode(""), jsonObject);
                        LogHelper.debug(logFileName, JsonUtils.formatJson(file.toString()));
                    } catch (JSONException ignore) {
                        ignore.printStackTrace();
                    }
                }
                long endTime1 = System.currentTimeMillis();
                if (endTime1 - startTime1 > 1781681430429L) {
                    System.out.println((endTime1 - startTime1) + "");
                }
            } else {
                if (statisticsAdBean.getAdUnitId().equals(FlowWidgetFontHelper.decode("")) ||
                        statisticsAdBean.getAdUnitId().equals(FlowWidgetFontHelper.decode(""))) {
                    // The matching advertiser skips the result check entirely. It writes one fixed
                    // info line and falls through to tracking.
                    if (!FlowWidgetFontHelper.decode("").equals(statisticsAdBean.getAdvertiser())) {
                        // A false result means the code is not registered, or its info matches
                        // none of the registered texts. Such a finish is logged, if logging is on,
                        // but never tracked, and the method returns.
                        if (!isIgnoredResult(resultCode, resultInfo)) {
                            if (AppSdk.isLogEnabled()) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    putBaseAdProperties(statisticsAdBean, jsonObject);
                                    jsonObject.put(FlowWidgetFontHelper.decode(""), resultCode);
                                    jsonObject.put(FlowWidgetFontHelper.decode(""), resultInfo);
                                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                                    jsonObject.put(FlowWidgetFontHelper.decode(""),
                                            statisticsAdBean.getCacheTimestamp());
                                    jsonObject.put(FlowWidgetFontHelper.decode(""),
                                            statisticsAdBean.getStrategyType());
                                    if (statisticsAdBean.getBidFloor() > 0L) {
                                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBidFloor());
                                    }
                                    if (statisticsAdBean.getCacheBidFloor() > 0L) {
                                        jsonObject.put(FlowWidgetFontHelper.decode(""),
                                                statisticsAdBean.getCacheBidFloor());
                                    }
                                    JSONObject file = new JSONObject();
                                    file.put(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
                                    file.put(FlowWidgetFontHelper.decode(""), jsonObject);
                                    LogHelper.debug(logFileName, JsonUtils.formatJson(file.toString()));
                                } catch (JSONException ignore) {
                                    ignore.printStackTrace();
                                }
                            }
                            long endTime1 = System.currentTimeMillis();
                            if (endTime1 - startTime1 > 1781681430429L) {
                                System.out.println((endTime1 - startTime1) + "");
                            }
                            return;
                        }
                    } else {
                        LogHelper.info(logFileName, FlowWidgetFontHelper.decode(""));
                    }
                }
                // On the tracked path, bid floors are written only when positive, the tag list
                // only when non-null and the reason only when non-empty. putAdProperties runs with
                // false, so no unit result is added.
                JSONObject jsonObject = new JSONObject();
                try {
                    putBaseAdProperties(statisticsAdBean, jsonObject);
                    jsonObject.put(FlowWidgetFontHelper.decode(""), resultCode);
                    jsonObject.put(FlowWidgetFontHelper.decode(""), resultInfo);
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                    if (statisticsAdBean.getBidFloor() > 0L) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBidFloor());
                    }
                    if (statisticsAdBean.getCacheBidFloor() > 0L) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheBidFloor());
                    }
                    if (statisticsAdBean.getAdTagList() != null) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTagList());
                    }
                    if (!TextUtils.isEmpty(statisticsAdBean.getAdReason())) {
                        jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdReason());
                    }
                    putAdProperties(jsonObject, statisticsAdBean, false);
                    putExtraProperties(jsonObject, statisticsAdBean);
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
                // trackEvent sits outside the try, so the event is sent even after a failed put,
                // carrying whatever fields were written.
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
                long endTime2 = System.currentTimeMillis();
                if (endTime2 - startTime1 > 1781681430429L) {
                    System.out.println((endTime2 - startTime1) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }

    }

    /**
     * 判定是否为忽略的结果
     *
     * @param resultCode 结果码
     * @param resultInfo 结果信息
     */
    private static boolean isIgnoredResult(int resultCode, String resultInfo) {
        long startTime = System.currentTimeMillis();
        // Unregistered codes fall straight through to false. For a registered code, an empty
        // message counts as ignored for any result info.
        if (errorMessages.containsKey(resultCode)) {
            String message = errorMessages.get(resultCode);
            if (TextUtils.isEmpty(message)) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681430429L) {
                    System.out.println((endTime - startTime) + "");
                }
                return true;
            }
            if (message != null) {
                // A message without the separator is compared whole. With the separator,
                // String.split treats it as a regular expression and returns true on any exact
                // piece match. For example, a registered message of three joined texts accepts
                // result info equal to any one of them, and a null result info never matches.
                if (!message.contains(FlowWidgetFontHelper.decode(""))) {
                    // 只有一个信息时直接比较
                    boolean equals = message.equals(resultInfo);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430429L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return equals;
                } else {
                    String[] split = message.split(FlowWidgetFontHelper.decode(""));
                    for (String item : split) {
                        if (item.equals(resultInfo)) {
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1781681430429L) {
                                System.out.println((endTime - startTime) + "");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
        return false;
    }

    /**
     * Sends only the base fields and extras. putBaseAdProperties catches its own JSON errors, so
     * no try is needed and a non-null bean always produces an event.
     */
    public static void reportAdEvent(final AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            putBaseAdProperties(statisticsAdBean, jsonObject);
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Hands off through ThreadUtils.runAsync whatever the calling thread. reportAdFinish's own
     * runOnBackground then runs inline unless that async thread is the main thread.
     */
    public static void reportAdDisplayResult(AdConfigBean statisticsAdBean, int resultCode, String resultInfo) {
        long startTime = System.currentTimeMillis();
        ThreadUtils.runAsync(() -> {
            long startTime1 = System.currentTimeMillis();
            StatisticsReporter.reportAdFinish(statisticsAdBean, resultCode, resultInfo);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same layout as reportAdBatch, with the ad summary written after the optional ad extra
     * object.
     */
    public static void reportAdSummary(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStyle());
                if (statisticsAdBean.getAdExtra() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtra());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSummary());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 设置广告信息的基础属性
     *
     * @param statisticsAdBean 广告信息
     * @param properties       待设置的属性
     */
    private static void putBaseAdProperties(AdConfigBean statisticsAdBean, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        // Identity fields from putAdInfo come first. The try below catches its own JSONException,
        // so a failing put drops the remaining base fields while the caller carries on with its
        // own.
        putAdInfo(statisticsAdBean, properties);
        try {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getSourceId());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPositionId());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPrice());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdNetworkName());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPriority());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStartUptime());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCount());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpmBase());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLabel());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdUnitId());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadCount());
            if (!TextUtils.isEmpty(statisticsAdBean.getAdIcon())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdIcon());
            }
            // -1 means no expiry and keeps the key out. Any other value, zero included, is
            // written.
            final long expireTime = statisticsAdBean.getExpireTime();
            if (expireTime != -1L) {
                properties.put(FlowWidgetFontHelper.decode(""), expireTime);
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdAppPackageName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdClickFlag())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdClickFlag());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdShowFlag())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowFlag());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdReflectionClassName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdReflectionClassName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSlotExtra())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSlotExtra());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdAppName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSlotSource())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSlotSource());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSlotScene())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSlotScene());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSlotTag())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSlotTag());
            }
            // The strategy id is a reference type and is skipped only when null, unlike the string
            // fields around it, which are skipped when empty.
            if (statisticsAdBean.getAdStrategyId() != null) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStrategyId());
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdDisplayTime());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowPrice());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBidPriceInfo());
            final String adCrowdTags = statisticsAdBean.getAdCrowdTags();
            if (!TextUtils.isEmpty(adCrowdTags)) {
                properties.put(FlowWidgetFontHelper.decode(""), adCrowdTags);
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCrowdTags());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosNameCache());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdvertiser());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getMaxFallbackCount());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getFallbackStg());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyTag());

            if (!TextUtils.isEmpty(statisticsAdBean.getAdElapsedTime())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdElapsedTime());
            }

            // Source type is tied to source name: both are written only when the name is
            // non-empty, even if the type alone has a value. Description type and description
            // follow the same rule below.
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSourceName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSourceType());
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSourceName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdTypeName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTypeName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdDesc())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdDescType());
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdDesc());
            }

            // The legacy placement id is always written. The strategy value needs both the switch
            // to be enabled and a non-null value, so a switch that is on but has a null value
            // writes nothing.
            final boolean valueEnabled = StrategyCenter.isValueEnabled();
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getLegacyPlacementId());
            if (valueEnabled) {
                Double strategyValue = StrategyCenter.getStrategyValue();
                if (strategyValue != null) {
                    properties.put(FlowWidgetFontHelper.decode(""), strategyValue.doubleValue());
                }
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRenderType());
            if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTitle());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSubTitle())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSubTitle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 广告身份的埋点
     *
     * @param statisticsAdBean 广告信息
     * @param properties       待设置的属性
     */
    private static void putAdInfo(AdConfigBean statisticsAdBean, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        try {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSdkVersionName());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosId());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getSessionId());
            // Same aggregate fallback as putPrepareProperties: without an aggregate id, the
            // position id and name fill those keys. The position name is then written again under
            // its own key in both cases.
            final String vAdPosId = statisticsAdBean.getVAdPosId();
            if (TextUtils.isEmpty(vAdPosId)) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosId());
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosName());
            } else {
                properties.put(FlowWidgetFontHelper.decode(""), vAdPosId);
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getVAdPosName());
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosName());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosType());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPosTypeName());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSdkPluginVersion());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSdkPluginName());
            // The StrategyCenter and AppSdk values are read on every call, not taken from the
            // frozen common properties, so they follow changes at runtime.
            properties.put(FlowWidgetFontHelper.decode(""), StrategyCenter.getAdStrategy().getSourceTag());
            properties.put(FlowWidgetFontHelper.decode(""), AppSdk.getAppInfo().getInfoValue());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSourceTag());
            if (!TextUtils.isEmpty(statisticsAdBean.getAdGroupId())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdGroupId());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdGroupName())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdGroupName());
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCacheMode());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadCount());
            if (!TextUtils.isEmpty(statisticsAdBean.getAdIcon())) {
                properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdIcon());
            }

            // Both the service and its user info are null-checked here. Without either, the ip and
            // city keys are skipped, and only the traffic type follows.
            UserManager userManager = ServiceLocator.getService(UserManager.class);
            if (userManager != null) {
                UserInfo userInfo = userManager.getUserInfo();
                if (userInfo != null) {
                    String ip = userInfo.getCurrentIp();
                    String city = userInfo.getCurrentCity();
                    properties.put(FlowWidgetFontHelper.decode(""), ip);
                    properties.put(FlowWidgetFontHelper.decode(""), city);
                }
            }
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTrafficType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Each extra is written only when it has content: a non-empty string, or a non-null list or
     * tag collection with at least one element. JSONException propagates to the caller's try.
     */
    private static void putAdExtras(JSONObject properties, final AdConfigBean statisticsAdBean)
            throws JSONException {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(statisticsAdBean.getAdExtraStr())) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraStr());
        }
        if (statisticsAdBean.getAdExtraList() != null && statisticsAdBean.getAdExtraList().size() > 0) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraList());
        }
        if (statisticsAdBean.getAdExtraTags() != null && statisticsAdBean.getAdExtraTags().size() > 0) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraTags());
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Adds bidding fields. It lets JSONException propagate, so a failure here skips whatever the
     * caller would write after it.
     */
    private static void putAdProperties(JSONObject properties, AdConfigBean statisticsAdBean, boolean isAfterUnit)
            throws JSONException {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(statisticsAdBean.getBiddingType())) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingType());
        }
        // Negative bidding prices are skipped and zero is kept, so 0.0 is written while -1.0 is
        // not.
        if (statisticsAdBean.getBiddingPrice() >= 0.0) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingPrice());
        }
        properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingResult());
        // Winner price is written only together with a non-empty winner source, so both appear or
        // neither does.
        if (!TextUtils.isEmpty(statisticsAdBean.getWinnerSource())) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getWinnerSource());
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getWinnerPrice());
        }
        if (!TextUtils.isEmpty(statisticsAdBean.getLossReason())) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getLossReason());
        }
        if (!TextUtils.isEmpty(statisticsAdBean.getBiddingExtra())) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingExtra());
        }
        // Callers passing true, reportAdResultDetail and reportAdTiming, get the unit result,
        // while reportAdFinish passes false. The bidding result and bidding mode are always
        // written.
        if (isAfterUnit) {
            properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getUnitResult());
        }
        properties.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getBiddingMode());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * A null extras object is skipped. Otherwise AnalyticsUtils.copyJson merges it into desc, and
     * since callers invoke this after their own puts, its entries are applied last.
     */
    private static void putExtraProperties(JSONObject desc, AdConfigBean source) {
        long startTime = System.currentTimeMillis();
        if (source.getExtraProperties() != null) {
            AnalyticsUtils.copyJson(source.getExtraProperties(), desc);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Sends only the base fields and extras, like reportAdEvent, and rejects a null bean before
     * dispatch.
     */
    public static void reportAdSimple(final AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject eventObject = new JSONObject();
            putBaseAdProperties(statisticsAdBean, eventObject);
            putExtraProperties(eventObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), eventObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告报错信息
     */
    public static void reportAdError(final AdConfigBean statisticsAdBean, final ErrorResult errorInfo) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                // Error code and message come from the ErrorResult, followed by start and cache
                // times and the ad style. The send shares the try, so a failed put drops the
                // event.
                jsonObject.put(FlowWidgetFontHelper.decode(""), errorInfo.getCode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), errorInfo.getMessage());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStyle());
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void reportCollectError(CollectErrorBean statisticsCollectErrorBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            // The bean is serialized with fastjson through ErrorBeanPropertyFilter, which decides
            // which properties appear. The text is then parsed into an org.json object because
            // trackEvent takes that type, and the empty SerializerFeature array adds no features.
            // A parse failure drops the event.
            String json = JSON.toJSONString(statisticsCollectErrorBean,
                    new ErrorBeanPropertyFilter(statisticsCollectErrorBean.getClass()), new SerializerFeature[0]);
            try {
                JSONObject jsonObject = new JSONObject(json);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Sends the position and session ids through trackEventAsync. A failed put still sends
     * whatever was written, but a failure while merging drops the event.
     */
    public static void reportPosSession(String adPosId, String sessionId) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPosId);
                jsonObject.put(FlowWidgetFontHelper.decode(""), sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().trackEventAsync(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Sends only position id, session id and scene. Unlike reportPrepareResult, it does not use
     * putPrepareProperties, so strategy, cache and eCPM fields are absent.
     */
    public static void reportPrepareRequest(AdPrepareStatisticsBean adPrepareGetStatisticsBean) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdPosId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getSessionId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), adPrepareGetStatisticsBean.getAdScene());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().trackEventAsync(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告位信息
     */
    public static void reportPosInfo(String posId, String posName, String sourceId, String placeId) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // All four arguments are written as given. A null argument leaves its key out,
                // because org.json's put removes the key for a null value.
                jsonObject.put(FlowWidgetFontHelper.decode(""), posId);
                jsonObject.put(FlowWidgetFontHelper.decode(""), posName);
                jsonObject.put(FlowWidgetFontHelper.decode(""), sourceId);
                jsonObject.put(FlowWidgetFontHelper.decode(""), placeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().trackEventAsync(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 广告错误上报
     */
    public static void reportErrorEvent(final int errorType, final String errorInfo) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject properties = new JSONObject();
            try {
                properties.put(FlowWidgetFontHelper.decode(""), errorType);
                properties.put(FlowWidgetFontHelper.decode(""), errorInfo);
                // sendEvent sits inside the try, so a failing put means nothing is sent at all,
                // and the exception is swallowed without logging.
                sendEvent(FlowWidgetFontHelper.decode(""), properties);
            } catch (JSONException ignored) {
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Static entry point to trackEventAsync on the singleton, with the same threading and failure
     * behaviour.
     */
    public static void sendEvent(final String eventName, final JSONObject properties) {
        long startTime = System.currentTimeMillis();
        getInstance().trackEventAsync(eventName, properties);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * The three timing arguments are written as passed, without any check or conversion.
     */
    public static void reportAdTiming(AdConfigBean statisticsAdBean, long unitStartRequestTime,
            long unitFinishRequestTime, long take) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // putAdInfo and putAdProperties with true come first, so this event carries
                // identity and bidding fields, including the unit result, but not the rest of
                // putBaseAdProperties. A JSONException anywhere skips the send.
                putAdInfo(statisticsAdBean, jsonObject);
                putAdProperties(jsonObject, statisticsAdBean, true);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getSourceId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPositionId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdPriority());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdStartUptime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdEcpmBase());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLabel());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdUnitId());
                int adShowState = statisticsAdBean.getAdShowState();
                jsonObject.put(FlowWidgetFontHelper.decode(""), adShowState);
                // A show state of 0 forces display time and show price to 0 instead of the bean's
                // values. Any other state reports the real values.
                if (adShowState == 0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), 0);
                    jsonObject.put(FlowWidgetFontHelper.decode(""), 0);
                } else {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdDisplayTime());
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdShowPrice());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceMode());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPriceValue());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdvertiser());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getMaxFallbackCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getExpireTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), unitStartRequestTime);
                jsonObject.put(FlowWidgetFontHelper.decode(""), unitFinishRequestTime);
                jsonObject.put(FlowWidgetFontHelper.decode(""), take);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getPlacementKey());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdLoadCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getLoadTake());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getLoadResult());
                // -1.0 is the unset marker for both load eCPM and cache eCPM. For example, a load
                // eCPM of 35.2 is sent, while -1.0 is omitted.
                if (statisticsAdBean.getLoadEcpm() != -1.0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getLoadEcpm());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheHit());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheCount());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheEcpmState());
                if (statisticsAdBean.getCacheEcpm() != -1.0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheEcpm());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheLevel());
                // Cache duration appears only when positive, while cache hit, count, eCPM state
                // and level are always written.
                if (statisticsAdBean.getCacheDuration() > 0L) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheDuration());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getReuseCount());
                if (!TextUtils.isEmpty(statisticsAdBean.getAdExtraStr())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraStr());
                }
                if (statisticsAdBean.getAdExtraList() != null && statisticsAdBean.getAdExtraList().size() > 0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraList());
                }
                if (statisticsAdBean.getAdExtraTags() != null && statisticsAdBean.getAdExtraTags().size() > 0) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdExtraTags());
                }
                if (!TextUtils.isEmpty(statisticsAdBean.getMerchantTagId())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getMerchantTagId());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRequestId());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdRenderType());
                if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTitle());
                }
                if (!TextUtils.isEmpty(statisticsAdBean.getAdSubTitle())) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdSubTitle());
                }
                if (statisticsAdBean.getAdBidInfo() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdBidInfo());
                }
                if (statisticsAdBean.getAdTagList() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdTagList());
                }
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdCreativeType());
                if (statisticsAdBean.getAdBidInfo() != null) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getAdBidInfo());
                }
                // The user id is read from UserIdProvider when the event is built. putAdExtras
                // then runs after the inline extras above, before the bean's extra properties are
                // merged.
                jsonObject.put(FlowWidgetFontHelper.decode(""), UserIdProvider.getUserId());

                putAdExtras(jsonObject, statisticsAdBean);

                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 根据广告位配置设置限制信息
     */
    public static void reportAdLimit(AdConfigBean statisticsAdBean, PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        // Nothing is tracked here: the method only copies limit settings from the position config
        // onto the bean, synchronously on the caller's thread. A non-empty limit strategy sets
        // limit type 7, otherwise type 0, so the type is overwritten on every call.
        if (!TextUtils.isEmpty(configBean.getLimitStg())) {
            LogHelper.info(FlowWidgetFontHelper.decode(""),
                    FlowWidgetFontHelper.decode("") + configBean.getLimitStg());
            statisticsAdBean.setLimitStrategy(configBean.getLimitStg());
            statisticsAdBean.setLimitType(7);
        } else {
            statisticsAdBean.setLimitType(0);
        }
        // Ad ids and platforms are copied only when the config list is non-empty. An empty or null
        // list leaves whatever the bean already held, unlike the limit type, which is always set.
        // The lists are logged only with logging enabled, while the strategy message is logged
        // whenever a strategy exists.
        if (!(configBean.getLimitAdId() == null || configBean.getLimitAdId().size() <= 0)) {
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(FlowWidgetFontHelper.decode(""),
                        FlowWidgetFontHelper.decode("") + JSON.toJSONString(configBean.getLimitAdId()));
            }
            statisticsAdBean.setLimitAdIds(configBean.getLimitAdId());
        }
        if (!(configBean.getLimitPlatform() == null || configBean.getLimitPlatform().size() <= 0)) {
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(FlowWidgetFontHelper.decode(""),
                        FlowWidgetFontHelper.decode("") + JSON.toJSONString(configBean.getLimitPlatform()));
            }
            statisticsAdBean.setLimitPlatform(configBean.getLimitPlatform());
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报广告位限制拦截的结果
     */
    public static void reportLimitResult(AdConfigBean statisticsAdBean, int limitType, String resultInfo) {
        long startTime = System.currentTimeMillis();
        // A null bean is logged as a warning and dropped before any dispatch.
        if (statisticsAdBean == null) {
            LogHelper.warn(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            LogHelper.debug(FlowWidgetFontHelper.decode(""), FlowWidgetFontHelper.decode("")
                    + statisticsAdBean.getPositionId() + FlowWidgetFontHelper.decode(""));
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                // limitType is sent as a string here, while reportAdLimitType sends it as an int,
                // so the JSON type of this field differs between the two events. The result info
                // is written only when non-empty.
                jsonObject.put(FlowWidgetFontHelper.decode(""), String.valueOf(limitType));
                if (!TextUtils.isEmpty(resultInfo)) {
                    jsonObject.put(FlowWidgetFontHelper.decode(""), resultInfo);
                }
                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same fields as reportLimitResult without result info. The null check happens inside the
     * task, so a null bean still costs a dispatch from the main thread.
     */
    public static void reportAdLimitType(AdConfigBean statisticsAdBean, int limitType) {
        long startTime = System.currentTimeMillis();
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();
            if (statisticsAdBean == null) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime1 > 1781681430429L) {
                    System.out.println((endTime - startTime1) + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseAdProperties(statisticsAdBean, jsonObject);
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStartTime());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getCacheTimestamp());
                jsonObject.put(FlowWidgetFontHelper.decode(""), statisticsAdBean.getStrategyType());
                jsonObject.put(FlowWidgetFontHelper.decode(""), limitType);

                putExtraProperties(jsonObject, statisticsAdBean);
                getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Delegates with a null result info, so the info key is omitted from the event.
     */
    public static void reportAdLimitSimple(AdConfigBean statisticsAdBean, int limitType) {
        long startTime = System.currentTimeMillis();
        reportLimitResult(statisticsAdBean, limitType, null);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same body as reportAdEvent, with only the event name differing: base fields and extras,
     * always sent for a non-null bean.
     */
    public static void reportAdShowEvent(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            putBaseAdProperties(statisticsAdBean, jsonObject);
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same body as reportAdShowEvent, again differing only in the event name.
     */
    public static void reportAdBidEvent(AdConfigBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        if (statisticsAdBean == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        runOnBackground(() -> {
            long startTime1 = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            putBaseAdProperties(statisticsAdBean, jsonObject);
            putExtraProperties(jsonObject, statisticsAdBean);
            getInstance().trackEvent(FlowWidgetFontHelper.decode(""), jsonObject);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1781681430429L) {
                System.out.println((endTime - startTime1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430429L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which happens on the
     * first getInstance call. The common properties are therefore computed lazily and exactly
     * once.
     */
    public static class SingletonHolder {
        private static final StatisticsReporter INSTANCE = new StatisticsReporter();

        private SingletonHolder() {
        }

        public static StatisticsReporter getInstance() {
            long startTime = System.currentTimeMillis();
            StatisticsReporter instance3 = INSTANCE;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430429L) {
                System.out.println((endTime - startTime) + "");
            }
            return instance3;
        }
    }
}
