/*
 * Drives HomePresenter against the local backend that BackendRule serves, catching each answer in
 * a view callback and polling with waitFor, because the presenter answers asynchronously. The
 * category page is then passed through ListDataHelper.convert, and further pages of blank beans
 * show where ad cells are inserted and how the helper's running count carries over between pages
 * until reset. One test stops the backend mid-test and restores it through the rule. Another
 * points the network layer at a bare HttpServer whose answer lacks the list.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper.ListAdType
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.waitFor
import unnamed.HomeTabView
import unnamed.HotListView

/** The home feed's data path: a category page into its view, the ad slots of the grid, hot subjects, shortcuts. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * The rule's backend is the server each test's presenter calls, unless a test points the
     * server property elsewhere.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aCategoryPageReachesTheFeedWithItsAdSlot() {
        // Stays null until the callback fires, so waitFor below ends only once the page has
        // arrived.
        var page: ArrayList<WallPaperBean>? = null
        // The category page comes back through performHomeTabListData; the numeric arguments and
        // the "Nature" category are passed as they stand.
        HomePresenter(object : HomeTabView {
            override fun performHomeTabListData(list: ArrayList<WallPaperBean>) {
                page = list
            }
        }).loadHomeItems(1, 1, 26, 0, "Nature")
        waitFor { page != null }
        // Id 4 appears twice, so the page reaches the view with its repeated item kept.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 4), page!!.map { it.id })
        assertEquals(setOf(1), page!!.map { it.pageNo }.toSet())

        val helper = ListDataHelper()
        // putBean stores each bean with the type convert assigns it; the second callback is unused
        // here.
        val cells = helper.convert(page!!, { bean, type -> helper.putBean(bean, type) }, { _, _ -> })
        // Seven beans plus one ad cell make eight cells, and the ad takes index 4.
        assertEquals(8, cells.size)
        assertEquals(ListAdType.FIXED_AD, cells[4].coverAdType)
        // Dropping the ad cells gives back the page in its order, so the ad is inserted rather
        // than put in place of a bean.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 4), cells.filter { it.coverAdType == ListAdType.NULL }.map { it.id })
    }

    @Test
    fun adSlotsRunOnAcrossPagesAndStartAgainOnReset() {
        // One helper serves every page, so its count of placed cells runs on from one convert call
        // to the next.
        val helper = ListDataHelper()
        fun page(n: Int) = helper.convert(List(n) { WallPaperBean() }, { bean, type -> helper.putBean(bean, type) }, { _, _ -> })
        fun slots(cells: List<WallPaperBean>) = cells.withIndex().filter { it.value.coverAdType != ListAdType.NULL }
            .map { it.index to it.value.coverAdType }

        // 10 beans give 11 cells, and the first slot, at index 4, is the fixed ad.
        assertEquals(listOf(4 to ListAdType.FIXED_AD), slots(page(10)))
        // 11 cells placed: the next slot is cell 25 of the list, the 14th of this page
        assertEquals(listOf(14 to ListAdType.N21_AD), slots(page(20)))
        // reset clears the running count, so the next page is placed as if it were the first.
        helper.reset()
        assertEquals(listOf(4 to ListAdType.FIXED_AD), slots(page(5)))
        // After the 5-bean page, 6 cells are placed; these 4 beans fill cells 6 to 9 and never
        // reach the next slot at 25.
        assertEquals(emptyList<Pair<Int, ListAdType>>(), slots(page(4)))
    }

    @Test
    fun hotSubjectsShowTheTagGroupsAndAFailureEndsTheRefresh() {
        var groups: ArrayList<TagGroupBean>? = null
        // -1 is not the state the test expects, so it marks that finishRefresh has not been called
        // yet.
        var refreshEnded = -1
        val presenter = HomePresenter().apply {
            bindTagGroupCallback(object : HotListView {
                override fun onTagListLoaded(data: ArrayList<TagGroupBean>) {
                    groups = data
                }

                override fun finishRefresh(state: Int) {
                    refreshEnded = state
                }
            })
        }
        presenter.loadTagGroupList(1, 4)
        waitFor { groups != null }
        assertEquals(listOf("Scenery", "Life"), groups!!.map { it.name })

        // With the server stopped, the same request fails, and the test expects finishRefresh(0)
        // instead of a new tag list.
        backend.server.stop()
        presenter.loadTagGroupList(1, 4)
        waitFor { refreshEnded != -1 }
        assertEquals(0, refreshEnded)
        // Runs the rule's set-up step again, so the backend is restored after the stop above.
        backend.before()
    }

    @Test
    fun theFeedHeaderShortcutsComeFromTheBackend() {
        var features: List<HomeFeatureBean>? = null
        // requestHomeFeatureList is called inside a coroutine on the main dispatcher, and features
        // is set only once it returns.
        CoroutineScope(Dispatchers.Main).launch { features = HomePresenter().requestHomeFeatureList() }
        waitFor { features != null }
        // The shortcut types must keep the order the backend sends them in.
        assertEquals(listOf(6, 5, 12, 3), features!!.map { it.featureType })
    }

    @Test
    fun aWallpaperPageWithoutItsListEndsTheLoad() {
        // Port 0 lets the system pick a free port, which is then read back from bare.address.port.
        val bare = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path answers 200 with a code and a message but no wallpaper list.
        bare.createContext("/") { ex ->
            val body = "{\"code\": 0, \"message\": \"ok\"}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        bare.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, "http://127.0.0.1:${bare.address.port}/")
        var ended = false
        try {
            // The fifth argument is the end-of-load callback the test waits for; the trailing
            // lambda is left empty because no list arrives.
            HomePresenter().requestWallpapers(1, 20, "", "", { ended = true }) {}
            waitFor { ended }
        } finally {
            // The server is stopped in finally with no delay, so its port is released even if
            // waitFor fails.
            bare.stop(0)
        }
        assertTrue(ended)
    }
}
