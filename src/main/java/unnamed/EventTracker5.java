/*
 * Collects analytics events and forwards them to EventTracker, holding them in an in-memory list
 * while SwitchConfig reports tracking as disabled. The public track methods pass through sendEvent
 * or straight into dispatchEvent. For one event type, dispatchEvent builds a body from the cached
 * device map, the stored super properties, the caller's properties, a session id and a same-day
 * flag. For the other two types it copies only the caller's properties and calls sendProfile or
 * sendSuperProperties with the callbacks. Calling setOptOut(false) rebuilds the device data and
 * replays the queued events, and every access to super properties locks on the PropertyStore.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is shared through SingletonHolder, so the queue, the cached device map and the date
 * formatter are shared by all callers.
 */
public class EventTracker5 {
    /**
     * Used only by buildDeviceInfo when it logs a failure to read the package version.
     */
    private static final String logTag = StringDecoder.decode("");
    /**
     * This store also serves as the lock that makes super-property reads and writes atomic against
     * each other and against the copy made in dispatchEvent.
     */
    private final PropertyStore superPropertyStore;
    private final DataStore dataStore;
    /**
     * Stays null until enqueueEvent first runs while tracking is disabled, and setOptOut treats
     * null as an empty queue.
     */
    private List<EventRecord> pendingEvents;
    /**
     * Stays null when the instance is built while tracking is disabled, until setOptOut(false)
     * fills it.
     */
    private String anonymousId = null;
    /**
     * An unmodifiable map from buildDeviceInfo that forms the base of every main-type event body;
     * like anonymousId, it is only filled here or by setOptOut(false).
     */
    private Map<String, Object> deviceInfo;
    /**
     * Created on the first isSameDay call that finds a saved date, then reused.
     */
    private SimpleDateFormat timeFormat;

    /**
     * Runs once, when SingletonHolder is initialised.
     */
    private EventTracker5() {
        if (!SwitchConfig.getInstance().isTrackingDisabled()) {
            // anonymousId is set before buildDeviceInfo runs so that the device map can include
            // it.
            anonymousId = DeviceInfo2.getAndroidId(AppSdk.getContext());
            deviceInfo = buildDeviceInfo();
        }
        // Both stores are created whatever the switch says, because the super-property methods use
        // them at any time.
        superPropertyStore = new PropertyStore();
        dataStore = new DataStore();
    }

    /**
     * 入队事件
     * @param eventType 事件类型
     * @param eventName 事件名
     * @param properties 事件属性
     */
    private void enqueueEvent(String eventType, String eventName, JSONObject properties) {
        // Each method in this class times itself and prints the elapsed milliseconds only above a
        // fixed threshold; the timing never changes what the method returns or sends.
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        // Locks on the list itself, the same lock setOptOut holds while it replays and clears the
        // queue.
        synchronized (pendingEvents) {
            // Keeps the caller's JSONObject reference as given, so changes the caller makes before
            // the replay show up in the replayed event.
            pendingEvents.add(new EventRecord(eventType, eventName, properties));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The JVM initialises this nested class on the first call to its getInstance, so the tracker
     * is built lazily and only once.
     */
    public static class SingletonHolder {
        private static final EventTracker5 INSTANCE = new EventTracker5();

        private SingletonHolder() {

        }

        public static EventTracker5 getInstance() {
            long startTime = System.currentTimeMillis();
            EventTracker5 surveyTracker = INSTANCE;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430535L) {
                System.out.println(costTime + "");
            }
            return surveyTracker;
        }
    }

    /**
     * Delegates to the holder, so every caller receives the same instance.
     */
    public static EventTracker5 getInstance() {
        long startTime = System.currentTimeMillis();
        EventTracker5 surveyTracker = SingletonHolder.getInstance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
        return surveyTracker;
    }


    /**
     * Holds the three arguments of one call queued while tracking is disabled; any callbacks are
     * not kept.
     */
    public class EventRecord {
        public String eventType;
        public String eventName;
        public JSONObject properties;

        public EventRecord(String eventType, String eventName, JSONObject properties) {
            this.eventType = eventType;
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    /**
     * Sends with a fixed event type and a null event name and no callbacks.
     */
    public void trackWithProperties(JSONObject properties) {
        long startTime = System.currentTimeMillis();
        sendEvent(StringDecoder.decode(""), null, properties);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Calls dispatchEvent directly so that the callbacks reach EventTracker; they are only passed
     * on in the non-main branch, and they are discarded if the event is queued.
     */
    public void trackWithCallbacks(JSONObject properties,
                                   Callbacks.SuccessListener<JSONObject> success,
                                   Callbacks.ErrorListener failure) {
        long startTime = System.currentTimeMillis();
        dispatchEvent(StringDecoder.decode(""), null, properties, success, failure);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    public void track(String eventName, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        sendEvent(StringDecoder.decode(""), eventName, properties);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Passes null callbacks; the public track methods use it, and so does the replay in setOptOut.
     */
    private void sendEvent(String eventType, String eventName, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        dispatchEvent(eventType, eventName, properties, null, null);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Passing true does nothing in this method; passing false refreshes the identity and device
     * data before the replay, so replayed events carry the new device map.
     */
    public void setOptOut(boolean isOptOut) {
        long startTime = System.currentTimeMillis();
        if (!isOptOut) {
            anonymousId = DeviceInfo2.getAndroidId(AppSdk.getContext());
            deviceInfo = buildDeviceInfo();
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    // Records are passed back through sendEvent in the order they were queued, and
                    // dispatchEvent checks the switch again for each one.
                    for (EventRecord record : pendingEvents) {
                        sendEvent(record.eventType, record.eventName, record.properties);
                    }
                    // The clear happens only after the loop, inside the same lock, so the queue is
                    // emptied only once every record has been handed to sendEvent.
                    pendingEvents.clear();
                }
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }


    public void registerSuperProperties(JSONObject superProperties) {
        long startTime = System.currentTimeMillis();
        // A null argument leaves the stored properties untouched.
        if (null == superProperties) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430535L) {
                System.out.println(costTime + "");
            }
            return;
        }
        synchronized (superPropertyStore) {
            // The stored object, after mergeIgnoreCase has been applied with the new values, is
            // what gets saved, and the lock makes the read, merge and save a single step.
            JSONObject propertiesJson = superPropertyStore.getProperties();
            AnalyticsUtils.mergeIgnoreCase(superProperties, propertiesJson);
            superPropertyStore.saveProperties(propertiesJson);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }


    public void clearSuperProperties() {
        long startTime = System.currentTimeMillis();
        synchronized (superPropertyStore) {
            // Clearing saves an empty object rather than removing the stored one, so later reads
            // still get a JSONObject.
            superPropertyStore.saveProperties(new JSONObject());
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    public void unregisterSuperProperty(String superPropertyName) {
        long startTime = System.currentTimeMillis();
        synchronized (superPropertyStore) {
            JSONObject propertiesJson = superPropertyStore.getProperties();
            // org.json's remove ignores a name that is not present, so the save then writes the
            // object back unchanged.
            propertiesJson.remove(superPropertyName);
            superPropertyStore.saveProperties(propertiesJson);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    public JSONObject getSuperProperties() {
        long startTime = System.currentTimeMillis();
        JSONObject ret = null;
        synchronized (superPropertyStore) {
            ret = superPropertyStore.getProperties();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
        return ret;

    }
    /**
     * Gathers fixed device and app facts once; the constructor and setOptOut call it, never the
     * event path.
     */
    private Map<String, Object> buildDeviceInfo() {
        long startTime = System.currentTimeMillis();

        final Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // If the analytics service lookup or any of its getters throws, the error is swallowed and
        // the SDK version keys are left out of the map.
        try {
            AnalyticsService analyticsService = ServiceLocator.getService(AnalyticsService.class);
            deviceInfo.put(StringDecoder.decode(""), analyticsService.getSDKVersionName());
            deviceInfo.put(StringDecoder.decode(""), analyticsService.getSDKVersionCode());
            deviceInfo.put(StringDecoder.decode(""), analyticsService.getSDKVersionCode());
        } catch (Exception e) {

        }
        String androidVer = Build.VERSION.RELEASE;
        deviceInfo.put(StringDecoder.decode(""), androidVer != null ? androidVer : StringDecoder.decode(""));
        deviceInfo.put(StringDecoder.decode(""), AnalyticsUtils.getManufacturerName());

        final String model = Build.MODEL;
        // A null or empty model gets a fallback value, and any other model is trimmed.
        if (TextUtils.isEmpty(model)) {
            deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            deviceInfo.put(StringDecoder.decode(""), model.trim());
        }

        try {
            final PackageManager manager = AppSdk.getContext().getPackageManager();
            final PackageInfo info = manager.getPackageInfo(AppSdk.getContext().getPackageName(), 0);
            final String appVersion = info.versionName;
            deviceInfo.put(StringDecoder.decode(""), appVersion);
        } catch (final Exception e) {
            LogHelper.error(logTag, StringDecoder.decode(""));
            LogHelper.errorWithThrowable(logTag, e);
        }

        // The DisplayMetrics size is the fallback used below API 17 or when the window lookup
        // throws.
        DisplayMetrics displayMetrics = AppSdk.getContext().getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int os = Build.VERSION.SDK_INT;
        try {
            WindowManager w = (WindowManager) AppSdk.getContext().getSystemService(StringDecoder.decode(""));
            Display d = w.getDefaultDisplay();
            int rotation = d.getRotation();
            // On API 17 and later, getRealSize replaces the metrics size with the full display
            // size before the rotation-based width and height are resolved.
            if (os >= 17) {
                Point size = new Point();
                d.getRealSize(size);
                displayWidth = size.x;
                displayHeight = size.y;
            }
            deviceInfo.put(StringDecoder.decode(""), AnalyticsUtils.resolveWidthByRotation(rotation, displayWidth, displayHeight));
            deviceInfo.put(StringDecoder.decode(""), AnalyticsUtils.resolveHeightByRotation(rotation, displayWidth, displayHeight));
        } catch (Exception e) {
            // This fallback stores the raw size without any rotation adjustment.
            deviceInfo.put(StringDecoder.decode(""), displayWidth);
            deviceInfo.put(StringDecoder.decode(""), displayHeight);
        }

        if (!TextUtils.isEmpty(anonymousId)) {
            deviceInfo.put(StringDecoder.decode(""), anonymousId);
        }

        // The map is made read-only because dispatchEvent uses it as the shared base for every
        // body; new JSONObject(map) copies its entries instead of changing it.
        Map<String, Object> ret = Collections.unmodifiableMap(deviceInfo);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
        return ret;
    }

    /**
     * Returns true when no date has been saved yet; otherwise it formats the given time with the
     * decoded pattern and compares the result with the saved string. This method only reads the
     * saved date and never writes it.
     */
    private boolean isSameDay(long time) {
        final long startMid = System.currentTimeMillis();
        String day = dataStore.getSavedDate();
        if (TextUtils.isEmpty(day)) {
            long costTime = System.currentTimeMillis() - startMid;
            if (costTime > 1781681430535L) {
                System.out.println(costTime + "");
            }
            return true;
        }
        if (null == timeFormat) {
            timeFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        boolean ret = day.equals(timeFormat.format(time));
        long costTime = System.currentTimeMillis() - startMid;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
        return ret;
    }

    public interface PropertyKeys {
        String KEY_EVENT_TYPE = StringDecoder.decode("");
        String KEY_EVENT_NAME = StringDecoder.decode("");
        String KEY_PROPERTIES = StringDecoder.decode("");
    }

    /**
     * Passes a new empty JSONObject so the event goes through the same path with no extra
     * properties.
     */
    public void trackSimpleEvent(String eventId) {
        long startTime = System.currentTimeMillis();
        sendEvent(StringDecoder.decode(""), eventId, new JSONObject());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }
    }

    private void dispatchEvent(String eventType,
                               String eventName,
                               JSONObject properties,
                               Callbacks.SuccessListener<JSONObject> success,
                               Callbacks.ErrorListener failure) {
        long startTime = System.currentTimeMillis();
        // While tracking is disabled, only the type, name and properties are queued, so the
        // success and failure listeners passed in are dropped.
        if (SwitchConfig.getInstance().isTrackingDisabled()) {// 禁止时不发送数据，先入队
            enqueueEvent(eventType, eventName, properties);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430535L) {
                System.out.println(costTime + "");
            }
            return;
        }

        try {
            if (StringDecoder.decode("").equals(eventType)) {
                // The body is built in layers: first the device map, then the stored super
                // properties under the lock, then the caller's properties.
                JSONObject postBody = new JSONObject(deviceInfo);
                synchronized (superPropertyStore) {
                    AnalyticsUtils.copyJson(superPropertyStore.getProperties(), postBody);
                }
                AnalyticsUtils.copyJson(properties, postBody);

                final String sessionId = SessionIdProvider.getSessionId(AppSdk.getContext());
                // One flag comes from comparing the session id with a decoded constant, and the
                // session id itself is then added under its own key.
                postBody.put(StringDecoder.decode(""), sessionId.equals(StringDecoder.decode("")));
                postBody.put(StringDecoder.decode(""), sessionId);
                final long currentTimeMillis = System.currentTimeMillis();
                // The same-day flag uses the current time, compared through isSameDay with the
                // date saved in DataStore.
                postBody.put(StringDecoder.decode(""), isSameDay(currentTimeMillis));
                // When the body holds a particular decoded key and the device map has its own
                // entry, the device map's value is written into the body after the caller's
                // properties.
                if (postBody.has(StringDecoder.decode(""))   && deviceInfo.containsKey(StringDecoder.decode(""))) {
                    postBody.put(StringDecoder.decode(""), deviceInfo.get(StringDecoder.decode("")));
                }
                // In debug builds, the finished body is logged as formatted JSON wrapped under the
                // event name.
                if (AppSdk.isDebug()) {
                    JSONObject object = new JSONObject();
                    object.put(eventName, postBody);
                    LogHelper.debug(StringDecoder.decode(""), JsonUtils.formatJson(object.toString()));
                }
                EventTracker.getInstance().trackEvent(eventName, postBody);
            } else {
                // The other event types get only the caller's properties, with no device data,
                // super properties or session fields.
                JSONObject postBody = new JSONObject();
                AnalyticsUtils.copyJson(properties, postBody);
                // Only two decoded types are routed here; any other type leaves this branch
                // without sending anything.
                if (StringDecoder.decode("").equals(eventType)) {
                    EventTracker.getInstance().sendProfile(postBody, success, failure);
                } else if (StringDecoder.decode("").equals(eventType)) {
                    EventTracker.getInstance().sendSuperProperties(postBody, success, failure);
                }
            }
        } catch (final JSONException e) {
            // A JSONException during building drops the event after printing its stack trace,
            // while other exceptions propagate to the caller.
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430535L) {
            System.out.println(costTime + "");
        }

    }

}
