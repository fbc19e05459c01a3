/*
 * Sends HTTP requests whose body is a protobuf message and turns each reply into a message of a
 * type the caller picks. A caller starts with newRequest, passing an instance of the response
 * type. It sets the body and flags on ProtobufRequestBuilder, then calls buildRequest, which
 * copies the builder state into final fields. execute runs performRequest, on a background
 * executor if called from the main looper and inline otherwise; performRequest posts the call
 * through the OkHttp client from HttpClientHelper. The OkHttp callback either parses the body
 * directly (raw mode) or unwraps a NetProtobuf.Response whose code must be zero, and parsed
 * messages reach the success listener on the UI thread, while failures go to the error listener
 * through HttpClientHelper. createRequest builds a Volley request from the same fields instead.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * T is the message type the reply bytes are parsed into; the request body may be any other Message
 * type.
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {
    /**
     * Serialized with toByteArray as the HTTP body in performRequest; if it is null that call
     * throws, and the outer catch reports the throwable to the error listener.
     */
    private final Message requestMessage;
    /**
     * dispatchResponse only calls newBuilderForType on this instance, so its field values never
     * affect parsing; it is also handed to the Volley request in createRequest.
     */
    private final T responseTemplate;
    /**
     * When true, the reply body is the response message itself; when false, it is a
     * NetProtobuf.Response whose data field holds the message.
     */
    private final boolean rawResponse;
    /**
     * When true, performRequest still builds the header but does not attach it to the HTTP
     * request.
     */
    private final boolean skipAuth;

    /**
     * All four values are fixed here, so changing the builder after buildRequest does not affect
     * this request.
     */
    public ProtobufRequest(ProtobufRequestBuilder<T> builder) {
        super(builder);
        requestMessage = ProtobufRequestBuilder.getBody(builder);
        responseTemplate = (T) ProtobufRequestBuilder.getMessage(builder);
        rawResponse = ProtobufRequestBuilder.isRawResponse(builder);
        skipAuth = ProtobufRequestBuilder.isSkipAuth(builder);
    }

    /**
     * The message passed here is the response template, not the body; the body must be set
     * separately with withBody. The builder gets a null RequestQueue.
     */
    public static <T extends Message> ProtobufRequestBuilder<T> newRequest(Context context, T message) {
        long startTime = System.currentTimeMillis();
        ProtobufRequestBuilder protobufRequestBuilder = ProtobufRequestBuilder.withMessage(new ProtobufRequestBuilder<>(context, null), message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
        return protobufRequestBuilder;
    }

    /**
     * Static bridge that lets the anonymous OkHttp callback reach the private dispatchResponse; a
     * parse failure is thrown to the caller, whose catch reports it to the error listener.
     */
    public static void parseAndDispatch(ProtobufRequest protobufRequest, Callbacks.SuccessListener successListener, ByteString byteString) throws InvalidProtocolBufferException {
        long startTime = System.currentTimeMillis();
        protobufRequest.dispatchResponse(successListener, byteString);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427485L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Request<?> createRequest(String header, JSONObject params) {
        long startTime = System.currentTimeMillis();
        // Passes the same method, url, header, body, response template, raw flag and listener
        // fields into a Volley byte request rather than going through OkHttp.
        ProtoRequest.ProtoBytesRequest protoBytesRequest = new ProtoRequest.ProtoBytesRequest(method, url, header, requestMessage, responseTemplate, rawResponse, successListener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
        return protoBytesRequest;
    }

    /**
     * Reached through the success wrapper from createListeners. In debug builds it logs the time
     * since requestStart, the method, url, request body as JSON and header before forwarding the
     * message to the successListener field.
     */
    private void handleSuccess(long requestStart, String header, Message message) {
        long startTime = System.currentTimeMillis();
        if (LogHelper.isDebug()) {
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - requestStart), 2);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + header);
            // The response is printed as JSON only when it is non-null and its simple class name
            // matches neither of the two excluded names; otherwise a fixed line is logged.
            if (message != null && !message.getClass().getSimpleName().equals(StringDecoder.decode(""))
                    && !message.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(message));
            } else {
                LogHelper.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The field is read once into a local, so the null check and the call use the same value.
        Callbacks.SuccessListener<T> listener = successListener;
        if (listener != null) {
            ((Callbacks.SuccessListener) listener).onSuccess(message);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427485L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Error counterpart of handleSuccess: the same debug log, plus the error message (empty when
     * the error is null), then forwards to the errorListener field.
     */
    private void handleError(long requestStart, String header, VolleyError volleyError) {
        long startTime = System.currentTimeMillis();
        if (LogHelper.isDebug()) {
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - requestStart));
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + header);
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            LogHelper.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        Callbacks.ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(volleyError);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427485L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static accessor so the anonymous callback in performRequest can read the private flag.
     */
    public static boolean isRawResponse(ProtobufRequest protobufRequest) {
        long startTime = System.currentTimeMillis();
        boolean z = protobufRequest.rawResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427485L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    /**
     * The bytes are parsed on the calling thread and only onSuccess is posted to the UI thread. A
     * parse failure therefore throws before anything is posted. With a null listener the bytes are
     * not parsed at all, so malformed data raises no error. Parsing an empty ByteString succeeds
     * and yields a message with all default values.
     */
    private void dispatchResponse(Callbacks.SuccessListener<T> successListener, ByteString byteString) throws InvalidProtocolBufferException {
        long startTime = System.currentTimeMillis();
        if (successListener != null) {
            Message message = responseTemplate.newBuilderForType().mergeFrom(byteString).build();
            ThreadUtil.runOnUiThread(() -> {
                long dispatchStart = System.currentTimeMillis();
                ((Callbacks.SuccessListener) successListener).onSuccess(message);
                long dispatchElapsed = System.currentTimeMillis() - dispatchStart;
                if (dispatchElapsed > 1781681427485L) {
                    System.out.println(dispatchElapsed + "");
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void execute() {
        long startTime = System.currentTimeMillis();
        // Looper.myLooper() is null on a thread without a looper, and that case runs inline too;
        // only a call from the main thread is moved to BackgroundExecutor2, because performRequest
        // builds the header and serializes the body before enqueueing.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor2.submit(this::performRequest);
        } else {
            performRequest();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Everything up to enqueue runs on the calling thread; the reply is handled on an OkHttp
     * callback thread.
     */
    @WorkerThread
    public void performRequest() {
        long startTime = System.currentTimeMillis();
        try {
            // The header is built before the listeners because the wrappers capture it for their
            // debug logs.
            final String header = buildHeader(false);
            // The wrappers route through handleSuccess and handleError, so the time they log runs
            // from this moment and includes the network round trip.
            Pair<Callbacks.SuccessListener<T>, Callbacks.ErrorListener> listeners = createListeners(header, (JSONObject) null);
            final Callbacks.SuccessListener<T> successListener = listeners.first;
            final Callbacks.ErrorListener errorListener = listeners.second;
            RequestBody create = RequestBody.create(MediaType.parse(StringDecoder.decode("")), requestMessage.toByteArray());
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(HttpClientHelper.toHttpMethod(method), create);
            if (!skipAuth) {
                // headers() replaces any headers already on the builder; addUnsafeNonAscii lets
                // OkHttp accept a value with non-ASCII characters instead of rejecting it.
                builder.headers(new Headers.Builder().addUnsafeNonAscii(StringDecoder.decode(""), header).build());
            }
            if (requestConfig != null) {
                // A timeout of zero or less adds no tag; a positive one is attached as a typed tag
                // that can be looked up on the request by its class.
                if (requestConfig.getTimeout() > 0) {
                    builder.tag(HttpClientHelper.TimeoutConfig.class, new HttpClientHelper.TimeoutConfig(requestConfig.getTimeout()));
                }
                // The retry count starts at 1 and is replaced by an Integer field read from
                // requestConfig by reflection. Any failure, including a missing field or a wrong
                // type, keeps the 1.
                Integer num = 1;
                try {
                    num = (Integer) ReflectUtils.reflect(requestConfig).field(StringDecoder.decode("")).get();
                } catch (Throwable th) {
                    // keeps the default when the field cannot be read
                }
                // A field holding 3 yields RetryConfig(3, retryInterval); a null, 0 or negative
                // value adds no retry tag, while a failed read keeps the default and adds
                // RetryConfig(1, retryInterval).
                if (num != null && num.intValue() > 0) {
                    builder.tag(HttpClientHelper.RetryConfig.class, new HttpClientHelper.RetryConfig(num.intValue(), requestConfig.getRetryInterval()));
                }
            }
            // enqueue returns at once; one of the two callbacks below runs later on an OkHttp
            // thread.
            HttpClientHelper.getClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException iOException) {
                    long callbackStart = System.currentTimeMillis();
                    HttpClientHelper.deliverThrowable(errorListener, iOException);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1781681427483L) {
                        System.out.println(callbackElapsed + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long callbackStart = System.currentTimeMillis();
                    // With no body the error is reported with code -1 and the method returns
                    // early.
                    if (response.body() == null) {
                        HttpClientHelper.deliverError(errorListener, -1, StringDecoder.decode(""));
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1781681427483L) {
                            System.out.println(callbackElapsed + "");
                        }
                        return;
                    }
                    try {
                        // bytes() consumes the body, and each branch reads it exactly once.
                        if (ProtobufRequest.isRawResponse(ProtobufRequest.this)) {
                            // the body is the response message itself, without the NetProtobuf wrapper
                            ProtobufRequest.parseAndDispatch(ProtobufRequest.this, successListener, ByteString.copyFrom(response.body().bytes()));
                        } else {
                            // Parsing the NetProtobuf.Response wrapper can throw; the catch below
                            // reports that like any other failure.
                            NetProtobuf.Response parseFrom = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (LogHelper.isDebug()) {
                                int size = parseFrom.getData().size();
                                // Integer division by 1000 means data under 8000 bytes is printed
                                // in full. For example, 7999 gives 7 and is printed, while 8000
                                // gives 8, so only the size in thousands is logged.
                                if (size / 1000 <= 7) {
                                    LogHelper.d(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(parseFrom) + StringDecoder.decode("") + ProtobufRequest.this.url);
                                } else {
                                    LogHelper.d(StringDecoder.decode(""), StringDecoder.decode("") + (size / 1000) + StringDecoder.decode(""));
                                }
                            }
                            // Only code 0 counts as success, and then the data field is parsed
                            // into T; any other code is sent to the error listener with the
                            // server's msg.
                            if (parseFrom.getCode() == 0) {
                                ProtobufRequest.parseAndDispatch(ProtobufRequest.this, successListener, parseFrom.getData());
                            } else {
                                LogHelper.d(StringDecoder.decode(""), StringDecoder.decode(""));
                                HttpClientHelper.deliverError(errorListener, parseFrom.getCode(), parseFrom.getMsg());
                            }
                        }
                    } catch (Throwable th2) {
                        // Catches parse errors from either branch. The success listener itself
                        // runs later on the UI thread, so its exceptions do not land here.
                        HttpClientHelper.deliverThrowable(errorListener, th2);
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1781681427483L) {
                        System.out.println(callbackElapsed + "");
                    }
                }
            });
        } catch (Throwable th2) {
            // Reports failures before enqueue, such as a null body or a URL OkHttp rejects. It
            // uses the errorListener field directly rather than the wrapper, so handleError's
            // debug log is not written for these.
            HttpClientHelper.deliverThrowable(errorListener, th2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns wrappers that tie handleSuccess and handleError to this header and start time; the
     * params argument is not read here.
     */
    public Pair<Callbacks.SuccessListener<T>, Callbacks.ErrorListener> createListeners(String header, JSONObject params) {
        long startTime = System.currentTimeMillis();
        // elapsedRealtime is monotonic, so the logged durations are not skewed by wall-clock
        // changes.
        long requestStart = SystemClock.elapsedRealtime();
        Callbacks.SuccessListener successListener = (Callbacks.SuccessListener<Message>) message -> handleSuccess(requestStart, header, message);
        Callbacks.ErrorListener errorListener = volleyError -> handleError(requestStart, header, volleyError);
        if (LogHelper.isDebug()) {
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + method, 2);
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
            // The debug log shows requestParams when set, otherwise the protobuf body as JSON.
            if (requestParams != null) {
                LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.toString(), 2);
            } else {
                LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""), 2);
            }
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode("") + header, 2);
            LogHelper.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        Pair pair = new Pair<>(successListener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681427484L) {
            System.out.println(elapsed + "");
        }
        return pair;
    }

    /**
     * Collects the response template, body and two flags alongside the base builder settings; each
     * setter returns this for chaining.
     */
    public static class ProtobufRequestBuilder<T extends Message> extends BaseRequest.BaseRequestBuilder {
        private T message;
        private Message body;
        private boolean skipAuth;
        private boolean rawResponse;

        /**
         * Private, so new builders come only from newRequest; rawResponse starts false.
         */
        private ProtobufRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
            this.rawResponse = false;
        }

        /**
         * Static accessors like this one let the outer class read the builder's private fields.
         */
        public static boolean isSkipAuth(ProtobufRequestBuilder protobufRequestBuilder) {
            long startTime = System.currentTimeMillis();
            boolean z = protobufRequestBuilder.skipAuth;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return z;
        }

        /**
         * Private; set only through withMessage.
         */
        private ProtobufRequestBuilder<T> setMessage(T t) {
            long startTime = System.currentTimeMillis();
            this.message = t;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public static boolean isRawResponse(ProtobufRequestBuilder protobufRequestBuilder) {
            long startTime = System.currentTimeMillis();
            boolean z = protobufRequestBuilder.rawResponse;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return z;
        }

        public static Message getMessage(ProtobufRequestBuilder protobufRequestBuilder) {
            long startTime = System.currentTimeMillis();
            Message message = protobufRequestBuilder.message;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return message;
        }

        /**
         * Null if withBody was never called; buildRequest does not check it, and performRequest
         * then reports the failure to the error listener.
         */
        public static Message getBody(ProtobufRequestBuilder protobufRequestBuilder) {
            long startTime = System.currentTimeMillis();
            Message message = protobufRequestBuilder.body;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return message;
        }

        /**
         * One-way switch; there is no setter that turns raw mode back off.
         */
        public ProtobufRequestBuilder<T> setRawResponse() {
            long startTime = System.currentTimeMillis();
            this.rawResponse = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Defaults params to an empty JSONObject and requires requestUrl, throwing
         * IllegalArgumentException when it is null; the body and template are not checked.
         */
        public ProtobufRequest<T> buildRequest() {
            long startTime = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (requestUrl == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681427483L) {
                    System.out.println(elapsed + "");
                }
                throw illegalArgumentException;
            }
            ProtobufRequest protobufRequest = new ProtobufRequest<>(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return protobufRequest;
        }

        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            ProtobufRequest<T> buildRequest = buildRequest();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return buildRequest;
        }

        /**
         * One-way switch, like setRawResponse.
         */
        public ProtobufRequestBuilder<T> skipAuth() {
            long startTime = System.currentTimeMillis();
            this.skipAuth = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * M is independent of T, so the request and response types can differ.
         */
        public <M extends Message> ProtobufRequestBuilder<T> withBody(M m) {
            long startTime = System.currentTimeMillis();
            this.body = m;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Takes a raw builder and a plain Message, so the message type is not checked against T
         * here.
         */
        public static ProtobufRequestBuilder withMessage(ProtobufRequestBuilder protobufRequestBuilder, Message message) {
            long startTime = System.currentTimeMillis();
            ProtobufRequestBuilder result = protobufRequestBuilder.setMessage(message);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427483L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }
}
