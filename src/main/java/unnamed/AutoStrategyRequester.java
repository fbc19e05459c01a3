/*
 * Builds and sends three kinds of strategy requests: a protocol buffer strategy, a protocol buffer
 * strategy file and a JSON strategy file. Each request method first picks a path string. It then
 * passes that path to decryptParam, which joins it with getCacheKey and getBaseUrl through
 * DeviceInfoHelper.buildToken to get the URL. Finally it sends a request with an empty body, and
 * the result comes back only through the given success or error listener. Nothing is cached
 * between calls, so each request reads the current SDK mode again.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AutoStrategyRequester extends BaseVolleyClient {

    public AutoStrategyRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        // The base URL is decoded again on every call instead of being stored in a field.
        String baseUrl = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
        return baseUrl;
    }

    /**
     * 根据缓存标识、基础地址和路径构建请求地址
     *
     * @param path 请求路径
     * @return 请求地址
     */
    @Override
    public String decryptParam(final String path) {
        long startTime = System.currentTimeMillis();
        // Despite its name, decryptParam does not decrypt. It builds the final URL from the cache
        // key, then the base URL, then the given path, and it calls both getters anew each time.
        String url = DeviceInfoHelper.buildToken(getCacheKey(), getBaseUrl(), path);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    /**
     * 构建请求路径
     *
     * @return 请求路径
     */
    private String buildPayload(boolean useProtoBuf) {
        long startTime = System.currentTimeMillis();
        String payload;
        // The flag picks one of two encoded paths. requestFileStrategy passes true and
        // requestJsonStrategy passes false, so the file and JSON requests use different paths from
        // this one helper.
        if (useProtoBuf) {
            payload = StringDecoder.decode("");
        } else {
            payload = StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
        return payload;
    }

    /**
     * 构建protocol buffer策略请求的路径
     *
     * @return 请求路径
     */
    private String buildProtoPayload(boolean useProtoBuf) {
        long startTime = System.currentTimeMillis();
        String requestStr = null;
        // requestStrategy is the caller here and passes true.
        if (useProtoBuf) {
            requestStr = StringDecoder.decode("");
        } else {
            requestStr = StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
        return requestStr;
    }

    /**
     * 请求protocol buffer格式的策略
     */
    public void requestStrategy(Callbacks.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> listener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String payload = buildProtoPayload(true);
        payload = decryptParam(payload);
        // No fields are set on the builder, so the request body is an empty AdAutoStrategyRequest.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        // The response default instance is the prototype the reply is parsed into. The cast
        // expects build() to return a ProtobufRequest and throws ClassCastException if it does
        // not.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newRequest(AppSdk.getApplicationContext(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setBody(builder.build())
                .setUrl(payload)
                .setMethod(1)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build();
        // execute() returns nothing here. The outcome reaches the caller only through listener or
        // errorListener.
        request.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestFileStrategy(Callbacks.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> listener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // This uses the same path helper as the JSON request, but the true branch, so the two file
        // requests go to different paths.
        String payload = buildPayload(true);
        payload = decryptParam(payload);
        // As in requestStrategy, the body is an empty AdAutoStrategyFileRequest.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newRequest(AppSdk.getApplicationContext(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setBody(builder.build())
                .setUrl(payload)
                .setMethod(1)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 策略缓存数据标识
     *
     * @return 策略缓存数据标识
     */
    @Override
    public String getCacheKey() {
        long startTime = System.currentTimeMillis();
        String cacheKey;
        // Mode 0 selects one key and any other value selects the other. Since the service is
        // looked up on each call, a mode change affects the URL of the next request.
        if (ServiceManager.getService(SdkConfigService.class).getMode() == 0) {
            cacheKey = StringDecoder.decode("");
        } else {
            cacheKey = StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
        return cacheKey;
    }

    /**
     * 请求json格式策略文件
     *
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public void requestJsonStrategy(Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String payload = buildPayload(false);
        payload = decryptParam(payload);
        // The JSON request sends an empty object as its body.
        JSONObject object = new JSONObject();
        // Only this request turns off caching and sets a retry policy, with the arguments 30000, 3
        // and 1.0f. The two protocol buffer requests set neither.
        JsonApiRequest request = (JsonApiRequest) JsonRequestFactory.newRequest(AppSdk.getApplicationContext())
                .setUrl(payload)
                .setBody(object)
                .setListener(listener)
                .setCacheEnabled(false)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicyBase(30000, 3, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430323L) {
            System.out.println(elapsed + "");
        }
    }
}
