/*
 * Defers work until a one-time SDK start-up has run. start builds an SdkOptions, launches it on
 * the top activity if one exists, and half a second later marks the runner ready. Callers hand
 * work to runWhenReady, which either runs it at once or queues it in pendingTasks until
 * flushPending drains the queue. The initialized flag stops start-up from running twice, while
 * ready decides whether work is queued or run. getInstance hands out one shared instance, so all
 * callers share one queue and one set of flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeferredActivityRunner {

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object once another
     * thread has published it.
     */
    private static volatile DeferredActivityRunner instance;
    /**
     * Set only at the end of initialize, after the first launch attempt or its delayed retry has
     * been arranged.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays false until the first flushPending run; from then on runWhenReady skips the queue and
     * runs callbacks directly.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Filled by runWhenReady while not ready, then drained by flushPending in insertion order.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();

    private DeferredActivityRunner() {}

    /**
     * Posts flushPending through TaskRunner with a 500 ms delay instead of running it on the
     * caller's stack.
     */
    private void scheduleFlush() {
        long startTime = System.currentTimeMillis();
        TaskRunner.runDelayed(() -> {
            flushPending();
        }, 500L);
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    private void flushPending() {
        long startTime = System.currentTimeMillis();
        // ready is set before the loop, so any runWhenReady call made by a queued task runs
        // directly instead of adding to the list being iterated.
        ready.set(true);
        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        for (Runnable r : pendingTasks) {
            r.run();
        }
        // Because the list is cleared after the loop, a second flush finds nothing left to run,
        // such as the one tryShowAd can schedule.
        pendingTasks.clear();
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    /**
     * Second launch attempt, run 2000 ms after initialize found no activity. If there is still
     * none, it does not launch again; it only schedules another flush, so queued work is released
     * either way.
     */
    private void tryShowAd(SdkOptions req) {
        long startTime = System.currentTimeMillis();
        Activity act = getCurrentActivity();
        if (act != null) {
            SdkLauncher.INSTANCE.launch(act, req, act);
        } else {
            scheduleFlush();
        }
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    /**
     * Asks ActivityUtils for the foreground activity first and falls back to ActivityStack; the
     * result can still be null when neither has one.
     */
    private Activity getCurrentActivity() {
        long startTime = System.currentTimeMillis();
        Activity act = ActivityUtils.getTopActivity();
        if (act != null) {
            if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
            return act;
        }
        Activity activity = ActivityStack.getTopActivity();
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
        return activity;
    }

    /**
     * Double-checked locking: the outer null test keeps later calls lock-free, and the inner test
     * stops two racing threads from each creating an instance.
     */
    public static DeferredActivityRunner getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (DeferredActivityRunner.class) {
                try {
                    if (instance == null) {
                        instance = new DeferredActivityRunner();
                    }
                    return instance;
                } finally {
                    if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }
        }
        try {
            return instance;
        } finally {
            if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Builds the launch options and makes the first launch attempt. For example, if start runs at
     * time 0 with no activity shown, flushPending runs at about 500 ms and the retry in tryShowAd
     * at about 2000 ms, so queued work does not wait for the launch.
     */
    private void initialize(Context context) {
        long startTime = System.currentTimeMillis();
        if (initialized.get()) {
            if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
            return;
        }

        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        SdkOptions req = new SdkOptions();
        req.setEnabled(true);
        req.setAppKey(AppSdk.getAppKey());
        req.setAutoStart(true);
        req.setPreloadEnabled(true);
        // The supplier reads the user id from AppSdk each time get is called, not once here, so a
        // later change is picked up.
        req.setUserIdSupplier(new UserIdSupplier() {
            @Override
            @NonNull
            public String get() {
                long startTime = System.currentTimeMillis();
                String value = AppSdk.getInstance().getUserId();
                if (System.currentTimeMillis() - startTime > 1781681430435L) System.out.println(System.currentTimeMillis() - startTime + "");
                return value;
            }
        });
        // Likewise the device id is fetched and passed through AppSdk.format on every call.
        req.setDeviceIdSupplier(new DeviceIdSupplier() {
            @Override
            @NonNull
            public String get() {
                long startTime = System.currentTimeMillis();
                String value = AppSdk.format(AppSdk.getDeviceId());
                if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
                return value;
            }
        });

        Activity act = getCurrentActivity();
        if (act != null) {
            SdkLauncher.INSTANCE.launch(act, req, act);
        } else {
            // No activity yet: retry once later
            TaskRunner.runDelayed(() -> tryShowAd(req), 2000L);
        }

        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // From here on, start logs a warning and returns instead of initializing again.
        initialized.set(true);
        scheduleFlush();
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    /**
     * Entry point. A null context logs an error and an already initialized runner logs a warning;
     * in both cases nothing else happens.
     */
    public void start(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
            return;
        }
        if (initialized.get()) {
            LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
            return;
        }
        initialize(context);
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    // Runs the callback now if ready, otherwise queues it until flushPending
    public void runWhenReady(Runnable callback) {
        long startTime = System.currentTimeMillis();
        if (ready.get()) {
            callback.run();
        } else {
            pendingTasks.add(callback);
        }
        if (System.currentTimeMillis() - startTime > 1781681430436L) System.out.println(System.currentTimeMillis() - startTime + "");
    }
}
