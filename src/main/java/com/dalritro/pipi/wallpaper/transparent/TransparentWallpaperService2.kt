/*
 * Provides the live wallpaper engine that draws through a CameraRenderer into the wallpaper
 * surface. Each engine builds a GLSurfaceView subclass whose holder is the engine's own surface.
 * Visibility changes pause and resume that view, except in preview.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

/**
 * description ：透明动态壁纸
 *
 */
class TransparentWallpaperService2 : WallpaperService() {

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(StringDecoder.decode(""))
        // Each call replaces the stored engine, so the field refers only to the most recent
        // engine.
        engine = CameraEngine()
        return engine!!
    }

    private var engine: CameraEngine? = null

    inner class CameraEngine : Engine() {

        private var renderer: CameraRenderer? = null
        private var glView: CameraeEngineView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            glView = CameraeEngineView(applicationContext)
            // The GLES 2 context version has to be set before setRenderer, which also starts the
            // GL thread.
            glView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Preview engines and engines whose surface has not been created yet are never paused
            // or resumed here.
            if (glView != null && !isPreview) {
                if (visible) {
                    glView?.onResume()
                } else {
                    // The renderer is paused before the GL view stops its thread.
                    renderer?.pause()
                    glView?.onPause()
                }
            }
        }

        inner class CameraeEngineView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returning the wallpaper engine's surfaceHolder makes the GL view render into the
             * wallpaper surface instead of a surface of its own.
             */
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
