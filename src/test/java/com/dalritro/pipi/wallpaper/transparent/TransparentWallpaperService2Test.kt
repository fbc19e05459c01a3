package com.dalritro.pipi.wallpaper.transparent

import android.content.Intent
import android.content.pm.PackageManager
import android.service.wallpaper.WallpaperService
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperService2Test {

    @Test
    fun theChooserFindsTheServiceAndItsEngineIsTheCameraEngine() {
        val context = RuntimeEnvironment.getApplication()
        val found = context.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), PackageManager.GET_META_DATA
        ).map { it.serviceInfo }.single { it.name == TransparentWallpaperService2::class.java.name }
        assertEquals("android.permission.BIND_WALLPAPER", found.permission)
        assertTrue(found.metaData.containsKey(WallpaperService.SERVICE_META_DATA))

        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        assertTrue(service.onCreateEngine() is TransparentWallpaperService2.CameraEngine)
    }
}
