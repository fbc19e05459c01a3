/*
 * Base for ad sources that win ads by server-to-server bidding before loading through TTAdSdk.
 * loadBid asks the subclass for a bid payload and sends it with a floor price through AdBidder. A
 * winning response is parsed on BackgroundExecutor2, and recordBidSuccess then runs on a
 * ThreadUtil.post task with the markup, price and win and loss URL lists as JSON strings; any
 * other outcome goes through requestAdAsync with an error code. buildAdSlot builds and caches one
 * AdSlot.Builder and attaches the stored markup with withBid. The win, show and loss report
 * methods fire notice URLs as JsonRequests, and recordAdInfo copies response details into
 * adReportStats.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CsjBiddingAd extends BaseAdSource {

    /**
     * Read only when the slot builder is first created, so it must be set before the first
     * buildAdSlot call; later changes have no effect on the cached builder.
     */
    public boolean renderControlEnabled;
    /**
     * Created lazily by buildAdSlot and reused by every later call, so size, user and code
     * settings are fixed at first build.
     */
    private AdSlot.Builder slotBuilder;
    /**
     * Bid markup from the last bid response; buildAdSlot attaches it to the slot whenever it is
     * non-empty.
     */
    public String adMarkup;

    /**
     * Passes every argument straight to BaseAdSource; no state of this class is set here.
     */
    public CsjBiddingAd(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem sourceConfig, AdLoadListener listener, AdRequestConfig requestConfig, String slotId) {
        super(context, requestParams, sourceConfig, listener, requestConfig, slotId);
    }

    /**
     * Runs on the task queued by requestAdAsync. When the inherited quantityValue flag is set it
     * returns without doing anything; otherwise it calls prepareRequest, then sendRequest with the
     * code and message joined by a separator string, then reportWinUrls, in that order.
     */
    private void requestAd(String code, String message) {
        long startTime = System.currentTimeMillis();
        if (quantityValue) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result > 1781681433837L) System.out.println(result + "");
            return;
        }
        prepareRequest();
        sendRequest(code + StringCipher.decode("") + message);
        reportWinUrls();
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Error listener for the notice requests fired by onShowReport; it only logs under regionName
     * and does not read the error.
     */
    private void reportLoadError(VolleyError msg) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Error listener for the win-notice requests fired by reportWinUrls; logging only, the error
     * object is not used.
     */
    private void reportLoadFailure(VolleyError err) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Static entry used from the bid callbacks inside loadBid, where it forwards to the private
     * requestAdAsync of the given source.
     */
    public static void dispatchRequest(CsjBiddingAd source, String code, String message) {
        long startTime = System.currentTimeMillis();
        source.requestAdAsync(code, message);
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Success listener for the win-notice requests from reportWinUrls; it logs and ignores the
     * response body.
     */
    private void reportMessageError(String msg) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Hands requestAd to ThreadUtil.execute rather than calling it on the current thread; every
     * failure path of loadBid ends here.
     */
    private void requestAdAsync(String code, String message) {
        long startTime = System.currentTimeMillis();
        ThreadUtil.execute(() -> requestAd(code, message), false);
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Success listener for the notice requests fired by onShowReport; logs only.
     */
    private void reportBidError(String msg) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Static entry used by the posted success task in loadBid; it forwards the markup, price and
     * the two URL lists, each a JSON array string, to recordBidSuccess.
     */
    public static void notifyBidSuccess(CsjBiddingAd source, String adm, Double price, String winUrls, String lossUrls) {
        long startTime = System.currentTimeMillis();
        source.recordBidSuccess(adm, price, winUrls, lossUrls);
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    private void parseBidResponse(JSONObject jsObj) {
        long startTime = System.currentTimeMillis();
        if (jsObj.has(StringCipher.decode(""))) {
            try {
                String resp = jsObj.optString(StringCipher.decode(""));
                JSONObject tempObj = new JSONObject(resp);
                String bidToken = tempObj.optString(StringCipher.decode(""));
                if (!TextUtils.isEmpty(bidToken)) {
                    adReportStats.setBidToken(bidToken);
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result > 1781681433837L) System.out.println(result + "");
                    return;
                }
            } catch (JSONException e) {
                // fall through to the next layout
            }
        }
        if (jsObj.has(StringCipher.decode(""))) {
            try {
                JSONObject subObj = jsObj.optJSONObject(StringCipher.decode(""));
                if (subObj != null) {
                    String resp3 = subObj.optString(StringCipher.decode(""));
                    JSONObject tempObj = new JSONObject(resp3);
                    JSONObject extObj = tempObj.optJSONObject(StringCipher.decode(""));
                    if (extObj != null) {
                        String bidToken = extObj.optString(StringCipher.decode(""));
                        if (!TextUtils.isEmpty(bidToken)) {
                            adReportStats.setBidToken(bidToken);
                            long endTime = System.currentTimeMillis();
                            long result = endTime - startTime;
                            if (result > 1781681433837L) System.out.println(result + "");
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                // fall through to the next layout
            }
        }
        try {
            String bidToken = jsObj.optString(StringCipher.decode(""));
            if (!TextUtils.isEmpty(bidToken)) {
                adReportStats.setBidToken(bidToken);
                long endTime = System.currentTimeMillis();
                long result = endTime - startTime;
                if (result > 1781681433837L) System.out.println(result + "");
                return;
            }
        } catch (Exception e) {
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Error listener for the loss-notice requests from reportLossUrls; logs only.
     */
    private void reportBidVolleyError(VolleyError err) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName, StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    /**
     * Success listener for the loss-notice requests from reportLossUrls; logs only.
     */
    private void reportBidMessage(String msg) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(regionName, StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        long result = System.currentTimeMillis() - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
        return true;
    }

    @Override
    public void onPrepare() {
        // Adds nothing to the base preparation.
        long startTime = System.currentTimeMillis();
        super.onPrepare();
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public void loadBid() {
        // Three outcomes: bidding disabled goes to handleMissingPayload, an empty payload goes
        // straight to the error path with code 504 and no request sent, otherwise a bid request is
        // sent and its callback decides.
        long startTime = System.currentTimeMillis();
        if (isBidEnabled()) {
            String bidData = getBidPayload();
            if (TextUtils.isEmpty(bidData)) {
                String errCode = String.valueOf(504);
                requestAdAsync(errCode, StringCipher.decode(""));
                long endTime = System.currentTimeMillis();
                long result = endTime - startTime;
                if (result > 1781681433837L) System.out.println(result + "");
                return;
            }
            // Floor price stays 0 when there is no bid info or its eCPM is null or not positive.
            long floorPrice = 0;
            if (getBidInfo() != null) {
                Double ecpm = getBidInfo().getEcpmValue();
                if (ecpm != null && ecpm > 0) {
                    // BigDecimal.valueOf goes through the decimal string of the double, so scaling
                    // is exact before intValue truncates: 0.29 becomes 29, where plain double math
                    // gives 28.999999999999996 and would truncate to 28; 1.234 becomes 123.
                    BigDecimal price = BigDecimal.valueOf(ecpm.doubleValue());
                    floorPrice = price.multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }
            // Sends the payload with messageText, codeId, the fullscreen flag, the floor rate and
            // the computed floor price; the callback below handles both outcomes.
            AdBidder.getInstance().requestBid(bidData, messageText, codeId, fullscreen, getBidFloorRate(), floorPrice, new BidCallback() {
                @Override
                public void onSuccess(Object response) {
                    long startTime = System.currentTimeMillis();
                    // The bidder's response object is cast to the protobuf response type; any
                    // other type would throw a ClassCastException here.
                    onResponse((CSJS2SBiddingBean.Resp) response);
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result > 1781681433837L) System.out.println(result + "");
                }

                @Override
                public void onFail(String msg) {
                    long startTime = System.currentTimeMillis();
                    // An empty failure message is replaced by a default text so the error path
                    // always carries a message; the code is always 510.
                    String errMsg = TextUtils.isEmpty(msg) ? StringCipher.decode("") : msg;
                    String errCode = String.valueOf(510);
                    dispatchRequest(CsjBiddingAd.this, errCode, errMsg);
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result > 1781681433837L) System.out.println(result + "");
                }

                public void onResponse(CSJS2SBiddingBean.Resp response) {
                    long startTime = System.currentTimeMillis();
                    // Response handling runs on BackgroundExecutor2, and the final success or
                    // error call is posted back through ThreadUtil.post, so recordBidSuccess and
                    // requestAdAsync start from the posted task, not from the bidder's callback
                    // thread.
                    BackgroundExecutor2.submit(() -> {
                        String code = "";
                        String msg = "";
                        code = String.valueOf(response.getStatusCode());
                        msg = response.getDesc();
                        if (TextUtils.isEmpty(code)) {
                            // Code 512 is the fallback when the status code turns into an empty
                            // string.
                            code = String.valueOf(512);
                        }
                        // Assigned before the status check, so the field holds the response's
                        // markup on the success path and on the error path alike.
                        adMarkup = response.getAdm();
                        // Success needs both the expected status code string and non-empty markup;
                        // failing either one leads to the error dispatch below.
                        if (StringCipher.decode("").equals(code) && !TextUtils.isEmpty(adMarkup)) {
                            try {
                                // The price goes through its string form into a double; if that
                                // parse or the URL serialization throws, the code becomes 512 and
                                // control falls through to the error dispatch instead of
                                // returning.
                                Double price = Double.parseDouble(String.valueOf(response.getPrice()));
                                ProtocolStringList winUrls = response.getWinNoticeUrlList_2();
                                ProtocolStringList lossUrls = response.getLossNoticeUrlList_2();
                                // fastjson turns both URL lists into JSON array strings, the form
                                // reportWinUrls and onShowReport later parse back with
                                // JSON.parseArray.
                                String winUrlsStr = JSON.toJSONString(winUrls);
                                String lossUrlsStr = JSON.toJSONString(lossUrls);
                                ThreadUtil.post(() -> {
                                    long innerStart = System.currentTimeMillis();
                                    adMarkup = response.getAdm();
                                    notifyBidSuccess(CsjBiddingAd.this, adMarkup, price, winUrlsStr, lossUrlsStr);
                                    long innerEnd = System.currentTimeMillis();
                                    long innerResult = innerEnd - innerStart;
                                    if (innerResult > 1781681433837L) System.out.println(innerResult + "");
                                });
                                return;
                            } catch (Exception e) {
                                code = String.valueOf(512);
                            }
                        }
                        // Copies into effectively final locals so the posted lambda can capture
                        // them.
                        String msgFinal = msg;
                        String codeFinal = code;
                        ThreadUtil.post(() -> {
                            long innerStart = System.currentTimeMillis();
                            dispatchRequest(CsjBiddingAd.this, codeFinal,
                                    TextUtils.isEmpty(msgFinal) ? StringCipher.decode("") : msgFinal);
                            long innerEnd = System.currentTimeMillis();
                            long innerResult = innerEnd - innerStart;
                            if (innerResult > 1781681433837L) System.out.println(innerResult + "");
                        });
                    });
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result > 1781681433837L) System.out.println(result + "");
                }
            });
        } else {
            // Reached only when isBidEnabled is false; no bid request is made.
            handleMissingPayload();
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public boolean isSupported() {
        // Always true, with no check on device or configuration.
        long startTime = System.currentTimeMillis();
        long result = System.currentTimeMillis() - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
        return true;
    }

    @Override
    public void reportWinUrls() {
        long startTime = System.currentTimeMillis();
        // Runs only when winUrlsJson is set and bidding is enabled; otherwise no notice is fired.
        if (winUrlsJson != null && isBidEnabled()) {
            String adType = "";
            // The loader's source name picks one of five adType strings through exact equality; a
            // null loader or an unmatched name leaves adType empty, so that placeholder is
            // replaced with nothing.
            AdLoader loader = cityName;
            if (loader != null) {
                String sourceName = loader.getAdSourceInfo().getSourceName();
                if (sourceName.equals(StringCipher.decode(""))) {
                    adType = StringCipher.decode("");
                } else if (sourceName.equals(StringCipher.decode(""))) {
                    adType = StringCipher.decode("");
                } else if (sourceName.equals(StringCipher.decode(""))) {
                    adType = StringCipher.decode("");
                } else if (sourceName.equals(StringCipher.decode(""))) {
                    adType = StringCipher.decode("");
                } else if (sourceName.equals(StringCipher.decode(""))) {
                    adType = StringCipher.decode("");
                }
            }
            List<String> urls = JSON.parseArray(winUrlsJson, String.class);
            if (urls != null) {
                for (String url : urls) {
                    // Each URL gets three substitutions in order: a fixed replacement, the current
                    // visibleFlag value, and the adType chosen above.
                    String replaced = url.replace(StringCipher.decode(""), StringCipher.decode(""))
                            .replace(StringCipher.decode(""), String.valueOf(visibleFlag))
                            .replace(StringCipher.decode(""), adType);
                    LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode("") + String.valueOf(visibleFlag)
                            + StringCipher.decode("") + adType + StringCipher.decode("") + replaced);
                    // One JsonRequest per URL with the application context; the listeners only
                    // log, so a failed notice is neither retried nor reported upward.
                    JsonRequest request = (JsonRequest) RequestFactory.newJsonRequest(AppSdk.getApplicationContext())
                            .setUrl(replaced)
                            .setSuccessListener(s3 -> reportMessageError(s3))
                            .setErrorListener(e -> reportLoadFailure(e))
                            .build();
                    request.executeRequest();
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public void reportLossUrls() {
        long startTime = System.currentTimeMillis();
        // The inherited retryCount string holds the JSON array of loss-notice URLs here; nothing
        // is sent unless it is non-null and bidding is enabled.
        if (retryCount != null && isBidEnabled()) {
            List<String> urls = JSON.parseArray(retryCount, String.class);
            if (urls != null) {
                for (String url : urls) {
                    // Loss URLs are fired unchanged, with no placeholder substitution, unlike the
                    // win-notice path.
                    LogHelper.debug(StringCipher.decode(""), StringCipher.decode("") + url);
                    JsonRequest request = (JsonRequest) RequestFactory.newJsonRequest(AppSdk.getApplicationContext())
                            .setUrl(url)
                            .setSuccessListener(s1 -> reportBidMessage(s1))
                            .setErrorListener(e -> reportBidVolleyError(e))
                            .build();
                    request.executeRequest();
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    public void configureSlot(AdSlot.Builder slotBuilder) {
        // Adds the prime code and load sequence to the given builder only when
        // ChannelConfigManager reports bidding enabled; buildAdSlot calls it once, on first build.
        long startTime = System.currentTimeMillis();
        if (ChannelConfigManager.getInstance().isBiddingEnabled()) {
            // primeRit and lockedFlag are inherited fields and are read at the time of this call.
            slotBuilder.setPrimeRit(primeRit).setAdloadSeq(lockedFlag);
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public void onShowReport() {
        // The base show report runs first, then each win URL is fired with a single placeholder
        // substitution; unlike reportWinUrls this is not gated on isBidEnabled.
        long startTime = System.currentTimeMillis();
        super.onShowReport();
        List<String> urls = JSON.parseArray(winUrlsJson, String.class);
        if (urls != null) {
            for (String url : urls) {
                String replaced = url.replace(StringCipher.decode(""), StringCipher.decode(""));
                LogHelper.debug(regionName + StringCipher.decode(""), StringCipher.decode("") + replaced);
                JsonRequest request = (JsonRequest) RequestFactory.newJsonRequest(AppSdk.getApplicationContext())
                        .setUrl(replaced)
                        .setSuccessListener(s2 -> reportBidError(s2))
                        .setErrorListener(e -> reportLoadError(e))
                        .build();
                request.executeRequest();
            }
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    @Override
    public void recordAdInfo() {
        long startTime = System.currentTimeMillis();
        // Both objects are declared outside the try so the finally block can use whatever was
        // parsed before a failure.
        JSONObject mediationAdObj = null;
        JSONObject extInfo = null;
        try {
            // A payload that is not a JSONObject throws ClassCastException, which the Throwable
            // handler below catches.
            mediationAdObj = (JSONObject) getExtraPayload();
            if (mediationAdObj != null && mediationAdObj.has(StringCipher.decode(""))) {

                // The nested info string is parsed into its own object, and two fields from the
                // outer object are copied into it so the finally block reads every value from one
                // place.
                String extInfoStr = mediationAdObj.optString(StringCipher.decode(""), StringCipher.decode(""));
                extInfo = new JSONObject(extInfoStr);
                extInfo.put(StringCipher.decode(""), mediationAdObj.optString(StringCipher.decode(""), null));
                extInfo.put(StringCipher.decode(""), mediationAdObj.optString(StringCipher.decode(""), null));
            }
        } catch (Throwable t) {
            // On any failure the class name of getSourceObject is recorded instead; this class
            // returns null there, so the name is only set when a subclass supplies an object.
            LogHelper.error(null, StringCipher.decode(""));
            if (getSourceObject() != null) {
                adReportStats.setAdReflectionClassName(getSourceObject().getClass().getName());
            }
        } finally {
            // Runs even after an exception; if the failure came after extInfo was parsed, the
            // fields it already holds are still copied.
            if (extInfo != null) {
                adReportStats.setAdAppName(extInfo.optString(StringCipher.decode(""), null));
                adReportStats.setBidToken(extInfo.optString(StringCipher.decode(""), null));
                adReportStats.setAdAppPackageName(extInfo.optString(StringCipher.decode(""), null));
                adReportStats.setAdDesc(extInfo.optString(StringCipher.decode(""), null));
                adReportStats.setAdNetworkTag(extInfo.optString(StringCipher.decode(""), null));
            }
            // The ad text falls back to the ad description only when a payload existed and no text
            // was set.
            if (mediationAdObj != null && TextUtils.isEmpty(adReportStats.getAdTextValue())) {
                adReportStats.setAdTextValue(adReportStats.getAdDesc());
            }
        }
        try {
            // Kept in its own try so a failure reading the plugin version cannot undo the fields
            // set above.
            adReportStats.setAdSdkPluginVersionName(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable ignored) {
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    public AdSlot buildAdSlot() {
        long startTime = System.currentTimeMillis();
        // The builder is created only once; later calls reuse it and only refresh the bid markup
        // and media extra.
        if (slotBuilder == null) {
            // Screen size is read in pixels; image size takes pixels while express view size is
            // given in dp through px2dp.
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserIdValue())
                    .setMediaExtra(buildMediaExtra())
                    .setOrientation(1);
            configureSlot(slotBuilder);
            if (renderControlEnabled) {
                slotBuilder.supportRenderControl();
            }
            // For splash ads the accepted size follows the banner container once it has been laid
            // out: a 1080 by 1920 pixel container on a density-3 screen gives an express size of
            // 360 by 640 dp. A container with zero width or height falls back to the screen size,
            // and a null container keeps the sizes set above.
            if (getAdSourceType() == AdSourceType.SPLASH && offsetValue != null) {
                ViewGroup container = offsetValue.getBannerContainer();
                if (container != null) {
                    int w = container.getWidth();
                    int h = container.getHeight();
                    if (w > 0 && h > 0) {
                        slotBuilder.setImageAcceptedSize(w, h);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(w), SizeUtils.px2dp(h));
                    } else {
                        slotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        // Set on every call, so markup that arrives after the first build is still attached, and
        // media extra is rebuilt alongside it.
        if (!TextUtils.isEmpty(adMarkup)) {
            slotBuilder.withBid(adMarkup);
            slotBuilder.setMediaExtra(buildMediaExtra());
        }
        AdSlot slot = slotBuilder.build();
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
        return slot;
    }

    public abstract String getBidPayload();

    /**
     * Returns null in this class; recordAdInfo only records a class name when a subclass returns
     * an object here.
     */
    public Object getSourceObject() {
        long startTime = System.currentTimeMillis();
        long result = System.currentTimeMillis() - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
        return null;
    }

    public void applyExtras(Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        // A null map is ignored, and each of the two values is recorded only when it is a String.
        if (extras != null) {
            Object placementId = extras.get(StringCipher.decode(""));
            Object csjRequestId = extras.get(StringCipher.decode(""));

            if (placementId instanceof String) {
                adReportStats.setPlacementRequestId((String) placementId);
            }
            if (csjRequestId instanceof String) {
                adReportStats.setCsjRequestId((String) csjRequestId);
            }
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
    }

    public TTAdNative createAdNative2() {
        long startTime = System.currentTimeMillis();
        // The inherited detailUrl field is the argument passed to createAdNative.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(detailUrl);
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result > 1781681433837L) System.out.println(result + "");
        return adNative;
    }

    public JSONObject parseResponse(Object response) throws Throwable {
        long startTime = System.currentTimeMillis();
        long extractStart = System.currentTimeMillis();
        // Pulls one named field from the response through Logger3.extractField; a non-null value
        // that is not a JSONObject throws ClassCastException to the caller, which this method
        // declares as Throwable.
        Object result = Logger3.extractField(StringCipher.decode(""), response);
        long extractEnd = System.currentTimeMillis();
        JSONObject jo = result != null ? (JSONObject) result : null;
        // Logs whether the field was found and how many milliseconds the extraction took; a
        // missing field returns null instead of throwing.
        LogHelper.debug(StringCipher.decode(""), StringCipher.decode("")
                + StringCipher.decode(result != null ? "" : "")
                + StringCipher.decode("")
                + (extractEnd - extractStart) + StringCipher.decode(""));
        long endTime = System.currentTimeMillis();
        long result_1 = endTime - startTime;
        if (result_1 > 1781681433837L) System.out.println(result_1 + "");
        return jo;
    }
}
