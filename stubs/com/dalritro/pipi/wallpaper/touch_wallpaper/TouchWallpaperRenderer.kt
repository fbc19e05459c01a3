// Stand-in for the touch wallpaper's GL renderer (a renderer is not rebuilt): it keeps the state its callers read
// (the finger's last point, whether the effect is unlocked, the frames asked for) and clears each frame to one colour.
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.RelativeLayout
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class TouchWallpaperRenderer(val context: Context, val type: Type) : GLSurfaceView.Renderer {

    /** Where the renderer draws: the live wallpaper on the home screen or the preview of the detail page */
    enum class Type { DESKTOP_WALLPAPER, PREVIEW }

    /** The point the finger touches now, or null when no finger is down */
    @Volatile
    var touchPoint: Pair<Float, Float>? = null
        private set

    /** The frames asked for since the renderer was made */
    @Volatile
    var renderRequests = 0
        private set

    private var unlocked = type == Type.DESKTOP_WALLPAPER
    private var released = false

    fun handleTouch(x: Float, y: Float) {
        touchPoint = x to y
    }

    fun releaseTouch() {
        touchPoint = null
    }

    fun isUnlocked(): Boolean = unlocked

    fun unlock() {
        unlocked = true
    }

    /** Shows the locked preview's guide in [container] */
    fun 显示引导(container: RelativeLayout) {
        container.visibility = View.VISIBLE
    }

    /** Asks for one more frame after the finger is lifted */
    fun 请求渲染() {
        renderRequests++
        touchPoint = null
    }

    /** Drops what the renderer holds; it draws nothing after this */
    fun 释放() {
        released = true
        touchPoint = null
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (released) return
        val point = touchPoint
        if (point == null) GLES20.glClearColor(0f, 0f, 0f, 1f) else GLES20.glClearColor(0.2f, 0.4f, 0.8f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
