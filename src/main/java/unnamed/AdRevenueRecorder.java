/*
 * Tracks cumulative ad revenue per user. Each ad show's eCPM is passed through AdRevenueTracker,
 * added to a running total, turned into an ARPU figure and saved to MMKV as a JSON
 * RevenueSnapshot. onAdShown feeds recordShow, which drops shows once more than a day has passed
 * since the UserManager start time; the tracker's callback then runs updateStats under a write
 * lock. The constructor restores the count, total and last ARPU from storage so totals survive
 * restarts, and the request callback is told the new ARPU only when it differs from the previous
 * one.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueRecorder implements AdRequestHandler {

    private static final String logTag = StringDecoder.decode("");
    private static final String storeKey = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage;
    /**
     * Number of shows recorded so far; restored from the snapshot and incremented once per
     * updateStats call.
     */
    private int showCount = 0;
    /**
     * Running sum of every eCPM value the tracker returns; nothing in this class resets it.
     */
    private BigDecimal accumulatedEcpm;
    /**
     * ARPU computed on the previous update; used to decide whether the new value should be
     * reported.
     */
    private BigDecimal lastArpu;

    /**
     * 构造函数，从 MMKV 恢复已保存的统计数据
     */
    public AdRevenueRecorder() {
        // Opens the MMKV instance that every later snapshot is also written to.
        storage = KvStore.getMmkv(StringDecoder.decode(""));
        String json = storage.decodeString(StringDecoder.decode(""), null);
        // A missing or empty stored string leaves the fields unset so the zero defaults below
        // apply; a parsed snapshot restores all three values.
        if (!TextUtils.isEmpty(json)) {
            RevenueSnapshot stats = JSON.parseObject(json, RevenueSnapshot.class);
            if (stats != null) {
                showCount = stats.currentAdShowCount;
                accumulatedEcpm = new BigDecimal(stats.accumulativeEcpm);
                lastArpu = new BigDecimal(stats.accumulativeArpu);
            }
        }
        // Makes sure both BigDecimal fields are non-null before any update adds to them or
        // compares against them.
        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if (lastArpu == null) {
            lastArpu = new BigDecimal(0);
        }
    }

    /**
     * 记录展示并计算 ECPM / ARPU
     *
     * @param mediaCodeID                媒体代码 ID
     * @param ecpm                       千次收益
     * @param requestCommonBehaviorCallBack 回调
     */
    private void recordShow(
            String mediaCodeID,
            double ecpm,
            AdRequestHandler.RequestCallback requestCommonBehaviorCallBack) {
        long start = System.currentTimeMillis();
        UserManager config = ServiceLocator.getService(UserManager.class);
        // Without a UserManager the age check is skipped and the show is always recorded; with
        // one, the limit below is 24 * 60 * 60 * 1000 = 86,400,000 ms.
        if (null != config) {
            final long startTime = config.getStartTime();
            final long ResolutionDB = 24 * 60 * 60 * 1000;
            // 超过一天不再记录
            if (System.currentTimeMillis() - startTime > ResolutionDB) {
                LogHelper.debug(logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681430450L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        // The amount added is the BigDecimal the tracker hands back, not the raw double, and the
        // stats change only when the tracker invokes this callback.
        AdRevenueTracker.getInstance().dispatchEcpm(ecpm, result -> {

            updateStats(mediaCodeID, config, requestCommonBehaviorCallBack, result);

        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430450L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 累加展示次数与 ECPM，计算 ARPU 并保存
     *
     * @param mediaCodeID                媒体代码 ID
     * @param config                    配置
     * @param requestCommonBehaviorCallBack 回调
     * @param ecpm                       千次收益
     */
    private void updateStats(
            String mediaCodeID,
            UserManager config,
            AdRequestHandler.RequestCallback requestCommonBehaviorCallBack,
            BigDecimal ecpm) {

        long start = System.currentTimeMillis();
        // The write lock makes the increment, accumulation, ARPU update and save one step for
        // callbacks arriving on different threads; finally releases it even if logging or saving
        // throws.
        lock.writeLock().lock();
        try {
            LogHelper.debug(logTag, StringDecoder.decode("") + mediaCodeID);
            LogHelper.debug(logTag, StringDecoder.decode("") + ecpm);
            LogHelper.debug(logTag, StringDecoder.decode("") + showCount);
            LogHelper.debug(logTag, StringDecoder.decode("") + accumulatedEcpm.toString());
            LogHelper.debug(logTag, StringDecoder.decode("") + lastArpu.toString());
            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(ecpm);
            LogHelper.debug(logTag, StringDecoder.decode("") + showCount);
            LogHelper.debug(logTag, StringDecoder.decode("") + accumulatedEcpm.toString());
            // accumulatedEcpm * 100 / 1000，向上取整保留 3 位小数
            BigDecimal arpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // Example: a total of 12.3456 gives 1234.56 / 1000 = 1.23456, rounded away from zero
            // to 1.235; the result equals the total divided by ten.
            LogHelper.debug(logTag, StringDecoder.decode("") + arpu.toString());
            // Reporting needs a UserManager and a start time within one day; otherwise the new
            // ARPU is still stored but no callback fires.
            if (null != config) {
                final long startTime = config.getStartTime();
                final long ResolutionDB = 24 * 60 * 60 * 1000;
                if (System.currentTimeMillis() - startTime <= ResolutionDB) {
                    // 【收入变化时触发上报】
                    if (arpu.compareTo(lastArpu) != 0) {
                        // compareTo ignores scale, so 1.23 and 1.230 count as unchanged and send
                        // no report; a null callback simply skips the report.
                        LogHelper.debug(logTag, StringDecoder.decode(""));
                        if (null != requestCommonBehaviorCallBack) {
                            requestCommonBehaviorCallBack.onResult(arpu.toString());
                        }
                    }
                } else {
                    LogHelper.debug(logTag, StringDecoder.decode(""));
                }
            }
            LogHelper.debug(logTag, StringDecoder.decode(""));
            // lastArpu is overwritten whether or not a report was sent, so the next comparison is
            // always against the latest value.
            lastArpu = arpu;
            // The decimals are stored as strings so the constructor can rebuild the exact
            // BigDecimal values.
            String json = RevenueSnapshot.toJson(showCount, accumulatedEcpm.toString(), lastArpu.toString());
            storage.encode(storeKey, json);
        } finally {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430450L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override
    public int getBehaviorId() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430450L) {
            System.out.println(elapsed + "");
        }
        // Fixed behavior id that callers use to identify this handler.
        return 10029;
    }

    @Override
    public void onAdShown(
            AdLoader adLoader,
            AdRequestHandler.RequestCallback requestCommonBehaviorCallBack) {
        long start = System.currentTimeMillis();
        // Reads the media code id and eCPM from the loader that showed the ad and hands them to
        // recordShow together with the caller's callback.
        recordShow(
                adLoader.getMediaCodeId(),
                adLoader.getEcpm(),
                requestCommonBehaviorCallBack);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430450L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void finishRequest(
            AdRequestHandler.RequestCallback requestCommonBehaviorCallBack) {
        // Nothing happens when a request finishes; in this class the callback is only ever invoked
        // from the onAdShown path.
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430450L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * JSON shape of the saved statistics; the ARPU field is serialized under the key
     * accumulativeARPU, which differs from its Java field name.
     */
    public static class RevenueSnapshot {

        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        private RevenueSnapshot() {
        }

        /**
         * 序列化为 JSON
         *
         * @param count 展示次数
         * @param ecpm  累计 ECPM
         * @param arpu  累计 ARPU
         * @return JSON 字符串
         */
        public static String toJson(int count,
                                    String ecpm, String arpu) {

            long start = System.currentTimeMillis();
            RevenueSnapshot event = new RevenueSnapshot();
            event.currentAdShowCount = count;
            event.accumulativeEcpm = ecpm;
            event.accumulativeArpu = arpu;
            String _result = JSON.toJSONString(event);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430450L) {
                System.out.println(elapsed + "");
            }
            return _result;
        }
    }
}
