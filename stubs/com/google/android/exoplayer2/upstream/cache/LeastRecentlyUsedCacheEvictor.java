// Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor: the cache's size limit in bytes.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
