/*
 * Requests server-to-server bids and hands each result to a BidCallback as a
 * KuaiShouS2SBiddingBean.Resp. requestBid picks one of two paths from the SDK version code and
 * AdConfigManager2 flags. One path posts a protobuf message. The other posts a JSON body and
 * rebuilds the JSON reply field by field into the same Resp type. Callers normally reach the
 * object through getInstance, which hands out the one instance held by InstanceHolder.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KsBiddingSource extends BaseVolleyClient {
    public KsBiddingSource() {
        super(AppSdk.getApplicationContext());
    }

    /**
     * Returns the instance created when InstanceHolder is first initialized, which the JVM does
     * once, on the first call.
     */
    public static KsBiddingSource getInstance() {
        return KsBiddingSource.InstanceHolder.getInstance();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    public String getPublicKey() {
        return DeviceInfoHelper.getSdkDeviceId();
    }

    /**
     * With version code 30500 or above, the JSON path runs when isSourceEnabled accepts the
     * decoded source name and the protobuf path runs otherwise; below 30500 the isFallbackEnabled
     * flag decides instead. For example, version 30400 with the fallback off goes to
     * requestBidDirect with sessionId. The JSON path receives the config URL and passes sdkToken
     * in its sessionId slot.
     */
    public final void requestBid(String imei, String posId, String sdkToken, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {

        if (AppSdk.getSdkVersionCode() >= 30500) {
            if (AdConfigManager2.getInstance().isSourceEnabled(StringDecoder.decode(""))) {
                // The configured URL is sent inside the JSON body, not used as the request
                // address.
                String string = AdConfigManager2.getInstance().getConfigUrl();
                this.requestBidWithSession(imei, posId, string, sdkToken, callback);
            } else {
                this.requestBidDirect(imei, posId, sessionId, callback);
            }
        } else if (AdConfigManager2.getInstance().isFallbackEnabled()) {
            String string = AdConfigManager2.getInstance().getConfigUrl();
            this.requestBidWithSession(imei, posId, string, sdkToken, callback);
        } else {
            this.requestBidDirect(imei, posId, sessionId, callback);
        }

    }

    /**
     * 直接以 Protobuf 请求竞价
     */
    private void requestBidDirect(String adm, String posId, String sessionId, final BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        // The first parameter becomes the SDK token, and both strings pass through
        // StringHelper.normalize. A non-numeric posId makes Long.parseLong throw here, before any
        // request is sent, so the exception reaches the caller instead of onFail.
        KuaiShouS2SBiddingBean.Req request = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setSdkToken(StringHelper.normalize(adm))
                .setSessionId(StringHelper.normalize(sessionId))
                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                        .setPosId(Long.parseLong(posId))
                        .build())
                .build();

        ((ProtobufRequest) ProtobufRequest.newRequest(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .withRequestMessage(request)
                .setUrl(DeviceInfoHelper.buildToken(DeviceInfoHelper.getSdkDeviceId(), StringDecoder.decode(""), StringDecoder.decode("")))
                .setMethod(1)
                .onSuccess(response -> {
                    // JsonFormat renders the response only while logging is enabled; the callback
                    // receives it in every case.
                    if (LogHelper.isEnabled()) {
                        String value = JsonFormat.printToString(response);
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + value);
                    }
                    callback.onSuccess(response);
                })
                .onError(error -> {
                    callback.onFail(error.getMessage());
                })
                .build())
                .execute();
    }

    /**
     * 通过配置的服务地址以 JSON 请求竞价
     */
    private final void requestBidWithSession(String adm, String posId, String upstreamUrl, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        // The request goes to this fixed decoded address, and upstreamUrl travels only inside the
        // body.
        String url = StringDecoder.decode("");
        // An exception while building the body or sending it lands in the outer catch and is
        // passed to onFail with its message.
        try {
            // 构建请求参数
            JSONObject requestBody = new JSONObject();
            requestBody.put(StringDecoder.decode(""), upstreamUrl);
            requestBody.put(StringDecoder.decode(""), sessionId);
            requestBody.put(StringDecoder.decode(""), adm);
            JSONArray advertInfoArray = new JSONArray();
            JSONObject advertInfo = new JSONObject();
            advertInfo.put(StringDecoder.decode(""), posId);
            advertInfo.put(StringDecoder.decode(""), 1);
            // The array holds one entry, at index 0, for the single requested position.
            advertInfoArray.put(0, advertInfo);
            requestBody.put(StringDecoder.decode(""), advertInfoArray);

            // 使用 JsonRequest 发起请求
            ((JsonRequest) ((HttpClient.Builder) ((HttpClient.Builder) ((HttpClient.Builder) HttpClient.create(AppSdk.getApplicationContext())
                    .newBuilder())
                    .prepare())
                    .jsonRequest())
                    .setUrl(url)
                    .setMethod(1) // POST
                    .setBody(requestBody)
                    .onSuccess(response -> {
                        try {
                            // Missing fields fall back to defaults: -1 for result and llsid, an
                            // empty string for text fields.
                            long result = response.optLong(StringDecoder.decode(""), -1);
                            String errorMsg = response.optString(StringDecoder.decode(""), "");
                            long llsid = response.optLong(StringDecoder.decode(""), -1);
                            
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder responseBuilder =
                                    KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                .setResult(result)
                                .setErrorMsg(errorMsg)
                                .setLlsid(llsid)
                                .setEgid(response.optString(StringDecoder.decode(""), ""))
                                .setCookie(response.optString(StringDecoder.decode(""), ""))
                                .setImpAdInfo(response.optString(StringDecoder.decode(""), ""))
                                .setExtra(response.optString(StringDecoder.decode(""), ""));

                            // A missing or empty array leaves the response with no AdBids, and
                            // null items are skipped. Absent numbers default to -1 for the
                            // creative id and to 0 for both ecpm values.
                            JSONArray bidArray = response.optJSONArray(StringDecoder.decode(""));
                            if (bidArray != null && bidArray.length() > 0) {
                                for (int i = 0; i < bidArray.length(); i++) {
                                    JSONObject bidItem = bidArray.optJSONObject(i);
                                    if (bidItem != null) {
                                        responseBuilder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(bidItem.optLong(StringDecoder.decode(""), -1))
                                                .setEcpm(bidItem.optLong(StringDecoder.decode(""), 0))
                                                .setBidEcpm(bidItem.optLong(StringDecoder.decode(""), 0))
                                                .setWinNoticeUrl(bidItem.optString(StringDecoder.decode(""), ""))
                                                .setLossNoticeUrl(bidItem.optString(StringDecoder.decode(""), ""))
                                                .build());
                                    }
                                }
                            }

                            // The request id is llsid as text, so a reply without llsid yields
                            // "-1".
                            KuaiShouS2SBiddingBean.Resp finalResponse = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(responseBuilder.build())
                                    .build();

                            callback.onSuccess(finalResponse);
                        } catch (Exception e) {
                            // This also catches an exception thrown by callback.onSuccess, so a
                            // callback can receive onSuccess and then onFail.
                            callback.onFail(e.getMessage());
                        }
                    })
                    .onError(error -> {
                        String errorMsg = StringDecoder.decode("");
                        // A null error is tolerated and replaced by a fixed decoded message.
                        callback.onFail(error != null ? error.getMessage() : errorMsg);
                    })
                    .build())
                    .execute();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    /**
     * The holder's static INSTANCE is built when this class is first initialized, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final KsBiddingSource INSTANCE = new KsBiddingSource();

        private InstanceHolder() {}

        public static KsBiddingSource getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
