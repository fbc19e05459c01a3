/*
 * Sends analytics data as JSON in HTTP POST requests and reports each outcome on the main thread.
 * trackEvent wraps the event name and its properties in one object, while sendProfile and
 * sendSuperProperties post the caller's object as it is. All three go through post, which appends
 * a path to serverUrl. Requests run one at a time on a single background thread, so they are sent
 * in call order, and every success or failure is delivered through a Handler on the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics client behind EventTracker: posts each event, profile and super-property set as JSON to the analytics
 * endpoint below {@link #serverUrl} (the system property analytics.url; it points at this machine's backend) and
 * answers on the main thread.
 */
public class AnalyticsClient {

    /**
     * Read each time post builds a URL, so a change applies to later requests; paths are appended
     * with no separator, so the trailing slash of the value is what keeps them apart.
     */
    public static String serverUrl = System.getProperty("analytics.url", "http://localhost:8080/");

    /**
     * Static and shared by all instances, so requests from every client run one after another on
     * the same thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler;

    public AnalyticsClient(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void post(String path, JSONObject body, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        // The URL is built on the caller's thread, so the serverUrl in effect at call time is used
        // even if the request waits in the queue.
        String url = serverUrl + path;
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Any status outside 2xx fails here: for 404, 404 / 100 is 4, not 2, so an
                // IOException goes to onError and the error body is closed unread.
                if (code / 100 != 2) {
                    InputStream err = connection.getErrorStream();
                    if (err != null) {
                        err.close();
                    }
                    throw new java.io.IOException("HTTP " + code);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                String text = bytes.toString(StandardCharsets.UTF_8.name());
                // An empty 2xx body, such as a 204, yields an empty JSONObject rather than a parse
                // error; malformed JSON throws and reaches onError.
                JSONObject response = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                mainHandler.post(() -> onSuccess.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> onError.onError(new VolleyError(e)));
            } finally {
                // Disconnects on success and on failure alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public void trackEvent(String eventName, JSONObject properties, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventName);
            body.put("properties", properties);
        } catch (JSONException e) {
            // This turns the JSONException into an unchecked exception on the caller's thread,
            // before anything is queued.
            throw new IllegalArgumentException(e);
        }
        post("track", body, onSuccess, onError);
    }

    public void sendProfile(JSONObject properties, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        post("profile", properties, onSuccess, onError);
    }

    public void sendSuperProperties(JSONObject properties, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        post("super_properties", properties, onSuccess, onError);
    }
}
