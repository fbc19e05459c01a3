/*
 * Forwards each TextureView surface lifecycle callback to the runtime under its own id, passing
 * this listener and the callback's surface and sizes. The owner field links back to the player
 * view.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final WblTextureMediaPlayerImp owner;

    public SurfaceListener(WblTextureMediaPlayerImp owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7060, this, surfaceTexture, width, height);
    }

    /**
     * The returned boolean tells TextureView whether to release the SurfaceTexture itself; false
     * leaves the release to whoever receives it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7059, this, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7150, this, surface, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7149, this, surface);
    }
}
