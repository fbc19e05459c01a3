package unnamed;

/** Stand-in for the in-house login SDK's callback (see UserService). */
public interface LoginCallback {
    void onSuccess();

    void onError(int code, String msg);
}
