/*
 * Forwards the MediaPlayer prepared callback to the runtime call with id -7057; unlike the other
 * player listeners, its owner is a SurfaceListener, not the view.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final SurfaceListener owner;

    public PreparedListener(SurfaceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7057, this, mediaPlayer);
    }

}
