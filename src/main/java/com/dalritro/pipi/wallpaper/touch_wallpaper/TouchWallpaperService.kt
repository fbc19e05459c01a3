/*
 * Runs the touch wallpaper as a live wallpaper, drawing each engine through an OpenGL ES 2
 * GLSurfaceView whose surface is redirected to the wallpaper's SurfaceHolder. When the surface is
 * created the engine builds a fresh renderer and view, tearing down any earlier view; touches are
 * queued onto the GL thread and handed to the renderer, and visibility changes pause or resume
 * rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

/**
 * 互动壁纸服务
 */
open class TouchWallpaperService : WallpaperService() {

    /**
     * Holds only the most recently created engine.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    /**
     * 互动壁纸引擎
     */
    inner class MagicEngine : Engine() {

        private var surfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Stops the previous view's GL thread before a new view is built, so a re-created
            // surface does not leave an old render thread running.
            surfaceView?.onDestroy()
            //初始化渲染器
            renderer = TouchWallpaperRenderer(
                applicationContext,
                TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER
            )
            //初始化GLSurfaceView
            surfaceView = TouchSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            //分发手势事件
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // queueEvent runs the handler on the GL thread where the renderer lives; down and
                // move pass coordinates, up releases, and other actions such as cancel are
                // ignored.
                surfaceView!!.queueEvent { dispatchTouch(this, event) }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { onTouchRelease(this) }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pauses the GL thread while hidden and resumes it when shown.
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        override fun onDestroy() {
            super.onDestroy()
            surfaceView?.onDestroy()
        }

        private fun dispatchTouch(engine: MagicEngine, event: MotionEvent) {
            try {
                // Exceptions from the renderer are caught and printed so they do not escape the
                // queued event.
                engine.renderer?.handleTouch(event.x, event.y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onTouchRelease(engine: MagicEngine) {
            engine.renderer?.releaseTouch()
        }

        /**
         * 自定义GLSurfaceView
         */
        inner class TouchSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * GLSurfaceView builds its EGL surface from getHolder, so returning the engine's
             * holder makes it render onto the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder = this@MagicEngine.surfaceHolder

            /** 停止渲染线程并释放GL上下文 */
            fun onDestroy() = super.onDetachedFromWindow()
        }

    }
}
