/*
 * Drives the magic wallpaper two ways under Robolectric, with a BackendRule in place for each
 * test. The first test taps a list item into MagicPreviewActicity and checks that its set button
 * asks the system chooser for MagicService as the live wallpaper. The second builds MagicService's
 * engine directly, reaches its private renderer by reflection, and checks that a finger-down sets
 * the renderer's hasDeferredTouch flag and a lift clears it. The renderer must get
 * onSurfaceChanged before any touch is sent, and waitFor polls the flag rather than reading it
 * once.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.WallpaperManager
import android.content.ComponentName
import android.os.SystemClock
import android.view.MotionEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.landing.tapUnshownListItem
import server.BackendRule
import server.waitFor

/** Magic wallpapers: the list opens the preview, the preview sets MagicService, whose engine follows the finger. */
@RunWith(RobolectricTestRunner::class)
class MagicJobTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theListOpensThePreviewWhichOpensTheChooserOnMagicService() {
        // Tapping position 1 of the fragment's magic list yields the intent the preview is built
        // from; the id check below expects that item to carry id 2.
        val next = tapUnshownListItem({ MagicItemFragment(CategoryBean()) }, R.id.recyclerViewMagic, 1)
        val preview = Robolectric.buildActivity(MagicPreviewActicity::class.java, next).setup().get()
        assertEquals(2, preview.bean!!.id)
        preview.findViewById<android.view.View>(R.id.magicSetWallpaper).performClick()

        // The set button starts the chooser for a result, so the intent is read from the
        // started-for-result queue.
        val chooser = shadowOf(preview).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(
            ComponentName(preview, MagicService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
    }

    @Test
    fun theMagicEngineHandsATouchToItsRendererAndALiftClearsIt() {
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine)!!
        // The size is passed by hand with a null GL: 400 by 800, so the touch at 200, 400 sent
        // below lands in the middle of that surface.
        renderer.javaClass.getMethod("onSurfaceChanged", javax.microedition.khronos.opengles.GL10::class.java,
            Int::class.java, Int::class.java).invoke(renderer, null, 400, 800)
        val touched = renderer.javaClass.getDeclaredField("hasDeferredTouch").apply { isAccessible = true }
        fun send(action: Int) {
            val now = SystemClock.uptimeMillis()
            engine.onTouchEvent(MotionEvent.obtain(now, now, action, 200f, 400f, 0))
        }

        send(MotionEvent.ACTION_DOWN)
        waitFor { touched.getBoolean(renderer) }
        assertTrue(touched.getBoolean(renderer))
        send(MotionEvent.ACTION_UP)
        waitFor { !touched.getBoolean(renderer) }
        assertEquals(false, touched.getBoolean(renderer))
        engine.onVisibilityChanged(false)
    }
}
