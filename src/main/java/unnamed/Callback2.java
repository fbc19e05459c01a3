package unnamed;

/** A purchase-service answer. */
public interface Callback2<T> {
    void onSuccess(T data);
}
