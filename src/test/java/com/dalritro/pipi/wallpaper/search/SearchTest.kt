/*
 * Covers two search data paths. WallPaperLoader's guess-word request is answered through a
 * SearchGuessListener callback. A result tab's keyword search is reported as a SearchResultEvent
 * on the default EventBus. The test instance registers with EventBus before each test and
 * unregisters after, collecting events in a list that the second test reads.
 */
package com.dalritro.pipi.wallpaper.search

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.waitFor
import unnamed.SearchGuessListener
import unnamed.SearchResultEvent
import unnamed.WallPaperLoader

/** The search page's data: the guess words and a result tab's keyword search, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * Filled by onResult as EventBus delivers events; read only after waitFor sees it non-empty.
     */
    private val events = ArrayList<SearchResultEvent>()

    @Subscribe
    fun onResult(event: SearchResultEvent) {
        events.add(event)
    }

    @Before
    fun startServer() {
        // EventBus rejects a subscriber with no @Subscribe method, which onResult supplies;
        // unregistering in @After keeps this instance from collecting another test's events.
        EventBus.getDefault().register(this)
    }

    @After
    fun stopServer() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun guessWordsReachTheSearchPage() {
        var shown: SearchGuessParentBean? = null
        // A separate flag is kept because the listener may be handed null, and waiting on shown
        // alone would then never end.
        var answered = false
        WallPaperLoader().apply {
            setSearchListener(object : SearchGuessListener {
                override fun showGuessData(bean: SearchGuessParentBean?) {
                    shown = bean
                    answered = true
                }
            })
        }.requestSearchGuess()
        waitFor { answered }
        assertEquals(listOf("lake", "cat", "Transparent"), shown!!.configHotWords!!.map { it.guessName })
        assertEquals(1, shown!!.configHotWords!![2].type)
    }

    @Test
    fun aResultTabShowsTheFirstPageAndReportsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // withType(1) sets the tab, and the event's tabIndex is expected to report the same 1.
        val tab = WallpaperList4SearchFragment().withType(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.search("lake")
        waitFor { events.isNotEmpty() }
        assertEquals(1, events[0].tabIndex())
        assertTrue(events[0].hasResult())
        // A full first page is expected: the adapter holds exactly PAGE_SIZE rows after one
        // search.
        assertEquals(WallpaperList4SearchFragment.PAGE_SIZE, tab.adapter.data.size)
        assertEquals("Blue lake", tab.adapter.data[0].wallpaperName)
    }
}
