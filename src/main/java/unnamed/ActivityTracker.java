/*
 * Reports a launch event when an activity starts after the user has been away longer than a
 * timeout. onActivityPaused passes the pause time to foregroundTimer. onActivityStarted then
 * compares the current time with the timer's last active time and timeout. When that gap is too
 * long, it makes sure an install id exists, clears the pending flag and builds a JSON event. The
 * event holds launchReported and the activity's class name and is sent through the EventTracker5
 * singleton. The other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final String logTag = StringDecoder.decode("");
    private InstallIdStore installStore = new InstallIdStore();
    private PendingReportFlag sessionStore = new PendingReportFlag();
    private ForegroundTimer foregroundTimer = new ForegroundTimer();

    /**
     * False until this instance has tracked its first launch event; each event carries the value
     * from before it is set, so the first event sends false and every later one sends true.
     */
    private boolean launchReported = false;

    /**
     * Writes an id only when the store returns null or an empty string (TextUtils.isEmpty covers
     * both), so an existing id is kept across sessions; a new one is built from the current time.
     */
    private void recordInstallTime() {
        long methodStartTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(installStore.getInstallId())) {
            installStore.saveInstallId(IdGenerator.generate(System.currentTimeMillis(), StringDecoder.decode("")));
        }

        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    private boolean isSessionExpired() {
        long methodStartTime = System.currentTimeMillis();

        // 系统时间早于 2000 年时按 2000 年计算
        long before = Math.max(System.currentTimeMillis(), 946656000000L);
        // Math.abs also counts a last-active time in the future (clock moved back) by its
        // distance. Example: timeout 30000, last active 1000000, now 1040000 gives 40000 > 30000,
        // so the session has expired. The comparison is strict, so a gap exactly equal to the
        // timeout does not count as expired.
        boolean result = Math.abs(before - this.foregroundTimer.getLastActiveTime()) > this.foregroundTimer.getTimeoutMillis();

        LogHelper.debug(logTag, StringDecoder.decode("") + result);


        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long methodStartTime = System.currentTimeMillis();

        // Stores the moment of leaving so the next onActivityStarted can measure how long the app
        // was away.
        this.foregroundTimer.markPaused(System.currentTimeMillis());


        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    // 会话超时后再次进入时上报启动事件
    @Override
    public void onActivityStarted(Activity activity) {
        // Only a start that follows an expired session produces an event; starts within the
        // timeout do nothing beyond the check.
        long methodStartTime = System.currentTimeMillis();

        try {
            if (this.isSessionExpired()) {
                // The install id is ensured before the event is tracked.
                this.recordInstallTime();
                // The flag is only written when it is set, and it is cleared on every
                // expired-session start.
                if (this.sessionStore.isPending()) {
                    this.sessionStore.setPending(false);
                }

                JSONObject json = new JSONObject();
                // A JSONException from this put skips tracking entirely and leaves launchReported
                // unchanged.
                json.put(StringDecoder.decode(""), launchReported);

                // If reading the class name fails, only that field is dropped; the event is still
                // tracked.
                try {
                    json.put(StringDecoder.decode(""), activity.getClass().getName());
                } catch (Exception ignore) {}

                EventTracker5.getInstance().track(StringDecoder.decode(""), json);
                // Set after tracking, so only the first event seen by this instance reports false.
                launchReported = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430532L) {
            System.out.println(methodEndTime + "");
        }
    }
}
