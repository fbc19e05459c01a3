// Stand-in for ExoPlayer 2's ExoPlayer and its Builder: a player over android.media.MediaPlayer (MediaPlayerExo).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public interface ExoPlayer extends Player {

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder holder);

    void setVideoTextureView(TextureView textureView);

    void setVideoScalingMode(int videoScalingMode);

    default void setMediaSource(com.google.android.exoplayer2.source.MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    final class Builder {
        private final Context context;
        private Looper looper;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        /**
         * Builds a player over android.media.MediaPlayer, unlike ExoPlayer, whose builder makes
         * its own rendering pipeline.
         */
        public ExoPlayer build() {
            return looper != null ? new MediaPlayerExo(context, looper) : new MediaPlayerExo(context);
        }
    }
}
