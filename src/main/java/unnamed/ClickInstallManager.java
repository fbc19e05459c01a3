/*
 * Tracks ad clicks on apps that are not yet installed, and reports each install once its package
 * appears on the device. addConfig stores a record in pendingConfigs, keyed by package name, and
 * calls startTimer. startTimer runs processPending at once on a HandlerThread. processPending
 * reports newly installed packages, drops finished records, saves the map to MMKV off-thread, and
 * runs again every 60 seconds while records remain. The constructor reloads saved records, so
 * start3 can resume the checks later. pendingConfigs is a ConcurrentHashMap because caller
 * threads, the timer thread and the save task all use it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * There is only one instance, reached through getInstance. Its private constructor restores saved
 * records the first time the holder class is loaded.
 */
public class ClickInstallManager {
    /**
     * 静态内部类实现的单例模式
     * <p>
     * 懒加载，只在首次使用时创建实例。
     * <p>
     * 通过类加载机制保证线程安全。
     * <p>
     * 私有化构造函数，防止外部通过 new 创建实例。
     */
    public static class SingletonHolder {

        /**
         * 私有化构造函数，防止外部直接创建实例
         */
        private SingletonHolder() {
        }

        /**
         * 静态内部类中持有单例实例
         * <p>
         * 该实例在内部类首次加载时才会被创建
         */
        private static final ClickInstallManager instance = new ClickInstallManager();

        /**
         * 提供获取单例实例的公共静态方法
         *
         * @return ClickInstallManager 单例实例
         */
        public static ClickInstallManager getInstance() {
            // Elapsed time is measured around the return and printed from the finally block only
            // when it exceeds the fixed constant. The same wrapper appears in every method and
            // never changes a return value or control flow.
            long begin = System.currentTimeMillis();
            try {
                return instance;
            } finally {
                long end = System.currentTimeMillis();
                if ((end - begin) > 1781681430385L) {
                    System.out.println(((end - begin) + ""));
                }
            }
        }
    }


    /**
     * 定时的线程
     */
    public static class TimingThread extends HandlerThread {
        /**
         * 需要运行的任务
         */
        private final Runnable task;
        /**
         * 延时任务的 Handler
         */
        private Handler handler;

        /**
         * The task runs on this thread's Looper each time schedule posts it. The thread name comes
         * from a decoded string.
         */
        public TimingThread(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        /**
         * 启动定时线程
         *
         * @param timingThread 定时的线程
         */
        public static void launch(TimingThread timingThread) {
            // Must run before schedule is called, because postRunnable dereferences handler, which
            // is only assigned in initHandler.
            long begin = System.currentTimeMillis();
            try {
                //初始化Handler
                timingThread.initHandler();
            } finally {
                long end = System.currentTimeMillis();
                if ((end - begin) > 1781681430385L) {
                    System.out.println(((end - begin) + ""));
                }
            }
        }

        /**
         * 初始化 Handler
         */
        private void initHandler() {
            long begin = System.currentTimeMillis();
            try {
                // start has to come before getLooper, which waits until the thread has prepared
                // its Looper. A second start on the same thread throws
                // IllegalThreadStateException, so launch may run only once per TimingThread;
                // startTimer keeps to this with its null check.
                this.start();
                if (null == handler) {
                    handler = new Handler(this.getLooper());
                }
            } finally {
                long end = System.currentTimeMillis();
                if ((end - begin) > 1781681430385L) {
                    System.out.println(((end - begin) + ""));
                }
            }
        }

        /**
         * 延时执行任务
         */
        private void postRunnable(long delayMillis) {
            long begin = System.currentTimeMillis();
            try {
                // 删除所有消息
                handler.removeCallbacksAndMessages(null);
                // 延时执行
                handler.postDelayed(task, delayMillis);
            } finally {
                long end = System.currentTimeMillis();
                if ((end - begin) > 1781681430385L) {
                    System.out.println(((end - begin) + ""));
                }
            }
        }

        /**
         * Delay is in milliseconds. The thread must already have been launched.
         */
        public static void schedule(TimingThread timingThread, long delayMillis) {
            long begin = System.currentTimeMillis();
            try {
                timingThread.postRunnable(delayMillis);
            } finally {
                long end = System.currentTimeMillis();
                if ((end - begin) > 1781681430385L) {
                    System.out.println(((end - begin) + ""));
                }
            }
        }
    }

    private static final String defaultTag = StringDecoder.decode(""); // 日志标记

    private static final String cacheKey = StringDecoder.decode("");
    private static final String settingsKey = StringDecoder.decode("");

    /**
     * Keyed by package name, so a second click on the same package replaces the earlier record.
     * Entries leave only in processPending.
     */
    private final Map<String, AdClickRecord> pendingConfigs = new ConcurrentHashMap<>(); // 待检测的 App 集合（install为false时加入，安装成功后移除）

    /**
     * Created and started on the first startTimer call, then reused for every later schedule.
     */
    private TimingThread timingThread; // 定时子线程

    private final MMKV storage = MmkvFactory.getMmkv(StringDecoder.decode("")); // 本地存储对象

    /**
     * 获取全局单例对象
     */
    public static ClickInstallManager getInstance() {
        long begin = System.currentTimeMillis();
        try {
            return SingletonHolder.getInstance(); // 委托内部类获取实例
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 构造函数：从本地存储加载未完成的任务
     */
    private ClickInstallManager() {
        LogLevelChecker.setLevel(StringDecoder.decode(""), 2);
        // 从 storage 里面读取之前保存的数据，保存在当前内存中
        String savedJson = storage.decodeString(StringDecoder.decode(""));
        // A missing or empty string leaves the map empty, and a null result from Gson is ignored,
        // so construction still succeeds with nothing restored.
        if (!TextUtils.isEmpty(savedJson)) {
            Map<String, AdClickRecord> savedConfigs = GsonUtils.fromJson(
                    savedJson,
                    new TypeToken<Map<String, AdClickRecord>>() {
                    }.getType()
            );
            if (null != savedConfigs) {
                pendingConfigs.putAll(savedConfigs);
            }
        }
    }

    /**
     * 添加点击安装配置
     */
    public void addConfig(AdClickInstallConfig config) {
        long begin = System.currentTimeMillis();
        try {
            // 检查开关
            if (!AppContext.getConfig().isAdInstallCheckEnabled()) {
                Logger2.info(defaultTag, StringDecoder.decode(""));
                return;
            }
            if (null == config) {
                return;
            }
            // 继续业务逻辑
            recordConfig(config);
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 启动点击安装追踪
     */
    public void start3() {
        long begin = System.currentTimeMillis();
        try {
            // 检查开关
            if (!AppContext.getConfig().isAdInstallCheckEnabled()) {
                Logger2.info(defaultTag, StringDecoder.decode(""));
                return;
            }
            // 继续业务逻辑
            if (pendingConfigs.isEmpty()) {
                Logger2.info(defaultTag, StringDecoder.decode(""));
                return;
            }
            // 启动定时子线程，检测所有pendingConfigs
            startTimer();
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 记录点击安装配置到待处理集合
     */
    private void recordConfig(AdClickInstallConfig config) {
        long begin = System.currentTimeMillis();
        try {
            // 创建新记录，并保存包名和点击时间以及一些统计数据
            AdClickRecord adInstallState = new AdClickRecord();
            String adPackageName = config.getPackageName();
            // A package that is already installed is neither stored nor timed, so only clicks on
            // absent packages are tracked.
            boolean isInstalled = AppUtils.isAppInstalled(adPackageName);
            if (isInstalled) {
                // 已安装，无需检测
                Logger2.info(defaultTag, adPackageName + StringDecoder.decode(""));
                return;
            }
            adInstallState.setPackageName(adPackageName);
            adInstallState.setClickTime(config.getClickTime());
            // The statistics are stored as JSON now and parsed back into AdInfo2 in processPending
            // when the install is seen.
            adInstallState.setStatisticsJson(GsonUtils.toJson(config.statistics));
            pendingConfigs.put(adPackageName, adInstallState);
            // Schedules an immediate check, which also cancels any pending 60-second retry.
            startTimer();
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 安排异步保存操作
     */
    private void scheduleSave() {
        long begin = System.currentTimeMillis();
        try {
            // Saving runs on AdThreadRunner rather than the timer thread, and it writes whatever
            // the map holds at the moment it runs.
            AdThreadRunner.getInstance().execute(this::saveToStorage);
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 将待处理配置保存到本地存储（Gson序列化）
     */
    private void saveToStorage(){
        long begin = System.currentTimeMillis();
        try {
            // The whole map is written as one JSON string under settingsKey; an empty map writes
            // "{}".
            storage.encode(settingsKey, GsonUtils.toJson(pendingConfigs));
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }
    }

    /**
     * 启动定时子线程
     */
    private void startTimer() {
        long begin = System.currentTimeMillis();
        try {
            if (null == this.timingThread) {
                // 初始化线程对象
                this.timingThread = new TimingThread(this::processPending);
                TimingThread.launch(timingThread);
            }
            // 立即执行已有的任务
            if (!pendingConfigs.isEmpty()) {
                Logger2.info(defaultTag, StringDecoder.decode(""));
                TimingThread.schedule(timingThread, 0);
            }
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }

    }

    /**
     * 处理待安装的广告：检查包名是否存在，存在则上报；不存在则1分钟后重试（更新存储）
     */
    private void processPending() {
        long begin = System.currentTimeMillis();
        try {
            // Runs on the timer thread. Example: for {a: not installed, b: installed, c: handled},
            // b is reported, b and c are removed, {a} is saved, and a retry is queued in 60000 ms.
            if (pendingConfigs.isEmpty()) {
                Logger2.info(defaultTag, StringDecoder.decode(""));
                return;
            }
            Logger2.info(defaultTag, StringDecoder.decode(""));
            if (AppContext.isDebug()) {
                Logger2.info(defaultTag, StringDecoder.decode("") + pendingConfigs);
            }
            // 遍历 App 集合
            List<String> pendingRemove = new ArrayList<>();
            for (String adPackageName : pendingConfigs.keySet()) {
                // 判断包名是否存在，如果存在就意味着安装成功了
                AdClickRecord adInstallState = pendingConfigs.get(adPackageName);
                // Handled records are dropped without an install check or a report.
                if (adInstallState.isHandled()) {
                    // 已处理的记录，直接移除
                    Logger2.info(defaultTag, adPackageName + StringDecoder.decode(""));
                    pendingRemove.add(adPackageName);
                    continue;
                }
                // 检测应用安装状态
                boolean isInstalled = AppUtils.isAppInstalled(adPackageName);
                if (isInstalled) {
                    // 说明安装成功
                    Logger2.info(defaultTag, adPackageName + StringDecoder.decode(""));
                    // 解析 JSON 数据
                    String json = pendingConfigs.get(adPackageName).getStatisticsJson();
                    // When no statistics JSON was stored, the record is still removed but nothing
                    // is reported.
                    if (null != json) {
                        AdInfo2 statistics = GsonUtils.fromJson(json, AdInfo2.class);
                        // The installed flag is set on the parsed copy just before it is reported.
                        statistics.setInstalled(true);
                        // 上报
                        AdStatsReporter.report(statistics);
                    }
                    // 移除当前待检测的 App
                    pendingRemove.add(adPackageName);
                } else {
                    // 当前应用还没有安装
                    Logger2.info(defaultTag, adPackageName + StringDecoder.decode(""));
                }
            }
            // A save is scheduled after every run, even when nothing was removed.
            for (String adPackageName : pendingRemove) {
                pendingConfigs.remove(adPackageName);
            }
            // 保存到 mmkv 缓存
            scheduleSave();
            // 如果当前集合不为空，说明有的包名没有检测成功，需要1分钟后重新检测
            if (!pendingConfigs.isEmpty()) {
                // The retry delay is 60 * 1000 = 60000 ms. Once the map is empty nothing more is
                // queued until startTimer schedules again.
                Logger2.info(defaultTag, StringDecoder.decode(""));
                // 延时执行
                TimingThread.schedule(timingThread, 60 * 1000);
            } else {
                // 如果已经清空，说明都安装成功了
                Logger2.info(defaultTag, StringDecoder.decode(""));
            }
        } finally {
            long end = System.currentTimeMillis();
            if ((end - begin) > 1781681430385L) {
                System.out.println(((end - begin) + ""));
            }
        }

    }
}
