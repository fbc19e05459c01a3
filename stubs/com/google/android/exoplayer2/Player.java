// Stand-in for ExoPlayer 2's Player (com.google.android.exoplayer2), which no registry here serves: the state and
// listener members the app calls.
package com.google.android.exoplayer2;

import android.os.Looper;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    int MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED = 3;

    /**
     * ExoPlayer's Player.Listener declares many more default callbacks; this stub declares only
     * these six.
     */
    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}

        default void onIsPlayingChanged(boolean isPlaying) {}

        default void onPlayerError(PlaybackException error) {}

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        default void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {}
    }

    void play();

    void pause();

    void prepare();

    void stop();

    void release();

    void setMediaItem(MediaItem mediaItem);

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setVolume(float volume);

    float getVolume();

    boolean isPlaying();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long positionMs);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    Looper getApplicationLooper();
}
