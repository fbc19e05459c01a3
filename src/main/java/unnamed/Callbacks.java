package unnamed;

import com.android.volley.VolleyError;

/** The result listeners of the Volley clients. */
public interface Callbacks {
    interface SuccessListener<T> {
        void onSuccess(T response);
    }

    interface ErrorListener {
        void onError(VolleyError error);
    }
}
