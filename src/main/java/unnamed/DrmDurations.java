/*
 * Reads the remaining license and playback durations from a DRM session's key status map and
 * returns them as a pair of longs.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

public final class DrmDurations {

  public static final String LICENSE_DURATION_REMAINING = "LicenseDurationRemaining";
  public static final String PLAYBACK_DURATION_REMAINING = "PlaybackDurationRemaining";
  private DrmDurations() {} // Prevents instantiation

  /**
   * Gives C.TIME_UNSET when the map is null, the key is missing or the value is not a whole number
   * such as "abc".
   */
  private static long parseDuration(Map<String, String> keyStatus, String durationKeyName) {
    if (keyStatus != null) {
      try {
        String durationString = keyStatus.get(durationKeyName);
        if (durationString != null) {
          return Long.parseLong(durationString);
        }
      } catch (NumberFormatException e) {
        // Ignore
      }
    }
    return C.TIME_UNSET;
  }

  /**
   * Returns null when the session reports no key status. Otherwise the pair holds the license
   * duration, then the playback duration, each parsed independently.
   */
  @Nullable
  public static Pair<Long, Long> getRemainingDurations(DrmSession drmSession) {
    Map<String, String> keyStatus = drmSession.queryKeyStatus();
    if (keyStatus == null) {
      return null;
    } else {
      return new Pair<>(parseDuration(keyStatus, LICENSE_DURATION_REMAINING), parseDuration(keyStatus, PLAYBACK_DURATION_REMAINING));
    }
  }
}
