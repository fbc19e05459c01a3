/*
 * Sends a protobuf-encoded Volley request and delivers the decoded reply as a typed protobuf
 * message. A caller gets a Builder from create(), sets the message to serialize, optionally marks
 * the call raw, and builds a ProtoRequest. buildRequest() then wraps the caller's listeners in
 * logging proxies and hands everything to a ProtoBytesRequest. On a non-raw reply,
 * ProtoBytesRequest unwraps a NetProtobuf.Response envelope before parsing. On a raw reply, it
 * parses the whole body directly into the template's type. Server error codes and any parse
 * failure come back through the error listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the messages and flags copied out of a Builder; each buildRequest call produces a fresh
 * Volley request from them.
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {
    /**
     * Taken from the builder's requestMessage, yet it is passed to ProtoBytesRequest as the
     * response template: replies are parsed into this type, not sent.
     */
    private final T template;
    /**
     * Taken from the builder's responseMessage, yet this is what ProtoBytesRequest serializes in
     * getBody as the outgoing body; it is also what the log blocks print as JSON.
     */
    private final Message protoMessage;
    /**
     * Copied from the builder's raw flag. When true, replies skip envelope parsing.
     */
    private boolean debugEnabled;

    /**
     * The two builder messages are deliberately crossed over here: the response message becomes
     * the body and the request message becomes the parse template. Swapping them would send and
     * parse the wrong types.
     */
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        protoMessage = Builder.getResponseMessage(builder);
        template = (T) Builder.getRequestMessage(builder);
        debugEnabled = Builder.isRaw(builder);
        retryCount = 0;
    }

    /**
     * Error proxy installed by buildRequest. It logs the request and error when logging is on,
     * then forwards the same error unchanged.
     */
    private void logError(String tag, VolleyError error) {
        long gm = System.currentTimeMillis();
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + baseUrl);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((protoMessage != null) ? JsonFormat.printToString(protoMessage) : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((error != null) ? error.getMessage() : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // With no error listener registered, the error is logged (if enabled) and otherwise
        // dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long gm1 = System.currentTimeMillis() - gm;
        if (gm1 > 1781681427495L) {
            System.out.println(gm1 + "");
        }

    }

    /**
     * Success proxy installed by buildRequest. It logs the decoded reply, then passes it on cast
     * to T. The cast is unchecked and is sound only because ProtoBytesRequest builds replies from
     * the T-typed template.
     */
    private void logRequest(String tag, Message responseMessage) {
        long gm = System.currentTimeMillis();
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + baseUrl);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((protoMessage != null) ? JsonFormat.printToString(protoMessage) : ""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            // The reply is printed as JSON unless it is null or its class simple name matches
            // either of two decoded names; those cases get a fixed line instead.
            if (responseMessage != null && !responseMessage.getClass().getSimpleName().equals(StringDecoder.decode("")) && !responseMessage.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(responseMessage));
            } else {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));

        }
        if (successListener != null) {
            successListener.onResponse((T) responseMessage);
        }
        long gm1 = System.currentTimeMillis() - gm;
        if (gm1 > 1781681427495L) {
            System.out.println(gm1 + "");
        }
    }

    /**
     * The Builder is bound to the queue RequestQueueProvider returns for this context. The
     * template is stored as the builder's requestMessage, so it decides the reply type.
     */
    public static <T extends Message> Builder<T> create(Context context, T template) {
        long gm = System.currentTimeMillis();
        Builder<T> tBuilder = Builder.requestMessage(new Builder<T>(context, RequestQueueProvider.getQueue(context)), template);
        long gm1 = System.currentTimeMillis() - gm;
        if (gm1 > 1781681427495L) {
            System.out.println(gm1 + "");
        }
        return tBuilder;
    }

    /**
     * Called with the tag that becomes the ProtoBytesRequest's legacyCode, so a non-empty tag also
     * replaces the HTTP headers. The params argument is not read here.
     */
    @Override
    public Request<?> buildRequest(String tag, JSONObject params) {
        long gm = System.currentTimeMillis();
        // The proxies route both outcomes through logRequest/logError, so logging happens before
        // the caller's listeners run.
        Response.Listener proxySuccess = (Response.Listener<Message>) (response) -> logRequest(tag, response);
        Response.ErrorListener proxyError = (error) -> logError(tag, error);
        ProtoBytesRequest<T> protoBytesRequest = new ProtoBytesRequest<T>(method, baseUrl, tag, protoMessage, template, debugEnabled, proxySuccess, proxyError);
        // A caller-supplied retry policy wins; otherwise a RetryPolicyBase built from 10000, 1 and
        // 1.0F is applied.
        if (retryPolicy != null) {
            protoBytesRequest.setRetryPolicy(retryPolicy);
        } else {
            protoBytesRequest.setRetryPolicy(new RetryPolicyBase(10000, 1, 1.0F));
        }
        if (LogHelper.isEnabled()) {
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + baseUrl);
            // When a builder requestBody exists, its text form is logged; otherwise the JSON of
            // the message that getBody will actually serialize is logged.
            if (requestBody != null) {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + requestBody.toString());
            } else {
                LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((protoMessage != null) ? JsonFormat.printToString(protoMessage) : ""));

            }
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long gm1 = System.currentTimeMillis() - gm;
        if (gm1 > 1781681427495L) {
            System.out.println(gm1 + "");
        }
        return protoBytesRequest;
    }

    /**
     * Volley request whose network result is the raw byte array. Decoding into T happens on
     * delivery in handleResponse, not in parseNetworkResponse.
     */
    public static class ProtoBytesRequest<T extends Message> extends Request<byte[]> {
        public static final int TYPE_DEFAULT = 0;
        private final boolean rawMode;
        private final MessageLite messageLite;
        private final Response.Listener<T> callback;
        private final T responseTemplate;
        /**
         * The tag from buildRequest; when non-empty, getHeaders sends it as the only header.
         */
        private final String legacyCode;
        /**
         * Guards the read of callback in parseMessage.
         */
        private final Object lock = new Object();

        public ProtoBytesRequest(int method, String url, String code, MessageLite messageLite, T responseTemplate, boolean rawMode, Response.Listener<T> callback, @Nullable Response.ErrorListener listener) {
            super(method, url, listener);
            legacyCode = code;
            this.messageLite = messageLite;
            this.callback = callback;
            this.responseTemplate = responseTemplate;
            this.rawMode = rawMode;
        }

        /**
         * 将数据解析为消息并回调
         */
        private void parseMessage(ByteString rawData) throws InvalidProtocolBufferException {
            long gm = System.currentTimeMillis();
            // 确保回调存在
            if (callback != null) {
                // With a null callback, nothing is parsed or delivered and no error is raised.
                // build() throws if required proto fields are missing, and handleResponse turns
                // that into a ParseError.
                Response.Listener listener;
                // The listener is only read under the lock; onResponse runs after the lock is
                // released, so the listener's work does not hold it.
                synchronized (lock) {
                    listener = callback;
                }
                // 通过模板构建新实例并合并数据
                listener.onResponse(responseTemplate.newBuilderForType().mergeFrom(rawData).build());
            }
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
        }

        /**
         * 覆写响应回调
         */
        @Override
        public void deliverResponse(byte[] response) {
            // Volley calls this with the bytes from parseNetworkResponse; all decoding and error
            // routing happens in handleResponse.
            long gm = System.currentTimeMillis();
            handleResponse(response);
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
        }

        /**
         * 处理响应核心逻辑
         */
        public void handleResponse(byte[] rawData) {
            long gm = System.currentTimeMillis();
            try {
                // Raw mode copies the whole body into a ByteString and parses it as the template
                // type. A body that is really an envelope would fail here or decode into the wrong
                // fields.
                if (rawMode) {
                    parseMessage(ByteString.copyFrom(rawData));
                } else {
                    // 解析标准响应封装
                    NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(rawData);

                    // 调试日志处理
                    if (LogHelper.isEnabled()) {
                        // Integer division gives whole thousands of bytes. For example, 7999 bytes
                        // gives 7, so the full envelope is printed; 8000 bytes gives 8, so only
                        // the size figure is printed.
                        int dataSize = resp.getData().size() / 1000;
                        if (dataSize <= 7) {
                            LogHelper.info(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + JsonFormat.printToString(resp) +
                                            StringDecoder.decode("") + 转畅玩想想()
                            );
                        } else {
                            LogHelper.info(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + dataSize + StringDecoder.decode("")
                            );
                        }
                    }
                    // 业务状态码判断
                    if (resp.getCode() == 0) { // 成功状态码
                        // Only code 0 counts as success, and only the envelope's data field is
                        // parsed into the template type.
                        parseMessage(resp.getData());
                    } else { // 业务错误处理
                        // A non-zero code never reaches the success listener. The code and msg go
                        // to the error listener inside a YGServerError.
                        YGServerError error = new YGServerError();
                        error.setErrorCode(resp.getCode());
                        error.setMessage(resp.getMsg());
                        deliverError(error);
                    }
                }
            } catch (Throwable throwable) {
                // Every Throwable lands here, including bad protobuf bytes, missing required
                // fields and any exception thrown by the success listener itself. Each is
                // delivered as a ParseError that keeps the original stack trace.
                if (LogHelper.isEnabled()) {
                    throwable.printStackTrace();
                }
                // 封装解析异常
                ParseError parseError = new ParseError(throwable);
                parseError.setStackTrace(throwable.getStackTrace());
                deliverError(parseError);
            }
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
        }

        /**
         * A non-empty legacyCode yields a new map holding just that one header, and
         * super.getHeaders() is not consulted. An empty or null code falls back to Volley's
         * default headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long gm = System.currentTimeMillis();
            if (!TextUtils.isEmpty(legacyCode)) {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(""), legacyCode);
                long gm1 = System.currentTimeMillis() - gm;
                if (gm1 > 1781681427494L) {
                    System.out.println(gm1 + "");
                }
                return map;
            }
            Map<String, String> headers = super.getHeaders();
            long gm2 = System.currentTimeMillis() - gm;
            if (gm2 > 1781681427494L) {
                System.out.println(gm2 + "");
            }
            return headers;
        }

        /**
         * The content type is a fixed decoded string, the same for every request.
         */
        @Override
        public String getBodyContentType() {
            long gm = System.currentTimeMillis();
            String s = StringDecoder.decode("");
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
            return s;
        }

        /**
         * The body is kept as raw bytes, and cache metadata comes from HeaderParser. An exception
         * while reading the headers becomes a ParseError response instead of propagating.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long gm = System.currentTimeMillis();
            Response<byte[]> success;
            try {
                success = Response.success(response.data, HeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                Response<byte[]> error = Response.error(new ParseError(e));
                long gm1 = System.currentTimeMillis() - gm;
                if (gm1 > 1781681427494L) {
                    System.out.println(gm1 + "");
                }
                return error;
            }
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
            return success;
        }

        /**
         * Returns the serialized form of the message given to setResponseMessage. With none set it
         * returns null, and Volley then sends no body.
         */
        @Override
        public byte[] getBody() {
            long gm = System.currentTimeMillis();
            if (messageLite != null) {
                byte[] bytes = messageLite.toByteArray();
                long j = System.currentTimeMillis() - gm;
                if (j > 1781681427494L) {
                    System.out.println(j + "");
                }
                return bytes;
            }
            long gm2 = System.currentTimeMillis() - gm;
            if (gm2 > 1781681427494L) {
                System.out.println(gm2 + "");
            }
            return null;
        }

    }

    /**
     * Collects the messages and raw flag for ProtoRequest. The static helpers take a raw Builder
     * so the ProtoRequest constructor and create() can read private fields.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseRequestBuilder {
        private T requestMessage;
        private Message responseMessage;
        /**
         * Defaults to false, so replies are envelope-parsed unless setRaw() is called.
         */
        private boolean rawFlag = false;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Static entry used by create() to reach the private setter. It returns the same builder.
         */
        public static Builder requestMessage(Builder builder, Message message) {
            long gm = System.currentTimeMillis();
            Builder protoRequestBuilder = builder.setRequestMessage(message);
            long j = System.currentTimeMillis() - gm;
            if (j > 1781681427494L) {
                System.out.println(j + "");
            }
            return protoRequestBuilder;
        }

        /**
         * Read once by the ProtoRequest constructor; later changes to the builder do not affect a
         * built request.
         */
        public static boolean isRaw(Builder builder) {
            long gm = System.currentTimeMillis();
            boolean z = builder.rawFlag;
            long j = System.currentTimeMillis() - gm;
            if (j > 1781681427494L) {
                System.out.println(j + "");
            }
            return z;
        }

        private Builder<T> setRequestMessage(T message) {
            long gm = System.currentTimeMillis();
            requestMessage = message;
            long j1 = System.currentTimeMillis() - gm;
            if (j1 > 1781681427494L) {
                System.out.println(j1 + "");
            }
            return this;
        }

        /**
         * Returns the message stored by create(); ProtoRequest uses it as the reply template, not
         * as the body.
         */
        public static Message getRequestMessage(Builder builder) {
            long gm = System.currentTimeMillis();
            Message requestMessage = builder.requestMessage;
            long j = System.currentTimeMillis() - gm;
            if (j > 1781681427494L) {
                System.out.println(j + "");
            }
            return requestMessage;
        }

        /**
         * Returns the message from setResponseMessage, which ProtoRequest serializes as the
         * request body. It is null if never set.
         */
        public static Message getResponseMessage(Builder builder) {
            long gm = System.currentTimeMillis();
            Message responseMessage = builder.responseMessage;
            long j = System.currentTimeMillis() - gm;
            if (j > 1781681427494L) {
                System.out.println(j + "");
            }
            return responseMessage;
        }

        /**
         * 标记为raw请求，响应不经过外层封装解析
         */
        public Builder<T> setRaw() {
            long gm = System.currentTimeMillis();
            rawFlag = true;
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
            return this;
        }


        /**
         * Base-class build hook; it delegates to buildProtoRequest, so both paths share the same
         * checks.
         */
        @Override
        public BaseRequest build2() {
            long gm = System.currentTimeMillis();
            ProtoRequest<T> protoRequest = buildProtoRequest();
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
            return protoRequest;
        }

        /**
         * Validates the inherited builder fields, then constructs the request from this builder's
         * current state.
         */
        public ProtoRequest<T> buildProtoRequest() {
            long gm = System.currentTimeMillis();
            // Substitutes an empty JSONObject, so a missing jsonParams never stops the build.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            // The inherited requestBody must be set or the build fails with
            // IllegalArgumentException. This holds even though the bytes actually sent come from
            // the message given to setResponseMessage.
            if (requestBody == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long gm1 = System.currentTimeMillis() - gm;
                if (gm1 > 1781681427494L) {
                    System.out.println(gm1 + "");
                }
                throw illegalArgumentException;
            }
            ProtoRequest protoRequest = new ProtoRequest(this);
            long gm2 = System.currentTimeMillis() - gm;
            if (gm2 > 1781681427494L) {
                System.out.println(gm2 + "");
            }
            return protoRequest;
        }

        /**
         * The message stored here is what getBody serializes and sends. Its type is independent of
         * T, which only governs how the reply is parsed.
         */
        public <M extends Message> Builder<T> setResponseMessage(M message) {
            long gm = System.currentTimeMillis();
            responseMessage = message;
            long gm1 = System.currentTimeMillis() - gm;
            if (gm1 > 1781681427494L) {
                System.out.println(gm1 + "");
            }
            return this;
        }
    }


}
