// Stand-in for ExoPlayer 2's CacheDataSource: its Factory, which reads through a cache in front of an upstream factory.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource {
    private CacheDataSource() {}

    public static final class Factory implements DataSource.Factory {
        private SimpleCache cache;
        private DataSource.Factory upstream;

        public Factory setCache(SimpleCache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstream) {
            this.upstream = upstream;
            return this;
        }
    }
}
