// Stand-in for ExoPlayer 2's StyledPlayerView: a SurfaceView the attached player draws into; no controller is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

public class StyledPlayerView extends AspectRatioFrameLayout {
    private final SurfaceView surfaceView;
    private Player player;
    private boolean useController = true;

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player instanceof ExoPlayer) ((ExoPlayer) this.player).setVideoSurfaceHolder(null);
        this.player = player;
        if (player instanceof ExoPlayer) ((ExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stored: ExoPlayer's view shows or hides its playback controls by this flag, while this
     * stub draws no controls at all.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public boolean getUseController() {
        return useController;
    }

    public SurfaceView getVideoSurfaceView() {
        return surfaceView;
    }
}
