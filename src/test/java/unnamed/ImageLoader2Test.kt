package unnamed

import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/** An image URL handed to the image loader is fetched and lands in the ImageView. */
@RunWith(RobolectricTestRunner::class)
class ImageLoader2Test {
    private lateinit var server: HttpServer
    private val requests = AtomicInteger()

    @Before
    fun setUp() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/wallpaper.png") { ex ->
            requests.incrementAndGet()
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun imageUrlReachesTheImageView() {
        val context = RuntimeEnvironment.getApplication()
        val view = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(80, 60) }
        ImageLoader2.with(context).load("http://127.0.0.1:${server.address.port}/wallpaper.png").into(view)
        val end = System.currentTimeMillis() + 20_000
        var drawable: Drawable? = null
        while (drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            drawable = view.drawable
            if (drawable == null) Thread.sleep(50)
        }
        assertNotNull("no image reached the view", drawable)
        assertEquals(1, requests.get())
    }
}
