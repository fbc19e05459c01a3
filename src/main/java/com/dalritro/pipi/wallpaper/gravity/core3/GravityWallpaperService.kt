/*
 * Each engine builds its 3D view when its surface is created, from the request RewardChecker
 * returns. The request's directory and file make the theme, and its render path makes the
 * renderer. Without a saved request the surface gets no view. The view pauses and resumes with the
 * engine's visibility and is released when the engine is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import unnamed.RendererEvents
import unnamed.RendererFactory
import unnamed.RewardChecker

/** The gravity (3D) live wallpaper: draws the one RewardChecker kept last, its layers following the device's tilt. */
class GravityWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine() {

        var surfaceView: GLSurfaceView4D? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            val request = RewardChecker.savedRequest() ?: return
            val theme = ThemesListObject(request.dir, request.filePath)
            // A recreated surface releases the previous view first, so only one view draws into
            // the holder.
            surfaceView?.release()
            surfaceView = EngineSurfaceView(theme, RendererFactory.create(RenderObject(request.renderPath), theme))
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        override fun onDestroy() {
            surfaceView?.release()
            surfaceView = null
            super.onDestroy()
        }

        /** The 3D view drawing into this engine's surface */
        inner class EngineSurfaceView(theme: ThemesListObject, scene: RendererEvents.Listener) :
            GLSurfaceView4D(applicationContext, theme, scene) {
            /**
             * Points the GL view at the wallpaper engine's surface instead of a surface of its
             * own.
             */
            override fun getHolder(): SurfaceHolder = this@GravityEngine.surfaceHolder
        }
    }
}
