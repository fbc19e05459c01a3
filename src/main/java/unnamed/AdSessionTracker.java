/*
 * Tracks how long the user stays in the app once a chosen activity has appeared, and counts per
 * day how often that activity resumes. The first start of the target activity creates a TickTimer
 * that drives a TimeoutTask. Later lifecycle callbacks set, refresh or clear sessionStartMillis.
 * Each timeout, and each stop that reports no remaining activities, sends the elapsed time and the
 * day's count as ReportData and then resets the session through timeoutTask. The count and its
 * day-of-year are kept in an AppPermissionStore, loaded in the constructor and written on each
 * resume and each report.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

/**
 * 目标Activity 停留时长与当日次数统计
 */
public class AdSessionTracker {

    public static final String TAG = StringDecoder.decode("");
    /**
     * Compared against Class.getCanonicalName(), so it must be the fully qualified name, e.g.
     * com.example.MainActivity, not the simple name used by the exclusion checks.
     */
    private final String targetActivityName;
    /**
     * Both delays are passed to TickTimer.start: 60,000 ms is one minute, 180,000 ms is three
     * minutes.
     */
    private static final int MIN_DELAY_MS = 60000;
    private static final int MAX_DELAY_MS = 180000;
    /**
     * Last measured session length, refreshed from the clock on start, stop and report;
     * getElapsedSeconds reads it.
     */
    private long sessionDurationMillis;
    /**
     * Wall-clock start of the current session; 0 means no session is running, which makes the next
     * onActivityStarted begin one.
     */
    private long sessionStartMillis;
    /**
     * Set just before the stop-triggered timer run so that resetSession clears the start time
     * instead of restarting it.
     */
    private boolean sessionEnded;
    /**
     * Bound to onSessionTick; handed out by getTimeoutTask and run after each report to reset the
     * session.
     */
    private final Runnable timeoutTask;
    private AppPermissionStore prefs = null;
    /**
     * Day-of-year (1..366) that dailyShowCount belongs to; a mismatch with today resets the count.
     */
    private int lastDayOfYear;
    public static final String EXPORTED_NAME = StringDecoder.decode("");
    private int dailyShowCount;  // 当日次数
    public static final String EXPORTED_LABEL = StringDecoder.decode("");
    /**
     * Created once, on the first start of the target activity, and never cleared here; non-null
     * means tracking is active.
     */
    private TickTimer timer;
    /**
     * Substrings matched against activity simple names; empty as declared, so no activity is
     * excluded.
     */
    public static final String[] EXCLUDED_ACTIVITIES = {};

    public AdSessionTracker(String targetClassName) {
        this.targetActivityName = targetClassName;
        this.timeoutTask = this::onSessionTick;
        this.sessionStartMillis = 0;
        this.sessionDurationMillis = 0;
        this.sessionEnded = false;
        // The store is read here, so the count is ready before any lifecycle callback.
        initPrefs();
    }

    public class TimeoutTask implements Runnable {

        private TimeoutTask() {
        }

        @Override
        public void run() {
                long _s = System.currentTimeMillis();
            // Reports first, then passes the reset task to ThreadUtil.execute, so the report still
            // sees the old start time.
            onTimeout(AdSessionTracker.this);
            ThreadUtil.execute(getTimeoutTask(AdSessionTracker.this));
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }        }
    }


    private void initPrefs() {
                long _s = System.currentTimeMillis();
        prefs = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        // 读取保存的次数与日期
        dailyShowCount = prefs.getInt(StringDecoder.decode(""));
        lastDayOfYear = prefs.getInt(StringDecoder.decode(""));
        int curDayOfYear = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
        // A day change found on load zeroes the count in memory only, e.g. stored day 120 and
        // today 121 gives 0; it is written back at the next saveCounts.
        if (lastDayOfYear != curDayOfYear) {
            dailyShowCount = 0;
            lastDayOfYear = curDayOfYear;
        }
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private long getElapsedMillis() {
                long _s = System.currentTimeMillis();
        // E.g. a start of 1,000,000 and a current time of 1,095,400 gives 95,400 ms.
        long _tmp = System.currentTimeMillis() - sessionStartMillis;
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }
        return _tmp;
    }

    private boolean isTargetActivity(Activity activity) {
                long _s = System.currentTimeMillis();
        boolean _tmp = activity.getClass().getCanonicalName().equals(targetActivityName);
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }
        return _tmp;
    }

    private void resetSession() {
                long _s = System.currentTimeMillis();
        // After a stop the flag is cleared and the start becomes 0, so the next non-excluded start
        // begins a fresh session; after a timeout while still in use, the next session starts at
        // once. Duration is zeroed in both cases.
        if (sessionEnded) {
            sessionEnded = false;
            sessionStartMillis = 0;
        } else {
            sessionStartMillis = System.currentTimeMillis();
        }
        sessionDurationMillis = 0;
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private void onSessionTick() {
                long _s = System.currentTimeMillis();
        LogHelper.info(TAG, StringDecoder.decode(""));
        // Runs after each report, reached through getTimeoutTask.
        resetSession();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private void updateDayCount(boolean add) {
                long _s = System.currentTimeMillis();
        int curDayOfYear = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
        // Same day: adds one only when add is true. New day: the count becomes 1 whatever add is,
        // e.g. last day 120, today 121, and a report with add false still stores 1.
        if (lastDayOfYear == curDayOfYear) {
            if (add)
                dailyShowCount += 1;
        } else  {
            dailyShowCount = 1;
            lastDayOfYear = curDayOfYear;
        }
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private boolean hasTimer() {
                long _s = System.currentTimeMillis();
        boolean _tmp = timer != null;
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }
        return _tmp;
    }
    /**
     * 判断是否为排除的Activity
     */
    private boolean isExcluded(String activityClassName) {
                long _s = System.currentTimeMillis();
        for (String excluded : EXCLUDED_ACTIVITIES) {
            // Substring match, so an entry matches any simple name containing it; the first hit
            // returns true.
            if (activityClassName.contains(excluded)) {
                        long _cost = System.currentTimeMillis() - _s;
                        if (_cost > 1781681430314L) { System.out.println("" + _cost); }
                return true;
            }
        }
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }
        return false;
    }

    public void onActivityStarted(Activity activity, int activityCount) {
                long _s = System.currentTimeMillis();

        // Only the target activity can create the timer; after that, every started activity passes
        // the check below.
        if (timer == null && isTargetActivity(activity)) {
            timer = new TickTimer();
            timer.start(new TimeoutTask(), MIN_DELAY_MS, MAX_DELAY_MS);
            LogHelper.info(TAG, StringDecoder.decode(""));
        }
        if (hasTimer()) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            // A nonzero start means a session is running, so only the stored duration is updated.
            if (sessionStartMillis != 0) {
                sessionDurationMillis = getElapsedMillis();
                LogHelper.info(TAG, StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode(""));
            } else {
                String activityClassName = activity.getClass().getSimpleName();
                if (!isExcluded(activityClassName)) {
                    // A new session starts for any non-excluded activity, not just the target, and
                    // the timer's first run is scheduled for it.
                    sessionStartMillis = System.currentTimeMillis();
                    if (timer != null)
                        timer.scheduleFirst();
                    LogHelper.info(TAG, StringDecoder.decode(""));
                } else {
                    LogHelper.warn(TAG, StringDecoder.decode("") + activityClassName);
                }
            }
        }
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    /**
     * 目标Activity 恢复时累加当日次数并保存
     */
    public void onActivityResumed(Activity activity) {
                long _s = System.currentTimeMillis();
        if (!isTargetActivity(activity)) {
                    long _cost = System.currentTimeMillis() - _s;
                    if (_cost > 1781681430314L) { System.out.println("" + _cost); }
            return;
        }
        // Every resume of the target counts, restarting from 1 on a new day; the count is saved at
        // once so it survives a restart.
        updateDayCount(true);
        saveCounts();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    public void onActivityStopped(Activity activity, int activityCount) {
                long _s = System.currentTimeMillis();
        if (!hasTimer()) {
                    long _cost = System.currentTimeMillis() - _s;
                    if (_cost > 1781681430314L) { System.out.println("" + _cost); }
            return;
        }
        // The duration is refreshed on every stop, even when the session goes on.
        sessionDurationMillis = getElapsedMillis();
        // Only a count of 0 from the caller ends the session; any other value just logs the
        // duration.
        if (activityCount == 0) {
            // 排除Activity检测
            String activityClassName = activity.getClass().getSimpleName();
            if (isExcluded(activityClassName)) {
                LogHelper.warn(TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
                        long _cost = System.currentTimeMillis() - _s;
                        if (_cost > 1781681430314L) { System.out.println("" + _cost); }
                return;
            }
            LogHelper.info(TAG, StringDecoder.decode(""));
            // Must be set before runTask so that the reset following the report clears the start
            // time.
            sessionEnded = true;
            timer.runTask();
        }
        LogHelper.info(TAG, StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode(""));
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    /**
     * Static entry that lets TimeoutTask reach the private reportSession.
     */
    public static void onTimeout(AdSessionTracker tracker) {
                        long _s = System.currentTimeMillis();
            tracker.reportSession();
                        long _cost = System.currentTimeMillis() - _s;
                        if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    public static Runnable getTimeoutTask(AdSessionTracker tracker) {
                        long _s = System.currentTimeMillis();
            Runnable _tmp = tracker.timeoutTask;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1781681430314L) { System.out.println("" + _cost); }
            return _tmp;
    }

    private void saveCounts() {
                long _s = System.currentTimeMillis();
        // 保存次数
        prefs.putInt(StringDecoder.decode(""), dailyShowCount);
        prefs.putInt(StringDecoder.decode(""), lastDayOfYear);
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private void reportSession() {
                long _s = System.currentTimeMillis();
        // Measures the session and rolls the day without counting, persists both values, then
        // submits the duration and the count as ReportData to BackgroundExecutor2.
        sessionDurationMillis = getElapsedMillis();
        updateDayCount(false);
        saveCounts();
        BackgroundExecutor2.submit(new ReportData(sessionDurationMillis, dailyShowCount));
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }    }

    private int getElapsedSeconds() {
                long _s = System.currentTimeMillis();
        // Truncates toward zero: 95,400 ms gives 95.
        int _tmp = (int) (sessionDurationMillis / 1000);
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430314L) { System.out.println("" + _cost); }
        return _tmp;
    }

}
