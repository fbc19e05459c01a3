/*
 * Holds a mutable record of one ad position's stage: session, position and strategy identifiers,
 * fill and success flags, timing marks, result code and info, levels and prices, each with a plain
 * getter and setter. A few methods derive values from these fields. handleResultCode stores a code
 * and maps it to an error-type group, getShowPrepareGap and getFirstShowGap subtract the prepare
 * mark from a show mark, and formatLevel turns a level number into text. Nothing is synchronized
 * and no call order is enforced, so the gaps only mean something once the prepare mark and the
 * matching show mark have been set.
 */
package unnamed;

public class AdStageInfo {

    /**
     * Error-type names are grouped by value (1, 2, 3, 4), so a stored errorType of 2 reads equally
     * as SERVER, AUTH or BUSY; handleResultCode only ever assigns the CLIENT, SERVER, PARSE and
     * OTHER names.
     */
    public static final int ERROR_TYPE_CLIENT = 1;
    private static final int ERROR_TYPE_NETWORK = 1;

    public static final int ERROR_TYPE_SERVER = 2;
    public static final int ERROR_TYPE_AUTH = 2;
    private static final int ERROR_TYPE_BUSY = 2;

    private static final int ERROR_TYPE_PARSE = 3;
    public static final int ERROR_TYPE_LOCAL = 3;

    private static final int ERROR_TYPE_OTHER = 4;
    public static final int ERROR_TYPE_TIMEOUT = 4;
    public static final int ERROR_TYPE_NO_FILL = 4;


    /**
     * Negative sentinels that formatLevel treats specially; any other int is printed as its plain
     * number.
     */
    public static final int LEVEL_EMPTY = -2;
    public static final int LEVEL_NONE = -1;

    private String sessionId;

    private String adPosId;

    private String adPosName;

    private int adPosType;

    private String adPosTypeName;

    private String stgName;

    private String stgId;

    private int stgAutoType;

    private boolean success;

    private boolean filled;

    private int errorType;

    private long unitTake;

    /**
     * Timing marks default to 0 until set, so a gap computed before setStartMPrepare subtracts
     * nothing and returns the raw show mark.
     */
    private long startMPrepare;

    private long startMShow;

    private int resultCode;

    private String resultInfo;

    private int stgLevel;

    /**
     * Kept apart from requestLevel further down; setRequestLevel and getRequestLevel touch only
     * that other field, never this one.
     */
    private int requestingLevel;

    private String crowdId;

    private String adScene;

    private String autoStgId;

    private int fillStage;

    private double adEcpm;

    private String adWorkerSessionId;

    private int fillLevel;

    public int getRequestingLevel() {
        return requestingLevel;
    }

    public void setRequestingLevel(int requestingLevel) {
        this.requestingLevel = requestingLevel;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public int getStgAutoType() {
        return stgAutoType;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public long getStartMShow() {
        return startMShow;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdPosTypeName(String adPosTypeName) {
        this.adPosTypeName = adPosTypeName;
    }

    /**
     * Always stores the code first, then overwrites errorType, so a stale error type never
     * survives a new code.
     */
    public void handleResultCode(int resultCode) {
        setResultCode(resultCode);
        // Example: 504 matches this list and gives errorType 1, while 500 misses it and falls to
        // the next branch.
        if (resultCode == 503
                || resultCode == 501
                || resultCode == 502
                || resultCode == 504
                || resultCode == 507
                || resultCode == 506) {
            setErrorType(ERROR_TYPE_CLIENT);
        } else if (resultCode == 500
                || resultCode == 509
                || resultCode == 505) {
            // Example: 509 ends here with errorType 2.
            setErrorType(ERROR_TYPE_SERVER);
        } else if (resultCode >= 1000) {
            // Every code of 1000 or more lands here, e.g. 1200 gives errorType 3; codes 1000 and
            // up are never matched by the lists above.
            setErrorType(ERROR_TYPE_PARSE);
        } else {
            // Catch-all for every code not matched above, including 0, negative codes and ones
            // such as 404 or 508, giving errorType 4.
            setErrorType(ERROR_TYPE_OTHER);
        }
    }

    public String getStgId() {
        return stgId;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setUnitTake(long unitTake) {
        this.unitTake = unitTake;
    }

    public String getAdPosTypeName() {
        return adPosTypeName;
    }

    public void setFillStage(int fillStage) {
        this.fillStage = fillStage;
    }

    public long getStartMPrepare() {
        return startMPrepare;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A Boolean rather than a boolean, so null marks "never set" and stays distinct from false.
     */
    private Boolean isFillFirstCall;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setStartMShow(long startMShow) {
        this.startMShow = startMShow;
    }

    public void setStgLevel(int stgLevel) {
        this.stgLevel = stgLevel;
    }

    public String getAdPosName() {
        return adPosName;
    }

    private String vAdPosId;

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    private String bidRange;

    private String bidSourceId;

    public void setBidRange(String bidRange) {
        this.bidRange = bidRange;
    }

    public String getAdWorkerSessionId() {
        return adWorkerSessionId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public int getFillStage() {
        return fillStage;
    }

    /**
     * Writes requestLevel, not requestingLevel; the two levels are set and read independently.
     */
    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public double getBidEcpm() {
        return bidEcpm;
    }

    public String getBidSourceId() {
        return bidSourceId;
    }

    public void setBidEcpm(double bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setFilled(boolean isFill) {
        this.filled = isFill;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public long getUnitTake() {
        return unitTake;
    }

    /**
     * Plain subtraction with no check that either mark was set, e.g. prepare 1000 and show 1350
     * give 350, and a show mark earlier than the prepare mark gives a negative result.
     */
    public long getShowPrepareGap() {
        return startMShow - startMPrepare;
    }

    public void setFillLevel(int fillLevel) {
        this.fillLevel = fillLevel;
    }

    public void setAdEcpmReveal(double adEcpmReveal) {
        this.adEcpmReveal = adEcpmReveal;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * Returns the wrapper as stored, so unboxing it into a boolean throws NullPointerException
     * while it is still null.
     */
    public Boolean getFillFirstCall() {
        return isFillFirstCall;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    private int requestLevel;

    /**
     * Maps a level number to display text, handling the two sentinels before the general case.
     */
    public String formatLevel(int level) {
        if (level == LEVEL_EMPTY) {
            // LEVEL_EMPTY (-2) is the only level that yields text other than its number; that text
            // comes from StringDecoder.
            return StringDecoder.decode("");
        } else if (level == LEVEL_NONE) {
            // LEVEL_NONE (-1) yields "-1", the same text the final branch would give for it.
            return String.valueOf(LEVEL_NONE);
        } else {
            // Every other level, including 0 and large positives, becomes its decimal text, e.g. 3
            // gives "3".
            return String.valueOf(level);
        }
    }

    public void setStartMPrepare(long t) {
        startMPrepare = t;
    }

    public String getAutoStgId() {
        return autoStgId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setBidSourceId(String bidSourceId) {
        this.bidSourceId = bidSourceId;
    }

    public void setAdWorkerSessionId(String adWorkerSessionId) {
        this.adWorkerSessionId = adWorkerSessionId;
    }

    public Long getStartMShowFirstCall() {
        return startMShowFirstCall;
    }

    /**
     * Unlike getShowPrepareGap, this reports -1 when the first-call show mark was never stored.
     */
    public long getFirstShowGap() {
        if (startMShowFirstCall != null) {
            // The Long is unboxed here; the null check above keeps this from throwing, and
            // startMPrepare is used even if it is still 0.
            return startMShowFirstCall - startMPrepare;
        } else {
            return -1;
        }
    }

    public void setStgAutoType(int stgAutoType) {
        this.stgAutoType = stgAutoType;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    private double bidEcpm;

    public void setFillFirstCall(Boolean isFillFirstCall) {
        this.isFillFirstCall = isFillFirstCall;
    }

    private double adEcpmReveal;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getStgName() {
        return stgName;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public int getFillLevel() {
        return fillLevel;
    }

    public int getStgLevel() {
        return stgLevel;
    }

    public void setAutoStgId(String autoStgId) {
        this.autoStgId = autoStgId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    private int cacheStatus;

    public int getErrorType() {
        return errorType;
    }

    public int getAdPosType() {
        return adPosType;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public void setAdPosType(int adPosType) {
        this.adPosType = adPosType;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getBidRange() {
        return bidRange;
    }

    private String vadPosName;

    /**
     * Null until setStartMShowFirstCall is given a value, which is what getFirstShowGap tests to
     * choose between a real difference and -1.
     */
    private Long startMShowFirstCall;

    public void setStartMShowFirstCall(Long startMShowFirstCall) {
        this.startMShowFirstCall = startMShowFirstCall;
    }
}
