/*
 * Immutable record of one data load: a process-wide id, the DataSpec that was requested, the URI
 * actually read, the response headers, the bytes loaded and the first and last byte times. Ids
 * come from one shared atomic counter, so concurrent callers never get the same value.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LoadInfo {

  /**
   * Starts at 0, and getAndIncrement returns the value before the increment, so the first id
   * handed out is 0, then 1, 2 and so on across all threads.
   */
  private static final AtomicLong nextId = new AtomicLong();
  public final long loadId;
  public final DataSpec dataSpec;
  public final Uri uri;
  public final Map<String, List<String>> responseHeaders;
  public final long bytesLoaded;
  public final long firstByteMs;
  public final long lastByteMs;

  /** Returns a new unique load id. */
  public static long nextId() {
    return nextId.getAndIncrement();
  }

  /**
   * Shorthand for when only the request is known: the uri is taken from dataSpec, the headers are
   * an empty immutable map and both timestamps are 0, so dataSpec must not be null.
   */
  public LoadInfo(long loadId, DataSpec dataSpec, long bytesLoaded) {
    this(
        loadId,
        dataSpec,
        dataSpec.uri,
        Collections.emptyMap(),
        bytesLoaded,
        /* firstByteMs= */ 0,
        /* lastByteMs= */ 0);
  }

  public LoadInfo(
      long loadId,
      DataSpec dataSpec,
      Uri uri,
      Map<String, List<String>> responseHeaders,
      long bytesLoaded,
      long firstByteMs,
      long lastByteMs) {
    this.loadId = loadId;
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.bytesLoaded = bytesLoaded;
    this.firstByteMs = firstByteMs;
    this.lastByteMs = lastByteMs;
  }
}
