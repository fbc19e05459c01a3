package unnamed;

import android.content.Context;

import java.util.UUID;

/** The id of this run of the app, made at its first use and the same until the process ends. */
public final class SessionIdProvider {
    private static String sessionId;

    private SessionIdProvider() {
    }

    public static synchronized String getSessionId(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}
