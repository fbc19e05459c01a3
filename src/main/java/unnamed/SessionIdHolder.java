/*
 * Holds the platform log session id on API 31 and above, and holds nothing on older releases.
 */
package unnamed;

import android.media.metrics.LogSessionId;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 封装了会话ID。
 * <p>
 * This class contains session id.
 * <p>
 * The session id is only available on API version 31 or higher.
 */
public final class SessionIdHolder {

    /**
     * Below API 31 the default holder has no wrapper; from 31 on it wraps LOG_SESSION_ID_NONE.
     */
    public static final SessionIdHolder DEFAULT = MathUtils2.SDK_INT < 31 ?
            new SessionIdHolder() :
            new SessionIdHolder(SessionIdWrapper.EMPTY);

    @Nullable
    private final SessionIdWrapper wrapper;

    public SessionIdHolder() {
        this((SessionIdWrapper) null);
        // Fails the state check when called on API 31 or later, where a real session id must be
        // supplied.
        Preconditions.checkState(MathUtils2.SDK_INT < 31);
    }

    @RequiresApi(31)
    public SessionIdHolder(LogSessionId sessionId) {
        this(new SessionIdWrapper(sessionId));
    }

    private SessionIdHolder(@Nullable SessionIdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @RequiresApi(31)
    public LogSessionId getSessionId() {
        // Fails the null check on a holder built below API 31, since its wrapper is null.
        return Preconditions.checkNotNull(wrapper).sessionId;
    }

    @RequiresApi(31)
    public static final class SessionIdWrapper {

        public static final SessionIdWrapper EMPTY = new SessionIdWrapper(LogSessionId.LOG_SESSION_ID_NONE);

        public final LogSessionId sessionId;

        public SessionIdWrapper(LogSessionId sessionId) {
            this.sessionId = sessionId;
        }
    }
}
