package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

/** Resolves the cache key. */
public interface KeyResolver {
  /**
   * Returns the key to be used to cache the given {@link DataSpec}.
   *
   * @param dataSpec The {@link DataSpec}.
   * @return The cache key to be used.
   */
  String resolveKey(DataSpec dataSpec);

  KeyResolver KEY_RESOLVER =
      new KeyResolver() {
        @Override
        public String resolveKey(DataSpec dataSpec) {
          String key = dataSpec.key;
          return key != null ? key : dataSpec.uri.toString();
        }
      };
}
