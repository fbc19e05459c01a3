/*
 * Sends an HTTP request through OkHttp using settings collected by a nested builder. The body can
 * be JSON, plain text, converted or byte-encoded, and the request carries headers plus timeout and
 * retry tags. executeRequest moves the work off the main thread and calls performRequest, which
 * builds the body with buildBody, gets a pair of logging handlers from createListeners, and
 * enqueues the call. OkHttp failures go through the error handler, and response bodies go to
 * parseResponse, which does nothing in this class. Both handlers log timing and request details
 * when LogHelper is enabled, then forward to the inherited listener or errorListener.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.Callbacks.ErrorListener;
import unnamed.Callbacks.SuccessListener;

/**
 * Request sent through OkHttp, with a JSON, plain or converted body.
 */
public class JsonRequest<T> extends BaseRequest<JsonRequest<T>, T> {

    /** 纯文本请求体 */
    public final boolean plainBody2;

    /** 原始请求头 */
    public final boolean rawHeaders2;

    /** json请求体 */
    public final boolean jsonBody;

    /** 是否加密 */
    public final boolean encryptBody2;

    /** 请求的回调 */
    public final Callbacks.SuccessListener<T> listener2;

    /**
     * Reads the builder's private flags and listener through its static getters and copies them
     * into final fields, so later changes to the builder do not reach this request.
     */
    public JsonRequest(JsonRequestBuilder<T, ?> builder) {
        super(builder);
        plainBody2 = JsonRequestBuilder.getPlainBody(builder);
        rawHeaders2 = JsonRequestBuilder.getRawHeaders(builder);
        jsonBody = JsonRequestBuilder.getJsonBody(builder);
        encryptBody2 = JsonRequestBuilder.getEncryptBody(builder);
        listener2 = JsonRequestBuilder.getListener(builder);
    }

    /**
     * Runs through the success handler made in createListeners, where time1 comes from
     * elapsedRealtime, so the logged figure is milliseconds since the handlers were created:
     * created at 10000 and called at 10350 logs 350. The result goes to the inherited listener,
     * not to listener2.
     */
    private void handleSuccess(final long time1, final String executeId, final String reqUuid, final T t) {
        final long time2 = System.currentTimeMillis();
        // The do/while(false) runs once and lets break skip all the logging when LogHelper is
        // disabled.
        do {
            if (!LogHelper.isEnabled()) {
                break;
            }
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - time1), 2);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + executeId);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + reqUuid);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (t != null ? t.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        } while (false);
        // With no listener set, the result is dropped after logging.
        if (listener != null) {
            listener.onSuccess(t);
        }
        long time3 = System.currentTimeMillis();
        // Prints the elapsed milliseconds of this method only when they exceed the fixed
        // threshold; the same pattern wraps the other methods.
        if (time3 - time2 > 1781681427491L) {
            System.out.println(time3 - time2 + "");
        }
    }

    /**
     * Handles failures the same way handleSuccess handles results, logging the error message (or
     * empty text for a null error) in place of the result.
     */
    private void handleError(long time1, String executeId, String reqUuid, VolleyError error) {
        long time2 = System.currentTimeMillis();
        do {
            if (!LogHelper.isEnabled()) {
                break;
            }
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - time1), 2);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + executeId);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + reqUuid);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        } while (false);
        // Without an errorListener the error is only logged.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long time3 = System.currentTimeMillis();
        if (time3 - time2 > 1781681427491L) {
            System.out.println(time3 - time2 + "");
        }
    }

    /**
     * Static accessor that the anonymous OkHttp callback in performRequest uses to reach the raw
     * errorListener when parseResponse throws; a null argument throws NullPointerException.
     */
    public static ErrorListener errorListenerOf(JsonRequest jsonRequest) {
        long time1 = System.currentTimeMillis();
        ErrorListener errorListener = jsonRequest.errorListener;
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427491L) {
            System.out.println(time2 - time1 + "");
        }
        return errorListener;
    }

    /**
     * Builds request
     */
    @Override
    public Request<?> buildRequest(String executeId, JSONObject jsonParams) {
        long time1 = System.currentTimeMillis();
        // Builds a Volley JsonObjectRequest from method, url, getJsonParams() and errorListener,
        // passing null as its success listener.
        Request<?> result = new JsonObjectRequest(method, url, getJsonParams(), null, errorListener);
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427491L) {
            System.out.println(time2 - time1 + "");
        }
        return result;
    }

    @Override
    public void executeRequest() {
        long time1 = System.currentTimeMillis();

        // performRequest is marked @WorkerThread, so on the main looper it goes to
        // BackgroundExecutor2, keeping buildBody, body encoding and the reflective retry lookup
        // off the UI thread. A thread with no looper or another looper runs it inline.
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        if (currentLooper != null && currentLooper == mainLooper) {
            BackgroundExecutor2.execute(this::performRequest);
        } else {
            performRequest();
        }

        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427490L) {
            System.out.println(time2 - time1 + "");
        }
    }

    /**
     * Handles the response body. Does nothing here.
     *
     */
    public void parseResponse(@NonNull ResponseBody responseBody, JSONObject jsonParams
            , SuccessListener<T> handleResponse, ErrorListener errorHandler) throws Throwable {
        // Empty here, so a response with a body reaches neither handler unless a subclass
        // overrides this method. Overrides get the body, the jsonParams chosen in performRequest
        // and both logging handlers, and anything they throw goes to errorListener.
        long time1 = System.currentTimeMillis();

        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427491L) {
            System.out.println(time2 - time1 + "");
        }
    }

    /**
     * 创建监听器
     *
     */
    public Pair<SuccessListener<T>, ErrorListener> createListeners(String reqUuid, String executeId) {
        long time1 = System.currentTimeMillis();
        // Captured once so both handlers measure from the same start; elapsedRealtime is monotonic
        // and unaffected by wall-clock changes, unlike currentTimeMillis.
        long time0 = SystemClock.elapsedRealtime();
        // Each lambda binds reqUuid and executeId for its log lines, and performRequest hands this
        // pair to the OkHttp callbacks.
        SuccessListener<T> newListener = t -> handleSuccess(time0, executeId, reqUuid, t);
        ErrorListener errorHandler = error -> handleError(time0, executeId, reqUuid, error);

        do {
            if (!LogHelper.isEnabled()) {
                break;
            }
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + executeId, 2);
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
            // Logs rawBody when one is set, otherwise the JSON params, or empty text if they are
            // null.
            if (rawBody != null) {
                LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + rawBody.toString(), 2);
            } else {
                LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""), 2);
            }
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + reqUuid, 2);
            LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        } while (false);
        Pair<SuccessListener<T>, ErrorListener> result = new Pair<>(newListener, errorHandler);
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427491L) {
            System.out.println(time2 - time1 + "");

        }
        return result;
    }

    /**
     * Sends the request through OkHttp.
     *
     */
    @WorkerThread
    public void performRequest() {
        long time1 = System.currentTimeMillis();
        try {
            // buildBody must run before the listeners are made, because the string it returns is
            // the id that both handlers log and that goes out as a header.
            String reqUuid = buildBody(false);

            // executeId is the text HttpClientHelper gives for the Volley method code, and it also
            // serves as the OkHttp method name passed to builder.method below.
            String executeId = HttpClientHelper.getErrorText(method);
            Pair<SuccessListener<T>, ErrorListener> pair = createListeners(reqUuid, executeId);
            SuccessListener<T> okHttpListener = pair.first;
            ErrorListener errorHandler = pair.second;

            // Final because the OkHttp callback captures it. jsonBody mode sends the stored
            // jsonParams field as it is, and the other modes use getJsonParams().
            final JSONObject jsonParams = this.jsonBody ? this.jsonParams : getJsonParams();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            // OkHttp's Request.Builder.method requires a body for POST, PUT and PATCH and rejects
            // one for GET and HEAD, so only these three methods get a body and the rest pass null.
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                // 仅 POST、PUT、PATCH 方法携带请求体
                MediaType mediaType = MediaType.parse( StringDecoder.decode("") );
                RequestBody urlEncodedRequestBody;
                // With jsonBody set the body is the params' JSON text. Otherwise plainBody sends
                // the JSON text, and with neither flag it is sent as Convert.encodeJson of it;
                // encryptBody2 then replaces that string with ByteCodec.encode of its UTF-8 bytes.
                // A null jsonParams throws here and ends in the outer catch.
                if (this.jsonBody) {
                    urlEncodedRequestBody = RequestBody.create(mediaType, jsonParams.toString());
                } else {
                    final String jsonParamsStr;
                    if (this.plainBody2) {
                        jsonParamsStr = jsonParams.toString();
                    } else {
                        jsonParamsStr = Convert.encodeJson(jsonParams.toString());
                    }
                    urlEncodedRequestBody = this.encryptBody2 ?
                            RequestBody.create(mediaType, ByteCodec.encode(jsonParamsStr.getBytes(StandardCharsets.UTF_8)))
                            : RequestBody.create(mediaType, jsonParamsStr);
                }
                builder.method(executeId, urlEncodedRequestBody);
            } else {
                builder.method(executeId, null);
            }

            // The two fixed headers are added on every call. reqUuid goes in with
            // addUnsafeNonAscii, which, unlike add, accepts non-ASCII values; it is left out when
            // rawHeaders2 is set.
            Headers.Builder headersBuilder = new Headers.Builder()
                    .add(StringDecoder.decode(""), StringDecoder.decode(""))
                    .add(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!this.rawHeaders2) {
                headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), reqUuid);
            }
            // Depends only on encryptBody2, so it is added in jsonBody mode as well.
            if (encryptBody2) {
                headersBuilder.add(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            RetryPolicyBase retryPolicy = this.retryPolicy;
            if (retryPolicy != null) {
                // Tags are keyed by class, so code holding the request can read them back with
                // Request.tag(TimeoutConfig.class); a timeout of zero or less adds no tag.
                if (retryPolicy.getTimeoutMillis() > 0) {
                    builder.tag(HttpClientHelper.TimeoutConfig.class,
                            new HttpClientHelper.TimeoutConfig(retryPolicy.getTimeoutMillis()));
                }
                // Starts at 1 and keeps that value if the reflective read fails or finds a
                // non-Integer, since the ClassCastException is caught too. A field holding null
                // leaves retryCount null, and then no retry tag is added.
                Integer retryCount = 1;
                try {
                    retryCount = (Integer) ReflectUtils.reflect(retryPolicy).field(StringDecoder.decode("")).get();
                } catch (Throwable e) {

                }
                if (retryCount != null && retryCount > 0) {
                    builder.tag(HttpClientHelper.RetryConfig.class,
                            new HttpClientHelper.RetryConfig(retryCount, retryPolicy.getBackoffFactor()));
                }
            }

            // headers() replaces every header on the builder with the set built above, so it must
            // come after all the add calls.
            builder.headers(headersBuilder.build());
            // enqueue returns at once and OkHttp runs the callbacks on its own threads, not on the
            // caller's thread.
            HttpClientHelper.getClient().newCall(builder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // Network failures, timeouts and cancellations arrive here and pass
                            // through the logging error handler.
                            long time1 = System.currentTimeMillis();
                            HttpClientHelper.deliverThrowable(errorHandler, e);
                            long time2 = System.currentTimeMillis();
                            if (time2 - time1 > 1781681427490L) {
                                System.out.println(time2 - time1 + "");
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            long time1 = System.currentTimeMillis();
                            // A missing body is reported with code -1 through the logging handler
                            // and never reaches parseResponse.
                            if (response.body() == null) {
                                HttpClientHelper.deliverError(errorHandler, -1, StringDecoder.decode(""));
                                long time2 = System.currentTimeMillis();
                                if (time2 - time1 > 1781681427490L) {
                                    System.out.println(time2 - time1 + "");
                                }
                                return;
                            }
                            try {
                                parseResponse(response.body(), jsonParams, okHttpListener, errorHandler);
                            } catch (Throwable e) {
                                // Errors thrown while parsing skip the logging handler and go
                                // straight to errorListener.
                                HttpClientHelper.deliverThrowable(errorListenerOf(JsonRequest.this), e);
                            }
                            long time2 = System.currentTimeMillis();
                            if (time2 - time1 > 1781681427490L) {
                                System.out.println(time2 - time1 + "");
                            }
                        }
                    });
        } catch (Throwable e) {
            // Anything thrown while preparing the call, such as from buildBody or body encoding,
            // goes directly to errorListener, and the handlers from createListeners are not used.
            HttpClientHelper.deliverThrowable(errorListener, e);
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1781681427491L) {
            System.out.println(time2 - time1 + "");
        }
    }

    /**
     * Builder
     */
    public static abstract class JsonRequestBuilder<T, InstBuilder extends JsonRequestBuilder<T, InstBuilder>>
            extends BaseRequest.BaseRequestBuilder<JsonRequest<T>, T> {
        /**
         * Each flag starts false and its setter can only turn it on. JsonRequest's constructor
         * copies them once.
         */
        private boolean plainBody = false;
        private boolean rawHeaders = false;
        private boolean encryptBody = false;
        private boolean jsonBody = false;
        /**
         * Copied into listener2, while handleSuccess delivers results to the inherited listener.
         */
        private SuccessListener<T> listener;

        public JsonRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * These static getters let JsonRequest's constructor read the private fields. They take a
         * raw builder, so getListener returns an unchecked SuccessListener.
         */
        public static boolean getJsonBody(JsonRequestBuilder builder) {
            long time1 = System.currentTimeMillis();
            boolean result = builder.jsonBody;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return result;
        }

        public static boolean getRawHeaders(JsonRequestBuilder builder) {
            long time1 = System.currentTimeMillis();
            boolean result = builder.rawHeaders;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return result;
        }

        public static SuccessListener getListener(JsonRequestBuilder builder) {
            long time1 = System.currentTimeMillis();
            SuccessListener result = builder.listener;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return result;
        }

        public static boolean getEncryptBody(JsonRequestBuilder builder) {
            long time1 = System.currentTimeMillis();
            boolean result = builder.encryptBody;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return result;
        }

        public static boolean getPlainBody(JsonRequestBuilder builder) {
            long time1 = System.currentTimeMillis();
            boolean result = builder.plainBody;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return result;
        }

        /**
         * Returns this cast to InstBuilder so subclass setters chain without losing their type;
         * the unchecked cast holds only if a subclass passes itself as InstBuilder.
         */
        public InstBuilder setListener(SuccessListener<T> listener) {
            long time1 = System.currentTimeMillis();
            this.listener = listener;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Fills a missing jsonParams with an empty JSONObject before checking rawBody. The params
         * are therefore defaulted even when a null rawBody then throws IllegalArgumentException.
         */
        public void validate() {
            long time1 = System.currentTimeMillis();
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            if (rawBody == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
                long time2 = System.currentTimeMillis();
                if (time2 - time1 > 1781681427490L) {
                    System.out.println(time2 - time1 + "");
                }
                throw e;
            }
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
        }

        /**
         * Makes performRequest leave out the reqUuid header and send only the fixed headers.
         */
        public InstBuilder setRawHeaders() {
            long time1 = System.currentTimeMillis();
            rawHeaders = true;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Makes performRequest send the body as ByteCodec-encoded bytes and add the extra header;
         * in jsonBody mode only the header changes.
         */
        public InstBuilder setEncryptBody() {
            long time1 = System.currentTimeMillis();
            encryptBody = true;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Makes performRequest send the stored jsonParams as JSON text, which takes precedence
         * over plainBody and encryptBody for the body.
         */
        public InstBuilder setJsonBody() {
            long time1 = System.currentTimeMillis();
            jsonBody = true;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Sends the JSON text without Convert.encodeJson; it has no effect when jsonBody is set.
         */
        public InstBuilder setPlainBody() {
            long time1 = System.currentTimeMillis();
            plainBody = true;
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1781681427490L) {
                System.out.println(time2 - time1 + "");
            }
            return (InstBuilder) this;
        }
    }
}
