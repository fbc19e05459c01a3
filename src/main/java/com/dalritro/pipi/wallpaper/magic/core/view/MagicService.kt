/*
 * Runs a live wallpaper that draws with OpenGL ES 2 through SceneRenderer. When the wallpaper
 * surface is created, the engine builds the renderer and a GLSurfaceView subclass whose getHolder
 * hands back the engine's own surface holder, so GL output lands on the wallpaper. Touch down,
 * move and up events are passed to the renderer on the GL thread with queueEvent. Visibility
 * changes pause or resume that thread.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.SceneRenderer

class MagicService : WallpaperService() {

    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {

        private var surfaceView: MagicSurfaceView? = null
        private var renderer: SceneRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = SceneRenderer(applicationContext)
            // GLSurfaceView needs the client version set before setRenderer, because setRenderer
            // starts the GL thread that creates the context.
            surfaceView = MagicSurfaceView(applicationContext).apply {
                // 设置OpenGLES版本
                setEGLContextClientVersion(2)
                // 设置绘制器
                setRenderer(renderer)
            }
        }


        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // queueEvent runs the lambda on the GL render thread, so the renderer's touch
                // state is changed on the same thread that draws.
                surfaceView!!.queueEvent {
                    renderer?.onTouch(event.x, event.y)
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent {
                    renderer?.run {
                        // 手指抬起，取消触摸
                        clearTouch()
                    }
                }
            }
        }

        /**
         * Pausing while hidden stops the render loop, so no frames are drawn for an invisible
         * wallpaper.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {
            var viewCache: MutableMap<Int, View> = mutableMapOf()
            fun clearViewCache() {
                viewCache.clear()
            }

            /**
             * A hit in the map is returned at once. On a miss it calls findViewById, and only a
             * non-null result is stored, so a view that is not found is looked up again on the
             * next call.
             */
            fun findCachedView(viewId: Int): View? =
                viewCache[viewId] ?: findViewById<View>(viewId)?.also {
                    viewCache[viewId] = it
                }

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * The view is never attached to a window, so its own holder would have no surface.
             * Returning the engine's holder makes EGL render to the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }
    }
}
