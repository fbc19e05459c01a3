/*
 * Forwards MediaPlayer errors and their what and extra codes to the runtime call with id -7148.
 * Per MediaPlayer, returning false also triggers the completion listener.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    public final WblTextureMediaPlayerImp owner;

    public ErrorListener(WblTextureMediaPlayerImp owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7148, this, mediaPlayer, i, i2);
    }

}
