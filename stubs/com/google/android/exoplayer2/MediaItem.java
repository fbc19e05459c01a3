// Stand-in for ExoPlayer 2's MediaItem: the uri a player plays.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    /** Builds an item from its uri; the tag is kept by no one here. */
    public static final class Builder {
        private Uri uri = Uri.EMPTY;

        public Builder setUri(String uri) {
            this.uri = Uri.parse(uri == null ? "" : uri);
            return this;
        }

        public Builder setTag(Object tag) {
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
