/*
 * Keeps at most one bid record per ad position type in a concurrent sorted map. It restores that
 * map from an MMKV store when the single instance is built, and writes the whole map back as JSON
 * on a background thread after each change. saveBidRecord replaces a record when none exists, the
 * old one is more than a day old, the session differs or the new ecpm is higher. markShown flags
 * the matching record as shown. buildBidParams turns a live record into request parameters and
 * drops an expired one.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordManager {
    private static final String MMKV_NAME = StringDecoder.decode("");
    private static final String RECORDS_KEY = StringDecoder.decode("");
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Keyed by adPosType, so a new record for the same type overwrites the old one;
     * ConcurrentSkipListMap lets the background saver serialize it while callers change it, and it
     * rejects null keys and values.
     */
    private final Map<Integer,BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();
    /**
     * Field initializers run before the constructor body, so this store is ready when loadRecords
     * reads from it.
     */
    private final MMKV mmkv = KvStore.getMmkv(MMKV_NAME);

    private boolean isExpired(BidRecordBean sourceRecord){
        // 86400000 ms is 24 hours; a record requested at time t is expired once now exceeds t +
        // 86400000.
        boolean isExpired = System.currentTimeMillis() - sourceRecord.requestTime > 86400000L;
        return isExpired;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which the JVM does
     * once and thread-safely, so the constructor and its load run only on the first getInstance
     * call.
     */
    public static final class InstanceHolder {
        private static final BidRecordManager INSTANCE = new BidRecordManager();

        private InstanceHolder() {
        }

        public static BidRecordManager getInstance() {
            return INSTANCE;
        }
    }
    public static BidRecordManager getInstance() {
        BidRecordManager instance = InstanceHolder.getInstance();
        return instance;
    }
    private BidRecordManager() {
        AppInitializer.init(StringDecoder.decode(""), 2);
        loadRecords();
    }

    private void loadRecords() {
        // A missing key yields the empty default, which returns early and leaves the map empty.
        String recordsString = mmkv.decodeString(RECORDS_KEY, "");
        if (TextUtils.isEmpty(recordsString)) {
            return;
        }

        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + recordsString);
        Map<Integer, BidRecordBean> records = JSON.parseObject(recordsString, new TypeReference<Map<Integer, BidRecordBean>>(){});
        // putAll merges onto any entries already present, and a null or empty parse result is
        // skipped.
        if (records != null && !records.isEmpty()) {
            bidRecords.putAll(records);
        }
    }

    private void saveRecords() {
        // The whole map is serialized on each save, so the stored string is a full snapshot and
        // not a delta.
        String recordsString = JSON.toJSONString(bidRecords);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + recordsString);
        mmkv.encode(RECORDS_KEY, recordsString);
    }

    private void saveRecordsAsync() {
        // Saves run off the caller's thread, and each one reads the map as it stands when it
        // executes.
        ThreadUtil.runInBackground(() -> saveRecords());
    }

    private boolean hasStoredRecord() {
        Object persistedValue = PlatformCache.get(StringDecoder.decode(""));
        // True whenever the cache holds any non-null value under that key.
        return persistedValue != null;
    }

    public void saveBidRecord(boolean fromUnit,  String sessionId, String sourceSessionId, String adPosId, String adPositionId, int adPosType, double ecpm, String sourceType, boolean isShowed,
                              long requestTime) {
        LogHelper.verboseWithLevel(LOG_TAG, StringDecoder.decode("") + sourceSessionId + StringDecoder.decode("") + ecpm + StringDecoder.decode("") + adPosType
                + StringDecoder.decode("") + adPosId + StringDecoder.decode("") + adPositionId + StringDecoder.decode("") + sourceType + StringDecoder.decode("") + fromUnit + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + isShowed + StringDecoder.decode("") + requestTime, 2);
        // Nothing is stored unless both ids are present; fromUnit is only logged.
        if (sourceSessionId == null || adPositionId == null) {
            return;
        }
        BidRecordBean beforeRecordBean = bidRecords.get(adPosType);
        if (beforeRecordBean != null && LogHelper.isEnabled()) {
            LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + JSON.toJSONString(beforeRecordBean));
        }
        // Replace when there is no usable record, the session changed or the new ecpm is higher
        boolean hasNoRecord = beforeRecordBean == null;
        // Each flag is also true if any earlier one is, and short-circuiting means isExpired and
        // sessionId.equals run only when beforeRecordBean is non-null. Example: an unexpired
        // record in the same session with ecpm 2.0 is kept for a new ecpm of 1.5 or 2.0 and
        // replaced for 2.5.
        boolean expired = hasNoRecord || isExpired(beforeRecordBean);
        boolean differentSession = expired || !sessionId.equals(beforeRecordBean.sessionId);
        boolean lowerPriceCondition = differentSession || beforeRecordBean.ecpm < ecpm;
        if (lowerPriceCondition) {
            BidRecordBean sourceRecord = new BidRecordBean(sessionId, sourceSessionId, adPosId, adPositionId, adPosType, ecpm, sourceType, isShowed, requestTime);
            bidRecords.put(adPosType, sourceRecord);
            saveRecordsAsync();
        }
    }

    public void markShown(String sessionId, String sourceSessionId, int adPosType) {
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + sourceSessionId + StringDecoder.decode("") + adPosType + StringDecoder.decode("") + sessionId);
        BidRecordBean beforeRecordBean = bidRecords.get(adPosType);
        // The record is matched by sourceSessionId alone; sessionId is only logged.
        if (beforeRecordBean == null
                || sourceSessionId == null
                || !sourceSessionId.equals(beforeRecordBean.sourceSessionId)) {
            return;
        }

        // The record object is changed in place inside the map, so the following save persists the
        // flag.
        beforeRecordBean.isShowed = true;
        saveRecordsAsync();
    }

    public ArrayMap<String, String> buildBidParams(int adPosType, boolean isBidding) {
        BidRecordBean beforeRecordBean = bidRecords.get(adPosType);
        if (beforeRecordBean == null) {
            return null;
        }
        boolean expired = isExpired(beforeRecordBean);
        if (expired) {
            // An expired record is removed and the removal persisted on read, and the caller gets
            // null as if no record existed.
            bidRecords.remove(adPosType);
            saveRecordsAsync();
            return null;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // The sourceType selects exactly one entry, and the last branch takes any value that
        // matches none of the four, including null.
        if (StringDecoder.decode("").equals(beforeRecordBean.sourceType)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(beforeRecordBean.sourceType)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(beforeRecordBean.sourceType)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(beforeRecordBean.sourceType)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }


        // The price is ecpm plus the configured extra, scaled by 100 and truncated by the int
        // cast. Example: ecpm 1.25 with extra 0.5 gives 175, and any fraction of a hundredth is
        // dropped.
        params.put(StringDecoder.decode(""), "" + (int) ((beforeRecordBean.ecpm + AdConfigManager2.getInstance().getExtraEcpm().doubleValue()) * 100.0));
        params.put(StringDecoder.decode(""), isBidding ? StringDecoder.decode("") : StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), beforeRecordBean.isShowed ? StringDecoder.decode("") :StringDecoder.decode(""));
        return params;
    }
}
