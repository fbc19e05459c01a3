/*
 * Serves one small PNG from a loopback HttpServer and counts the requests it gets. It then opens
 * ThemePreViewAct with an intent whose bean carries that PNG's URL. The test runs the main looper
 * until imgThemeBg holds a drawable, then checks that the server was asked exactly once.
 */
package unnamed

import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemePreViewAct
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.waitFor
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/** The theme preview hands its picture's URL to the image loader, which fetches it into the screen's ImageView. */
@RunWith(RobolectricTestRunner::class)
class ImageLoader2Test {
    private lateinit var server: HttpServer
    private val requests = AtomicInteger()

    @Before
    fun setUp() {
        // An 8 by 6 PNG is encoded once with ImageIO, so every request gets the same bytes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 picks a free port, and the test builds its picture URL from server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/wallpaper.png") { ex ->
            requests.incrementAndGet()
            ex.responseHeaders.add("Content-Type", "image/png")
            // The exact byte count is sent as the length, so the body goes out with a fixed length
            // rather than chunked.
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun thePreviewsPictureReachesItsImageView() {
        val picture = ThemeWallpaperBean(8, 1, "http://127.0.0.1:${server.address.port}/wallpaper.png")
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemePreViewAct::class.java)
            .putExtra(ThemePreViewAct.EXTRA_WALLPAPER, picture)
        val view = Robolectric.buildActivity(ThemePreViewAct::class.java, intent).setup().get().findViewById<ImageView>(R.id.imgThemeBg)
        waitFor { view.drawable != null }
        assertNotNull("no image reached the view", view.drawable)
        // A single request shows that the view got its picture from this server in one fetch.
        assertEquals(1, requests.get())
    }
}
