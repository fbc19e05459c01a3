package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-house payment gateway SDK (not rebuilt). It shows no cashier: every payment it is handed is
 * answered cancelled, unpaid, on the main thread. Only a test's own call of {@link #answerPaidForTest} makes it answer
 * paid. The token the purchase service saves for it is kept.
 */
public class GatewayPayService {
    public static final int CODE_CANCELLED = -2;

    private static boolean answerPaid;

    private String token;

    /** For tests only: the next payments are answered paid ({@code true}) or cancelled ({@code false}). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void saveToken(Context context, String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void showPay(Activity activity, String token, String orderId, PayCallback2 callback) {
        boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onSuccess();
            } else {
                callback.onError(CODE_CANCELLED, "payment cancelled");
            }
        });
    }
}
