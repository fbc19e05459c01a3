package com.dalritro.pipi.wallpaper.theme

import android.provider.MediaStore
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor

/** Saving a theme: each of its wallpapers and widget covers, once in the app's cache, is written to the gallery. */
@RunWith(RobolectricTestRunner::class)
class ThemeDownloadTest {
    @get:Rule
    val backend = BackendRule() // the helper asks for the user's state once all are saved

    @Test
    fun aThemesWallpapersAndWidgetCoversAreSavedToTheGallery() {
        SPUtils.getInstance().clear() // the preference singleton outlives each test's Application
        val app = RuntimeEnvironment.getApplication()
        mainApplicationOverTestApp() // the helper writes through the running app
        val theme = ThemeBean(id = 9, wps = arrayListOf(ThemeWallpaperBean(91, 1, "http://localhost/91.jpg")),
            widgets = arrayListOf(WidgetBean().apply { name = "clock"; coverUrl = "http://localhost/clock.png" }))
        val items = ThemeDownloadHelper.buildThemeDownloadTasks(app, theme)
        items.forEach { File(it.path).apply { parentFile!!.mkdirs(); writeText("file ${it.name}") } }

        val resolver = shadowOf(app.contentResolver)
        var result = 0
        ThemeDownloadHelper(items) { result = it }.startDownload()
        waitFor { result != 0 }

        assertEquals(200, result)
        assertEquals(2, resolver.insertStatements.count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }
}
