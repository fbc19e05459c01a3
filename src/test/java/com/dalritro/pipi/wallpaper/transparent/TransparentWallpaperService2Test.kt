/*
 * Robolectric checks of the second transparent wallpaper service: its manifest entry, its engine
 * type, and the VIP redirect that TransparentActivity's setup button makes for a user without
 * payment. Preferences are wiped both before and after each test, so payment state from one test
 * cannot leak into another.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Intent
import android.content.pm.PackageManager
import android.service.wallpaper.WallpaperService
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.FragmentActivity
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperService2Test {

    @Before
    @After
    fun clearPreferences() {
        SPUtils.getInstance().clear() // the preference singleton outlives each test's Application
    }

    @Test
    fun theChooserFindsTheServiceAndItsEngineIsTheCameraEngine() {
        val context = RuntimeEnvironment.getApplication()
        // GET_META_DATA is needed for serviceInfo.metaData to be filled in for the check below.
        // single throws if the service is listed zero times or more than once.
        val found = context.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), PackageManager.GET_META_DATA
        ).map { it.serviceInfo }.single { it.name == TransparentWallpaperService2::class.java.name }
        // Android binds wallpaper services only when they are guarded by the BIND_WALLPAPER
        // permission.
        assertEquals("android.permission.BIND_WALLPAPER", found.permission)
        assertTrue(found.metaData.containsKey(WallpaperService.SERVICE_META_DATA))

        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        assertTrue(service.onCreateEngine() is TransparentWallpaperService2.CameraEngine)
    }

    @Test
    fun anUnpaidUserIsSentToTheVipPageInsteadOfTheChooser() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TransparentActivity.start(host, PageTag.MAIN)
        // TransparentActivity.start only records an intent on the host, so the activity under test
        // is built from that intent.
        val activity = Robolectric.buildActivity(TransparentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.findViewById<View>(R.id.transparent_screen_setup).performClick()
        // The click's posted work runs before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(GrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
