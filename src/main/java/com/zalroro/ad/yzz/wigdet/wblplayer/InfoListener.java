/*
 * Forwards MediaPlayer info callbacks and their what and extra codes to the runtime call with id
 * -7152, returning its boolean as MediaPlayer's handled flag.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.media.MediaPlayer;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class InfoListener implements MediaPlayer.OnInfoListener {
    public final WblTextureMediaPlayerImp owner;

    public InfoListener(WblTextureMediaPlayerImp owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7152, this, mediaPlayer, what, extra);
    }
}
