/*
 * Forwards each MediaPlayer buffering-progress callback to the runtime call with id -7151, passing
 * this listener, the player and the buffered percentage.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public BufferingListener(WblTextureMediaPlayerImp owner) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7151, this, mediaPlayer, i);
    }

}
