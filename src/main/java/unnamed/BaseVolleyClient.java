/*
 * Serves as the abstract base for Volley-backed API clients. It holds the application context and
 * a RequestQueue from QueueFactory, and subclasses supply getBaseUrl. The token helpers pass a
 * device identifier, a key and the caller's string to DeviceInfoHelper.buildToken. getRequest and
 * postRequest hand this client, a method code and both callbacks to RequestDispatcher.dispatch.
 * Every public method times itself and prints the elapsed milliseconds only above a fixed
 * threshold. cancelAll is the teardown; afterwards requestQueue and context are null, so getApi
 * would pass null to HttpClient.getInstance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talratra.guang.base.net.BaseModel;

import org.json.JSONObject;

public abstract class BaseVolleyClient {

    /**
     * Holds the application context rather than the one passed in; cancelAll sets it to null.
     */
    public Context context;
    /**
     * Comes from QueueFactory for the application context; cancelAll cancels its requests and then
     * drops the reference.
     */
    public RequestQueue requestQueue;
    /**
     * Method codes that getRequest and postRequest pass to RequestDispatcher.dispatch.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int summaryText = 5000;

    /**
     * The caller's context must be non-null; only its application context is kept, and the queue
     * is looked up from that.
     */
    public BaseVolleyClient(Context context) {
        this.context = context.getApplicationContext();
        this.requestQueue = QueueFactory.getQueue(this.context);
    }

    public void cancelAll() {
        long startTime = System.currentTimeMillis();
        if (requestQueue != null) {
            // The filter returns true for every request, so all pending requests in the queue are
            // cancelled, whatever their tag.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    long startTime2 = System.currentTimeMillis();
                    long totalTime2 = System.currentTimeMillis() - startTime2;
                    // Prints only when the elapsed time exceeds 1781681427465 ms; every method
                    // below repeats the same check.
                    if (totalTime2 > 1781681427465L) {
                        System.out.println(totalTime2 + "ms)");
                    }
                    return true;
                }
            });
            requestQueue = null;
        }
        context = null;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
    }

    public String encryptParam(String param) {
        long startTime = System.currentTimeMillis();
        // Builds the token from the device IMEI, the subclass's base URL and param, in that
        // argument order.
        String encryptParam = DeviceInfoHelper.buildToken(DeviceInfoHelper.getImei(), getBaseUrl(), param);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return encryptParam;
    }

    public String encryptWithKey(String key, String param) {
        long startTime = System.currentTimeMillis();
        // getPublicKey supplies the first argument, which is the device serial number.
        String encryptString = DeviceInfoHelper.buildToken(getPublicKey(), key, param);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return encryptString;
    }

    public String decryptParam(String param) {
        long startTime = System.currentTimeMillis();
        // Uses the same buildToken call as encryptParam, but with the user agent as the first
        // argument.
        String decryptString = DeviceInfoHelper.buildToken(DeviceInfoHelper.getUserAgent(), getBaseUrl(), param);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return decryptString;
    }

    public String encryptWithAppKey(String param) {
        long startTime = System.currentTimeMillis();
        // Goes through encryptWithKey, so the result equals buildToken(serial number, base URL,
        // param).
        String encryptString = encryptWithKey(getBaseUrl(), param);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return encryptString;
    }

    public String decryptWithAppKey(String param) {
        long startTime = System.currentTimeMillis();
        // Uses the OAID as the first buildToken argument, with the base URL and param following.
        String decryptString = DeviceInfoHelper.buildToken(DeviceInfoHelper.getOaid(), getBaseUrl(), param);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return decryptString;
    }

    public String getPublicKey() {
        long startTime = System.currentTimeMillis();
        String publicKey = DeviceInfoHelper.getSerialNumber();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return publicKey;
    }

    public HttpClient.RequestBuilderBase getApi() {
        long startTime = System.currentTimeMillis();
        // Reads the context field, so calling this after cancelAll passes null.
        HttpClient.RequestBuilderBase builder = (HttpClient.RequestBuilderBase) HttpClient.getInstance(context)
                .build();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return builder;
    }


    /**
     * Serves as the second buildToken argument in four of the token helpers, directly or through
     * encryptWithKey.
     */
    public abstract String getBaseUrl();

    /**
     * The raw JSON callback may be null, but the typed ApiResponse callback is required; both go
     * unchanged to the dispatcher with METHOD_POST.
     */
    public <T extends BaseModel> void postRequest(Object tag, String url, Class<T> clazz, @Nullable ResponseCallback<JSONObject> callback, @NonNull ResponseCallback<ApiResponse<T>> apiResponseCallback) {
        long startTime = System.currentTimeMillis();
        RequestDispatcher.dispatch(this, tag, METHOD_POST, url, clazz, callback, apiResponseCallback);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
    }

    public <T extends BaseModel> void getRequest(Object tag, String url, Class<T> clazz, @Nullable ResponseCallback<JSONObject> callback, @NonNull ResponseCallback<ApiResponse<T>> apiResponseCallback) {
        long startTime = System.currentTimeMillis();
        RequestDispatcher.dispatch(this, tag, METHOD_GET, url, clazz, callback, apiResponseCallback);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
    }

    public String getClassName() {
        long startTime = System.currentTimeMillis();
        // Uses the runtime class, so a subclass reports its own simple name.
        String className = getClass().getSimpleName();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1781681427465L) {
            System.out.println(totalTime + "ms)");
        }
        return className;
    }
}
