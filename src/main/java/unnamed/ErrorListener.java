package unnamed;

/** A purchase-service failure. */
public interface ErrorListener {
    void onError(ErrorPayload error);
}
