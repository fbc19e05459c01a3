/*
 * Forwards MediaPlayer playback-completion callbacks to the runtime call with id -7145, passing
 * this listener and the finished player; owner keeps the player view.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final WblTextureMediaPlayerImp owner;

    public CompletionListener(WblTextureMediaPlayerImp owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7145, this, mediaPlayer);
    }

}
