// Stand-in for ExoPlayer 2's DefaultDataSource: its Factory, which reads files and network addresses (the stand-in
// player opens them itself).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {}

    public static final class Factory implements DataSource.Factory {
        public Factory(Context context) {}
    }
}
