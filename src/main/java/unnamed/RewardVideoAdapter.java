/*
 * Wraps one reward video ad object in the base ad class. loadAd builds a callback listener and
 * starts a load. The callbacks record price, readiness and errors on the inherited state and pass
 * events to the single shared listener, and showAd plays the ad once it exists and has not been
 * shown. Before play, showAd registers the show with AdManager2 under requestKey; onADShow later
 * removes that key and stores whether the removal succeeded. Bidding outcomes arrive through
 * onFinish (win) and onFailure (loss), and both act only after loadAd has created the ad object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends GdtRewardVideoAd {

    /**
     * Created in loadAd and null until then, so showAd, onFailure, onFinish and isShown each check
     * it before use.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set by the first onADLoad so later load callbacks return early. onError reads it to tell an
     * error after loading from a failed load.
     */
    private boolean adLoaded = false;

    /**
     * Set by showAd just before play and never cleared in this class. A second showAd call
     * therefore only logs a warning, and isShown stays true from then on.
     */
    private boolean showRequested = false;

    /**
     * Key under which a show is registered in AdManager2. The same key is removed again in
     * onADShow, or in onError after a load.
     */
    private String requestKey;

    /**
     * Sent along with requestKey to AdManager2.registerRequest when a show starts.
     */
    private ArrayList<String> extraKeys;

    public RewardVideoAdapter(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 listener, AdRequestConfig requestIds, String posId) {
        super(context, requestParams, positionConfigItem, listener, requestIds, posId);
        // Joins a fixed prefix, the position type from the config item and this instance's
        // hashCode. Two adapters for the same position type get different keys unless their hash
        // codes match.
        requestKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + hashCode();
        // Four fixed entries, built once per instance and reused on every show registration.
        extraKeys = new ArrayList<>();
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
    }

    /**
     * Fixed answer that marks this adapter as a reward video ad.
     */
    @Override
    public boolean isRewardVideo() {
        long startTs = ts();
        ds(startTs);
        return true;
    }

    /**
     * Fixed answer that says showing this ad needs an Activity.
     */
    @Override
    public boolean hasActivity() {
        long startTs = ts();
        ds(startTs);
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTs = ts();
        // This guard runs first, so a repeated call neither registers the key again nor starts a
        // second play.
        if (showRequested) {
            LogHelper.warn(null, StringDecoder.decode(""));
            ds(startTs);
            return;
        }
        // If loadAd has not run, the method does nothing and showRequested stays false, so a later
        // call can still play.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                // The flag and the registration are set before showAD, so the key already exists
                // when onADShow goes to remove it.
                showRequested = true;
                AdManager2.getInstance().registerRequest(requestKey, extraKeys);
                rewardVideoAd.showAD();
            } else {
                // The ad object already reports a show, so only a warning is logged and the flag
                // stays false.
                LogHelper.warn(null, StringDecoder.decode(""));
            }
        }
        ds(startTs);
    }

    @Override
    public void loadAd() {
        long loadTs = ts();
        // Each callback reads adapter state through the static accessors below. Every listener
        // accessor returns the same listener field, so a null check through one name guards the
        // call made through another.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                long startTs = ts();
                LogHelper.debug(getLogPrefix(RewardVideoAdapter.this), StringDecoder.decode(""));
                if (getErrorCallback(RewardVideoAdapter.this) != null) {
                    // Before the click is passed on, the config record is stamped with the current
                    // user id.
                    getBidRecord(RewardVideoAdapter.this).setClickSame(AdManager2.getInstance().getUserId());
                    getClickListener(RewardVideoAdapter.this).onAdClicked();
                }
                ds(startTs);
            }

            @Override
            public void onADClose() {
                long startTs = ts();
                LogHelper.debug(getDebugTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                if (getDismissListener(RewardVideoAdapter.this) != null) {
                    // The close reaches the same listener twice: first onClose, then onAdClosed
                    // after the config record gets the user id.
                    getListener(RewardVideoAdapter.this).onClose();
                    getWinRecord(RewardVideoAdapter.this).setClickSame(AdManager2.getInstance().getUserId());
                    getShowListener(RewardVideoAdapter.this).onAdClosed();
                }
                ds(startTs);
            }

            @Override
            public void onADExpose() {
                long startTs = ts();
                LogHelper.debug(getLogTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode("")
                        + getAdPositionKey(RewardVideoAdapter.this) + StringDecoder.decode("") + getPosId(RewardVideoAdapter.this));
                ds(startTs);
            }

            @Override
            public void onADLoad() {
                long startTs = ts();
                LogHelper.debug(getTraceTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode("")
                        + getAdTagKey(RewardVideoAdapter.this) + StringDecoder.decode("") + getPlacement(RewardVideoAdapter.this));
                // Repeat load callbacks are ignored, so price and server data come only from the
                // first one.
                if (isAdLoaded(RewardVideoAdapter.this)) {
                    ds(startTs);
                    return;
                }
                setAdLoaded(RewardVideoAdapter.this, true);
                // Price, price level and extra info are stored before ready is set and before
                // onAdLoaded fires, so the listener sees an ad that is already priced and ready.
                setPrice(getRewardVideoAd(RewardVideoAdapter.this).getECPM(), getRewardVideoAd(RewardVideoAdapter.this).getECPMLevel());
                setServerData(getRewardVideoAd(RewardVideoAdapter.this).getExtraInfo());
                setReady(RewardVideoAdapter.this, true);
                if (getExposeListener(RewardVideoAdapter.this) != null) {
                    getVideoListener(RewardVideoAdapter.this).onAdLoaded();
                }
                ds(startTs);
            }

            @Override
            public void onADShow() {
                long startTs = ts();
                LogHelper.debug(getSourceTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString()
                        + StringDecoder.decode("")
                        + getAdId(RewardVideoAdapter.this) + StringDecoder.decode("")
                        + getPlacementKey(RewardVideoAdapter.this));
                // removeRequest reports whether the key registered in showAd was found. That
                // result and the result of putAdValue are each saved on the config record before
                // onAdShow fires.
                boolean finish = AdManager2.getInstance().removeRequest(getUniqueId(RewardVideoAdapter.this));
                getRecord(RewardVideoAdapter.this).setShowWithView(finish);
                boolean b = AdManager2.getInstance().putAdValue(StringDecoder.decode(""), getAdRecord(RewardVideoAdapter.this).getPlacementRequestId());
                getResultRecord(RewardVideoAdapter.this).setShowResult(b);
                if (getCloseListener(RewardVideoAdapter.this) != null) {
                    getAdListener(RewardVideoAdapter.this).onAdShow();
                }
                ds(startTs);
            }

            @Override
            public void onError(AdError adError) {
                long startTs = ts();
                int code;

                String variant;

                // For a null error only the log line below runs. The fallback values, code 500 and
                // an empty message, are not passed on anywhere.
                if (adError != null) {
                    code = adError.getErrorCode();
                    variant = adError.getErrorMsg();
                } else {
                    code = 500;
                    variant = "";
                }
                LogHelper.debug(getBidTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode("")
                        + getAdKey(RewardVideoAdapter.this) + StringDecoder.decode("")
                        + getSlotId(RewardVideoAdapter.this) + StringDecoder.decode("") + (adError != null ? adError.getErrorMsg() : ""));
                if (adError != null) {
                    // After a successful load, the show key is removed, "code + separator +
                    // message" is saved as the last error, and onErrorResult gets the raw code and
                    // message. Before a load, a tracking call is sent, the same text is stored as
                    // the ad tag, and handleLoadFailure runs.
                    if (isAdLoaded(RewardVideoAdapter.this)) {
                        AdManager2.getInstance().removeRequest(getUniqueId(RewardVideoAdapter.this));
                        reportError(RewardVideoAdapter.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        onErrorResult(code, variant);
                    } else {
                        sendTrackingUrl("", 0, 3);
                        updateAdTag(RewardVideoAdapter.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        dispatchAdReady(RewardVideoAdapter.this);
                    }
                }
                ds(startTs);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                long startTs = ts();
                LogHelper.debug(getTagName(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                // map must not be null, because get is called on it directly. The value read is
                // only logged.
                Object realTag = map.get(StringDecoder.decode(""));
                LogHelper.debug(getClickTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + realTag);
                if (getRewardListener(RewardVideoAdapter.this) != null) {
                    getErrorListener(RewardVideoAdapter.this).onReward();
                }
                ds(startTs);
            }

            @Override
            public void onVideoCached() {
                // Caching is logged but not sent to the listener.
                long startTs = ts();
                LogHelper.debug(getEventTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                ds(startTs);
            }

            @Override
            public void onVideoComplete() {
                long startTs = ts();
                LogHelper.debug(getReportTag(RewardVideoAdapter.this), RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
                // Completion is passed on only when a listener is set. The check and the call read
                // the same field.
                if (getSkipListener(RewardVideoAdapter.this) != null) {
                    getFinishListener(RewardVideoAdapter.this).onVideoComplete();
                }
                ds(startTs);
            }
        };

        // themeName and slotId are inherited fields. The new object replaces any earlier one, and
        // loadAD starts the request, whose outcome arrives through onADLoad or onError.
        rewardVideoAd = createRewardVideo(themeName, posId, listener, slotId);
        rewardVideoAd.loadAD();
        ds(loadTs);
    }

    /**
     * Saves the error text as the last error. onError calls it for errors that come after a load.
     */
    public static void reportError(RewardVideoAdapter rewardVideoAdapter, String s) {
        long startTs = ts();
        rewardVideoAdapter.setLastError(s);
        ds(startTs);
    }

    /**
     * Each static accessor below reads one field and brackets the read with ts and ds. logTag is
     * returned by getLogPrefix, getTagName, getTraceTag, getDebugTag, getClickTag, getSourceTag,
     * getReportTag, getEventTag, getBidTag and getLogTag.
     */
    public static String getLogPrefix(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    /**
     * listener is returned by every accessor whose name ends in Listener or Callback. They all
     * yield the same object.
     */
    public static AdListener2 getDismissListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static AdListener2 getListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    /**
     * adKey is returned by getAdId, getAdKey, getAdPositionKey and getAdTagKey. The callbacks use
     * it only in log lines.
     */
    public static String getAdId(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String adKey = finalRewardVideoAdapter.adKey;
        ds(ts);
        return adKey;
    }

    /**
     * Stores the error text as the ad tag. It is used only in the branch of onError that handles a
     * failed load.
     */
    public static void updateAdTag(RewardVideoAdapter rewardVideoAdapter, String s) {
        long ts = ts();
        rewardVideoAdapter.setAdTag(s);
        ds(ts);
    }

    public static AdListener2 getCloseListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static AdListener2 getExposeListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    /**
     * posId is returned by getPosId, getSlotId, getPlacement and getPlacementKey.
     */
    public static String getPosId(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String posId = finalRewardVideoAdapter.posId;
        ds(ts);
        return posId;
    }

    public static AdListener2 getAdListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static String getTagName(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    /**
     * adConfig is returned by getRecord, getBidRecord, getAdRecord, getResultRecord and
     * getWinRecord. Clicks, closes and shows all write to this one record.
     */
    public static AdConfigBean getRecord(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdConfigBean adConfig = finalRewardVideoAdapter.adConfig;
        ds(ts);
        return adConfig;
    }

    public static String getSlotId(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String posId = finalRewardVideoAdapter.posId;
        ds(ts);
        return posId;
    }

    public static AdListener2 getSkipListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    /**
     * Returns the current ad object. onADLoad reads the price, price level and extra info through
     * it.
     */
    public static RewardVideoAD getRewardVideoAd(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        RewardVideoAD rewardVideoAd = finalRewardVideoAdapter.rewardVideoAd;
        ds(ts);
        return rewardVideoAd;
    }

    public static String getAdKey(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String adKey = finalRewardVideoAdapter.adKey;
        ds(ts);
        return adKey;
    }

    /**
     * Returns the value it wrote, so a caller can use it inline.
     */
    public static boolean setReady(RewardVideoAdapter rewardVideoAdapter, boolean z) {
        long ts = ts();
        rewardVideoAdapter.ready = z;
        ds(ts);
        return z;
    }

    public static AdConfigBean getBidRecord(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdConfigBean adConfig = finalRewardVideoAdapter.adConfig;
        ds(ts);
        return adConfig;
    }

    public static AdListener2 getRewardListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    /**
     * Sets the flag checked by onADLoad and onError, and returns the value written.
     */
    public static boolean setAdLoaded(RewardVideoAdapter finalRewardVideoAdapter, boolean z) {
        long ts = ts();
        finalRewardVideoAdapter.adLoaded = z;
        ds(ts);
        return z;
    }

    public static AdListener2 getShowListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static AdListener2 getFinishListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    /**
     * Read by onADLoad to skip repeat loads and by onError to pick a branch.
     */
    public static boolean isAdLoaded(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        boolean adLoaded = finalRewardVideoAdapter.adLoaded;
        ds(ts);
        return adLoaded;
    }

    public static AdConfigBean getAdRecord(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdConfigBean adConfig = finalRewardVideoAdapter.adConfig;
        ds(ts);
        return adConfig;
    }

    public static AdConfigBean getResultRecord(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdConfigBean adConfig = finalRewardVideoAdapter.adConfig;
        ds(ts);
        return adConfig;
    }

    public static AdConfigBean getWinRecord(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdConfigBean adConfig = finalRewardVideoAdapter.adConfig;
        ds(ts);
        return adConfig;
    }

    public static AdListener2 getErrorCallback(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static AdListener2 getClickListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static String getAdPositionKey(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String adKey = finalRewardVideoAdapter.adKey;
        ds(ts);
        return adKey;
    }

    public static String getTraceTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static AdListener2 getErrorListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static String getAdTagKey(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String adKey = finalRewardVideoAdapter.adKey;
        ds(ts);
        return adKey;
    }

    public static String getDebugTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static String getClickTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static String getSourceTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static String getReportTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    /**
     * Returns requestKey, so onADShow and onError remove the same key that showAd registered.
     */
    public static String getUniqueId(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String requestKey = finalRewardVideoAdapter.requestKey;
        ds(ts);
        return requestKey;
    }

    public static AdListener2 getVideoListener(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        AdListener2 listener = finalRewardVideoAdapter.listener;
        ds(ts);
        return listener;
    }

    public static String getPlacement(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String posId = finalRewardVideoAdapter.posId;
        ds(ts);
        return posId;
    }

    public static String getPlacementKey(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String posId = finalRewardVideoAdapter.posId;
        ds(ts);
        return posId;
    }

    public static String getEventTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static String getBidTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    public static String getLogTag(RewardVideoAdapter finalRewardVideoAdapter) {
        long ts = ts();
        String logTag = finalRewardVideoAdapter.logTag;
        ds(ts);
        return logTag;
    }

    /**
     * Runs handleLoadFailure. It is called only from the branch of onError that handles a failed
     * load.
     */
    public static void dispatchAdReady(RewardVideoAdapter rewardVideoAdapter) {
        long ts = ts();
        rewardVideoAdapter.handleLoadFailure();
        ds(ts);
    }

    /**
     * Current wall-clock time in milliseconds, used as the start mark passed to ds.
     */
    private static long ts() {
        return System.currentTimeMillis();
    }

    /**
     * Computes the time since the mark. It prints the value only when it is above the fixed
     * threshold and otherwise drops it.
     */
    private static void ds(long ts) {
        long elapsed = System.currentTimeMillis() - ts;
        if (elapsed > 1781681429029L) System.out.println(elapsed + "");
    }


    /**
     * Fixed answer that says this adapter takes part in bidding. Its results arrive through
     * onFinish and onFailure.
     */
    @Override
    public boolean isBiddingSupported() {
        long startTs = ts();
        ds(startTs);
        return true;
    }

    @Override
    public Object getExtraJson() throws Throwable {
        long startTs = ts();
        // Passes work to buildExtraJson, and any Throwable from parsing is passed up to the
        // caller.
        JSONObject object = buildExtraJson();
        ds(startTs);
        return object;
    }

    @Override
    public void onFailure(String message, int price) {
        long startTs = ts();
        // A loss is reported only once the ad object exists. The log line holds the price level,
        // posId, message and price, and the SDK receives the price, reason code 1 and the message.
        if (rewardVideoAd != null) {
            LogHelper.debug(this.logTag, StringDecoder.decode("") + getAdInfo().getEcpmLevel() + StringDecoder.decode("") + posId + StringDecoder.decode("")
                    + message + StringDecoder.decode("") + price);
            rewardVideoAd.sendLossNotification(price, 1, message);
        }
        ds(startTs);
    }

    public JSONObject buildExtraJson() throws Throwable {
        long startTs = ts();
        // parseResponse gets rewardVideoAd as it stands, which is null before loadAd runs.
        JSONObject object = parseResponse(rewardVideoAd);
        ds(startTs);
        return object;
    }

    @Override
    public boolean isShown() {
        long startTs = ts();
        // True once showAd has started play or the ad object reports a show, so a play that showAd
        // did not start also counts.
        boolean shown = showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
        ds(startTs);
        return shown;
    }

    @Override
    public void onFinish() {
        long startTs = ts();
        // Sends the win notice with accountName through the base SDK type. Nothing is sent before
        // loadAd has created the ad object.
        LiteAbstractAD ad = rewardVideoAd;
        if (ad != null) {
            ad.sendWinNotification(accountName);
        }
        ds(startTs);
    }

}
