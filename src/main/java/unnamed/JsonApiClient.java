/*
 * Builds Volley requests that send a JSON payload as an encoded text body and turn the JSON reply
 * into success or error callbacks. A Builder comes from createBuilder with a queue from
 * QueueFactory. It checks that a payload is set and then creates a JsonApiClient. createRequest
 * wraps the caller's listeners so that each outcome is logged with the session token before it
 * reaches the listener fields inherited from BaseRequest. The nested JsonStringRequest decodes the
 * network bytes, reads a status code on a worker thread, and posts either a data string or a
 * server error back to the main thread, where a second stage parses the data into a JSONObject.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on itself and JSONObject, so builders produce this class and listeners receive JSONObject
 * results. The state it reads (method, url, requestBody, requestParams, encrypted, retryPolicy,
 * the listeners, pendingCount) is not declared here and comes from BaseRequest.
 */
public final class JsonApiClient extends BaseRequest<JsonApiClient, JSONObject> {

    public JsonApiClient(BaseRequestBuilder<JsonApiClient, JSONObject> builder) {
        super(builder);
        // pendingCount is set to 0 after the superclass has taken the builder's state.
        // createRequest passes it on as retryLimit, which parseBody uses as the status code that
        // counts as success.
        pendingCount = 0;
    }

    /**
     * 统一处理错误
     */
    private void handleError(String sessionToken, VolleyError volleyError) {

        // Error path for one request: when logging is enabled it writes method, url, request body,
        // session token and error message, then forwards the error to the inherited errorListener.
        // A null error is logged as an empty string and is still forwarded.
        long methodStartTime = System.currentTimeMillis();
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + sessionToken);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // With no errorListener set, the error goes only to the log, and only when logging is on.
        if (errorListener != null) {
            errorListener.onError(volleyError);
        }
        long methodCost = System.currentTimeMillis() - methodStartTime;
        if (methodCost > 1781681427481l) {
            System.out.println(methodCost+"");
        }
    }


    private void handleResponse(String sessionToken, JSONObject response) {

        // Success counterpart of handleError: it logs the request and the parsed JSONObject, then
        // hands the object to successListener. A null listener drops the result.
        long methodStartTime = System.currentTimeMillis();
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + sessionToken);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (successListener != null) {
            successListener.onSuccess(response);
        }
        long methodCost = System.currentTimeMillis() - methodStartTime;
        if (methodCost > 1781681427481l) {
            System.out.println(methodCost+"");
        }
    }

    /**
     * 创建Builder
     */
    public static BaseRequestBuilder<JsonApiClient, JSONObject> createBuilder(Context context) {

        long methodStartTime = System.currentTimeMillis();
        // The Builder keeps both the context and the queue that QueueFactory.createQueue returns
        // for it.
        BaseRequestBuilder<JsonApiClient, JSONObject> x = new JsonApiClient.Builder(context,
                QueueFactory.createQueue(context));
        long methodCost = System.currentTimeMillis() - methodStartTime;
        if (methodCost > 1781681427481l) {
            System.out.println(methodCost+"");
        }
        return x;
    }

    /**
     * 创建请求
     */
    @Override
    public Request<?> createRequest(final String sessionToken, JSONObject payload) {

        long methodStartTime = System.currentTimeMillis();
        // These locals shadow the inherited successListener and errorListener fields. The request
        // calls them, and they go through handleResponse and handleError, which log with the
        // sessionToken captured here and then call the fields.
        Callbacks.SuccessListener<JSONObject> successListener = response -> handleResponse(sessionToken, response);

        Callbacks.ErrorListener errorListener = error -> handleError(sessionToken, error);

        // payload must not be null, because JsonStringRequest calls toString on it. pendingCount
        // fills the retryLimit parameter, which is compared with the server's status code.
        Request<String> request = new JsonStringRequest(method, url, payload, sessionToken, encrypted, successListener,
                errorListener, pendingCount);

        // A policy set on the builder takes precedence; otherwise each request gets a new
        // RetryPolicyBase built from 10000, 1 and 1f.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicyBase(10000, 1, 1f));
        }
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // When requestParams is set it is logged in place of requestBody.
            if (requestParams != null) {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.toString());
            } else {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("")
                        + (requestBody != null ? requestBody.toString() : ""));
            }
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + sessionToken);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long methodCost = System.currentTimeMillis() - methodStartTime;
        if (methodCost > 1781681427481l) {
            System.out.println(methodCost+"");
        }
        return request;
    }

    /**
     * Raw BaseRequestBuilder subtype, so build returns a raw BaseRequest; buildClient returns the
     * typed JsonApiClient.
     */
    public static class Builder extends BaseRequestBuilder {
        /**
         * 构造函数
         */
        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseRequest build() {
            long methodStartTime = System.currentTimeMillis();
            // Delegates to buildClient, so the payload check and the default params apply to both
            // entry points.
            BaseRequest x = buildClient();
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427478l) {
                System.out.println(methodCost+"");
            }
            return x;
        }

        public JsonApiClient buildClient() {

            long methodStartTime = System.currentTimeMillis();
            // A missing defaultParams becomes an empty JSONObject before the client is built; one
            // that is already set is kept.
            if (defaultParams == null) {
                defaultParams = new JSONObject();
            }
            // A builder with no payload fails here with IllegalArgumentException, and no client is
            // created.
            if (payload == null) {
                IllegalArgumentException nayErrorException = new IllegalArgumentException(StringDecoder.decode(""));
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427478l) {
                    System.out.println(methodCost+"");
                }
                throw nayErrorException;
            }
            JsonApiClient x = new JsonApiClient(this);
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427478l) {
                System.out.println(methodCost+"");
            }
            return x;
        }
    }

    /**
     * Text request that sends the encoded JSON and attaches the session token as a header. It
     * unwraps the reply envelope in two stages: deliverResponse, parseBody and deliverSuccess
     * extract the data string, and the lambda passed to the superclass constructor turns a string
     * into a JSONObject for succListener.
     */
    public static class JsonStringRequest extends TextRequest {
        public static final int SUCCESS_CODE = 0;
        /**
         * Holds the status code that counts as success rather than a count of retries. parseBody
         * treats a reply whose code equals it as success.
         */
        private int retryLimit = 0;
        private String sessionToken;
        private boolean encrypted;

        public JsonStringRequest(int method, String url, JSONObject jsonRequest, final String sessionToken,
                                 boolean encrypted, final Callbacks.SuccessListener<JSONObject> succListener, final Callbacks.ErrorListener errorListener, int retryLimit) {
            // The request body is the payload's JSON text passed through Convert.encode. The
            // lambda receives a response string, parses it on WorkerThread and posts the outcome
            // to MainThread, so parsing stays off the main thread while listeners run on it.
            super(method, url, Convert.encode(jsonRequest.toString()), response -> {

                long methodStartTime = System.currentTimeMillis();

                WorkerThread.submit(()->{
                    long runnableStartTime = System.currentTimeMillis();
                            JSONException error = null;
                            JSONObject jsonObj = null;
                            try {
                                // Text that is not a JSON object, such as an empty string or a
                                // JSON array, throws here, and the exception is kept to report as
                                // a VolleyError.
                                jsonObj = new JSONObject(response);
                            } catch (JSONException e) {
                                error = e;
                            }

                            // Copied into final locals because the main-thread lambda can only
                            // capture effectively final values.
                            final JSONException nayErrorException = error;
                            final JSONObject object = jsonObj;
                            MainThread.post(() -> {
                                long runnableStartTime2 = System.currentTimeMillis();
                                    // At most one listener is called: errorListener if parsing
                                    // failed, otherwise succListener. If the matching listener is
                                    // null, nothing is reported.
                                    if (nayErrorException != null && errorListener != null) {
                                        errorListener.onError(new VolleyError(nayErrorException));
                                    } else if (succListener != null && object != null) {
                                        succListener.onSuccess(object);
                                    }
                                long runnableCost2 = System.currentTimeMillis() - runnableStartTime2;
                                if (runnableCost2 > 1781681427479l) {
                                    System.out.println(runnableCost2+"");
                                }
                            });
                    long runnableCost = System.currentTimeMillis() - runnableStartTime;
                    if (runnableCost > 1781681427479l) {
                        System.out.println(runnableCost+"");
                    }
                });
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427479l) {
                    System.out.println(methodCost+"");
                }
            }, errorListener);

            this.encrypted = encrypted;
            if (LogHelper.isEnabled()) {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + Convert.encode(jsonRequest.toString()));
            }
            this.retryLimit = retryLimit;
            this.sessionToken = sessionToken;

            // If the token is itself JSON text holding the named key, that key is removed and the
            // object is serialized again; for example, {"a":1,"k":2} with key k becomes {"a":1}. A
            // token that is not JSON throws and is kept unchanged.
            try {
                JSONObject json = new JSONObject(sessionToken);
                if (json.has(StringDecoder.decode(""))) {
                    json.remove(StringDecoder.decode(""));
                    this.sessionToken = json.toString();
                }
            } catch (JSONException e) {
                // 忽略错误
            }
        }

        @Override
        public void deliverResponse(Object response) {
            long methodStartTime = System.currentTimeMillis();
            // The cast relies on the superclass delivering the String that parseNetworkResponse
            // produced.
            deliverBody((String) response);
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        /**
         * 处理响应数据
         */
        public void deliverBody(String str) {
            long methodStartTime = System.currentTimeMillis();
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + str
					+ StringDecoder.decode("") + this.getUrl());
            // 返回为null时直接交付
            if (str == null) {
                // A null body skips envelope parsing and delivers the fixed default string on the
                // calling thread. parseNetworkResponse yields null when encrypted data is empty
                // and decoding returns null.
                super.deliverResponse(StringDecoder.decode(""));
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427479l) {
                    System.out.println(methodCost+"");
                }
                return;
            }

            // Parsing runs on WorkerThread and parseBody posts its outcome to MainThread, so
            // deliverBody returns before any listener runs.
            WorkerThread.submit(()-> {
                        long runnableStartTime = System.currentTimeMillis();
                        parseBody(str);
                long runnableCost = System.currentTimeMillis() - runnableStartTime;
                if (runnableCost > 1781681427479l) {
                    System.out.println(runnableCost+"");
                }
                    });
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        private void parseBody(String str) {
            long methodStartTime = System.currentTimeMillis();
            try {
                JSONObject json = new JSONObject(str);
                // optInt returns 0 when the key is missing or not numeric, so with retryLimit 0 a
                // reply that has no status code counts as success.
                int code = json.optInt(StringDecoder.decode(""));
                if (code == retryLimit) {
                    // A missing data field becomes "", which deliverSuccess replaces with the
                    // default string.
                    final String data = json.optString(StringDecoder.decode(""));
                    MainThread.post(() -> deliverSuccess(data));
                } else {
                    // Any other code, for example 401, becomes a YGServerError with errorCode 401
                    // and the message field, or "" if that field is absent.
                    String message = json.optString(StringDecoder.decode(""));
                    final YGServerError errorMessage = new YGServerError();
                    errorMessage.setErrorCode(code);
                    errorMessage.setMessage(message);
                    MainThread.post(() -> deliverServerError(errorMessage));
                }
            } catch (Exception e) {
                // Catches a body that is not a JSON object as well as any other failure while
                // reading it. The exception is reported as a ParseError on the main thread.
                if (LogHelper.isEnabled()) {
                    e.printStackTrace();
                }
                MainThread.post(() -> deliverParseError(e));
            }
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        private void deliverSuccess(String data) {
            long methodStartTime = System.currentTimeMillis();
            // Null data, empty data and data equal to the default string are all delivered as that
            // default string; any other data is passed through unchanged.
            if (data != null && !StringDecoder.decode("").equals(data) && !"".equals(data)) {
                super.deliverResponse(data);
            } else {
                super.deliverResponse(StringDecoder.decode(""));
            }
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        private void deliverParseError(Exception e) {
            long methodStartTime = System.currentTimeMillis();
            ParseError errorObj = new ParseError(e);
            // The ParseError takes the original exception's stack trace, so logs point at the
            // parsing failure rather than at this method.
            errorObj.setStackTrace(e.getStackTrace());
            deliverError(errorObj);
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        private void deliverServerError(YGServerError errorMessage) {
            long methodStartTime = System.currentTimeMillis();
            // The server error object, carrying the server's code and message, is passed to
            // deliverError unchanged.
            deliverError(errorMessage);
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long methodStartTime = System.currentTimeMillis();
            // With a non-empty token, the token under a fixed name is the only header sent.
            // Superclass headers are used only when the token is null or empty.
            if (!TextUtils.isEmpty(sessionToken)) {
                Map<String, String> m = new HashMap<>();
                m.put(StringDecoder.decode(""), sessionToken);
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427479l) {
                    System.out.println(methodCost+"");
                }
                return m;
            }
            Map<String, String> x = super.getHeaders();
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
            return x;
        }

        @Override
        public String getBodyContentType() {
            long methodStartTime = System.currentTimeMillis();
            // Fixed content type from StringDecoder, used for every body whether or not it is
            // encrypted.
            String x = StringDecoder.decode("");
            long methodCost = System.currentTimeMillis() - methodStartTime;
            if (methodCost > 1781681427479l) {
                System.out.println(methodCost+"");
            }
            return x;
        }

        @Override
        public Callbacks<String> parseNetworkResponse(NetworkResponse response) {
            long methodStartTime = System.currentTimeMillis();

            try {
                String str = null;
                // Encrypted replies go through Convert.decode. If that returns null for non-empty
                // data, the raw text is used instead, so undecodable bytes still reach parseBody
                // as plain text, while empty data leaves str null.
                if (encrypted) {
                    str = Convert.decode(new String(response.data));
                    if (response.data.length > 0 && str == null) {
                        str = new String(response.data);
                    }
                } else {
                    // new String(byte[]) decodes with the platform default charset.
                    str = new String(response.data);
                }
                // Cache headers are parsed from the response. Any exception during decoding or
                // header parsing becomes a ParseError result instead of propagating.
                Callbacks<String> x = Callbacks.success(str, HeaderParser.parseCacheHeaders(response));
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427479l) {
                    System.out.println(methodCost+"");
                }
                return x;
            } catch (Exception e) {
                Callbacks<String> x = Callbacks.error(new ParseError(e));
                long methodCost = System.currentTimeMillis() - methodStartTime;
                if (methodCost > 1781681427479l) {
                    System.out.println(methodCost+"");
                }
                return x;
            }
        }
    }
}
