package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the in-house account service's status request (not rebuilt). No one is signed in here, so no account
 * has asked to be cancelled: every request is answered with an empty status on the main thread.
 */
public class AccountApi {
    public AccountApi(Context context) {
    }

    public void fetchStatus(Callbacks.SuccessListener<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new JSONObject()));
    }

    public void fetchStatusDefault(Callbacks.SuccessListener<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        fetchStatus(callback, errorListener);
    }
}
