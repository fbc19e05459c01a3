/*
 * Keeps one shared group of seven AdRequestHandler workers and fans calls out to them on
 * BackgroundExecutor2. The private constructor fills the list once, and getInstance hands out the
 * instance held by SingletonHolder. loadSources schedules one task per worker that loads through
 * the given AdLoader, and release schedules one task per worker that installs a callback. In both
 * paths each value a worker delivers is reported to DeviceActivator under that worker's
 * getSourceId. Neither method waits for its tasks, so both return before any loading or reporting
 * happens.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class AdSourceGroup implements AdSourceLoadable {

    /**
     * Filled only by the constructor, and no method adds or removes entries afterwards, so both
     * loops walk the same fixed list of seven workers.
     */
    private final List<AdRequestHandler> sources = new ArrayList<>();

    /**
     * 为每个广告源异步加载广告
     *
     * @param adLoader 广告加载器
     */
    @Override
    public void loadSources(AdLoader adLoader) {
        long _t0 = System.currentTimeMillis();
        // A null loader schedules nothing and returns at once.
        if (null == adLoader) {
            long _duration = System.currentTimeMillis() - _t0;
            if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
            return;
        }
        for (AdRequestHandler worker : sources) {
            // Each worker gets its own task, so the loop finishes once everything is scheduled,
            // not once loading is done.
            BackgroundExecutor2.execute(() -> loadFromSource(worker, adLoader));
        }
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
    }

    /**
     * 遍历所有广告工作者，异步上报各自的结果
     */
    @Override
    public void release() {
        long _t0 = System.currentTimeMillis();
        // Scheduling mirrors loadSources, one task per worker, but no loader is involved here.
        for (AdRequestHandler worker : sources) {
            BackgroundExecutor2.execute(() -> {
                reportSourceResult(worker);
            });
        }
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private AdSourceGroup() {
        // The first entry is the shared AdRevenueTracker instance, while the other six are created
        // fresh for this group.
        sources.add(AdRevenueTracker.getInstance());
        sources.add(new AdRevenueRecorder());
        sources.add(new NativeAdTracker());
        sources.add(new SplashAdTracker());
        sources.add(new InterstitialAdTracker());
        sources.add(new RewardAdTracker());
        sources.add(new BannerAdTracker());
    }

    /**
     * 上报广告工作者的结果
     * @param worker 广告工作者
     */
    private void reportSourceResult(AdRequestHandler worker) {
        long _t0 = System.currentTimeMillis();
        // Only installs the callback; the report happens later, whenever the worker invokes it
        // with a value.
        worker.setCallback(value -> {
            long _callbackStart = System.currentTimeMillis();
            DeviceActivator.getInstance()
                    .reportSourceValue(worker.getSourceId(), value);
            long _callbackDuration = System.currentTimeMillis() - _callbackStart;
            if (_callbackDuration > 1781681430450L) System.out.println(_callbackDuration + "ms)");
        });
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
    }

    /**
     * 从指定的广告源加载广告
     * @param worker 广告工作者
     * @param adLoader 广告加载器
     */
    private void loadFromSource(AdRequestHandler worker, AdLoader adLoader) {
        long _t0 = System.currentTimeMillis();
        // This callback matches the one in reportSourceResult, so values from loading are reported
        // exactly like values arriving after release.
        worker.loadWith(adLoader, value -> {
            long _callbackStart = System.currentTimeMillis();
            DeviceActivator.getInstance()
                    .reportSourceValue(worker.getSourceId(), value);
            long _callbackDuration = System.currentTimeMillis() - _callbackStart;
            if (_callbackDuration > 1781681430450L) System.out.println(_callbackDuration + "ms)");
        });
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
    }

    public static class SingletonHolder {
        private SingletonHolder() {
        }

        /**
         * 内部静态类持有唯一实例
         */
        private static final AdSourceGroup INSTANCE = new AdSourceGroup();

        public static AdSourceGroup getInstance() {
            long _t0 = System.currentTimeMillis();
            AdSourceGroup instance = INSTANCE;
            long _duration = System.currentTimeMillis() - _t0;
            if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
            return instance;
        }
    }

    /**
     * Delegates to SingletonHolder, whose INSTANCE is built when that class is first initialized,
     * so the first call runs the constructor and later calls return the same object.
     */
    public static AdSourceGroup getInstance() {
        long _t0 = System.currentTimeMillis();
        AdSourceGroup instance = SingletonHolder.getInstance();
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430450L) System.out.println(_duration + "ms)");
        return instance;
    }
}
