/*
 * Builds a JSON request on a shared base request type and hands every successful reply to two
 * optional listeners. The nested Builder passes most settings to a
 * VolleyJsonRequest.RequestBuilder and keeps the network and cache listeners itself. build()
 * passes the Builder to the constructor, which replaces the inherited listener with one that calls
 * the cache listener first and the network listener second. buildParams stores its result in
 * cachedResponse, and that object is what the cache listener receives later. buildRequest wraps
 * each call in an ApiRequest whose success and error lambdas lead to handleResponse and logError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrackCallbacks.ErrorListener;
import unnamed.TrackCallbacks.SuccessListener;

/**
 * 带有缓存控制的请求专用
 */
public final class CachedJsonRequest extends VolleyJsonRequest {

    /**
     * Collects settings for one CachedJsonRequest, and every setter returns this so calls can be
     * chained before build().
     */
    public static class Builder {

        /**
         * Created once in the constructor and shared by all setters, so settings pile up on this
         * helper until build() hands it to the superclass constructor.
         */
        private final VolleyJsonRequest.RequestBuilder requestHelper;

        /**
         * These two listeners stay on the Builder rather than the helper, and the
         * CachedJsonRequest constructor reads them through the static getters.
         */
        private SuccessListener<JSONObject> networkListener;
        private SuccessListener<JSONObject> cacheListener;

        /**
         * Each Builder gets its own helper from the static factory, so two Builders made from one
         * Context do not share settings.
         */
        public Builder(Context context) {
            requestHelper = VolleyJsonRequest.createBuilder(context);
        }

        /**
         * Lets the outer class's constructor reach the helper. It returns the same object the
         * setters changed, not a copy.
         */
        public static RequestBuilder getRequestHelper(Builder builder) {
            long timestamp = System.currentTimeMillis();
            RequestBuilder returnValue = builder.requestHelper;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return returnValue;
        }

        /**
         * Returns a raw SuccessListener. The field's JSONObject type is lost, so callers assign it
         * back without a compile-time type check.
         */
        public static SuccessListener getCacheListener(Builder builder) {
            long timestamp = System.currentTimeMillis();
            SuccessListener<JSONObject> returnValue = builder.cacheListener;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return returnValue;
        }

        public static SuccessListener getNetworkListener(Builder builder) {
            long timestamp = System.currentTimeMillis();
            SuccessListener<JSONObject> returnValue = builder.networkListener;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return returnValue;
        }

        /**
         * Handed straight to the helper. On a failure, logError later calls this listener through
         * the inherited errorListener field.
         */
        public Builder setErrorListener(ErrorListener errorListener) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setErrorListener(errorListener);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * The value is stored as the helper's cache type, and buildRequest later passes it to
         * ApiRequest as cacheType.
         */
        public Builder setSuccessCode(int successCode) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setCacheType(successCode);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        public Builder setMethod(int method) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setMethod(method);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * May stay null, in which case the combined success callback skips the cache step.
         */
        public Builder setCacheListener(SuccessListener<JSONObject> cacheListener) {
            long timestamp = System.currentTimeMillis();
            this.cacheListener = cacheListener;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * If this is never called, or the value is null, buildRequest sets its own default policy.
         */
        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setRetryPolicy(retryPolicy);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * Once set, buildRequest logs this array in place of baseParams.
         */
        public Builder setJsonArray(JSONArray paramArray) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setParamArray(paramArray);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        public Builder setUrl(String url) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setUrl(url);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        public Builder setParams(JSONObject params) {
            long timestamp = System.currentTimeMillis();
            requestHelper.setParams(params);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * May stay null, in which case the response itself is passed to no listener.
         */
        public Builder setNetworkListener(SuccessListener<JSONObject> listener) {
            long timestamp = System.currentTimeMillis();
            this.networkListener = listener;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return this;
        }

        /**
         * Every call makes a new request, but all of them share this Builder's single helper, so
         * later setter calls also change the settings of requests built after them.
         */
        public CachedJsonRequest build() {
            long timestamp = System.currentTimeMillis();
            CachedJsonRequest request = new CachedJsonRequest(this);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - timestamp > 1781681430298L) {
                System.out.println((currentTimeMillis - timestamp) + "");
            }
            return request;
        }
    }

    /**
     * Both are copied from the Builder once and are final, so changing the Builder after build()
     * does not change the listeners of a request already built.
     */
    private final SuccessListener<JSONObject> networkListener;
    private final SuccessListener<JSONObject> cacheListener;

    /**
     * Holds whatever buildParams last returned. It is null until buildParams runs on this
     * instance.
     */
    private JSONObject cachedResponse;

    /**
     * The superclass gets the helper first, and only then is listener reassigned, so this
     * replacement takes the place of any success listener the superclass set up.
     */
    public CachedJsonRequest(Builder builder) {
        super(Builder.getRequestHelper(builder));
        networkListener = Builder.getNetworkListener(builder);
        cacheListener = Builder.getCacheListener(builder);
        // 重写listener
        // 两个都会回调
        this.listener = new TrackCallbacks.SuccessListener<JSONObject>() {
            // Fires on each success. The cache listener sees cachedResponse, which may be null,
            // and the network listener sees the live response.
            @Override
            public void onSuccess(JSONObject response) {
                long timestamp = System.currentTimeMillis();
                // Reads through the static accessor on the outer instance. The local name hides
                // the field with the same name.
                SuccessListener<JSONObject> cacheListener = getCacheListener(CachedJsonRequest.this);
                if (cacheListener != null) {
                    cacheListener.onSuccess(getCachedResponse(CachedJsonRequest.this));
                }
                // Runs after the cache step, so a cache listener that throws stops the network
                // listener from being called.
                SuccessListener<JSONObject> networkListener = getNetworkListener(CachedJsonRequest.this);
                if (networkListener != null) {
                    networkListener.onSuccess(response);
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - timestamp > 1781681430298L) {
                    System.out.println((currentTimeMillis - timestamp) + "");
                }
            }
        };
    }

    /**
     * Static accessor used by the anonymous listener. Like the others, it returns a raw type.
     */
    public static SuccessListener getNetworkListener(CachedJsonRequest mRequest) {
        long timestamp = System.currentTimeMillis();
        SuccessListener<JSONObject> returnValue = mRequest.networkListener;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
        return returnValue;
    }

    /**
     * Returns the field as it is, with no copy, so a listener that changes the object also changes
     * the stored one.
     */
    public static JSONObject getCachedResponse(CachedJsonRequest mRequest) {
        long timestamp = System.currentTimeMillis();
        JSONObject returnValue = mRequest.cachedResponse;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
        return returnValue;
    }

    /**
     * 处理回调的内容
     */
    private void handleResponse(String requestMethodKey, JSONObject response) {
        long timestamp = System.currentTimeMillis();
        // The request details and the response are logged only when logging is turned on. Delivery
        // below runs either way.
        if (Logger2.isEnabled()) {
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((baseParams != null ? baseParams.toString() : "")));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + requestMethodKey);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((response != null ? response.toString() : "")));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Here listener is the combined callback set in the constructor, so one success reaches
        // both the cache listener and the network listener.
        if (listener != null) {
            listener.onSuccess(response);
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
    }

    /**
     * Reads the final field set in the constructor, so it may return null if no cache listener was
     * given.
     */
    public static SuccessListener getCacheListener(CachedJsonRequest mRequest) {
        long timestamp = System.currentTimeMillis();
        SuccessListener<JSONObject> returnValue = mRequest.cacheListener;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
        return returnValue;
    }

    /**
     * Called with a key and the params for one call. It returns a new ApiRequest each time, with
     * the retry policy set and the details logged.
     */
    @Override
    public Request<?> buildRequest(String requestMethodKey, JSONObject params) {
        long timestamp = System.currentTimeMillis();
        // The lambdas capture requestMethodKey, so the log lines for a reply or an error show the
        // key of the call that caused them.
        Request<JSONObject> request = new ApiRequest(method, url, params, requestMethodKey,
                response -> handleResponse(requestMethodKey, response),
                error -> logError(requestMethodKey, error), cacheType);

        // A retry policy from the Builder takes priority. Otherwise a new default is made for each
        // request.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // The default is built from 100 * 300 = 30000, 0 and 1.0F.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    100 * 300,
                    0,
                    1.0F));
        }
        // Unlike the logging in handleResponse and logError, these lines do not check
        // Logger2.isEnabled(), so they run for every request built.
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // When a JSON array was set through the Builder, it is logged in place of baseParams.
        if (paramArray != null) {
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + paramArray.toString());
        } else {
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((baseParams != null ? baseParams.toString() : "")));
        }
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + requestMethodKey);
        Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
        return request;
    }

    /**
     * Also keeps the result, so the cache listener can receive these same params when a success
     * arrives.
     */
    @Override
    public JSONObject buildParams() {
        long timestamp = System.currentTimeMillis();
        // The chained assignment makes the stored field and the returned object the same instance.
        JSONObject returnValue = cachedResponse = super.buildParams();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
        return returnValue;
    }

    /**
     * Receives Volley failures from the error lambda in buildRequest. When logging is on, it logs
     * the message, or an empty string for a null error.
     */
    private void logError(String requestMethodKey, VolleyError error) {
        long timestamp = System.currentTimeMillis();
        if (Logger2.isEnabled()) {
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((baseParams != null ? baseParams.toString() : "")));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + requestMethodKey);
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ((error != null ? error.getMessage() : "")));
            Logger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Forwards the error only when an error listener was set on the Builder. Otherwise the
        // failure is just logged.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timestamp > 1781681430299L) {
            System.out.println((currentTimeMillis - timestamp) + "");
        }
    }

}
