/*
 * Keeps a per-date tally of ad shows and their eCPM values, derives an ARPU figure from the
 * running eCPM sum, and persists the tally as JSON in MMKV. The single instance from
 * InstanceHolder loads any saved tally in its constructor. handleAdLoader then passes each
 * loader's eCPM through dispatchEcpm into saveRevenue, which updates the counters under a write
 * lock. The counters reset whenever cacheDay is not today's formatted date, and the callback hears
 * of a changed ARPU only while isFirstShowToday holds.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdRequestHandler {
    private static final String LOG_TAG =
            StringDecoder.decode("");
    private static final String ECPM_FIELD_KEY = StringDecoder.decode(
            "");
    private static final String LAST_DAY_KEY =
            StringDecoder.decode("");
    private static final String STATS_KEY = StringDecoder.decode(
            "");
    /**
     * Its write lock serialises saveRevenue; getAccumulativeArpu reads without taking it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Formats the current time into the date strings that mark which date the counters belong to;
     * two times with the same formatted string count as the same date.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder.decode(""),
            Locale.getDefault());
    private final MMKV storage =
            MmkvProvider.getMmkv(StringDecoder.decode(""));
    /**
     * Shows counted since the date in cacheDay began; reset to 0 when the date changes.
     */
    private int showCount = 0;
    private BigDecimal accumulativeEcpm;
    private BigDecimal accumulativeArpu;
    /**
     * Date string the counters belong to; null or empty makes isSameDay return false, so the next
     * save starts from zero.
     */
    private String cacheDay;

    /**
     * Returns the one instance held by InstanceHolder, created when the holder class is first
     * initialised.
     */
    public static AdRevenueTracker getInstance() {
        long start = System.currentTimeMillis();
        AdRevenueTracker result = InstanceHolder.getInstance();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Converts the eCPM to BigDecimal and saves it synchronously; saveRevenue has finished by the
     * time dispatchEcpm returns.
     */
    private void recordEcpm(String mediaCodeID,
                            double ecpm,
                            RequestCallback requestCommonBehavior) {
        long start =
                System.currentTimeMillis();
        dispatchEcpm(ecpm,
                decimal -> saveRevenue(mediaCodeID, requestCommonBehavior, decimal));
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns true when no last-show date is stored yet (storing today's) or when the stored date
     * equals today. The date is written only when absent, so once that date passes this keeps
     * returning false.
     */
    private boolean isFirstShowToday() {
        long start = System.currentTimeMillis();
        String lastDay = storage.getString(LAST_DAY_KEY, null);
        if (TextUtils.isEmpty(lastDay)) {
            storage.putString(LAST_DAY_KEY, dateFormat.format(System.currentTimeMillis()));
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
            return true;
        }
        boolean result = lastDay.equals(dateFormat.format(System.currentTimeMillis()));
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Adds one show and its eCPM to the date's totals, recomputes ARPU, may notify the callback
     * and persists the totals. Example: with 19.75 already summed and a new eCPM of 0.2345, the
     * sum 19.9845 times 100 over 1000 gives 1.99845, rounded up at three places to 1.999.
     */
    private void saveRevenue(String mediaCodeID,
                             RequestCallback callback,
                             BigDecimal decimal) {
        long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            mediaCodeID);
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") + decimal);
            // The reset must come before the increments so that a new date starts counting from
            // this show.
            if (!isSameDay(cacheDay)) {
                showCount = 0;
                accumulativeEcpm = new BigDecimal(0);
                accumulativeArpu = new BigDecimal(0);
            }

            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            showCount);
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            accumulativeEcpm.toString());
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            accumulativeArpu.toString());
            showCount += 1;
            accumulativeEcpm = accumulativeEcpm.add(decimal);
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            showCount);
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            accumulativeEcpm.toString());
            // ARPU is the eCPM sum divided by 10, kept at three decimal places and rounded away
            // from zero.
            BigDecimal tempArpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal
                    .valueOf(1000), 3, RoundingMode.UP);
            LogHelper.debug(LOG_TAG,
                    StringDecoder.decode("") +
                            tempArpu.toString());
            // The callback fires only when isFirstShowToday holds and the new ARPU differs in
            // value from the previous one; compareTo ignores scale, so 1.9 and 1.900 count as
            // equal.
            if (isFirstShowToday()) {
                LogHelper.debug(LOG_TAG, StringDecoder.decode(""));
                if (tempArpu.compareTo(accumulativeArpu) != 0) {
                    LogHelper.debug(LOG_TAG,
                            StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onArpuChanged(tempArpu.toString());
                    }
                }
            } else {
                LogHelper.debug(LOG_TAG, StringDecoder.decode(""));
            }
            LogHelper.debug(LOG_TAG, StringDecoder.decode(""));
            // Updated whether or not the callback fired, so the next comparison is made against
            // this value.
            accumulativeArpu = tempArpu;
            // Stamping today's date here keeps the next save on the same date from resetting the
            // totals.
            cacheDay = dateFormat.format(System.currentTimeMillis());
            String jsonString = StatsRecord.toJson(showCount,
                    accumulativeEcpm.toString(),
                    accumulativeArpu.toString(),
                    cacheDay);
            // Persisted on every save so that the constructor can restore the totals after a
            // restart.
            storage.putString(STATS_KEY, jsonString);
        } finally {
            lock.writeLock().unlock();
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Empty or null input returns false, which saveRevenue treats as a new date.
     */
    private boolean isSameDay(String contrastDay) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(contrastDay)) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
            return false;
        }
        boolean result = contrastDay.equals(dateFormat.format(System.currentTimeMillis()));
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getPriority() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();

        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
        return 10;
    }

    /**
     * A null loader is ignored; otherwise its media code id and eCPM are recorded.
     */
    @Override
    public void handleAdLoader(AdLoader adLoader,
                               RequestCallback requestCommonBehaviorCallBack) {
        long start = System.currentTimeMillis();
        if ((adLoader == null)) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
            return;
        }
        recordEcpm(adLoader.getMediaCodeId(),
                adLoader.getEcpm(),
                requestCommonBehaviorCallBack);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes exactly 0.1
     * rather than its binary expansion. The callback runs on the caller's thread before this
     * returns.
     */
    public void dispatchEcpm(double ecpm,
                             DecimalCallback runnableEcpm) {
        long start = System.currentTimeMillis();
        runnableEcpm.accept(BigDecimal.valueOf(ecpm));
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Does nothing beyond timing; request reports leave the totals untouched.
     */
    @Override
    public void reportRequest(RequestCallback requestCommonBehaviorCallBack) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the ARPU from the last save or from the restored record, or zero if there is
     * neither.
     */
    public BigDecimal getAccumulativeArpu() {
        long start = System.currentTimeMillis();
        BigDecimal result = accumulativeArpu;
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1781681430448L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Class initialisation runs once under the JVM's lock, so concurrent first calls to
     * getInstance share one instance.
     */
    public static class InstanceHolder {
        private static final AdRevenueTracker INSTANCE = new AdRevenueTracker();

        private InstanceHolder() {}

        public static AdRevenueTracker getInstance() {
            long start = System.currentTimeMillis();
            AdRevenueTracker result = INSTANCE;
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }


    /**
     * JSON shape of the persisted totals; the JSONField names are the keys written by toJson and
     * read back by the constructor.
     */
    public static class StatsRecord {
        /**
         * Current day show count
         */
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeARPU;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayARPU;

        private StatsRecord() {

        }

        /**
         * Fills a fresh record and serialises it with fastjson; the eCPM and ARPU arrive as
         * BigDecimal strings, so their digits are kept exactly.
         */
        public static String toJson(int showCount,
                                    String accumulativeEcpm,
                                    String accumulativeArpu,
                                    String cacheDay) {
            long start = System.currentTimeMillis();
            StatsRecord statsRecord = new StatsRecord();
            statsRecord.currentAdShowCount = showCount;
            statsRecord.accumulativeEcpm = accumulativeEcpm;
            statsRecord.accumulativeARPU = accumulativeArpu;
            statsRecord.cacheDayARPU = cacheDay;
            String result = JSON.toJSONString(statsRecord);
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1781681430448L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * Receives the converted eCPM from dispatchEcpm.
     */
    public interface DecimalCallback {
        void accept(BigDecimal value);
    }

    /**
     * Restores the totals from any stored JSON, then sets any still-null sum to zero so that
     * saveRevenue can add to it. cacheDay stays as stored, so a record from an earlier date is
     * reset on the first save.
     */
    private AdRevenueTracker() {
        String json = storage.getString(StringDecoder.decode(""),
                null);
        if (!TextUtils.isEmpty(json)) {
            StatsRecord statsRecord = JSON.parseObject(json, StatsRecord.class);
            if (statsRecord != null) {
                showCount = statsRecord.currentAdShowCount;
                accumulativeEcpm = new BigDecimal(statsRecord.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(statsRecord.accumulativeARPU);
                cacheDay = statsRecord.cacheDayARPU;
            }
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
    }


}
