/*
 * Collects app analytics events, builds each one's JSON properties and sends them either to a
 * local EventReporter or to an in-memory queue. Callers share one process-wide instance through
 * getInstance. Many report methods end in reportEvent, which checks AnalyticsService's disabled
 * flag: while it is set, events pile up in pendingEvents, and flushEvents(false) later replays
 * them in the order they were queued and then flushes StatCacheManager. Several ad calls are
 * forwarded unchanged to AdReportDispatcher, and reportGameStart goes straight to
 * AnalyticsService. A static enter-from value set by setEnterFrom is attached to the next page-end
 * event and then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker2 {

    /**
     * Created lazily by getInstance and shared by every caller for the rest of the process.
     */
    private static EventTracker2 instance;
    /**
     * Receives events through recordEvent while reporting is enabled, and activation pings through
     * pingUrl.
     */
    private EventReporter localStore;
    /**
     * Always the application context taken in the constructor, so the shared instance does not
     * keep an Activity or other short-lived context alive.
     */
    private Context context;

    /**
     * Queue of events captured while reporting was disabled. It stays null until addPendingEvent
     * first needs it, then is reused and emptied by flushEvents.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Any Context is accepted. Only its application context is kept and handed to EventReporter.
     */
    private EventTracker2(Context context) {
        this.context = context.getApplicationContext();
        localStore = new EventReporter(this.context);
    }

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one. The context argument
     * matters only on the call that creates the instance; later calls ignore it.
     */
    public static EventTracker2 getInstance(Context context) {
        long t= System.currentTimeMillis();
        if (instance == null) {
            synchronized (EventTracker2.class) {
                if (instance == null) {
                    instance = new EventTracker2(context);
                }
            }
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
        return instance;
    }

    public void reportNothing() {
        long t= System.currentTimeMillis();
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Sends a launch event with null properties, so whatever path reportEvent picks receives a
     * null JSON object.
     */
    public void reportLaunch() {
        long t= System.currentTimeMillis();
        reportEvent(StringDecoder.decode(""), null);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pings the activation URL only when it is non-empty, activateTime is positive and
     * activateTime falls on the current local calendar day. Otherwise a warning is logged and
     * nothing is sent. For example, an activateTime of 0 fails the first check, and a timestamp
     * from yesterday fails isSameDay.
     */
    public void reportActivateUrl(String uploadUrl, long activateTime) {
        long t= System.currentTimeMillis();
        if (TextUtils.isEmpty(uploadUrl) || activateTime <= 0) {
            LogHelper.warn(null,StringDecoder.decode(""));
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return;
        }

        if (!isSameDay(activateTime)) {
            LogHelper.warn(null,StringDecoder.decode(""));
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return;
        }

        // The URL is rebuilt with two extra query parameters, one holding the current time in
        // milliseconds, so each ping carries the moment it was sent rather than the activation
        // time.
        Uri.Builder uriBuilder = Uri.parse(uploadUrl).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""),StringDecoder.decode(""));
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        String newActivateUrl = uriBuilder.build().toString();
        LogHelper.info(null,StringDecoder.decode("") + newActivateUrl);
        // Sent directly through EventReporter, so this ping is not held back by the disabled flag
        // that reportEvent checks.
        localStore.pingUrl(newActivateUrl);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Compares year and day-of-year using the default time zone. Both fields are needed, because
     * the same day-of-year in different years would otherwise match. For example, a time two
     * minutes before local midnight, checked two minutes after midnight, gives false because the
     * day-of-year differs.
     */
    private boolean isSameDay(long activateTime) {
        long t= System.currentTimeMillis();
        Calendar activateCal = Calendar.getInstance();
        activateCal.setTimeInMillis(activateTime);
        Calendar todayCal = Calendar.getInstance();
        boolean result = activateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                && activateCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
        return result;
    }

    /**
     * With disable false, replays queued events through reportEvent in queue order, empties the
     * queue, then flushes StatCacheManager's cache. With disable true nothing happens and queued
     * events are kept. The replay goes back through reportEvent, which checks the disabled flag
     * again for each event.
     */
    public void flushEvents(boolean disable) {
        long t= System.currentTimeMillis();
        if (!disable) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    reportEvent(event.eventName, event.properties);
                }
                // Cleared after the loop so that each queued event is replayed once.
                pendingEvents.clear();
            }
            // Flush statistical data
            StatCacheManager.getInstance(context).flush();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Builds a fresh StatDataBuilder result and hands it to StatCacheManager. Within this class,
     * flushEvents(false) is the call that flushes that cache.
     */
    public void cacheStatData() {
        long t= System.currentTimeMillis();
        StatCacheManager.getInstance(context).cache(new StatDataBuilder().build());
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Volatile, so a value set on one thread is seen by reportPageEnd on another. The next
     * reportPageEnd that finds it non-empty uses it and resets it to null.
     */
    private static volatile String pendingEnterFrom;

    /**
     * Only stores the value; nothing is reported until reportPageEnd runs.
     */
    public static void setEnterFrom(String enterFrom) {
        long t= System.currentTimeMillis();
        pendingEnterFrom = enterFrom;
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Returns strJSON with enterFrom and activityEntrance written into a nested object, which is
     * created when it is missing or is not an object. Any failure, such as strJSON being null or
     * not valid JSON, is printed and the input is returned unchanged. With org.json, putting a
     * null value removes that key instead of storing null.
     */
    public static String addEntranceInfo(String strJSON, String enterFrom, String activityEntrance) {
        long t= System.currentTimeMillis();
        try {
            JSONObject result = new JSONObject(strJSON);
            JSONObject data = result.optJSONObject(StringDecoder.decode(""));
            if (data == null) {
                data = new JSONObject();
                result.put(StringDecoder.decode(""), data);
            }
            data.put(StringDecoder.decode(""), enterFrom);
            data.put(StringDecoder.decode(""), activityEntrance);
            // Assigned only after both puts succeed, so a half-edited string is never returned.
            strJSON = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
        return strJSON;
    }

    /**
     * Reports a page-start event and passes the same JSONObject instance to PageEventHandler.
     * startFrom is added only when it is non-empty.
     */
    public void reportPageStart(String pageName, String startFrom) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), pageName);
            if (!TextUtils.isEmpty(startFrom)) {
                json.put(StringDecoder.decode(""), startFrom);
            }
            reportEvent(StringDecoder.decode(""), json);
            PageEventHandler.getInstance().handle(context,StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Follows the same steps as reportPageStart, but the optional source comes from the static
     * pendingEnterFrom set through setEnterFrom.
     */
    public void reportPageEnd(String pageName) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), pageName);
            if (!TextUtils.isEmpty(pendingEnterFrom)) {
                json.put(StringDecoder.decode(""), pendingEnterFrom);
                // Reset after use so the value tags only one page-end event. A later reportPageEnd
                // with no new setEnterFrom carries no source.
                pendingEnterFrom = null;
            }
            reportEvent(StringDecoder.decode(""), json);
            PageEventHandler.getInstance().handle(context,StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Single-property event. A JSONException is printed and the event is dropped.
     */
    public void reportAdPlacement(String adPlacement) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), adPlacement);
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Forwards every argument unchanged to AdReportDispatcher. Unlike the methods that build JSON
     * here, it does not pass through this class's reportEvent.
     */
    public void reportAdPlacementExtra(String adPlacement, String adSource, String realID, int adStyle, @Nullable Map<String, Object> extraData) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportAdPlacement(adPlacement, adSource, realID, adStyle, extraData);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pass-through to AdReportDispatcher.reportSceneAd with the same arguments.
     */
    public void reportSceneAd(int type, String sceneAdId, String sourceType, String platformId, String message) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportSceneAd(type, sceneAdId, sourceType, platformId, message);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Reports an ad-show event. adSourceId is added only when non-empty, and a null adSource
     * leaves its key out, because org.json removes keys put with null.
     */
    public void reportAdShow(int adType, String sceneAdId, String adSource, String adSourceId) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), adType);
            json.put(StringDecoder.decode(""), sceneAdId);
            json.put(StringDecoder.decode(""), adSource);
            if (!TextUtils.isEmpty(adSourceId)) {
                json.put(StringDecoder.decode(""), adSourceId);
            }
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pass-through to AdReportDispatcher.reportAdRequest; no JSON is built here.
     */
    public void reportAdRequest(AdRequest adRequest, String adSource, String realID, int adStyle, @Nullable Map<String, Object> extraData) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportAdRequest(adRequest, adSource, realID, adStyle, extraData);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pass-through to AdReportDispatcher.reportAdClick with the same arguments.
     */
    public void reportAdClick(AdRequest adRequest, String adSource, String realID, int adStyle, @Nullable Map<String, Object> extraData) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportAdClick(adRequest, adSource, realID, adStyle, extraData);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pass-through to AdReportDispatcher.reportAdEvent, including transData.
     */
    public void reportAdEvent(AdRequest adRequest, String adSource, String realID, int adStyle, @Nullable Map<String, Object> extraData, Map<String, Object> transData) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportAdEvent(adRequest, adSource, realID, adStyle, extraData, transData);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Pass-through to AdReportDispatcher.reportAdWithTrans, including transData.
     */
    public void reportAdWithTrans(AdRequest adRequest, String adSource, String realID, int adStyle, @Nullable Map<String, Object> extraData, Map<String, Object> transData) {
        long t= System.currentTimeMillis();
        AdReportDispatcher.getInstance(context).reportAdWithTrans(adRequest, adSource, realID, adStyle, extraData, transData);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Builds an ad-source configuration event. adRequest must be non-null, since the
     * NullPointerException from getAdPosition is not caught by the JSONException handler. The city
     * comes from UserManager's user info, and its key is left out when there is no user info,
     * because a null put removes the key.
     */
    public void reportAdSourceConfig(int adType, AdRequest adRequest, String adSource, String adSourceId, long configTimeCost, Map<String, Object> extraParamMap) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), adType);
            json.put(StringDecoder.decode(""), adRequest.getAdPosition());
            json.put(StringDecoder.decode(""), adSource);
            json.put(StringDecoder.decode(""), adSourceId);
            UserInfo userInfo = ServiceLocator.getService(UserManager.class).getUserInfo();
            String userCity = userInfo != null ? userInfo.getCurrentCity() : null;
            json.put(StringDecoder.decode(""), userCity);
            // Zero or negative costs are treated as not measured and are left out.
            if (configTimeCost > 0) {
                json.put(StringDecoder.decode(""), configTimeCost);
            }
            // Copied last, so an extra entry whose key matches a fixed field overwrites that
            // field.
            if (extraParamMap != null) {
                for (Map.Entry<String, Object> entry : extraParamMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * A null or empty ckModule ends the call without any event. contentid and saPage are optional
     * and added only when non-empty.
     */
    public void reportModuleClick(String saPage, String ckModule, String contentid) {
        long t= System.currentTimeMillis();
        if (TextUtils.isEmpty(ckModule)) {
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), ckModule);
            if (!TextUtils.isEmpty(contentid)) {
                json.put(StringDecoder.decode(""), contentid);
            }
            if (!TextUtils.isEmpty(saPage)) {
                json.put(StringDecoder.decode(""), saPage);
            }
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Writes gameSource into the caller's JSONObject itself, so the caller sees the added key
     * afterwards. A null object is replaced by a new one.
     */
    public void reportGameJson(String gameSource, JSONObject jsonObject) {
        long t= System.currentTimeMillis();
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(StringDecoder.decode(""), gameSource);
            reportEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Same steps as reportGameJson: it mutates the passed object, or a new one when null, and then
     * reports it.
     */
    public void reportGameSourceJson(String gameSource, JSONObject jsonObject) {
        long t= System.currentTimeMillis();
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(StringDecoder.decode(""), gameSource);
            reportEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Sends straight to AnalyticsService.track instead of reportEvent, so this event is neither
     * recorded by EventReporter nor queued while reporting is disabled. A failed put is printed,
     * and the event is still sent with whatever fields were already added.
     */
    public void reportGameStart() {
        long t= System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.getService(AnalyticsService.class).track(StringDecoder.decode(""), object);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    public void reportEvent(String eventName, JSONObject jsonObject) {
        long t= System.currentTimeMillis();
        // While reporting is disabled, events are queued until flushEvents is called
        if (ServiceLocator.getService(AnalyticsService.class).isReportDisabled()) {
            addPendingEvent(eventName, jsonObject);
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
        } else {
            // When reporting is enabled, the name and JSON, which may be null, go to
            // EventReporter. The flag is read on every call, so a change takes effect from the
            // next event.
            localStore.recordEvent(eventName, jsonObject);
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
        }
    }

    /**
     * Stores the same JSONObject reference, not a copy, so changes made to that object before the
     * flush are included in the replay.
     */
    private void addPendingEvent(String eventName, JSONObject properties) {
        long t= System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, properties));
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * reportEvent sits outside the try, so the event is still sent when a put fails, carrying the
     * fields added before the failure.
     */
    public void reportWidgetState(String widgetState, String widgetName) {
        long t= System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), widgetState);
            json.put(StringDecoder.decode(""), widgetName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(StringDecoder.decode(""), json);
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Here reportEvent is inside the try, so a failed put drops the event entirely.
     */
    public void reportWindow(String windowName) {
        long t= System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), windowName);
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * Converts the map with JSONObject(Map). A null map sends the event with null properties, and
     * any conversion error is printed and the event dropped.
     */
    public void reportEventMap(String eventName, Map<?, ?> mapValue) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = mapValue == null ? null : new JSONObject(mapValue);
            reportEvent(eventName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    /**
     * The duration is stored as the long it was given, with no unit conversion or range check.
     */
    public void reportPageDuration(String pageName, long duration) {
        long t= System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), pageName);
            json.put(StringDecoder.decode(""), duration);
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
    }

    private UROIAdEnum.ADN parseAdn(String adSource) {
        long t= System.currentTimeMillis();
        if (StringDecoder.decode("").equals(adSource)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return adn;
        }
        if (StringDecoder.decode("").equals(adSource)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.gdt;
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return adn;
        }
        if (StringDecoder.decode("").equals(adSource)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.baidu;
            long cost_time = System.currentTimeMillis() - t;
            if (cost_time > 1781681430295L) {
                System.out.println(cost_time + "");
            }
            return adn;
        }
        UROIAdEnum.ADN adn = UROIAdEnum.ADN.other;
        long cost_time = System.currentTimeMillis() - t;
        if (cost_time > 1781681430295L) {
            System.out.println(cost_time + "");
        }
        return adn;
    }

    /**
     * Holds one queued event's name and properties until flushEvents replays them. Because it is a
     * non-static inner class, each instance also keeps a reference to its EventTracker2.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject properties;

        public PendingEvent(String eventName, JSONObject properties) {
            this.eventName = eventName;
            this.properties = properties;
        }
    }
}
