/*
 * Runs an OpenGL ES 2.0 live wallpaper. Each engine builds a GLSurfaceView whose holder is swapped
 * for the engine's own, so the renderer draws straight onto the wallpaper surface. Every new
 * surface tears down the previous view before a fresh renderer and view are made. Visibility
 * changes pause and resume rendering, and engine destruction stops it.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import unnamed.LandingRenderer

class LandingService : WallpaperService() {

    /**
     * Holds only the latest engine, since each onCreateEngine call overwrites it.
     */
    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {

        private var surfaceView: LandingService.LandingEngine.LandingSurfaceView? = null
        private var renderer: LandingRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Stops any view left from an earlier surface so two render threads never share one
            // holder.
            surfaceView?.onDestroy()
            renderer = LandingRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // This must come before setRenderer, because GLSurfaceView rejects a version change
            // once a renderer is set.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            surfaceView?.onDestroy()
        }

        inner class LandingSurfaceView : GLSurfaceView {

            /** 存储findViewById后的视图对象 */
            private val viewCache: MutableMap<Int, View?> = HashMap()

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * GLSurfaceView takes its surface from getHolder, and this view is placed in no
             * window, so the engine's holder is handed over instead.
             */
            override fun getHolder(): SurfaceHolder {
                return this@LandingEngine.surfaceHolder
            }

            /** 停止渲染线程并释放GL上下文 */
            fun onDestroy() {
                // Invoking the detach hook directly makes GLSurfaceView stop its render thread and
                // release the context without a real window detach.
                super.onDetachedFromWindow()
            }

            /** 在某一个时机触发清空缓存 */
            fun clearViewCache() {
                viewCache.clear()
            }

            /** 查找某个View的Id（若有缓存则使用缓存） */
            fun findViewCached(id: Int): View? {
                // Only found views are cached, so a missing id is searched again on every call.
                return viewCache[id] ?: findViewById<View?>(id)?.also {
                    viewCache[id] = it
                }
            }
        }
    }
}
