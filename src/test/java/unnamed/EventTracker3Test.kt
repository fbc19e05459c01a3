/*
 * Starts a second HttpServer on loopback as the analytics endpoint, queues each request's path and
 * body, and points AnalyticsClient at it, while BackendRule serves the list the screen loads. The
 * test opens the list screen, taps its first item, and reads queued requests until one's
 * properties carry itemSn.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAdapter
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.tapFirstItem
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A screen's action tracks an event that goes through EventTracker's client to the analytics endpoint with its parameters. */
@RunWith(RobolectricTestRunner::class)
class EventTracker3Test {
    @get:Rule
    val backend = BackendRule()
    private lateinit var analytics: HttpServer
    private val received = LinkedBlockingQueue<Pair<String, String>>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back below to build the client's
        // URL.
        analytics = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        analytics.createContext("/") { ex ->
            received += ex.requestURI.path to ex.requestBody.readBytes().decodeToString()
            // The content length of 2 matches the two bytes of "{}" written next.
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        analytics.start()
        AnalyticsClient.serverUrl = "http://127.0.0.1:${analytics.address.port}/"
    }

    @After
    fun tearDown() = analytics.stop(0)

    @Test
    fun aTapOnAListItemReachesTheReporterWithTheItemsId() {
        val list = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get().findViewById<RecyclerView>(R.id.rcvList)
        tapFirstItem(list)
        // poll returns null after 10 seconds, which ends the sequence, so first() throws if no
        // event with itemSn arrives; every event read on the way must be a post to /track.
        val tapped = generateSequence { received.poll(10, TimeUnit.SECONDS) }
            .onEach { assertEquals("/track", it.first) }
            .map { JSONObject(it.second).getJSONObject("properties") }
            .first { it.has("itemSn") }
        assertEquals((list.adapter as TouchWallpaperListAdapter).data[0].id, tapped.getString("itemSn"))
    }
}
