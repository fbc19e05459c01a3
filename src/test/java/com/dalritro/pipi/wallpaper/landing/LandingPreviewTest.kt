package com.dalritro.pipi.wallpaper.landing

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import server.BackendRule
import unnamed.LandingWallpaperConfig
import server.waitFor
import java.io.File

/** The landing preview: the shown wallpaper's picture and elements are fetched, then its set asks for the landing service's state. */
@RunWith(RobolectricTestRunner::class)
class LandingPreviewTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theShownLandingIsFetchedAndPreviewedAndItsSetAsksWhetherLandingServiceIsOn() {
        mainApplicationOverTestApp()
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "landing-src").apply { mkdirs() }
        val picture = File(dir, "source.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val element = File(dir, "element.png").apply { writeBytes(byteArrayOf(4, 5)) }
        val bean = LandingBean().apply {
            id = 41
            sourceImage = picture.toURI().toString()
            elementGroup = arrayListOf(LandingElementGroupBean().apply {
                groupCode = "g1"
                elementTotal = 1
                elements = arrayListOf(LandingElementBean().apply { materialNo = "m41"; imgUrl = element.toURI().toString() })
            })
        }
        val list = LandingBeanList().apply { setListData(arrayListOf(bean)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), LandingPreviewActivity::class.java)
            .putExtra("landing_bean_list", list)
        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, intent).setup().visible().get()

        val set = preview.findViewById<View>(R.id.landingSetWallpaper)
        waitFor { set.isEnabled }
        assertTrue(set.isEnabled)
        assertEquals(View.VISIBLE, preview.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility)
        assertEquals(1, preview.adapter.getCurrentBean().elementGroup.size)

        // the fetched picture is where the preview renderer reads it
        assertTrue(File(LandingWallpaperConfig.getPreviewPath(ShowType.preview)).exists())

        // the set first asks whether the landing wallpaper is already on, from the wallpaper service under a hidden
        // name (getSystemService("") is null): the chooser is not reached here (README "Where the start stops")
        assertThrows(NullPointerException::class.java) { set.performClick() }
        assertNull(shadowOf(preview).nextStartedActivity)
    }
}
