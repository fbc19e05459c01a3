/*
 * Runs a server-to-server bid for an ad slot on top of BaseAdSource. requestBid gets a bid token
 * from the KsAdSDK load manager for a scene built by createSceneBuilder, sends it through
 * KsBiddingSource with the floor and notify URL, and on a winning reply stores the rewritten
 * response as JSON in bidResponse and passes price and notice URLs to sendWinPrice. Failures go
 * through reportFail and dispatchFail to a background task that logs and calls reportShow.
 * bidResponse is shared state: once set, createSceneBuilder attaches it to later scenes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 快手竞价广告基类
 */
public abstract class AbstractBidAd extends BaseAdSource {
    /**
     * JSON form of the winning response, set in handleBidResponse after the ecpm and win URL are
     * written into the first bid; createSceneBuilder passes it on only when it is non-empty.
     */
    public String bidResponse;

    public AbstractBidAd(
            Context context,
            AdRequestParams adRequestParams,
            PositionConfigBean.PositionConfigItem item,
            AdListener2 listener2,
            AdRequestConfig requestConfig,
            String sdkKey) {
        super(context, adRequestParams, item, listener2, requestConfig, sdkKey);
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the enabled flag, not on whether a bid was won or an ad
        // loaded.
        return isAdEnabled();
    }

    /**
     * Copies one entry of the extras map into AdReportStats as the token; a null map or a null
     * entry leaves the stored token unchanged.
     */
    public void setExtras(Map<String, Object> map) {
        if (map != null) {
            Object token = map.get(StringDecoder.decode(""));
            if (token != null) {
                AdReportStats.setToken(token.toString());
            }
        }
    }

    @Override
    public boolean canBid() {
        // Always takes part in bidding; whether a bid actually runs is decided by isAdEnabled in
        // requestBid.
        return true;
    }


    /**
     * @Description: 竞价流程，首先获取竞价token，然后调用竞价共类请求竞价，
     */
    @Override
    public void requestBid() {
        // Disabled sources skip the token fetch and go straight to onBidDisabled.
        if (isAdEnabled()) {
            String bidToken = fetchBidToken();
            // fetchBidToken returns null when the SDK load manager is absent, so an uninitialized
            // SDK ends here with code 504 and no network request.
            if (TextUtils.isEmpty(bidToken)) {
                dispatchFail(String.valueOf(504), StringDecoder.decode(""));
            } else {
                // A transport failure in the callback maps to code 510; any reply is checked and
                // rewritten in handleBidResponse.
                KsBiddingSource.getInstance().requestBid(bidToken, this.sceneId, bidFloor, getNotifyUrl(), new BidCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleBidResponse((KuaiShouS2SBiddingBean.Resp) response);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        reportFail(AbstractBidAd.this, String.valueOf(510), errMsg);
                    }

                    public void handleBidResponse(KuaiShouS2SBiddingBean.Resp resp) {
                        KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                        String bidRespCode = String.valueOf(ksOriginResponse.getResult());
                        String bidRespMsg = ksOriginResponse.getErrorMsg();
                        List<KuaiShouS2SBiddingBean.AdBids> bidList = ksOriginResponse.getAdBidsList();
                        // A bid counts only when the result code is 1 and the list has at least
                        // one entry; only the first bid is used afterwards.
                        if (ksOriginResponse.getResult() != 1 || bidList.isEmpty() || TextUtils.isEmpty(String.valueOf(bidList.get(0).getBidEcpm()))) {
                            if (TextUtils.isEmpty(bidRespCode)) bidRespCode = String.valueOf(512);
                            if (TextUtils.isEmpty(bidRespMsg)) bidRespMsg = StringDecoder.decode("");
                            reportFail(AbstractBidAd.this, bidRespCode, bidRespMsg);
                            return;
                        }
                        KuaiShouS2SBiddingBean.AdBids bid = bidList.get(0);
                        String winNoticeUrl = bid.getWinNoticeUrl();
                        long ecpm = bid.getEcpm();
                        if (!TextUtils.isEmpty(winNoticeUrl)) {
                            // Puts the ecpm into the placeholder of the win-notice URL, e.g. an
                            // ecpm of 1234 is inserted as the text 1234.
                            winNoticeUrl = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(ecpm));
                        }

                        try {
                            // Rebuilds the protobuf reply so its first bid carries the ecpm and
                            // rewritten win URL, keeping the JSON in bidResponse consistent with
                            // the reported price.
                            ksOriginResponse = ksOriginResponse.toBuilder().setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(winNoticeUrl).build()).build();
                            bidResponse = JsonFormat.printToString(ksOriginResponse);
                            // Divides the ecpm by 100 for sendWinPrice, e.g. 1234 becomes 12.34.
                            Double afterPrice = Double.valueOf(((double) bid.getEcpm()) / 100.0);
                            reportWinPrice(AbstractBidAd.this, bidResponse, afterPrice, winNoticeUrl, bid.getLossNoticeUrl());
                        } catch (Exception e) {
                            // Any exception while rebuilding or serializing the reply is reported
                            // as code 512.
                            reportFail(AbstractBidAd.this, String.valueOf(512), StringDecoder.decode(""));
                        }
                    }
                });
            }
        } else {
            onBidDisabled();
        }
    }

    /**
     * @Description: 广告竞价层上报
     * @param: code
     * @param: msg
     */
    private void reportOnce(String code, String msg) {
        // When quantityValue is true, failures are neither logged nor sent through reportShow.
        if (!quantityValue) {
            prepareBid();
            logBidEvent(code + StringDecoder.decode("") + msg);
            reportShow();
        }
    }

    /**
     * @Description: 根据 token 返回状态, 匹配时为 1, 否则为 2
     * @param: token
     * @return: int
     */
    private int resolveStatus(String token) {
        // Returns 1 only when the traffic type equals one fixed token; every other value gives 2.
        if (StringDecoder.decode("").equals(token)) {
            return 1;
        }
        return 2;
    }

    /**
     * @Description: 根据 token 解析来源
     * @param: token
     * @return: String
     */
    private String resolveChannel(String token) {
        // Compares the token with fixed values in order and returns the channel of the first
        // match, with a fallback channel when none match.
        if (StringDecoder.decode("").equals(token)) {
            return StringDecoder.decode("");
        }
        if (StringDecoder.decode("").equals(token)) {
            return StringDecoder.decode("");
        }
        if (StringDecoder.decode("").equals(token)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * @Description: 竞价广告上报
     * @param: void
     */
    @Override
    public void reportShow() {
        // Nothing is sent when no URL template is configured.
        if (urlTemplate != null) {
            // The traffic type from the loader's request params decides status and channel;
            // without a loader an empty string is used.
            String ylToken = adLoader == null ? "" : adLoader.getRequestParams().getTrafficType();
            int status = resolveStatus(ylToken);
            String channel = StringDecoder.decode("");
            // The channel is resolved only for status 2; status 1 keeps the default channel.
            if (status == 2) {
                channel = resolveChannel(ylToken);
            }
            // Substitutes the visibility flag, status and channel into three placeholders of the
            // template.
            final String url = urlTemplate.replace(StringDecoder.decode(""), visibleFlag + "")
                    .replace(StringDecoder.decode(""), status + "")
                    .replace(StringDecoder.decode(""), channel);
            LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode("") + urlTemplate);
            LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode("") + visibleFlag + StringDecoder.decode("") + status + StringDecoder.decode("") + channel);
            LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode("") + url);
            // The request's success and error handlers only log, so a failed report has no further
            // effect.
            JsonRequest request = (JsonRequest) Observable2.of(AppSdk.getApplicationContext())
                    .url(url)
                    .onSuccess(s -> {
                        logResponse(s);
                    })
                    .onError(error -> {
                        onRequestError(error);
                    })
                    .build();

            request.executeRequest();
        }
    }

    private void logResponse(String s) {
        LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onRequestError(VolleyError error) {
        LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    //竞价上报
    @Override
    public void reportDisplay() {
        // retryCount holds a URL template here; when it is null no display report is sent.
        if (retryCount != null) {
            // Uses the unreduced bid price, not the cents value from getBidPriceCents.
            double afterPrice = this.getBidPrice();
            // Inserts the price and account name into two placeholders of the template.
            String url = retryCount.replace(StringDecoder.decode(""), String.valueOf(afterPrice))
                    .replace(StringDecoder.decode(""), String.valueOf(accountName));
            LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode("") + afterPrice + StringDecoder.decode("") + accountName + url);
            JsonRequest request = (JsonRequest) Observable2.of(AppSdk.getApplicationContext())
                    .url(url)
                    .onSuccess(s -> {
                        logMessage(s);
                    })
                    .onError(error -> {
                        onBidError(error);
                    })
                    .build();

            request.executeRequest();
        }


    }

    private void logMessage(String s) {
        LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onBidError(VolleyError error) {
        LogHelper.debug(regionName + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Static entry used by the anonymous callback in requestBid to reach the private dispatchFail.
     */
    public static void reportFail(AbstractBidAd adBidSource, String errorCode, String errorMsg) {
        adBidSource.dispatchFail(errorCode, errorMsg);
    }

    /**
     * @Description: 广告竞价失败调用
     * @param: codeStr 竞价失败响应码
     * @param: msgStr 竞价失败信息
     * @return: void
     */
    private void dispatchFail(String codeStr, String msgStr) {
        // Reporting is handed to ThreadUtil.execute rather than run on the calling thread.
        ThreadUtil.execute(() -> {
            reportOnce(codeStr, msgStr);
        });

    }

    /**
     * 获取竞价 token, SDK 未初始化时返回 null
     */
    private String fetchBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        // The token is requested for the same scene, with reward extras and any stored
        // bidResponse, that createSceneBuilder gives to loads.
        KsScene scene = this.createSceneBuilder().build();
        return KsAdSDK.getLoadManager().getBidRequestToken(scene);
    }

    /**
     * Static counterpart of reportFail for the winning path.
     */
    public static void reportWinPrice(AbstractBidAd adBidSource, String bidResponse, Double bidPrice, String winNoticeUrl, String loseNoticeUrl) {
        adBidSource.sendWinPrice(bidResponse, bidPrice, winNoticeUrl, loseNoticeUrl);
    }

    /**
     * Runs the task only when the SDK load manager exists; otherwise it prepares bid state and
     * logs, and the task is not run.
     */
    public void runWhenReady(Runnable task) {
        if (KsAdSDK.getLoadManager() == null) {
            prepareBid();
            logBidEvent(StringDecoder.decode(""));
        } else {
            task.run();
        }
    }

    /**
     * @Description: 获取竞价广告出价, 单位为分
     * @return: int
     */
    @Override
    public int getBidPriceCents() {
        // 　随机减少竞价　1-5分
        double bJRange = Math.floor(Math.random() * 5 + 1);
        // Subtracts the random 1 to 5 cent cut from the price, converts to cents and clamps at 0;
        // e.g. a price of 0.50 with a cut of 5 gives about 0.45, roughly 45 cents since intValue
        // truncates, while 0.02 with a cut of 5 goes negative and returns 0.
        int bidEcpm = Math.max(0, BigDecimal.valueOf(getBidPrice() - bJRange * 0.01).multiply(BigDecimal.valueOf(100)).intValue());
        return bidEcpm;
    }


    @Override
    public void fillAdInfo() {
        // Any failure while fetching ad info is logged and swallowed; the finally block still
        // copies whatever was obtained.
        AdInfo adInfo = null;
        try {
            long startTime = System.currentTimeMillis();
            adInfo = (AdInfo) getAdInfo();
            long endTime = System.currentTimeMillis();
            // Logs whether ad info was found and how many milliseconds getAdInfo took.
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + (adInfo != null ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode(""));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.error(null, StringDecoder.decode(""));
        } finally {
            if (adInfo != null && adInfo.adBaseInfo != null) {
                // App name, corporation and package are recorded only when the app name is
                // non-empty; otherwise the product name is used as the name.
                if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                    AdReportStats.setName(adInfo.adBaseInfo.appName);
                    AdReportStats.setCorporationName(adInfo.adBaseInfo.corporationName);
                    AdReportStats.setAppPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    AdReportStats.setName(adInfo.adBaseInfo.productName);
                }
                // The description is recorded in both cases.
                AdReportStats.setAdDescription(adInfo.adBaseInfo.adDescription);
            }
        }
    }


    public KsScene.Builder createSceneBuilder() {
        KsScene.Builder builder;
        // sceneId must be a numeric string, or Long.parseLong throws NumberFormatException.
        builder = new KsScene.Builder(Long.parseLong(sceneId));
        Map<String, String> map = new HashMap<>();
        // Reward user id and extra go into the reward callback data under fixed keys.
        map.put(StringDecoder.decode(""), getRewardUserId());
        map.put(StringDecoder.decode(""), getRewardExtra());
        builder.rewardCallbackExtraData(map);
        // A null or empty bidResponse is not passed, so scenes built before a win carry no bid
        // result.
        if(!TextUtils.isEmpty(bidResponse)){
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }
}
