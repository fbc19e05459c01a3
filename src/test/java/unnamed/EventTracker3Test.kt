package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A tracked event goes through EventTracker's client to the analytics endpoint with its name and parameters. */
@RunWith(RobolectricTestRunner::class)
class EventTracker3Test {
    private lateinit var server: HttpServer
    private val received = LinkedBlockingQueue<Pair<String, String>>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            received += ex.requestURI.path to ex.requestBody.readBytes().decodeToString()
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        AnalyticsClient.serverUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun trackedEventReachesTheReporterWithItsParameters() {
        EventTracker3.track("page_click", EventTracker3.buildParams("home", contentId = "42", source = null))
        val (path, body) = received.poll(20, TimeUnit.SECONDS) ?: error("no event reached the reporter")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/track", path)
        val json = JSONObject(body)
        assertEquals("page_click", json.getString("event"))
        val props = json.getJSONObject("properties")
        assertEquals("home", props.getString("p0"))
        assertEquals("42", props.getString("contentId"))
        assertEquals(false, props.has("source"))
    }
}
