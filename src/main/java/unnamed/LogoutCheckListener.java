package unnamed;

/** The answer of the SDK's account-state check: onResult(true) when the app may not be used (stopped or logged out). */
public interface LogoutCheckListener {
    void onResult(boolean result);

    default void onLogout() {
    }

    default void onFinish() {
    }

    default void onReset() {
    }
}
