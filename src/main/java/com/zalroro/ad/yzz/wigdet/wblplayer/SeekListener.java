/*
 * Forwards MediaPlayer seek-complete callbacks to the runtime call with id -7146, passing this
 * listener and the player; owner keeps the owning player view.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class SeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final WblTextureMediaPlayerImp owner;

    public SeekListener(WblTextureMediaPlayerImp owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7146, this, mediaPlayer);
    }

}
