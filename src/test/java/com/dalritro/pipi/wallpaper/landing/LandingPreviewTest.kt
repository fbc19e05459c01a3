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
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import server.BackendRule
import unnamed.LandingWallpaperConfig
import server.waitFor
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The landing preview: the shown wallpaper's picture and elements are fetched, then its set asks for the landing service's state. */
@RunWith(RobolectricTestRunner::class)
class LandingPreviewTest {
    @get:Rule
    val backend = BackendRule()

    private val dir: File get() = File(RuntimeEnvironment.getApplication().cacheDir, "landing-src").apply { mkdirs() }

    /** Opens the preview on landing [id], whose one element m<id> is fetched from [elementUrl]. */
    private fun openPreview(id: Int, elementUrl: String): LandingPreviewActivity {
        val picture = File(dir, "source.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val bean = LandingBean().apply {
            this.id = id
            sourceImage = picture.toURI().toString()
            elementGroup = arrayListOf(LandingElementGroupBean().apply {
                groupCode = "g$id"
                elementTotal = 1
                elements = arrayListOf(LandingElementBean().apply { materialNo = "m$id"; imgUrl = elementUrl })
            })
        }
        val list = LandingBeanList().apply { setListData(arrayListOf(bean)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), LandingPreviewActivity::class.java)
            .putExtra("landing_bean_list", list)
        return Robolectric.buildActivity(LandingPreviewActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun theShownLandingIsFetchedAndPreviewedAndItsSetAsksWhetherLandingServiceIsOn() {
        mainApplicationOverTestApp()
        val element = File(dir, "element.png").apply { writeBytes(byteArrayOf(4, 5)) }
        val preview = openPreview(41, element.toURI().toString())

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

    @Test
    fun anElementWhoseDownloadDropsMidwayLeavesNoPictureForTheNextLoadToSkip() {
        mainApplicationOverTestApp()
        // a server that sends part of the picture, then drops the connection
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread {
            server.accept().use { socket ->
                socket.getInputStream().read(ByteArray(4096))
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n12345".toByteArray())
                socket.getOutputStream().flush()
                Thread.sleep(300)
                socket.setSoLinger(true, 0)
            }
            server.close()
        }
        openPreview(42, "http://127.0.0.1:${server.localPort}/m42.png")

        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(File(LandingWallpaperConfig.resolvePath("m42")).exists())
    }
}
