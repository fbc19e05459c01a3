package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.pipi.wallpaper.networkv2.SerializationConverter
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.waitFor

/** The API client against the backend stand-in on loopback, with the callback shape its callers use. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule
    val backend = BackendRule()

    /** Records the one answer a request gets, the way the callers' JsonCallbacks receive it. */
    private class Answer : NetCallbacks.JsonCallback {
        var success: JSONObject? = null
        var failure: JSONObject? = null

        override fun onSuccess(json: JSONObject?) {
            success = json
        }

        override fun onFailure(json: JSONObject?) {
            failure = json
        }

        fun await(): Answer {
            waitFor { success != null || failure != null }
            return this
        }

        /** The payload, which the callers read under "". */
        fun payload(): String = success!!.optString("")

        fun items(): JSONArray = success!!.optJSONArray("")!!
    }

    private fun call(request: (Answer) -> Unit) = Answer().also(request).await()

    private fun names(items: JSONArray) = (0 until items.length()).map { items.getJSONObject(it).getString("wallpaperName") }

    @Test
    fun launchFlowRequestsReachTheServerAndTheCallbacksGetTheParsedAnswer() {
        val ab = call { WallpaperJsBridge().requestABConfig(JSONObject().put("", "1"), it) }
        val abBeans = GsonUtils.fromJson<ArrayList<PiPiABBean>>(ab.payload(), GsonUtils.getListType(PiPiABBean::class.java))
        assertEquals("1", abBeans[0].code)

        val tab = call { HttpClient().fetchMainTab(it) }
        assertEquals(5, JSONObject(tab.payload()).getJSONArray("tabList").length())

        val adSwitch = call { HttpClient().fetchAdSwitch(it) }
        assertEquals(1, JSONObject(adSwitch.payload()).getInt("adOpenState"))

        val appConfig = call { HttpClient().fetchAppConfig(it) }
        assertEquals(3, GsonUtils.fromJson(appConfig.payload(), InnerAdConfigBean::class.java).assortedVideoId)

        val platform = call { WallpaperJsBridge().requestPlatformInfo(it) }
        assertTrue(JSONObject(platform.payload()).has("specialChannelPromotionPlatform"))

        val state = call { WallpaperJsBridge().requestState(it) }
        assertTrue(JSONObject(state.success!!.optString("VVVCWQ==")).has("userInfo"))

        val ringtone = call { HttpClient().fetchVideoRingtone(it) }
        assertEquals(0, GsonUtils.fromJson(ringtone.payload(), VideoRingtoneConfig::class.java).natureEnable)
    }

    @Test
    fun pagesOfACategoryHoldDifferentItemsOfThatCategory() {
        fun page(n: Int) = call {
            WallpaperJsBridge().requestWallPaperList(JSONObject().put("category", 1).put("page", n).put("size", 3), it)
        }.items()
        val first = page(1)
        val second = page(2)
        assertEquals(3, first.length())
        assertEquals(3, second.length())
        for (items in listOf(first, second)) {
            for (i in 0 until items.length()) assertEquals(1, items.getJSONObject(i).getInt("categoryId"))
        }
        assertTrue(names(first).intersect(names(second).toSet()).isEmpty())
        assertEquals(0, page(3).length())
    }

    @Test
    fun keywordSearchAnswersOnlyMatchingItems() {
        // As HomePresenter.requestWallpapers builds it: with the field names hidden, the keyword is the one value left.
        val request = JSONObject().put("", 0).put("", 20).put("", "1").put("", "lake")
        val found = names(call { WallpaperJsBridge().requestWallpaperPage(request, it) }.items())
        assertEquals(listOf("Blue lake", "Lake at dawn"), found)
    }

    @Test
    fun aRecordedLikeIsReadBack() {
        val liked = call { WallpaperJsBridge().requestLike(JSONObject().put("", 3), it) }
        assertTrue(JSONObject(liked.payload()).getBoolean("likeStatus"))

        val items = call { WallpaperJsBridge().requestWallPaperList(JSONObject().put("category", 1), it) }.items()
        val item = (0 until items.length()).map { items.getJSONObject(it) }.first { it.getInt("id") == 3 }
        assertTrue(item.getBoolean("likeStatus"))
        assertEquals(31, item.getInt("likeNum"))
        val other = (0 until items.length()).map { items.getJSONObject(it) }.first { it.getInt("id") == 1 }
        assertFalse(other.getBoolean("likeStatus"))
    }

    @Test
    fun anOrderStaysUnpaid() {
        var paid: Boolean? = null
        WallpaperJsBridge().checkOrder(JSONObject().put("", "order-1")) { paid = it }
        waitFor { paid != null }
        assertEquals(false, paid)
    }

    @Test
    fun postWithTheSerializationConverterAnswersThePayloadOrThrows() = runBlocking {
        val categories = Post<List<CategoryBean>>("api/requestCategories") { converter = SerializationConverter() }.await()
        assertEquals(listOf("Nature", "City", "Animals", "Picks", "Marbles"), categories.map { it.name })
        val failed = runCatching { Post<List<CategoryBean>>("api/noSuchRoute") { converter = SerializationConverter() }.await() }
        assertTrue(failed.isFailure)
    }

    @Test
    fun anUnknownRouteEndsInTheFailureCallback() {
        val answer = call { WallpaperJsBridge().request(JSONObject(), "noSuchRoute", it) }
        assertNull(answer.success)
        assertEquals(-1, answer.failure!!.getInt("code"))
    }
}
