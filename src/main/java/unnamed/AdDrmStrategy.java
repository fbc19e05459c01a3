/*
 * Defines how ad playback gets DRM sessions: a caller hands over the playback looper and session
 * id holder through setPlayer, asks for a crypto type for each DrmRequest, may pre-acquire, then
 * acquires a session. STUB treats any request carrying drmInitData as protected content it cannot
 * play.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

public interface AdDrmStrategy{
  AdDrmStrategy STUB =
          new AdDrmStrategy() {
            @Override
            public void setPlayer(Looper playbackLooper, SessionIdHolder sessionIdHolder) {
            }

            @Override
            public int getCryptoType(DrmRequest request) {
              // Only the presence of drmInitData decides the result: 1 for protected requests, 0
              // for clear ones.
              if (request.drmInitData != null) {
                return 1;
              } else {
                return 0;
              }
            }

            @Nullable
            @Override
            public DrmSession acquireSession(
                    @Nullable DrmEventListener.EventDispatcher eventDispatcher, DrmRequest request) {
              // Clear content needs no session, so null is returned instead of a session object.
              if (request.drmInitData == null) {
                return null;
              }
              // Protected content gets a session that carries an UnsupportedDrmException with
              // REASON_UNSUPPORTED_SCHEME, so playback reports an error rather than finding no
              // session.
              return new DrmErrorSession(
                      new DrmSession.DrmSessionException(
                              new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME),
                              6001));
            }
          };

  /**
   * Both FALLBACK and stub() hand back the same STUB instance.
   */
  @Deprecated AdDrmStrategy FALLBACK = STUB;

  @Deprecated
  static AdDrmStrategy stub() {
    return STUB;
  }

  interface ReleaseHandle {

    ReleaseHandle NOOP = () -> {
    };

    void release();
  }

  default void prepare() {

  }

  default void release() {
  }

  void setPlayer(Looper playbackLooper, SessionIdHolder sessionIdHolder);

  /** Returns the crypto type for the given {@link DrmRequest}. */
  int getCryptoType(DrmRequest request);

  /** Returns a handle for a pre-acquired session; the default handle does nothing. */
  default ReleaseHandle preacquireSession(
          @Nullable DrmEventListener.EventDispatcher eventDispatcher, DrmRequest request) {
    return ReleaseHandle.NOOP;
  }

  /** Acquires a {@link DrmSession} for the given {@link DrmRequest}; may return null if none is needed. */
  @Nullable DrmSession acquireSession(@Nullable DrmEventListener.EventDispatcher eventDispatcher, DrmRequest request);
}
