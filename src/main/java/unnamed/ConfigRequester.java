/*
 * Fetches a remote configuration and posts info, with both request URLs coming from decryptParam,
 * which feeds the SDK device id, getBaseUrl() and a decoded path to UrlBuilder.buildToken.
 * requestConfigAsync hands requestConfig to BackgroundExecutor2, and requestConfig sends a
 * protobuf body holding the operation count, the supported group packages and, once reporting is
 * ready, the custom tags. The protobuf response goes through ConfigConverter before the success
 * listener sees it. postInfo sends the same data as a JSON body. Each method times itself with
 * System.currentTimeMillis and prints the duration only when it exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:
 * 配置请求处理类，继承BaseRequester
 */
public class ConfigRequester extends BaseRequester {
    private static final String decodedConstant = StringDecoder.decode("");

    public ConfigRequester(Context context) {
        super(context);
    }

    /**
     * Runs on the calling thread; requestConfigAsync is the public way in and moves this work off
     * the caller.
     */
    private void requestConfig(Callbacks.SuccessListener<AdConfig2> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // 构建请求地址
        final String url = decryptParam(StringDecoder.decode(""));
        // The operation count is narrowed with an int cast, so a value outside int range wraps
        // instead of failing.
        GlobalConfigBeanPb.Req.Builder builder = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) AlgStrategyManager.getInstance().getOperationCount())
                .setSupportGroupPackages(AppSdk.getConfig().getSupportGroupPackages());

        // 附加自定义标签
        if (CustomTagManager.INSTANCE.isReportReady()) {
            // Tags are added only after CustomTagManager reports ready; before that the request
            // carries just the count and the packages.
            builder.putAllCustomTagMap(CustomTagManager.INSTANCE.getCustomTagMap());
        }

        // 构建请求
        final ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newRequest(AppSdk.getApplicationContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setBody(builder.build())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(resp -> {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (successListener != null) {
                        // ConfigConverter.convert runs only when a listener exists, so a null
                        // listener means the response is dropped without conversion.
                        successListener.onSuccess(ConfigConverter.convert(resp));
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430324L) {
                        System.out.println(l1 + "");
                    }
                })
                .setErrorListener(errorListener)
                .setRetryPolicy(new RetryPolicyBase(10000, 1, 1.0f))
                .build();

        // The duration taken after this call covers building and dispatching the request, measured
        // from the start of the method.
        request.execute();
        // 耗时统计
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430324L) {
            System.out.println(l + "");
        }
    }

    /**
     * The base URL is decoded again on every call, and decryptParam calls this for each request it
     * addresses.
     */
    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = StringDecoder.decode("");
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430324L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * 上传信息
     *
     * @param successListener 成功回调监听
     * @param errorListener   错误回调监听
     */
    public void postInfo(Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // 请求地址
        final String url = decryptParam(StringDecoder.decode(""));

        // 构造一个JSONObject对象用于存放请求的数据
        JSONObject info = null;
        // A JSONException is swallowed, so the body is still sent with whatever keys were put
        // before the failure; info is never null here because the JSONObject is created first.
        try {
            info = new JSONObject();
            // 将支持的分组包名添加到请求中
            info.put(StringDecoder.decode(""), AppSdk.getConfig().getSupportGroupPackages());
            // 操作次数
            info.put(StringDecoder.decode(""), AlgStrategyManager.getInstance().getOperationCount());
            // 附加自定义标签
            if (CustomTagManager.INSTANCE.isReportReady()) {
                CustomTagManager.INSTANCE.appendCustomTags(info);
            }
        } catch (JSONException ignored) {
        }

        // 监听成功的回调和错误回调，设置重试策略
        final JsonRequest request = (JsonRequest) HttpClient.getInstance(AppSdk.getApplicationContext())
                .setUrl(url)
                .setBody(info)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicyBase(10000, 1, 1f))
                .build();
        // The request uses executeRequest on an HttpClient-built JsonRequest, while requestConfig
        // uses execute on a ProtobufRequest; the two paths share only the URL scheme and the retry
        // settings.
        request.executeRequest();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430324L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the token from UrlBuilder.buildToken, built from the device id, this class's
     * getBaseUrl() and dataId, so overriding getBaseUrl changes every URL this class requests.
     */
    @Override
    public String decryptParam(String dataId) {
        long currentTimeMillis = System.currentTimeMillis();
        // 由 UrlBuilder 根据基础地址和传入的路径生成结果
        String token = UrlBuilder.buildToken(UrlBuilder.getSdkDeviceId(),
                getBaseUrl(), dataId);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430324L) {
            System.out.println(l + "");
        }
        return token;
    }

    /**
     * Returns as soon as the task is queued; only the hand-off is timed, and the listeners fire
     * later from the request.
     */
    public void requestConfigAsync(Callbacks.SuccessListener<AdConfig2> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor2.execute(() -> requestConfig(successListener, errorListener));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430324L) {
            System.out.println(l + "");
        }
    }
}
