/*
 * Wraps the GDT rewarded-video SDK as an ad source that either loads directly or first runs a
 * server-to-server bidding round. When loadState is LOADED and bidMode is BIDDING, loadAd asks the
 * SDK for a buyer id and requests a bid through GdtBidder. A usable answer submits the first
 * seat's first bid, converted from cents, along with its win and loss URLs. Any other answer
 * reports a no-bid code and calls performShow. Win and loss notices are built by filling token
 * placeholders in priceText and trackingTemplate and firing them as JSON requests. Subclasses
 * supply onFinish and onFailure, which the load callbacks invoke only while preparing outside
 * bidding mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频广告
 */
public abstract class GdtRewardVideoAd extends BaseAdSource {

    /**
     * Read once in the constructor from AdConfigManager2. Each bidding decision in this class
     * compares it with AdStateCodes.BIDDING (1).
     */
    public final int bidMode;
    /**
     * These four tokens are placeholders replaced inside the report URLs. placeholderToken takes a
     * price or extCode, bidTag takes suffixIndex, errorTag takes the event string, and suffixToken
     * takes the show status.
     */
    private static final String placeholderToken = StringDecoder.decode("");
    private static final String bidTag = StringDecoder.decode("");
    private static final String errorTag = StringDecoder.decode("");
    private static final String suffixToken = StringDecoder.decode("");

    /**
     * Values compared against loadState (LOADED), bidMode (BIDDING) and the result passed to
     * setPrice (NO_PRICE).
     */
    public interface AdStateCodes {
        int LOADED = 5;
        int CODE_4 = 4;
        int CODE_3 = 3;
        int CODE_2 = 2;
        int BIDDING = 1;
        int NO_PRICE = -1;
    }

    /**
     * Held weakly so the cached Activity can still be collected. getActivity rebuilds it once it
     * has been cleared.
     */
    public WeakReference<Activity> activityRef;

    public GdtRewardVideoAd(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdRequestConfig requestParams, String extString) {
        super(context, params, positionConfigItem, adListener, requestParams, extString);
        this.bidMode = AdConfigManager2.getInstance().getBidType();
        // Resolves and caches the Activity at construction, so hasActivity and later calls start
        // from a filled reference.
        getActivity();
    }


    /**
     * @param message error message
     * @describe: parpare ad failed
     */
    public abstract void onFailure(String message, int code);

    /**
     * @describe: parpare ad success
     */
    public abstract void onFinish();

    private void reportVolleyError(VolleyError error) {
        LogHelper.debug(logTag, StringDecoder.decode(""));
    }

    private void reportEvent(String response) {
        LogHelper.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logEvent(String response) {
        LogHelper.debug(logTag, StringDecoder.decode(""));
    }

    /**
     * Used when the SDK yields no buyer id. It sends the URL and then falls back to performShow
     * without any bid request.
     */
    private void reportNoBid() {
        sendUrl(StringDecoder.decode(""));
        performShow();
    }

    private void reportError(VolleyError error) {
        LogHelper.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * The buyer id comes from the SDK with an empty parameter map. The request carries the
     * adapter's app id, placementId, that buyer id, adPosition and rewardMode().
     */
    private void requestBidding() {
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<String, String>());
        if (TextUtils.isEmpty(buyerId)) {
            // Empty buyer id means bidding cannot proceed, so the no-bid path runs on a background
            // thread and the method returns before contacting the bidder.
            ThreadUtil.runInBackground(() -> reportNoBid());
            return;
        }

        GdtBidder.getInstance().requestBid(getRequestId(), placementId, buyerId, adPosition, rewardMode(), new BidCallback() {
            @Override
            public void onSuccess(Object value) {
                onResponseReceived((GDTS2SBiddingBean.Resp) value);
            }

            @Override
            public void onFail(String message) {
                // A transport failure is reported as code "510", which keeps it apart from the
                // "512" default used for an empty bid response.
                reportFailure("510", message);
            }

            public void onResponseReceived(GDTS2SBiddingBean.Resp result) {
                // Parsing is moved to a background thread instead of running on the bidder's
                // callback thread.
                ThreadUtil.runInBackground(() -> parseBidResponse(result));
            }

            private void parseBidResponse(GDTS2SBiddingBean.Resp result) {
                String token = result.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatbidList = result.getSeatbidList();
                String nbrCode;
                String nbrMsg = StringDecoder.decode("");
                // Only the first seat and its first bid are considered. Any further seats or bids
                // are ignored.
                if (!seatbidList.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bidItem = bidList.get(0);
                        if (String.valueOf(bidItem.getPrice()) != null) {
                            try {
                                // The price arrives in cents, so 1234 becomes 12.34.
                                Double bidPrice = bidItem.getPrice() * 1.0 / 100;
                                sendBidResult(GdtRewardVideoAd.this, token, bidPrice, bidItem.getNurl(), bidItem.getLurl());
                                // Returning here skips the no-bid report. If sendBidResult throws,
                                // control falls through and the loss path reports code 512.
                                return;
                            } catch (Exception e) {
                            }
                        }

                    }
                }
                // 512 is the default code when there is no seat, no bid, or the submission threw.
                // A non-empty nbr from the response replaces it.
                nbrCode = String.valueOf(512);
                if (!TextUtils.isEmpty(result.getNbr())) {
                    nbrCode = result.getNbr();
                    // Each known nbr value appends its own fixed text to the base message. An
                    // unmatched value keeps the base message but still reports its own code.
                    if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbrCode)) {
                        nbrMsg = nbrMsg + StringDecoder.decode("");
                    }
                }
                reportFailure(nbrCode, nbrMsg);

            }

            private void reportFailure(String code, String message) {
                ThreadUtil.runInBackground(() -> handleFailureResult(code, message));

            }


            // Loss handling runs in order: fall back to performShow, send the combined code and
            // message, then fire loss tracking. The tracking call uses an empty event, extCode 0
            // (so the price token becomes empty) and show status 4.
            private void handleFailureResult(String code, String message) {
                runShowAction(GdtRewardVideoAd.this);
                dispatchResult(GdtRewardVideoAd.this, code + StringDecoder.decode("") + message);
                sendTrackingUrl("", 0, 4);
            }
        });
    }


    /**
     * Static forwarders that the anonymous BidCallback uses to reach the outer instance's methods.
     */
    public static void runShowAction(GdtRewardVideoAd gdtRewardVideoAd) {
        gdtRewardVideoAd.performShow();
    }

    public static void dispatchResult(GdtRewardVideoAd gdtRewardVideoAd, String string) {
        gdtRewardVideoAd.sendUrl(string);
    }


    public static void sendBidResult(GdtRewardVideoAd gdtRewardVideoAd, String string, Double double1, String string2, String string3) {
        gdtRewardVideoAd.submitBidResult(string, double1, string2, string3);
    }


    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean isBidding() {
        // Depends only on bidMode, not on loadState, so it can be true while loadAd still takes
        // the direct-load path.
        return bidMode == AdStateCodes.BIDDING;
    }

    @Override
    public boolean hasActivity() {
        return getActivity() != null;
    }

    /**
     * 服务端竞价时先请求出价，否则直接加载
     */
    @Override
    public void loadAd() {
        // bidMode only matters when loadState equals LOADED. In every other state the stored bid
        // token and price are cleared before a direct load, so a previous auction's values cannot
        // leak in.
        if (loadState == AdStateCodes.LOADED) {
            if (bidMode == AdStateCodes.BIDDING) {
                // This branch does not call startLoad itself. It only starts the bid request on
                // TaskExecutor.
                TaskExecutor.execute(() -> requestBidding());
            } else {
                bidToken = null;
                bidPrice = null;
                startLoad();
            }
        } else {
            bidToken = null;
            bidPrice = null;
            startLoad();
        }
    }

    /**
     * A listener of type AdListener receives the code and message as an ErrorResult. Any other
     * listener only gets onAdFailed, and a null listener gets nothing.
     */
    public void notifyFailure(int errorCode, String errorMsg) {
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onError(new ErrorResult(errorCode, errorMsg));
            } else {
                adListener.onAdFailed();
            }
        }
    }

    @Override
    public void sendShowTrack() {
        // Show tracking uses the hashed value of cityName's info as the event, visibleFlag as the
        // price code, and status 1.
        sendTrackingUrl(HashProvider.hash(cityName.getInfo().getValue()), this.visibleFlag, 1);
    }

    @Override
    public void sendWinNotice() {
        // Sent only in bidding mode after a LOADED state with a price template. The price is
        // multiplied as a BigDecimal, so 12.34 becomes "1234.00". A suffixIndex of 0 inserts an
        // empty string instead of "0".
        if (priceText != null && loadState == AdStateCodes.LOADED && bidMode == AdStateCodes.BIDDING) {
            // The filled URL is stored back into priceText. A later call therefore finds no
            // placeholders left and resends the same URL.
            priceText = priceText.replace(placeholderToken, BigDecimal.valueOf(currentPrice()).multiply(BigDecimal.valueOf(100L)).toString())
                    .replace(bidTag, suffixIndex == 0 ? "" : String.valueOf(suffixIndex));

            LogHelper.debug(logTag, StringDecoder.decode("") + suffixIndex + StringDecoder.decode("") + priceText);

            JsonRequest request = (JsonRequest) RequestFactory.create(AppSdk.getApplicationContext()).setUrl(priceText).setSuccessListener(this::logEvent)
                    .setErrorListener(this::reportVolleyError).build();
            request.executeRequest();
        }
    }


    /**
     * 广点通上报核心方法
     */
    public void sendTrackingUrl(String event, int extCode, int showStatus) {
        // Guarded like the win notice. An extCode of 0 fills the price token with an empty string
        // rather than "0".
        if (trackingTemplate != null && loadState == AdStateCodes.LOADED && bidMode == AdStateCodes.BIDDING) {
            String extPrice;
            if (extCode == 0) {
                extPrice = "";
            } else {
                extPrice = String.valueOf(extCode);
            }

            LogHelper.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("")
                    + trackingTemplate + StringDecoder.decode("")
                    + placeholderToken + StringDecoder.decode("")
                    + extPrice + StringDecoder.decode("")
                    + errorTag + StringDecoder.decode("")
                    + event + StringDecoder.decode("")
                    + suffixToken + StringDecoder.decode("")
                    + showStatus);

            // The substituted result overwrites trackingTemplate. Only the first call fills the
            // tokens, and later calls send that already-filled URL.
            trackingTemplate = trackingTemplate.replace(placeholderToken, extPrice)
                    .replace(errorTag, event)
                    .replace(suffixToken, String.valueOf(showStatus));

            LogHelper.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + extCode
                    + StringDecoder.decode("") + trackingTemplate);
            JsonRequest request = (JsonRequest) RequestFactory.create(AppSdk.getApplicationContext()).setUrl(trackingTemplate).setSuccessListener(this::reportEvent)
                    .setErrorListener(this::reportError).build();
            request.executeRequest();
        }
    }

    /**
     * Returns the cached Activity while it is alive. Otherwise it tries hostContext first, then
     * the top Activity. When both are null it caches a reference to null and returns null, which
     * hasActivity reports as false.
     */
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        } else {
            Activity activity = ActivityUtils.getActivityByContext(hostContext);
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            activityRef = new WeakReference<>(activity);
            return activityRef.get();
        }
    }

    /**
     * Only a String value under the key is copied into the channel stat. A null map, a missing key
     * or a non-String value leaves it unchanged.
     */
    public void setServerData(Map<String, Object> requestParams) {
        if (requestParams != null) {
            Object customData = requestParams.get(StringDecoder.decode(""));
            if (customData instanceof String) {
                adReportStats.setChannel((String) customData);
            }
        }
    }

    /**
     * 创建广点通激励视频对象
     */
    public RewardVideoAD createRewardVideo(Context context, String posId, RewardVideoADListener listener, String extData) {
        // rewardMode maps to the SDK flag as follows: 0 gives null (use the SDK's default
        // constructor), 1 gives false, and any other value gives true.
        Boolean rewardFlag = null;
        switch (rewardMode) {
            case 0:
                break;
            case 1:
                rewardFlag = false;
                break;
            default:
                rewardFlag = true;
        }

        RewardVideoAD videoAD;
        if (TextUtils.isEmpty(extData)) {
            if (rewardFlag == null) {
                videoAD = new RewardVideoAD(context, posId, listener);
            } else {
                videoAD = new RewardVideoAD(context, posId, listener, rewardFlag);
            }
        } else {
            // The constructor that takes extData needs a boolean, so a null flag becomes true.
            // With extData present, mode 0 therefore behaves like mode 2.
            if (rewardFlag != null) {
                videoAD = new RewardVideoAD(context, posId, listener, rewardFlag, extData);
            } else {
                videoAD = new RewardVideoAD(context, posId, listener, true, extData);
            }
        }

        /* 服务端校验参数 */
        videoAD.setServerSideVerificationOptions(
                new ServerSideVerificationOptions.Builder().setUserId(resolveUserId()).setCustomData(resolveCustomData()).build());
        return videoAD;
    }

    @Override
    public NativeAdView2 wrapRequest(NativeAdView2 container) {
        return new NativeAdViewWrapper(container);
    }

    @Override
    public NativeAdStyleView wrapResponse(NativeAdStyleView container) {
        return new NativeBannerWrapper(container);
    }

    /**
     * When loadState is LOADED, bidding mode applies the stored bidPrice if one exists. Otherwise
     * the result is cents (250 becomes 2.5) unless it is NO_PRICE. In any other state the backup
     * string is parsed instead, and a null or unparsable backup is silently ignored.
     */
    public void setPrice(int result, String backup) {
        if (loadState == AdStateCodes.LOADED) {
            if (bidMode == AdStateCodes.BIDDING) {
                if (bidPrice != null) {
                    applyPrice(bidPrice);
                }
            } else if (result != AdStateCodes.NO_PRICE) {
                applyPrice(result * 1.0 / 100);
            }
        } else {
            try {
                applyPrice(Double.valueOf(backup));
            } catch (Exception e) {
            }
        }
    }

    public String getRequestId() {
        // Assumes the adapter is a GdtAdapter. Its app id doubles as the bid request id.
        return ((GdtAdapter) getAdapter()).getAppId();
    }

    /**
     * 填充广点通自定义上报统计
     */
    @Override
    public void reportLoadResult() {
        // Starts as null and is filled field by field. The finally block copies whatever was set,
        // even if parsing stopped partway.
        JSONObject resultObj = null;
        try {
            JSONObject response = (JSONObject) getRawResponse();
            if (response != null) {
                resultObj = new JSONObject();

                String loadReportStr = response.optString(StringDecoder.decode(""), null);
                resultObj.put(StringDecoder.decode(""), response.optString(StringDecoder.decode(""), null));
                resultObj.put(StringDecoder.decode(""), response.optString(StringDecoder.decode(""), null));

                // The nested ext object is parsed from a string field. Invalid JSON throws,
                // leaving resultObj with only the first two fields, and those are still copied in
                // the finally block.
                JSONObject ext = new JSONObject(response.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                resultObj.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""), null));
                resultObj.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""), null));

                // An empty top-level value falls back to a field inside ext's nested object when
                // that object exists.
                if (TextUtils.isEmpty(loadReportStr)) {
                    JSONObject extInfo = ext.optJSONObject(StringDecoder.decode(""));
                    if (extInfo != null) {
                        loadReportStr = extInfo.optString(StringDecoder.decode(""));
                    }
                }

                resultObj.put(StringDecoder.decode(""), loadReportStr);
            }
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(logTag, StringDecoder.decode("") + (resultObj != null ? resultObj.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogHelper.error(null, StringDecoder.decode(""));
        } finally {
            if (resultObj != null) {
                adReportStats.setAdId(resultObj.optString(StringDecoder.decode(""), null));
                adReportStats.setAdType(resultObj.optString(StringDecoder.decode(""), null));
                adReportStats.setAdSource(resultObj.optString(StringDecoder.decode(""), null));
                adReportStats.setStatus(resultObj.optString(StringDecoder.decode(""), null));
                adReportStats.setMessage(resultObj.optString(StringDecoder.decode(""), null));
            }
        }
        // Reading the plugin version runs in its own try, so a failure there cannot undo the stats
        // already set.
        try {
            adReportStats.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e) {
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceResolver.resolve(this);
    }

    @Override
    public void onLoadSuccess(AdLoader loader) {
        super.onLoadSuccess(loader);
        // Subclasses hear of success only while preparing and not in bidding mode.
        if (isPreparing() && !isBidding()) {
            onFinish();
        }
    }

    @Override
    public void onLoadFailure(AdLoader loader) {
        super.onLoadFailure(loader);
        if (isPreparing() && !isBidding()) {
            // The message is picked by comparing the loader's info value with a fixed string.
            // visibleFlag is passed as the failure code.
            onFailure(loader.getInfo().getValue()
                    .equals(StringDecoder.decode("")) ? StringDecoder.decode("")
                    : StringDecoder.decode(""), visibleFlag);
        }
    }

    /**
     * Converts the response through Logger3, measures the conversion time in milliseconds for the
     * debug log, and returns null when the conversion yields null.
     */
    public JSONObject parseResponse(Object response) throws Throwable {
        LogHelper.debug(logTag, StringDecoder.decode(""));
        long startTime = System.currentTimeMillis();
        Object converted = Logger3.convert(StringDecoder.decode(""), response);
        long endTime = System.currentTimeMillis();
        JSONObject resultObj = converted != null ? (JSONObject) converted : null;
        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(converted != null ? "" : "") + StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode(""));
        return resultObj;
    }
}
