package unnamed;

import com.android.volley.VolleyError;

/** A purchase-service failure: a code and a message. */
public class ErrorPayload {
    private final int code;
    private final String message;

    public ErrorPayload(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A failed request: its HTTP status when the server answered, else -1. */
    public static ErrorPayload fromVolley(VolleyError error) {
        int code = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new ErrorPayload(code, error == null ? "" : error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
