// Stand-in for ExoPlayer 2's StandaloneDatabaseProvider: the database a cache keeps its index in (none here).
package com.google.android.exoplayer2.database;

import android.content.Context;

public final class StandaloneDatabaseProvider {
    public StandaloneDatabaseProvider(Context context) {}
}
