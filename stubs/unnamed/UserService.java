package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-house login SDK (not rebuilt), through which the purchase service also settles a code-login
 * payment. It signs no one in: every login is answered "not signed in" on the main thread, unless a test's own call
 * of {@link #signInForTest} says otherwise.
 */
public class UserService {
    public static final int CODE_NOT_SIGNED_IN = -1;

    private static boolean signIn;

    /** For tests only: the next logins succeed ({@code true}) or are refused ({@code false}). */
    public static void signInForTest(boolean success) {
        signIn = success;
    }

    public void login(Context context, String code, LoginCallback callback) {
        boolean success = signIn;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onError(CODE_NOT_SIGNED_IN, "not signed in");
            }
        });
    }
}
