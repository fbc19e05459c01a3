// Stand-in for ExoPlayer 2's player implementation: plays the media item with android.media.MediaPlayer and keeps
// the state callers read (prepared, playing, repeat, volume, position), telling listeners on the player's looper.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExo implements ExoPlayer {
    private final Context context;
    private final Looper looper;
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private Surface surface;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private boolean playWhenReady;
    private boolean prepared;
    private int scalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    MediaPlayerExo(Context context) {
        this(context, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    MediaPlayerExo(Context context, Looper looper) {
        this.context = context;
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    @Override
    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        // Drops the prepared player and goes idle, so prepare() must be called again; ExoPlayer
        // keeps a prepared player prepared and loads the new item.
        releasePlayer();
        setState(STATE_IDLE);
        for (Listener l : listeners) l.onMediaItemTransition(item, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
    }

    @Override
    public void prepare() {
        if (mediaItem == null || mediaPlayer != null) return;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> handler.post(() -> {
            if (mediaPlayer != p) return;
            prepared = true;
            applySettings();
            setState(STATE_READY);
            if (playWhenReady) start();
        }));
        mp.setOnCompletionListener(p -> handler.post(() -> {
            if (mediaPlayer == p && !p.isLooping()) {
                setState(STATE_ENDED);
                notifyPlaying();
            }
        }));
        mp.setOnVideoSizeChangedListener((p, w, h) -> handler.post(() -> {
            for (Listener l : listeners) l.onVideoSizeChanged(new com.google.android.exoplayer2.video.VideoSize(w, h));
        }));
        mp.setOnErrorListener((p, what, extra) -> {
            handler.post(() -> fail(new PlaybackException("media error " + what + "/" + extra, null, what)));
            return true;
        });
        try {
            mp.setDataSource(context, mediaItem.uri);
            if (surface != null) mp.setSurface(surface);
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new PlaybackException(e.getMessage(), e, 0));
        }
    }

    private void fail(PlaybackException error) {
        releasePlayer();
        setState(STATE_IDLE);
        for (Listener l : listeners) l.onPlayerError(error);
    }

    private void applySettings() {
        if (mediaPlayer == null) return;
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        mediaPlayer.setVolume(volume, volume);
        if (prepared) mediaPlayer.setVideoScalingMode(scalingMode);
    }

    private void start() {
        // Playing after the end restarts from zero here, whereas ExoPlayer stays ended until a
        // seek.
        if (state == STATE_ENDED) {
            mediaPlayer.seekTo(0);
            setState(STATE_READY);
        }
        mediaPlayer.start();
        notifyPlaying();
    }

    @Override
    public void play() {
        playWhenReady = true;
        if (prepared && mediaPlayer != null) start();
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
        notifyPlaying();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) play(); else pause();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void stop() {
        // Also clears playWhenReady, which ExoPlayer's stop leaves unchanged.
        playWhenReady = false;
        releasePlayer();
        setState(STATE_IDLE);
        notifyPlaying();
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (Listener l : listeners) l.onPlaybackStateChanged(newState);
    }

    private boolean lastPlaying;

    private void notifyPlaying() {
        boolean playing = isPlaying();
        if (playing == lastPlaying) return;
        lastPlaying = playing;
        for (Listener l : listeners) l.onIsPlayingChanged(playing);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        applySettings();
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        applySettings();
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // Gives 0 while unprepared, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
        return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long positionMs) {
        // A seek before preparation is dropped here; ExoPlayer keeps it and starts playback from
        // that position.
        if (prepared && mediaPlayer != null) mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public Looper getApplicationLooper() {
        return looper;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    private SurfaceHolder surfaceHolder;
    private final SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setVideoSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setVideoSurface(null);
        }
    };

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(holderCallback);
        surfaceHolder = holder;
        if (holder == null) {
            setVideoSurface(null);
            return;
        }
        holder.addCallback(holderCallback);
        Surface current = holder.getSurface();
        setVideoSurface(current != null && current.isValid() ? current : null);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (textureView == null) {
            setVideoSurface(null);
            return;
        }
        if (textureView.getSurfaceTexture() != null) setVideoSurface(new Surface(textureView.getSurfaceTexture()));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setVideoSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
        });
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        scalingMode = videoScalingMode;
        applySettings();
    }
}
