/*
 * Tests two tabs of the theme apply screen, each a fragment added on its own to a plain
 * FragmentActivity by host. Both use an 8 by 8 PNG written into the app cache when the test
 * instance is built, so the themes made in each test point at a real file. The icon tab lists
 * installed apps first and pins them as shortcuts. The wallpaper tab copies the picture to the
 * path WallPaperModuleHelper gives for its id, then opens the lock, desktop or both chooser.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.waitFor

/** The apply screen's tabs, each hosted as the screen hosts it, on a theme made here with a picture on disk. */
@RunWith(RobolectricTestRunner::class)
class ThemeSetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Written at construction; JUnit makes a new instance for each test, so each test writes the
     * file again.
     */
    private val picture = File(app.cacheDir, "theme.png").apply {
        parentFile!!.mkdirs()
        // ImageIO runs on the plain JVM, so the PNG is written without Android's Bitmap.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", this)
    }

    /**
     * Returns the same fragment type it was given; commitNow creates the view at once, so
     * requireView works right after.
     */
    private fun <T : Fragment> host(page: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    @Test
    fun theIconTabPinsTheInstalledAppsItListsAsShortcuts() {
        // One app has a package that is not installed and one has the test app's own package,
        // which is installed.
        val theme = ThemeBean(id = 5, apps = arrayListOf(
            AppInfoBean("Missing", "com.example.none", 5, url = picture.absolutePath),
            AppInfoBean("Wallpaper", app.packageName, 5, url = picture.absolutePath)))
        val page = host(ThemeSetIconItemFragment().apply { themeBean = theme })
        waitFor { page.adapter.data.isNotEmpty() }
        // installed apps come first and are chosen; an app that is not installed cannot be
        assertEquals(listOf("Wallpaper" to true, "Missing" to false), page.adapter.data.map { it.label to it.select })

        page.requireView().findViewById<TextView>(R.id.tvInstallIcon).performClick()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Pinning completes after the click returns, so the test waits until a shortcut is pinned.
        waitFor { shortcuts.pinnedShortcuts.isNotEmpty() }
        // Only the installed, selected app is pinned, and "Missing" is left out.
        assertEquals(listOf("Wallpaper"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() })
    }

    @Test
    fun theWallpaperTabDownloadsTheWallpaperAndOffersWhereToSetIt() {
        // A file: URI, so the download reads the local picture.
        val theme = ThemeBean(id = 6, wps = arrayListOf(ThemeWallpaperBean(61, 1, picture.toURI().toString())))
        val page = host(ThemeSetImgWallpaperItemFragment().apply { this.theme = theme })
        page.requireView().findViewById<TextView>(R.id.tvSetWallpaper).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.desktop) != null }
        // the lock / desktop / both chooser sets the downloaded file (WallpaperManager itself does not load here)
        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.desktop))
        // The saved path is derived through WallPaperModuleHelper from id 61, the wallpaper's id
        // in the theme.
        val saved = File(WallPaperModuleHelper.getWallpaperFilePath(app, WallPaperBean(1).apply { id = 61 }))
        // Equal lengths show that the whole picture was copied.
        assertEquals(picture.length(), saved.length())
    }
}
