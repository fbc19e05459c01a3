/*
 * Sends device and usage reports to a remote endpoint as POST requests with JSON bodies, building
 * on BaseVolleyClient. Each report method first turns a decoded path into a request URL through
 * encryptWithAppKey, which passes the app key, getBaseUrl and that path to
 * DeviceInfoHelper.buildToken. reportDeviceInfo gathers user agents, install time, debugging and
 * location state and config, plus SIM and session data when their switches allow, then hands the
 * body and the caller's listeners to RequestFactory. reportBehavior and reportBusiness use
 * getApi() with their own logging listeners, and reportBusiness also passes each outcome on to
 * AdReporter3.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorReporter extends BaseVolleyClient {

    public BehaviorReporter(Context context) {
        super(context);
    }

    /**
     * Results reach the caller only through the listeners; an exception while building the body or
     * request is printed and swallowed, so neither listener is called by this method in that case.
     */
    public void reportDeviceInfo(ResponseCallbacks.SuccessListener<JSONObject> successListener,
            ResponseCallbacks.ErrorListener errorListener) {
        long v_ = System.currentTimeMillis();
        final String path = StringDecoder.decode("");
        // The URL is built outside the try block, so a failure in encryptWithAppKey propagates to
        // the caller instead of being printed.
        String url = encryptWithAppKey(path);
        try {
            JSONObject body = new JSONObject();

            // User agent strings, each sent URL-encoded under its own key
            String webAgent = DeviceInfo2.getWebUserAgent();
            String systemAgent = DeviceInfo2.getSystemUserAgent();

            // TextUtils.isEmpty covers both null and empty, so a missing agent leaves its key out
            // of the body instead of sending a blank value.
            if (!TextUtils.isEmpty(webAgent)) {
                // The single-argument URLEncoder.encode uses the platform default charset.
                body.put(StringDecoder.decode(""), URLEncoder.encode(webAgent));
            }
            if (!TextUtils.isEmpty(systemAgent)) {
                body.put(StringDecoder.decode(""), URLEncoder.encode(systemAgent));
            }

            // First install time
            long firstInstallTime = DeviceInfo2.getFirstInstallTime(context);
            // Stored as the long returned by DeviceInfo2, with no conversion.
            body.put(StringDecoder.decode(""), firstInstallTime);

            // USB debugging status
            body.put(StringDecoder.decode(""), DeviceInfo2.isAdbEnabled(context));

            // Location service status
            body.put(StringDecoder.decode(""), DeviceInfo2.getLocationMode(context));

            // Config info
            body.put(StringDecoder.decode(""), ConfigProvider.getConfig());

            // SIM card ready
            if (!FeatureConfig.Switches.isSimCardDisabled()) {
                // This key is present only when the feature switch allows it, so the receiver must
                // treat it as optional.
                body.put(StringDecoder.decode(""), DeviceInfo2.isSimCardReady());
            }

            // Session info
            if (!FeatureConfig.Switches.isSessionDisabled()) {
                String sessionId = SessionManager.getInstance().getSessionId();
                // The session ID is wrapped in a one-element JSONArray, and an empty ID leaves the
                // key out entirely.
                if (!TextUtils.isEmpty(sessionId)) {
                    JSONArray sessionArray = new JSONArray();
                    sessionArray.put(sessionId);
                    body.put(StringDecoder.decode(""), sessionArray);
                }
            }

            // The body is logged at verbose level only when LogHelper is enabled, so with logging
            // off the toString serialization is skipped.
            if (LogHelper.isEnabled()) {
                LogHelper.debugWithLevel(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + body.toString(),
                    android.util.Log.VERBOSE
                );
            }

            // Unlike the other report methods, this builds through RequestFactory.with(context)
            // instead of getApi(), and passes the caller's listeners straight through.
            RequestFactory.with(context)
                    .url(url)
                    .body(body)
                    .onSuccess(successListener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .executeRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long delta = System.currentTimeMillis() - v_;
        if (delta > 1781681430478L) {
            System.out.println(delta+"");
        }
    }

    @Override
    public String getBaseUrl() {
        long v_ = System.currentTimeMillis();
        // The decoded base URL that encryptWithAppKey combines with each request path.
        String url =  StringDecoder.decode("");
        long delta = System.currentTimeMillis() - v_;
        if (delta > 1781681430478L) {
            System.out.println(delta+"");
        }
        return url;
    }

    @Override
    public String encryptWithAppKey(String path) {
        long v_ = System.currentTimeMillis();
        // Builds the request URL from the app key, base URL and path; every report method calls
        // this before its try block.
        String str =  DeviceInfoHelper.buildToken(
                DeviceInfoHelper.getAppKey(), getBaseUrl(), path);
        long delta = System.currentTimeMillis() - v_;
        if (delta > 1781681430478L) {
            System.out.println(delta+"");
        }
        return str;
    }

    /**
     * Report user behavior
     * @param behaviorType Operation type
     */
    public void reportBehavior(int behaviorType) {
        // The behaviorType is sent unchanged as an integer field, and both outcomes are only
        // logged, so callers get no success or failure signal.
        long v_ = System.currentTimeMillis();
        String url = encryptWithAppKey(StringDecoder.decode(""));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), behaviorType);
            getApi().url(url).body(body)
                    .onSuccess(response -> {
                        long v_1 = System.currentTimeMillis();
                        LogHelper.debug(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                        long delta = System.currentTimeMillis() - v_1;
                        if (delta > 1781681430478L) {
                            System.out.println(delta+"");
                        }}).onError(error -> {
                        long v_1 = System.currentTimeMillis();
                        LogHelper.debug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());
                        long delta = System.currentTimeMillis() - v_1;
                        if (delta > 1781681430478L) {
                            System.out.println(delta+"");
                        }}).method(Request.Method.POST).build()
                    .executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long delta = System.currentTimeMillis() - v_;
        if (delta > 1781681430478L) {
            System.out.println(delta+"");
        }
    }

    /**
     * Sends a business code with its value and reports the outcome to AdReporter3, with true on
     * success and false on error; the third argument is false on both paths.
     */
    public void reportBusiness(int businessCode, String value) {
        long v_ = System.currentTimeMillis();
        String url =  encryptWithAppKey(StringDecoder.decode(""));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), businessCode);
            // JSONObject.put with a null value removes the key, so a null value is left out of the
            // body.
            body.put(StringDecoder.decode(""), value);

            getApi().url(url).body(body)
                    .onSuccess(response -> {
                        long v_1 = System.currentTimeMillis();
                        LogHelper.debug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + businessCode + StringDecoder.decode("") + value + StringDecoder.decode("")
                        );
                        AdReporter3.reportResult(businessCode, value, false, true);
                        long delta = System.currentTimeMillis() - v_1;
                        if (delta > 1781681430478L) {
                            System.out.println(delta+"");
                        }}).onError(error -> {
                        long v_1 = System.currentTimeMillis();
                        LogHelper.debug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());
                        AdReporter3.reportResult(businessCode, value, false, false);
                        long delta = System.currentTimeMillis() - v_1;
                        if (delta > 1781681430478L) {
                            System.out.println(delta+"");
                        }}).method(Request.Method.POST).build()
                    .executeRequest();
        } catch (Exception e) {
            // A failure while building or sending the request leaves AdReporter3 without a result,
            // since only the listeners report one.
            e.printStackTrace();
        }
        long delta = System.currentTimeMillis() - v_;
        if (delta > 1781681430478L) {
            System.out.println(delta+"");
        }
    }
}
