package com.dalritro.pipi.wallpaper.make

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.waitFor
import unnamed.MineHasSetView
import unnamed.WallpaperPresenter

/** Make your own: a picked picture opens the make screen, is copied to the make folder, set as the desktop and listed in the made-by-me history. */
@RunWith(RobolectricTestRunner::class)
class MakePictureTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    @After
    fun clearPreferences() {
        SPUtils.getInstance().clear() // the preference singleton outlives each test's Application
    }

    @Test
    fun aPickedPictureIsSetAsTheDesktopAndShowsInTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        val picked = tmp.newFile("picked.png")
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the extra MakeWallpaperDialog hands the make screen for a picked picture
        val parameters = MakeWallpaperParameters().apply {
            id = "5"; path = picked.path; name = "5_made.png"; size = picked.length(); mimeType = "image/png"
        }
        val activity = Robolectric.buildActivity(
            MakePictureActivity::class.java, Intent(app, MakePictureActivity::class.java).putExtra("", parameters)
        ).setup().get()
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // set on the desktop; the success popup after it stops here on its hidden colour (Color.parseColor(""))
        val manager = shadowOf(WallpaperManager.getInstance(app))
        waitFor { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))

        // the history's picture page lists the make folder through the presenter
        var shown: List<WallPaperBean>? = null
        val view = object : MineHasSetView {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) { shown = list }
        }
        WallpaperPresenter(view).setCachedPath(app.getExternalFilesDir(null)!!.absolutePath, "image/")
        waitFor { shown != null }
        assertEquals(listOf("5_made.png"), shown!!.map { File(it.wallpaperImg).name })
        assertTrue(shown!![0].make)
    }
}
