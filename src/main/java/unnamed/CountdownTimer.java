/*
 * Runs a task through a Handler, first after an initial delay and then again every interval, and
 * keeps a persisted boolean saying whether the first run has happened, so later instances skip the
 * initial delay. start stores the task and both delays, then calls scheduleFirst, which posts one
 * setup message. TickHandler turns that message into delayed MSG_TICK messages that run the task
 * and requeue themselves. The outer fields task, initialDelay and interval are shared with the
 * handler and read when each message is handled, so start must be called before any tick arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class CountdownTimer {
    private static final int MSG_RESTART = 0;   // 重置
    private static final int MSG_START_DELAY = 1;   // 开始到第一次执行的延时
    private static final int MSG_WAIT = 2;  // 第一次执行到第二次执行的延时
    private static final int MSG_TICK = 3;  // 每隔一段时间执行一次

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this timer; constructing it on a thread without a Looper throws.
     */
    private Handler handler = new TickHandler();

    /**
     * Holds the stopped flag: stop() writes true through putBoolean, and the constructor reads it
     * back with false as the default.
     */
    private AppPermissionStore scheduler = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));

    // 是否已执行过首次任务，该状态会被持久化保存
    private boolean stopped;
    /**
     * True until scheduleFirst runs once; it keeps a second call from posting another setup
     * message, and reset() sets it again.
     */
    private boolean firstRun;
    private long initialDelay;  // 开始到第一次执行的延时
    private long interval;  // 第一次执行到第二次执行的延时，也即第一次执行和第二次执行的间隔
    private Runnable task;

    public CountdownTimer() {
        stopped = scheduler.getBoolean(StringDecoder.decode(""), false);
        firstRun = true;
    }

    /**
     * Marks the first run as done in memory and in the store, so a new CountdownTimer starts from
     * MSG_WAIT instead of MSG_START_DELAY.
     */
    private void stop() {
        long tsLong = System.currentTimeMillis();
        stopped = true;
        scheduler.putBoolean(StringDecoder.decode(""), true);
        LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""));
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430315L)
            System.out.println(timetime + "");
    }

    public void reset() {
        long tsLong = System.currentTimeMillis();
        // Only pending MSG_TICK messages are cancelled; a MSG_START_DELAY or MSG_WAIT already
        // queued still fires and posts a new tick.
        handler.removeMessages(MSG_TICK);
        LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""));
        firstRun = true;
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430315L)
            System.out.println(timetime + "");
    }

    /**
     * 开始定时器，初始调用或者重置
     * @param task 任务回调
     * @param initialDelay 开始到第一次执行的延时
     * @param interval 第一次执行到第二次执行的延时，也即第一次执行和第二次执行的时间间隔
     */
    public void start(Runnable task, long initialDelay, long interval) {
        long tsLong = System.currentTimeMillis();
        this.task = task;
        this.initialDelay = initialDelay;
        this.interval = interval;
        // For example, start(task, 5000, 60000) with no stored flag runs the task after about 5 s,
        // persists the flag, then repeats it every 60 s.
        scheduleFirst();
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430315L)
            System.out.println(timetime + "");
    }

    public void scheduleFirst() {
        long tsLong = System.currentTimeMillis();
        if (firstRun) {
            if (!stopped) {
                // 尚未执行过首次任务，按初始延时调度
                handler.sendEmptyMessage(MSG_START_DELAY);
            } else {
                // The flag is already stored, so the initial delay is skipped and the first run
                // comes one interval later.
                handler.sendEmptyMessage(MSG_WAIT);
            }
        }
        LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // This is set even when firstRun was already false, so repeated calls post nothing until
        // reset().
        firstRun = false;
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430315L)
            System.out.println(timetime + "");
    }

    public void runTask() {
        long tsLong = System.currentTimeMillis();
        // Cancels pending ticks and re-arms firstRun, then runs the task on the calling thread and
        // persists the flag; no new tick is scheduled here.
        reset();
        task.run();
        if (!stopped) {
            stop();
        }
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430315L)
            System.out.println(timetime + "");
    }

    /**
     * Inner class, so it reads the outer timer's current task, initialDelay and interval each time
     * a message is handled.
     */
    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            long tsLong = System.currentTimeMillis();
            switch (msg.what) {
                // Restarts the cycle: it drops pending ticks and schedules one after a full
                // interval.
                case MSG_RESTART:
                    removeMessages(MSG_TICK);
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;
                case MSG_START_DELAY:
                    Message delayMessage = Message.obtain();
                    delayMessage.what = MSG_TICK;
                    // arg1 marks this tick as the first run; later ticks are empty messages whose
                    // arg1 is 0.
                    delayMessage.arg1 = (int) initialDelay;
                    sendMessageDelayed(delayMessage, initialDelay);
                    break;
                case MSG_WAIT:
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;
                case MSG_TICK:
                    task.run();
                    // 首次执行的消息在 arg1 中带有初始延时
                    if (msg.arg1 == initialDelay) {
                        // With initialDelay 0, every later empty tick also matches, so stop() runs
                        // on each tick.
                        stop();
                    }
                    // Every tick, first or not, requeues itself, so the task repeats until
                    // MSG_TICK is removed.
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;
            }
            long tsLong1 = System.currentTimeMillis();
            long timetime = tsLong1 - tsLong;
            if (timetime > 1781681430315L)
                System.out.println(timetime + "");
        }
    }
}
