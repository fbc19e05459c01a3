/*
 * Builds and sends a JSON request through a Volley RequestQueue. A RequestBuilder from newBuilder
 * is created with a queue from QueueFactory and collects the URL, method, object or array
 * parameters, callbacks, cache type and retry policy. build() fills in empty parameters and
 * rejects a null URL, and the constructor copies each builder field through the builder's static
 * getters. send or sendWithParam then builds a signed device-info string and a wrapped parameter
 * object, creates an ApiObjectRequest and queues it; responses and errors are logged and passed to
 * the listeners when present. Many methods also time themselves and print the elapsed milliseconds
 * only when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用 Volley 进行网络请求的帮助类
 */
public class VolleyJsonRequest {
    /**
     * Tag shared by every LogHelper.verbose call in this class.
     */
    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * The fields are public and mutable after construction; send reads them when called, so a
     * change made after build() affects the next request.
     */
    public Context     context;
    /**
     * The annotation does not check anything at runtime; non-null comes from build(), which throws
     * when no URL was set.
     */
    @NonNull
    public String      url;          // 请求地址不能为空
    public RequestQueue requestQueue;

    /**
     * Never null for an instance made through build(), which replaces a missing object with an
     * empty JSONObject; used by buildParams only when paramArray is null or empty.
     */
    public JSONObject baseParams;   // 统一的基础参数
    /**
     * When non-empty it takes precedence over baseParams in buildParams; createRequest's log
     * checks only for null, so an empty array is logged as "[]" while the body still comes from
     * baseParams.
     */
    public JSONArray  paramArray;   // 传递 JSON 数组参数

    /**
     * Called from handleResponse; when null the response is only logged.
     */
    public Callbacks.SuccessListener<JSONObject> listener;
    /**
     * Called from logError; when null the error is only logged.
     */
    public Callbacks.ErrorListener               errorListener;
    /**
     * When null, createRequest installs a fallback policy built from fixed values.
     */
    public RetryPolicyBase                               retryPolicy;
    /**
     * Passed unchanged to ApiObjectRequest together with the URL.
     */
    public int       method;
    /**
     * Passed unchanged to ApiObjectRequest, which decides what each value means.
     */
    public int cacheType;

    /**
     * The constructor is private, so builders come only from create(); setters store values,
     * return this for chaining and validate nothing until build().
     */
    public static class RequestBuilder {
        /**
         * The default 1 equals the value of Volley's Request.Method.POST constant.
         */
        private int    method     = 1;  // 请求的Method，默认 1
        private int    cacheType  = 0;
        private Context          context;
        private String           url;
        private JSONObject              params;
        private JSONArray               paramArray;
        private Callbacks.SuccessListener<JSONObject> listener;
        private Callbacks.ErrorListener               errorListener;
        private RequestQueue     requestQueue;
        private RetryPolicyBase      retryPolicy;

        /**
         * 构造时需要设置 Context
         * @param context
         */
        private RequestBuilder(Context context) {
            // The context is later used by buildPostData to collect device information.
            this.context = context;
        }

        /**
         * 请求的方法，默认 1
         * @param method
         * @return
         */
        public RequestBuilder setMethod(int method) {
            // Clock read before and after the assignment; the difference is printed only when it
            // exceeds the fixed threshold, and the builder is returned either way. The other
            // setters and getters follow the same pattern.
            long currentTimeMillis = System.currentTimeMillis();
            this.method = method;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427467L){
                System.out.println("" + (s - currentTimeMillis));
            }
            return this;
        }

        /**
         * 设置请求Url
         * @param url URL地址
         * @return
         */
        public RequestBuilder setUrl(String url) {
            long currentTimeMillis = System.currentTimeMillis();
            this.url = url;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427467L){
                System.out.println("" + (s - currentTimeMillis));
            }
            return this;
        }

        /**
         * 公共参数，相当于 JSONObject 版的 params
         * @param params
         * @return
         */
        public RequestBuilder setParams(JSONObject params) {
            long currentTimeMillis = System.currentTimeMillis();
            this.params = params;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427467L){
                System.out.println("" + (s - currentTimeMillis));
            }
            return this;
        }

        /**
         * 此方法用于上传JsonArray数组
         * [{"a":"b"},{"c":"d"}]
         * @param paramArray
         * @return
         */
        public RequestBuilder setParamArray(JSONArray paramArray) {
            long currentTimeMillis = System.currentTimeMillis();
            // Stored as given; a later change to the same JSONArray instance is seen by the
            // request.
            this.paramArray = paramArray;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427467L){
                System.out.println("" + (s - currentTimeMillis));
            }
            return this;
        }

        /**
         * 当请求结束时回调
         * @param listener
         * @return
         */
        public RequestBuilder setListener(Callbacks.SuccessListener<JSONObject> listener) {
            long currentTimeMillis = System.currentTimeMillis();
            // Stored as the raw callback; handleResponse checks for null before calling it.
            this.listener = listener;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427467L){
                System.out.println("" + (s - currentTimeMillis));
            }
            return this;
        }

        /**
         * 当请求出现错误时回调
         * @param errorListener
         * @return
         */
        public RequestBuilder setErrorListener(Callbacks.ErrorListener errorListener) {
            long currentTimeMillis = System.currentTimeMillis();
            this.errorListener = errorListener;
            long l = System.currentTimeMillis() -currentTimeMillis;
            if(l > 1781681427467L){
                System.out.println("" + l);
            }
            return this;
        }

        /**
         * 设置请求的 cacheType，默认 0
         * @param cacheType
         * @return
         */
        public RequestBuilder setCacheType(int cacheType) {
            long currentTimeMillis = System.currentTimeMillis();
            // Stored without range checks; any int reaches ApiObjectRequest.
            this.cacheType = cacheType;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1781681427467L){
                System.out.println(l + "");
            }
            return this;
        }

        /**
         * 设置重试策略
         * @param retryPolicy
         */
        public RequestBuilder setRetryPolicy(RetryPolicyBase retryPolicy) {
            long currentTimeMillis = System.currentTimeMillis();
            // A null value here leads createRequest to use its fallback policy.
            this.retryPolicy = retryPolicy;
            long currentTimeM = System.currentTimeMillis() - currentTimeMillis;
            if(currentTimeM > 1781681427467L){
                System.out.println(currentTimeM +"");
            }
            return this;
        }

        /**
         * 最终构建出 VolleyJsonRequest 对象，方法内会对关键参数进行校验
         * @return
         */
        public VolleyJsonRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            // The replacement object is kept in the builder, so every request built from this
            // builder shares the same JSONObject instance rather than a copy.
            if (params == null) {
                params = new JSONObject();
            }
            // Only null is rejected; an empty string passes and reaches the request.
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if(l > 1781681427467L){
                    System.out.println(l + "");
                }
                throw exception;
            }
            // The constructor reads the fields back through the static getters below.
            VolleyJsonRequest volleyJsonRequest = new VolleyJsonRequest(this);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1781681427467L){
                System.out.println(l + "");
            }
            return volleyJsonRequest;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static JSONObject getParams(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            // Each static getter returns one builder field unchanged; the constructor is the
            // caller shown here.
            JSONObject jsonObject = rb.params;
            long currentTimeMillis1 = System.currentTimeMillis();
            if(currentTimeMillis1 - currentTimeMillis > 1781681427467L){
                System.out.println(currentTimeMillis1 - currentTimeMillis + "");
            }
            return jsonObject;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static JSONArray getParamArray(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            JSONArray jsonArray = rb.paramArray;
            long currentTimeMillis1 = System.currentTimeMillis();
            if(currentTimeMillis1 - currentTimeMillis > 1781681427467L){
                System.out.println(currentTimeMillis1 - currentTimeMillis + "");
            }
            return jsonArray;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static int getCacheType(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            int i = rb.cacheType;
            long currentTimeMillis1 = System.currentTimeMillis();
            if(currentTimeMillis1 - currentTimeMillis > 1781681427468L){
                System.out.println(currentTimeMillis1 - currentTimeMillis + "");
            }
            return i;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static RetryPolicyBase getRetryPolicy(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            RetryPolicyBase retryPolicyBase = rb.retryPolicy;
            long currentTimeMillis1 = System.currentTimeMillis();
            if(currentTimeMillis1 - currentTimeMillis > 1781681427468L){
                System.out.println(currentTimeMillis1 - currentTimeMillis + "");
            }
            return retryPolicyBase;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static int getMethod(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            int i = rb.method;
            long currentTimeMillis1 = System.currentTimeMillis();
            if(currentTimeMillis1 - currentTimeMillis > 1781681427468L){
                System.out.println(currentTimeMillis1 - currentTimeMillis + "");
            }
            return i;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static String getUrl(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            String url = rb.url;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1781681427467L){
                System.out.println(l + "");
            }
            return url;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static Context getContext(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            Context context = rb.context;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427468L){
                System.out.println(s - currentTimeMillis + "");
            }
            return context;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static Callbacks.SuccessListener getListener(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            // The return type is the raw SuccessListener, so assigning it to the typed field in
            // the constructor is an unchecked conversion.
            Callbacks.SuccessListener<JSONObject> jsonObjectSuccessListener = rb.listener;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427468L){
                System.out.println(s - currentTimeMillis + "");
            }
            return jsonObjectSuccessListener;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static Callbacks.ErrorListener getErrorListener(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            Callbacks.ErrorListener errorListener = rb.errorListener;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1781681427468L){
                System.out.println(l + "");
            }
            return errorListener;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param context
         * @param queue
         * @return
         */
        public static RequestBuilder create(Context context, RequestQueue queue) {
            long currentTimeMillis = System.currentTimeMillis();
            // No setter exists for the queue; create() is the only place it is assigned.
            RequestBuilder requestBuilder = new RequestBuilder(context);
            // The queue is set directly because the private constructor takes only the context.
            requestBuilder.requestQueue = queue;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1781681427467L){
                System.out.println(l + "");
            }
            return requestBuilder;
        }

        /**
         * 供类 VolleyJsonRequest 调用
         * @param rb
         * @return
         */
        public static RequestQueue getRequestQueue(RequestBuilder rb) {
            long currentTimeMillis = System.currentTimeMillis();
            RequestQueue requestQueue = rb.requestQueue;
            long s = System.currentTimeMillis();
            if(s - currentTimeMillis > 1781681427468L){
                System.out.println(s - currentTimeMillis + "");
            }
            return requestQueue;
        }
    }

    /**
     * Copies references only: params, array, listeners and queue are shared with the builder, not
     * duplicated.
     */
    public VolleyJsonRequest(RequestBuilder builder) {
        baseParams = RequestBuilder.getParams(builder);
        paramArray = RequestBuilder.getParamArray(builder);
        url = RequestBuilder.getUrl(builder);
        listener = RequestBuilder.getListener(builder);
        errorListener = RequestBuilder.getErrorListener(builder);
        context = RequestBuilder.getContext(builder);
        retryPolicy = RequestBuilder.getRetryPolicy(builder);
        requestQueue = RequestBuilder.getRequestQueue(builder);
        method = RequestBuilder.getMethod(builder);
        cacheType = RequestBuilder.getCacheType(builder);
    }

    /**
     * 创建请求构建器
     */
    public static RequestBuilder newBuilder(final Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // The queue is obtained once per builder, so all requests built from it use that queue.
        RequestQueue requestQueue = QueueFactory.getRequestQueue(context);
        RequestBuilder builder = RequestBuilder.create(context,requestQueue);
        long l = System.currentTimeMillis()-currentTimeMillis;
        if(l > 1781681427470L){
            System.out.println(l + "");
        }
        return builder;
    }

    /**
     * 添加必要的参数信息并发起网络请求
     */
    public final void send() {
        // Differs from sendWithParam only in passing false to buildPostData, which selects
        // Convert.encode instead of Convert.encodeWithParam.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // A JSONException from buildPostData aborts before anything is queued; it is printed
            // and not rethrown, so neither listener is called.
            String jsonString = buildPostData(false);
            JSONObject jsonObject = buildParams();
            // The post-data string becomes postAction, passed to the request and captured by both
            // callbacks so their logs show the same value.
            Request<?> request = createRequest(jsonString, jsonObject);
            // RequestQueue.add returns at once; the outcome arrives later through the lambdas set
            // up in createRequest.
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1781681427468L){
            System.out.println(l + "");
        }
    }

    /**
     * Same flow as send, but passes true so the device info is encoded with
     * Convert.encodeWithParam.
     */
    public final void sendWithParam() {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            String jsonString = buildPostData(true);
            JSONObject jsonObject = buildParams();
            Request<?> request = createRequest(jsonString, jsonObject);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1781681427468L){
            System.out.println(l + "");
        }
    }

    /**
     * 创建请求对象并设置重试策略
     */
    public Request<?> createRequest(final String postAction, JSONObject param) {
        long currentTimeMillis = System.currentTimeMillis();
        // The lambdas bind this instance, so handleResponse and logError read the fields as they
        // stand when the response arrives, not when the request was created.
        Request<JSONObject> jsonObjectRequest =
                new ApiObjectRequest(method, url, param,
                        postAction,
                        response -> handleResponse(postAction, response),
                        error -> logError(postAction, error),
                        cacheType);

        // RetryPolicyBase is accepted by Volley's setRetryPolicy, so it must implement
        // RetryPolicy; the caller's policy wins and the fixed fallback is used only when none was
        // set.
        if (retryPolicy != null) {
            jsonObjectRequest.setRetryPolicy(retryPolicy);
        } else {
            jsonObjectRequest.setRetryPolicy(new RetryPolicyBase(
                    10000, 1, 1.0F));
        }
        // Logging happens after the request is configured but before it is queued, so it records
        // what send will enqueue.
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + method);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + url);
        // Logs the array when one exists, otherwise baseParams, mirroring which body buildParams
        // is expected to choose.
        if (paramArray != null) {
            LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + paramArray.toString());
        } else {
            // The null check keeps the log line from failing for an instance built without
            // build().
            LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + (baseParams != null ? baseParams.toString() : ""));
        }
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + postAction);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        long l2 = System.currentTimeMillis() - currentTimeMillis;
        if(l2 > 1781681427468L){
            System.out.println(l2 + "");
        }
        return jsonObjectRequest;
    }

    /**
     * 处理服务器返回的数据
     *
     * @param postAction
     * @param response
     */
    private void handleResponse(final String postAction, JSONObject response) {
        // Logs the request details and the response, then forwards the response to the listener.
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + method);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + url);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + (baseParams != null ? baseParams.toString() : ""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + postAction);
        // A null response is logged as an empty string but is still passed to the listener
        // unchanged.
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        // Without a listener the response is only logged.
        if (listener != null) {
            listener.onResponse(response);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1781681427471L){
            System.out.println(l + "");
        }
    }

    /**
     * 记录 VolleyError 版的异常情况并回调
     * @param postAction
     * @param error
     */
    private void logError(final String postAction, VolleyError error) {
        // Mirrors handleResponse for failures: logs the request details and the error message,
        // then forwards the error.
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + method);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + url);
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + (baseParams != null ? baseParams.toString() : ""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + postAction);
        // A null error or null message shows as an empty or "null" text; the error object itself
        // is still forwarded.
        LogHelper.verbose(LOG_TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        LogHelper.verbose(LOG_TAG, StringDecoder.decode(""));
        // Without an error listener the failure is only logged.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if(currentTimeMillis1 > 1781681427471L){
            System.out.println(currentTimeMillis1 + "");
        }
    }

    /**
     * 统一添加必要的参数
     */
    public JSONObject buildParams() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject param;
        // A non-empty array wins; for example an array of two objects is wrapped by wrapArray and
        // baseParams is ignored, while an empty array falls through to wrapObject(baseParams).
        if (paramArray != null && paramArray.length() > 0) {
            param = DeviceInfoHelper.wrapArray(paramArray);
        } else {
            param = DeviceInfoHelper.wrapObject(baseParams);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1781681427468L){
            System.out.println(l + "");
        }
        return param;
    }

    /**
     * 生成带设备信息、时间和校验值的请求数据
     */
    public String buildPostData(boolean hasParam) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        // Collects device information for the context, then adds a timestamp, an encoded value and
        // a signature to the same object in that order.
        JSONObject ui = DeviceInfoHelper.buildDeviceInfo(context);
        // This clock read is separate from the timing start, so the stored timestamp is taken
        // after the device info was collected.
        ui.put(StringDecoder.decode(""), System.currentTimeMillis());
        // Always replaced by one of the two branches below.
        String encod = "";
        if (hasParam) {
            // The encoding sees the device info and timestamp, but not the encoded value or the
            // signature, which are added afterward.
            encod = Convert.encodeWithParam(ui);
        } else {
            encod = Convert.encode(ui);
        }
        // Added after encoding so the encoded value does not feed into itself.
        ui.put(StringDecoder.decode(""), encod);
        // Called last, so the object it receives already holds the timestamp and the encoded
        // value.
        SignUtils.sign(ui);
        // Returned as a string, which send passes on as postAction.
        String string = ui.toString();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1781681427468L){
            System.out.println(l + "");
        }
        return string;
    }
}
