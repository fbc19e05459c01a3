/*
 * Runs Alipay login and Alipay payment as chains of asynchronous callbacks that share one
 * ConfigReporter. tryLogin answers at once from UserManager if a user is already logged in.
 * Otherwise it asks the server for auth info, launches Alipay's AuthTask on a background executor,
 * and parses the result through ThreadUtil. It then exchanges the token with the server, either
 * directly or after one extra lookup, and ends in onAuthInfoLoaded. loginWithAlipay runs PayTask
 * the same way and reports through PayCallback2. onCreate must run before any request, because it
 * creates the shared client, and progress is tracked as status events 1, 2 and 3.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝登录与支付实现。
 */
public class AlipayLoginManager extends BaseAuthProvider implements LoginApi {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Wall-clock millis of the last login attempt that passed the throttle in startLoginRequest; 0
     * means no attempt has been made yet.
     */
    private long lastLoginTime;
    /**
     * Assigned only in onCreate; every request in this class is sent through it, so it is null
     * before onCreate runs.
     */
    private ConfigReporter authClient;

    /**
     * Error callback of the first auth-info request; the VolleyError is dropped, and only a fixed
     * message is passed on, which fails the callback and records status 3.
     */
    private void reportRequestError(LoginCallback callback, VolleyError error) {
        final long start = System.currentTimeMillis();
        notifyLoginFailure(StringDecoder.decode(""), callback);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Handles the raw result string of a failed payment: it parses it as JSON, reads the code
     * inside a nested status object, and forwards the whole response plus openId to postReport
     * when that code differs from the expected one.
     */
    private void processLoginResponse(String response, String openId) {
        final long start = System.currentTimeMillis();
        // A null or empty result is skipped without any report.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseJson = new JSONObject(response);
                JSONObject status = responseJson.getJSONObject(StringDecoder.decode(""));
                String statusCode = status.getString(StringDecoder.decode(""));

                if (!StringDecoder.decode("").equals(statusCode)) {
                    authClient.postReport(response, openId);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * First network step of a login that tryLogin did not short-circuit; its success leads to
     * handleAuthInfo and its failure to reportRequestError.
     */
    private void startLoginRequest(Activity activity, boolean forceLogin, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        
        // Ignore repeated login attempts within one second
        if (lastLoginTime != 0 && System.currentTimeMillis() - lastLoginTime < 1000) {
            LogHelper.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1781681432380L) {
                System.out.println(cost + "");
            }
            return;
        }
        // The time is recorded before the request is sent, so calls made during the network round
        // trip are also throttled.
        lastLoginTime = System.currentTimeMillis();

        authClient.postEmptyReport(
                (response) -> handleAuthInfo(forceLogin, activity, callback, response),
                (error) -> reportRequestError(callback, error)
        );
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Fallback lookup used when the Alipay auth result carries no user id: it sends the
     * server-side openId and the auth code, and onAuthResult turns the reply into a regular
     * startAuthRequest.
     */
    private void requestAuthInfo(String openId, String token, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        authClient.postPairReportAlt(openId, token, (response) -> onAuthResult(callback, response), (error) -> onLoginNetworkError(callback, error));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Last step of a successful login: it refreshes the stored user for openId, reports success
     * with that id, then records a success through logAuthResult.
     */
    private void onAuthInfoLoaded(String openId, LoginCallback callback, String openId2, JSONObject response) {
        final long start = System.currentTimeMillis();
        UserManager userManager = ServiceLocator.get(UserManager.class);
        userManager.refreshUserInfo(openId);

        LoginResult loginResult = new LoginResult();
        loginResult.setUserId(openId);

        callback.onLoginSuccess(loginResult);

        String trackEvent = StringDecoder.decode("");
        LogHelper.info(TAG, trackEvent);
        logAuthResult(true, trackEvent, openId, null);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Builds the auth string that Alipay's AuthTask receives; a null response or one without the
     * expected key fails the login through notifyLoginFailure.
     */
    private void handleAuthInfo(boolean forceLogin, Activity activity, LoginCallback callback, JSONObject response) {
        final long start = System.currentTimeMillis();
        try {
            if (response != null && response.has(StringDecoder.decode(""))) {
                String authUrl = UrlUtils.normalize(response.getString(StringDecoder.decode("")));
                // A suffix is added only when the URL lacks the marker, and forceLogin chooses
                // which of the two suffixes is used, so a URL that already carries the marker
                // ignores forceLogin.
                if (!authUrl.contains(StringDecoder.decode(""))) {
                    if (forceLogin) {
                        authUrl += StringDecoder.decode("");
                    } else {
                        authUrl += StringDecoder.decode("");
                    }
                }
                // optString gives "" when the openId field is absent, and this empty value later
                // reaches requestAuthInfo if Alipay returns no user id.
                startAlipayAuthAsync(activity, authUrl, response.optString(StringDecoder.decode("")), callback);
            } else {
                notifyLoginFailure(StringDecoder.decode(""), callback);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            notifyLoginFailure(StringDecoder.decode(""), callback);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static forwarder to sendStatusEvent, called from the Runnables in startAlipayAuth with
     * AlipayLoginManager.this.
     */
    public static void reportStatus(AlipayLoginManager instance, int statusCode, String plainText, String openId, String token) {
        final long start = System.currentTimeMillis();
        instance.sendStatusEvent(statusCode, plainText, openId, token);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Sends a tracking event with the status code, the text and one constant field; openId and
     * token are added only when non-empty. Codes used here: 1 when the auth page starts, 2 when
     * the server exchange starts, 3 on failure.
     */
    private void sendStatusEvent(int statusCode, String plainText, String openId, String token) {
        final long start = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), statusCode);
            payload.put(StringDecoder.decode(""), plainText);
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!TextUtils.isEmpty(openId)) {
                payload.put(StringDecoder.decode(""), openId);
            }
            if (!TextUtils.isEmpty(token)) {
                payload.put(StringDecoder.decode(""), token);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AppSdk.trackEvent(StringDecoder.decode(""), payload);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static forwarder to requestAuthInfo, used by the auth Runnable when the result has no user
     * id.
     */
    public static void requestAuthInfoFor(AlipayLoginManager instance, String openId, String token, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        instance.requestAuthInfo(openId, token, callback);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Server exchange of the Alipay token: status 2 is recorded first, then the token and openId
     * are posted; success goes to onAuthInfoLoaded and failure to onAuthRequestError.
     */
    private void startAuthRequest(String token, String openId, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        sendStatusEvent(2, StringDecoder.decode(""), openId, null);

        authClient.postPairReport(
                token,
                openId,
                (response) -> onAuthInfoLoaded(openId, callback, token, response),
                (error) -> onAuthRequestError(callback, openId, token, error)
        );
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Common failure exit: the caller is told first, then status 3 is recorded with the same
     * message.
     */
    private void notifyLoginFailure(String msg, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        callback.onLoginFailure(msg);
        sendStatusEvent(3, msg, null, null);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs on BackgroundExecutor2 via loginWithAlipay, since payV2 returns only after the payment
     * flow ends; the outcome is then handled inside a Runnable given to ThreadUtil.execute.
     */
    private void startAlipayPay(Activity activity, String payInfo, PayCallback2 callback, String openId) {
        final long start = System.currentTimeMillis();
        try {
            // Checks that the Alipay SDK class can be loaded; if not, the payment fails with code
            // 501 before PayTask is touched.
            Class.forName(StringDecoder.decode(""));
            Map<String, String> result = new PayTask(activity).payV2(payInfo, true);

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final long innerStart = System.currentTimeMillis();
                    if (result != null) {
                        String statusCode = result.get(StringDecoder.decode(""));
                        String tip = result.get(StringDecoder.decode(""));
                        // Only an exact match with the success status calls onSuccess; every other
                        // status, including null, goes to the failure branch.
                        if (StringDecoder.decode("").equals(statusCode)) {
                            callback.onSuccess();
                        } else {
                            try {
                                // Example: a status string "4000" gives onFailure(4000, tip),
                                // while a null or non-numeric status throws NumberFormatException
                                // and gives code 500 instead.
                                int code = Integer.parseInt(statusCode);
                                callback.onFailure(code, tip);
                            } catch (Exception ex) {
                                callback.onFailure(500, StringDecoder.decode(""));
                            }
                            try {
                                // After a failure, one field of the result is handed to
                                // processLoginResponse; any exception there is swallowed so the
                                // Runnable finishes.
                                handleAuthResultFor(AlipayLoginManager.this, result.get(StringDecoder.decode("")), openId);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        // A null result from payV2 is reported as 502.
                        callback.onFailure(502, StringDecoder.decode(""));
                    }
                    long innerCost = System.currentTimeMillis() - innerStart;
                    if (innerCost > 1781681432379L) {
                        System.out.println(innerCost + "");
                    }
                }
            });
        } catch (ClassNotFoundException ex) {
            callback.onFailure(501, StringDecoder.decode(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs on BackgroundExecutor2 because authV2 returns only after the user leaves the Alipay
     * page; the result is parsed inside a Runnable given to ThreadUtil.execute.
     */
    private void startAlipayAuth(Activity activity, String authInfo, LoginCallback callback, String openId) {
        final long start = System.currentTimeMillis();
        try {
            Class.forName(StringDecoder.decode(""));
            // Both branches record status 1, and only the message differs, depending on what
            // DeviceUtils reports for the device.
            if (DeviceUtils.isAppStoreAvailable(activity.getApplicationContext())) {
                sendStatusEvent(1, StringDecoder.decode(""), null, null);
            } else {
                sendStatusEvent(1, StringDecoder.decode(""), null, null);
            }
            Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final long innerStart = System.currentTimeMillis();
                    AuthResultParser parser = new AuthResultParser(result, true);
                    String statusCode = parser.getResultStatus();
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);

                    if (StringDecoder.decode("").equals(statusCode)) {
                        String token = parser.getResult();
                        String sharedOpenId = parser.getUserId();
                        // With a user id in the result, the token is exchanged directly; without
                        // one, the auth code goes through requestAuthInfo, which first fetches the
                        // token and id from the server.
                        if (!TextUtils.isEmpty(sharedOpenId)) {
                            startAuthRequestFor(AlipayLoginManager.this, token, sharedOpenId, callback);
                        } else {
                            requestAuthInfoFor(AlipayLoginManager.this, openId, parser.getAuthCode(), callback);
                        }
                    } else {
                        // The status and Alipay's memo go only into the status 3 event; the caller
                        // gets a shorter message that contains just the status.
                        String logMsg = String.format(StringDecoder.decode(""), statusCode, parser.getMemo());
                        String tip = StringDecoder.decode("") + statusCode;
                        callback.onLoginFailure(tip);
                        reportStatus(AlipayLoginManager.this, 3, logMsg, null, null);
                    }
                    long innerCost = System.currentTimeMillis() - innerStart;
                    if (innerCost > 1781681432379L) {
                        System.out.println(innerCost + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // A missing SDK class is also reported through ThreadUtil.execute, like a normal
            // result, with status 3.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final long innerStart = System.currentTimeMillis();
                    String msg = StringDecoder.decode("");
                    callback.onLoginFailure(msg);
                    reportStatus(AlipayLoginManager.this, 3, msg, null, null);
                    long innerCost = System.currentTimeMillis() - innerStart;
                    if (innerCost > 1781681432380L) {
                        System.out.println(innerCost + "");
                    }
                }
            });
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Queues startAlipayAuth on BackgroundExecutor2 and returns at once; note that openId and
     * callback swap places between the two signatures.
     */
    private void startAlipayAuthAsync(Activity activity, String authInfo, String openId, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        BackgroundExecutor2.execute(() -> startAlipayAuth(activity, authInfo, callback, openId));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static forwarder to startAuthRequest, used by the auth Runnable; its second argument is the
     * Alipay user id.
     */
    public static void startAuthRequestFor(AlipayLoginManager instance, String authInfo, String openId, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        instance.startAuthRequest(authInfo, openId, callback);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Reply of the fallback lookup: a null response fails with status 3; otherwise two fields are
     * read with optString, so a missing field reaches startAuthRequest as "".
     */
    private void onAuthResult(LoginCallback callback, JSONObject response) {
        final long start = System.currentTimeMillis();
        if (response != null) {
            startAuthRequest(response.optString(StringDecoder.decode("")), response.optString(StringDecoder.decode("")), callback);
        } else {
            String msg = StringDecoder.decode("");
            callback.onLoginFailure(msg);
            sendStatusEvent(3, msg, null, null);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    public static void handleAuthResultFor(AlipayLoginManager instance, String payResult, String openId) {
        final long start = System.currentTimeMillis();
        instance.processLoginResponse(payResult, openId);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Final-outcome event, separate from sendStatusEvent: it carries a success flag, with a true
     * value from onAuthInfoLoaded and tryLogin and a false value from onAuthRequestError.
     */
    private void logAuthResult(boolean success, String message, String openId, String token) {
        final long start = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), success);
            payload.put(StringDecoder.decode(""), message);
            if (!TextUtils.isEmpty(openId)) {
                payload.put(StringDecoder.decode(""), openId);
            }
            if (!TextUtils.isEmpty(token)) {
                payload.put(StringDecoder.decode(""), token);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AppSdk.trackEvent(StringDecoder.decode(""), payload);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Failure of the token exchange: the message includes error.toString(), is logged, given to
     * the caller and recorded with openId; the token is left out of the event.
     */
    private void onAuthRequestError(LoginCallback callback, String openId, String token, VolleyError error) {
        final long start = System.currentTimeMillis();
        String msg = StringDecoder.decode("") + error.toString();
        LogHelper.info(TAG, msg);
        callback.onLoginFailure(msg);
        logAuthResult(false, msg, openId, null);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Failure of the fallback lookup from requestAuthInfo; the VolleyError details are not passed
     * on.
     */
    private void onLoginNetworkError(LoginCallback callback, VolleyError error) {
        final long start = System.currentTimeMillis();
        String msg = StringDecoder.decode("");
        callback.onLoginFailure(msg);
        sendStatusEvent(3, msg, null, null);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onCreate(Application application) {
        final long start = System.currentTimeMillis();
        super.onCreate(application);
        // Built from appContext after super.onCreate returns; login and payment both depend on
        // this client.
        authClient = new ConfigReporter(appContext);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void loginWithAlipay(Activity activity, String payInfo, String openId, PayCallback2 callback) {
        final long start = System.currentTimeMillis();
        BackgroundExecutor2.execute(() -> startAlipayPay(activity, payInfo, callback, openId));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void tryLogin(Activity activity, boolean forceLogin, LoginCallback callback) {
        final long start = System.currentTimeMillis();
        UserManager userManager = ServiceLocator.get(UserManager.class);

        // A logged-in user gets an immediate success with the stored Alipay user id, with no
        // network call and no throttle, even when forceLogin is true.
        if (userManager.isLoggedIn()) {
            logAuthResult(true, StringDecoder.decode(""), userManager.getUserInfo().getAliUserId(), null);

            LoginResult loginResult = new LoginResult();
            loginResult.setUserId(userManager.getUserInfo().getAliUserId());
            callback.onLoginSuccess(loginResult);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1781681432380L) {
                System.out.println(cost + "");
            }
            return;
        }
        // forceLogin only changes the suffix chosen later in handleAuthInfo.
        startLoginRequest(activity, forceLogin, callback);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void openUrl(Context context, String url) {
        final long start = System.currentTimeMillis();
        Uri target = Uri.parse(url);
        Intent intent = new Intent(StringDecoder.decode(""), target);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1781681432380L) {
            System.out.println(cost + "");
        }
    }
}
