/*
 * Robolectric checks of the app's live wallpaper services: the package manager lists them for the
 * wallpaper chooser, their engines create renderers and GL threads once a surface exists, and they
 * shut down cleanly. Each test builds a service with Robolectric.setupService, asks it for an
 * engine, and calls the engine's callbacks by hand in the system's order: onSurfaceCreated before
 * touches, onDestroy last. The private fields renderer and surfaceView, and GLSurfaceView's
 * mGLThread, are read by reflection, so renaming any of them breaks these tests. Touch results are
 * polled with waitFor instead of being read at once.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import org.robolectric.shadows.ShadowTrace
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertNotNull

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperServicesTest {

    /**
     * Builds a single-pointer MotionEvent whose down time and event time are both now, with meta
     * state 0, and passes it straight to the engine as the system would.
     */
    private fun touch(engine: WallpaperService.Engine, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Polls every 10 ms until the condition holds or about 5 seconds of wall-clock time pass. It
     * never fails by itself, so a timeout shows up in the assertion that follows each call.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun theChooserFindsTheServiceAndItsEngineFollowsTheFinger() {
        val context = RuntimeEnvironment.getApplication()
        // Only services in this app's package that answer the wallpaper service action are
        // counted. Flags 0 asks for no extra metadata.
        val found = context.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), 0
        ).map { it.serviceInfo.name }
        assertTrue(found.containsAll(listOf(TouchWallpaperService::class.java.name, LandingService::class.java.name)))

        val engine = Robolectric.setupService(TouchWallpaperService::class.java).onCreateEngine()
        // The engine's own holder is passed, playing the system's part, before the renderer field
        // is read or any touch is sent.
        engine.onSurfaceCreated(engine.surfaceHolder)
        val field = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
        val renderer = field.get(engine) as TouchWallpaperRenderer
        // The renderer must report unlocked right after the first surface is created.
        assertTrue(renderer.isUnlocked())

        touch(engine, MotionEvent.ACTION_DOWN, 120f, 340f)
        // A down at (120, 340) must leave touchPoint equal to the pair 120f to 340f. An up at the
        // same point must clear it back to null.
        waitFor { renderer.touchPoint != null }
        assertEquals(120f to 340f, renderer.touchPoint)

        touch(engine, MotionEvent.ACTION_UP, 120f, 340f)
        waitFor { renderer.touchPoint == null }
        assertNull(renderer.touchPoint)
    }

    @Test
    fun theLandingEngineMakesItsRendererWhenItsSurfaceIsCreated() {
        val engine = Robolectric.setupService(LandingService::class.java).onCreateEngine()
        val field = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
        // Before any surface exists, the landing engine holds no renderer. The first
        // onSurfaceCreated must create one.
        assertNull(field.get(engine))
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertNotNull(field.get(engine))
        // The engine is hidden last, once a renderer exists, so the visibility path runs against a
        // live renderer.
        engine.onVisibilityChanged(false)
    }

    @Test
    fun aStillWallpaperRefreshBeforeItsSurfaceIsReadyDrawsNothing() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "still.png")
        // A real 20x40 PNG is written to the cache directory so that applyWallpaper receives a
        // path to an existing, decodable file.
        file.outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImgWallpaperService.applyWallpaper(activity, WallPaperBean().apply { localPathBean = LocalPathBean(file.path, 0) })
        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        // The test has no assertion. It passes as long as onStartCommand returns without throwing
        // after an engine exists but before any surface was created for it.
        service.onCreateEngine()
        service.onStartCommand(Intent().putExtra("", ""), 0, 1)
    }

    @Test
    fun aRecreatedSurfaceOrADestroyedEngineEndsTheOldGlThread() {
        // Reaches the GL thread through two reflective steps: the engine's surfaceView field, then
        // that view's mGLThread.
        fun glThread(engine: WallpaperService.Engine): Thread {
            val view = engine.javaClass.getDeclaredField("surfaceView").apply { isAccessible = true }.get(engine)
            return GLSurfaceView::class.java.getDeclaredField("mGLThread").apply { isAccessible = true }.get(view) as Thread
        }
        for (service in listOf(TouchWallpaperService::class.java, LandingService::class.java)) {
            val engine = Robolectric.setupService(service).onCreateEngine()
            engine.onSurfaceCreated(engine.surfaceHolder)
            val first = glThread(engine)
            // A second onSurfaceCreated must end the first GL thread. join waits up to 5 seconds,
            // then isAlive tells whether the thread actually finished.
            engine.onSurfaceCreated(engine.surfaceHolder)
            val second = glThread(engine)
            first.join(5000)
            assertFalse(first.isAlive)
            // onDestroy must in turn end the thread started by the second surface.
            engine.onDestroy()
            second.join(5000)
            assertFalse(second.isAlive)
        }
    }

    @Test
    fun theVideoServiceWithoutAPlayerStillTearsDownAsAWallpaperService() {
        Robolectric.buildService(VideoWallpaperService::class.java).create().destroy()
        // ShadowTrace keeps every trace section opened so far. The test requires one named
        // WPMS.onDestroy, so destroying a service that has no player must still reach the code
        // that opens that section.
        assertTrue(ShadowTrace.getPreviousSections().contains("WPMS.onDestroy"))
    }
}
