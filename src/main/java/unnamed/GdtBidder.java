/*
 * Builds a server-to-server bid request for the GDT ad SDK's bidding service and hands the parsed
 * reply to a JsonCallback. requestBid picks one of two paths from the SDK version code and the ad
 * config. One path fills a BidRequest bean, posts it as JSON through VolleyHttpClient and rebuilds
 * the reply into a GDTS2SBiddingBean.Resp. The other sends a GDTS2SBiddingBean.Req as protobuf and
 * gets Resp back directly. Both paths use the same helpers for the app label, network type code,
 * package-install flag and a version string read by reflection, and a single instance is created
 * lazily through InstanceHolder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtBidder extends BaseVolleyClient {

    /**
     * These are decoded once, when the class is initialized. packageName feeds isWxInstalled,
     * while className and fieldName locate the static field that getOpenSdkVersion reads.
     */
    private static final String packageName = StringDecoder.decode("");
    private static final String fieldName = StringDecoder.decode("");
    private static final String className = StringDecoder.decode("");

    /**
     * 判断是否安装了微信
     *
     * @return true: 已安装
     */
    public static boolean isWxInstalled() {
        long startTime = System.currentTimeMillis();
        // Delegates to isPackageInstalled, so an empty decoded name yields false without any
        // package lookup.
        boolean installed = isPackageInstalled(packageName);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
        return installed;
    }

    /**
     * Returns true only when the package manager finds the package. A null or empty name returns
     * false before any lookup, and any throwable from the lookup also returns false, including the
     * not-found exception getPackageInfo raises for an absent package.
     */
    public static boolean isPackageInstalled(String packageName) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(packageName)) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681429023L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        try {
            // Uses the application context from AppSdk, so callers need not supply a Context.
            PackageInfo packageInfo = AppSdk.getApplicationContext().getPackageManager().getPackageInfo(packageName, 256);

            boolean installed = packageInfo != null;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681429023L) {
                System.out.println(elapsed + "");
            }
            return installed;
        } catch (Throwable ignore) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681429023L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
    }

    /**
     * Private so that the only instance is the one InstanceHolder creates. The base client gets
     * the application context, so the long-lived singleton keeps no activity alive.
     */
    private GdtBidder() {
        super(AppSdk.getApplicationContext());
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * The result reaches the caller only through callback. The method is marked for worker threads
     * because the helpers it calls query the package manager, network state, device identifiers
     * and a class loaded by reflection.
     */
    @WorkerThread
    public void requestBid(String appId, String posId, String adpId, String clientIp, String token, JsonCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        int sdkV = AppSdk.getSdkVersionCode();

        boolean isEnableSdkApi;
        // From SDK version code 30500 upward, the JSON path depends on whether the ad config
        // allows the decoded ad source; below that, the fallback flag decides. For example,
        // version 30499 never consults the source check.
        if (sdkV >= 30500) {
            isEnableSdkApi = AdConfigManager2.getInstance().isAdSourceAllowed(StringDecoder.decode(""));
        } else {
            isEnableSdkApi = AdConfigManager2.getInstance().isFallbackEnabled();
        }
        if (isEnableSdkApi) {
            requestBidViaSdkApi(appId, posId, adpId, clientIp, callback);
        } else {
            // The fourth argument here is token, which requestBidViaLegacyApi receives in its
            // clientIp parameter and sends as the session id, so the legacy path never gets the
            // client IP.
            requestBidViaLegacyApi(appId, posId, adpId, token, callback);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429022L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 使用 JSON 请求竞价
     */
    private void requestBidViaSdkApi(String appId, String posId, String adpId, String clientIp, JsonCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        // The request id and the single impression id both come from StatisticsReporter's device
        // id, so the two match within a request.
        BidRequest bidRequest = new BidRequest();
        bidRequest.id = StatisticsReporter.getDeviceId();

        // Exactly one impression is sent. It is sized to the app's usable screen area and carries
        // posId as its placement id.
        BidRequest.App.Size size = new BidRequest.App.Size();
        BidRequest.App impItem = new BidRequest.App();
        size.height = ScreenUtils.getAppScreenHeight();
        size.width = ScreenUtils.getAppScreenWidth();
        impItem.size = size;
        impItem.id = StatisticsReporter.getDeviceId();
        impItem.type = StringDecoder.decode("");
        impItem.placementId = posId;
        List<BidRequest.App> list = new ArrayList<>();
        list.add(impItem);
        bidRequest.imp = list;

        // The Geo object is filled with app data: the caller's appId, this package's name and the
        // label from getAppLabel.
        BidRequest.Geo appInfo = new BidRequest.Geo();
        appInfo.id = appId;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = getAppLabel(AppSdk.getApplicationContext());
        bidRequest.app = appInfo;

        BidRequest.Device device = new BidRequest.Device();
        device.ua = DeviceInfo2.getWebUserAgent();
        // Height comes from the full screen while width comes from the app screen. These two
        // values are also the defaults for each bid's h and w in the success listener.
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkTypeCode();
        device.imei = DeviceInfo2.getImei(AppSdk.getApplicationContext());
        // ifa is derived from the IMEI through StringHash.hash rather than read from a separate
        // source, so it follows whatever getImei returns.
        device.ifa = StringHash.hash(device.imei);
        device.clientIp = clientIp;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = StringDecoder.decode("");
        device.language = StringDecoder.decode("");
        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        deviceExt.value = StringDecoder.decode("");
        device.ext = deviceExt;
        BidRequest.Device.DeviceIds deviceIds = new BidRequest.Device.DeviceIds();
        deviceIds.oaid = AppSdk.getDeviceIdHolder().getOaid();
        deviceIds.androidId = DeviceInfoHelper.getDeviceId(AppSdk.getApplicationContext());
        device.deviceIds = deviceIds;
        bidRequest.device = device;

        // Regs carries the same four values that the legacy path puts in its Ext message: the
        // buyer id, the package-install flag, the reflected version string and the GDT SDK's info
        // for this placement.
        BidRequest.Regs regs = new BidRequest.Regs();
        regs.buyerId = adpId;
        regs.wxInstalled = isWxInstalled();
        regs.opensdkVer = getOpenSdkVersion();
        regs.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        bidRequest.regs = regs;

        // The JSON path uses a single decoded constant as its token, whereas the legacy path
        // builds its token from the SDK device id.
        String token = StringDecoder.decode("");
        try {
            // fastjson serializes the bean, and the text is then reparsed into an org.json
            // JSONObject for setJsonBody. A failure in either step, or while building the request,
            // lands in the outer catch and reports onFail synchronously, before any network call
            // is made.
            String jsonStr = JSON.toJSONString(bidRequest);

            JSONObject jsonObject = new JSONObject(jsonStr);

            VolleyHttpClient client = VolleyHttpClient.getClient(AppSdk.getApplicationContext());

            client.getBuilder()
                    .getRequestBuilder()
                    .newJsonRequest()
                    .setToken(token)
                    .setMethod(Request.Method.POST)
                    .setJsonBody(jsonObject)
                    .setSuccessListener(json -> {
                        long callbackStartTime = System.currentTimeMillis();
                        try {
                            // Rebuilds the JSON reply into the same protobuf Resp that the legacy
                            // path returns, so callers handle one type. Any string field missing
                            // from the reply becomes an empty string.
                            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(json.optString(StringDecoder.decode(""), ""))
                                    .setBidid(json.optString(StringDecoder.decode(""), ""))
                                    .setCur(json.optString(StringDecoder.decode(""), ""))
                                    .setToken(json.optString(StringDecoder.decode(""), ""))
                                    .setNbr(json.optString(StringDecoder.decode(""), ""));
                            JSONArray seatBidArray = json.optJSONArray(StringDecoder.decode(""));
                            // Null entries in the seat array are skipped. A seat whose bid array
                            // is missing or empty is still added, holding only its seat name.
                            if (null != seatBidArray && seatBidArray.length() > 0) {
                                for (int i = 0; i < seatBidArray.length(); i++) {
                                    JSONObject seatBidJson = seatBidArray.optJSONObject(i);
                                    if (null == seatBidJson) {
                                        continue;
                                    }
                                    GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                            .setSeat(seatBidJson.optString(StringDecoder.decode(""), ""));
                                    JSONArray bidArray = seatBidJson.optJSONArray(StringDecoder.decode(""));
                                    if (null != bidArray && bidArray.length() > 0) {
                                        for (int j = 0; j < bidArray.length(); j++) {
                                            JSONObject bidJson = bidArray.optJSONObject(j);
                                            if (null != bidJson) {
                                                // price is read as a string and parsed, so a
                                                // non-numeric value throws NumberFormatException;
                                                // the catch below then reports onFail and drops the
                                                // whole response. h and w fall back to the request's
                                                // device size, so a bid without h on a
                                                // 2340-pixel-high screen gets h = 2340.
                                                seatBidBuilder.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                                        .setPrice(Double.parseDouble(bidJson.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                        .setLurl(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setNurl(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setId(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setImpid(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setCid(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setCrid(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setBundle(bidJson.optString(StringDecoder.decode(""), ""))
                                                        .setH(bidJson.optInt(StringDecoder.decode(""), bidRequest.device.height))
                                                        .setW(bidJson.optInt(StringDecoder.decode(""), bidRequest.device.width))
                                                        .build());
                                            }
                                        }
                                    }
                                    builder.addSeatbid(seatBidBuilder.build());
                                }
                            }
                            // Reached only after every seat and bid has parsed; any parsing
                            // exception goes to onFail with the exception's message.
                            callback.onSuccess(builder.build());
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }

                        long callbackElapsed = System.currentTimeMillis() - callbackStartTime;
                        if (callbackElapsed > 1781681429023L) {
                            System.out.println(callbackElapsed + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long callbackStartTime = System.currentTimeMillis();
                        String failMsg = StringDecoder.decode("");
                        // A null Volley error is replaced by a fixed decoded message, so onFail
                        // always receives a value.
                        callback.onFail(null != error ? error.getMessage() : failMsg);

                        long callbackElapsed = System.currentTimeMillis() - callbackStartTime;
                        if (callbackElapsed > 1781681429023L) {
                            System.out.println(callbackElapsed + "");
                        }
                    })
                    .build()
                    .execute();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 使用 protobuf 请求竞价
     */
    private void requestBidViaLegacyApi(String appId, String posId, String adpId, String clientIp, JsonCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        // Read once up front and used as the device connection type; see getNetworkTypeCode for
        // the codes.
        int networkTypeCode = getNetworkTypeCode();

        // Caller and device strings pass through StringEncoder.encode before entering the protobuf
        // message. Fixed fields such as bid floor currency, os, device type, language and country
        // take decoded constants unencoded.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(StringEncoder.encode(adpId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringEncoder.encode(appId))
                .setBundle(StringEncoder.encode(AppUtils.getAppPackageName()))
                .setName(StringEncoder.encode(getAppLabel(AppSdk.getApplicationContext())))
                .build();

        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(StringEncoder.encode(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        // Unlike the JSON path, the encoded IMEI itself goes into ifa rather than a hash of it,
        // and the OAID and Android id sit in DeviceExt.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringEncoder.encode(DeviceInfo2.getWebUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(networkTypeCode)
                .setIfa(StringEncoder.encode(DeviceInfo2.getImei(AppSdk.getApplicationContext())))

                .setMake(StringEncoder.encode(Build.MANUFACTURER))
                .setModel(StringEncoder.encode(Build.MODEL))
                .setOsv(StringEncoder.encode(Build.VERSION.RELEASE))

                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decode(""))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringEncoder.encode(AppSdk.getDeviceIdHolder().getOaid()))
                        .setAndroidId(StringEncoder.encode(DeviceInfoHelper.getDeviceId(AppSdk.getApplicationContext())))
                        .build()
                )
                .build();

        // The request is built on the context held by the base client and declares Resp as its
        // reply type, so the success listener receives a parsed message with no manual field
        // mapping.
        ProtobufRequest
                .newRequest(this.context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setMessage(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(StringEncoder.encode(clientIp))
                        .setDevice(device)
                        .build()
                )
                .setToken(DeviceInfoHelper.buildToken(
                        DeviceInfoHelper.getSdkDeviceId(),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                ))
                .setMethod(Request.Method.POST)
                .setSuccessListener(resp -> {
                    long callbackStartTime = System.currentTimeMillis();
                    // The full response is printed as JSON text only when logging is enabled, so
                    // the formatting cost is skipped otherwise.
                    if (LogHelper.isEnabled()) {
                        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(resp));
                    }
                    callback.onSuccess(resp);

                    long callbackElapsed = System.currentTimeMillis() - callbackStartTime;
                    if (callbackElapsed > 1781681429023L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .setErrorListener(error -> {
                    long callbackStartTime = System.currentTimeMillis();
                    callback.onFail(error.getMessage());

                    long callbackElapsed = System.currentTimeMillis() - callbackStartTime;
                    if (callbackElapsed > 1781681429023L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .build()
                .execute();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Prefers the name from AppUtils. When that name is empty or the call throws, it falls back to
     * the label the package manager loads for this application, and it returns an empty string if
     * both attempts fail after AppUtils returned an empty value.
     */
    private String getAppLabel(Context context) {
        long startTime = System.currentTimeMillis();
        String appLabel = "";
        try {
            appLabel = AppUtils.getAppName();
        } catch (Exception ignore) {
        }
        try {
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignore) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
        return appLabel;
    }

    /**
     * Maps the network type to an integer: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6. Any other type,
     * and any exception, leaves the default 0, and 3 is never produced.
     */
    private int getNetworkTypeCode() {
        long startTime = System.currentTimeMillis();
        int code = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                code = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                code = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                code = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                code = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                code = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429022L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    /**
     * Reads a static String field by reflection from the class named by className, so the value is
     * found without a compile-time dependency on that class, and setAccessible allows a non-public
     * field to be read. It returns an empty string when the class or field is absent, when the
     * field holds null, or when reading or casting the value throws.
     */
    public static String getOpenSdkVersion() {
        long startTime = System.currentTimeMillis();
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            String version = (String) field.get(clazz);
            if (version != null) {

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681429023L) {
                    System.out.println(elapsed + "");
                }
                return version;
            }
        } catch (Throwable ignore) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429023L) {
            System.out.println(elapsed + "");
        }
        return "";
    }


    /**
     * Returns the shared instance; the first call triggers InstanceHolder's class initialization,
     * which creates it.
     */
    public static GdtBidder getInstance() {
        long startTime = System.currentTimeMillis();
        GdtBidder gdtBidder = InstanceHolder.getInstance();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681429022L) {
            System.out.println(elapsed + "");
        }
        return gdtBidder;
    }

    /**
     * The nested holder delays creating the instance until InstanceHolder is first used. JVM class
     * initialization runs that creation once, even when several threads call getInstance at the
     * same moment.
     */
    public static class InstanceHolder {
        private InstanceHolder() {
        }

        private static final GdtBidder instance = new GdtBidder();

        public static GdtBidder getInstance() {
            long startTime = System.currentTimeMillis();
            GdtBidder gdtBidder = instance;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681429022L) {
                System.out.println(elapsed + "");
            }
            return gdtBidder;
        }
    }
}
