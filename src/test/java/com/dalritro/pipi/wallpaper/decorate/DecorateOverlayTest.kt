package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.DecorateManager
import server.BackendRule
import server.tapFirstItem
import com.dalritro.pipi.wallpaper.R

/** The decoration over a chat app. The app's preference keys are hidden strings that read "" here. */
@RunWith(RobolectricTestRunner::class)
class DecorateOverlayTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun savedDecorationShowsAtItsAlphaAndGoes() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(DecorateService::class.java)
        val binder = service.onBind(Intent(app, DecorateService::class.java)) as DecorateService.DecorateBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DecorateService::class.java), binder)

        // DecorateDetailActivity's apply: the video saved (the service is bound), then the alpha level
        DecorateManager.saveWallpaper(app, WallPaperBean())
        DecorateManager.setLevel(50)
        shadowOf(Looper.getMainLooper()).idle()

        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))
        DecorateManager.applyWallpaperToService()
        assertTrue(binder.isShowing)
        assertEquals(0.4f, windows.views.single().alpha, 0.001f)

        // another app comes to the front: the accessibility service has the overlay removed. Every hidden key
        // reads the last value stored under "", so a switch (false) goes there first for the switches to be read
        DecorateManager.setDecorateEnabled(false)
        Robolectric.setupService(DecorateAccessibilityService::class.java).onForegroundApp("com.android.settings")
        assertFalse(binder.isShowing)
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun listedVideoOpensItsDetail() {
        val activity = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        tapFirstItem(activity.findViewById(R.id.listHomeTab))
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, detail.component!!.className)
        // the bean goes under a hidden extra name that its page tag, put after it under the same "", replaces here
    }
}
