// Stand-in for ExoPlayer 2's MediaSource: the media item a player is handed to play.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
