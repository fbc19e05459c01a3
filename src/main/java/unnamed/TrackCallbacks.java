package unnamed;

import com.android.volley.VolleyError;

/** The answer and failure listeners of the purchase service's requests. */
public final class TrackCallbacks {
    private TrackCallbacks() {
    }

    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface FailureListener {
        void onFailure(VolleyError error);
    }
}
