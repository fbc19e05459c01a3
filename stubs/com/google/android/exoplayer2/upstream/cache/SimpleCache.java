// Stand-in for ExoPlayer 2's SimpleCache: the cache's folder (made when missing), its evictor and database; the
// stand-in player streams, so nothing is written to it.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import java.io.File;

public final class SimpleCache {
    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public void release() {}
}
