package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics client behind EventTracker: posts each event, profile and super-property set as JSON to the analytics
 * endpoint below {@link #serverUrl} (the system property analytics.url; it points at this machine's backend).
 */
public class AnalyticsClient {

    public static String serverUrl = System.getProperty("analytics.url", "http://localhost:8080/");

    private final RequestQueue queue;

    public AnalyticsClient(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    private void post(String path, JSONObject body, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        queue.add(new JsonObjectRequest(Request.Method.POST, serverUrl + path, body, onSuccess::onSuccess, onError::onError));
    }

    public void trackEvent(String eventName, JSONObject properties, Callbacks.SuccessListener<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventName);
            body.put("properties", properties);
        } catch (JSONException e) {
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
