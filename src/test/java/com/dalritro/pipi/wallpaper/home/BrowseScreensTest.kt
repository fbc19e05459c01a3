/*
 * Opens each browsing screen the way the app would, either as a fragment inside a bare
 * FragmentActivity or as an activity built by Robolectric, with BackendRule serving the data. Most
 * tests wait for the backend's answer to reach an adapter. They then check what is shown, where a
 * tap leads through the next started intent, or how paging and refreshing end. Failure cases stop
 * the backend server partway through a test and call backend.before() afterwards to bring it back.
 * The test that sets the ad config clears it at its end.
 */
package com.dalritro.pipi.wallpaper.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.author.AuthorPictureFragment
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractSelectionFragment
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor
import android.os.Looper
import java.time.Duration

/** The browsing screens, each opened as the app opens it, on the backend stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * commitNow attaches the fragment synchronously, so its view already exists when host returns.
     */
    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun homeTabShowsACategoryPageWithItsGridAndShortcutsAndOpensTheDetail() {
        val home = HomeFragment().withHomeType(0)
        val activity = host(home)
        waitFor { home.fragmentAdapter.itemCount > 0 }
        // The backend offers five categories, and the same five fill the popup that the more
        // button opens.
        assertEquals(5, home.fragmentAdapter.itemCount)
        home.requireView().findViewById<View>(R.id.imgHomeMore).performClick()
        val categories = home.requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
        assertEquals(View.VISIBLE, categories.visibility)
        assertEquals(5, categories.findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter!!.itemCount)

        // Looked up on every call rather than once, so each wait sees the page as soon as it
        // exists. Only a "Nature" page that is added and has a view counts.
        fun page() = home.childFragmentManager.fragments.filterIsInstance<WallpaperListFragment>()
            .firstOrNull { it.category?.name == "Nature" && it.isAdded && it.view != null }
        // Waits for both the grid's data and its shortcut header, since the test uses both.
        waitFor { (page()?.adapter?.data?.size ?: 0) > 0 && page()!!.adapter.headerLayoutCount > 0 }
        val list = page()!!
        assertEquals(listOf(1, 2, 3, 4, 0, 5, 6, 4), list.adapter.data.map { (it as WallPaperBean).id })

        // Position 1 holds a wallpaper and opens the detail screen, while position 7 opens the tag
        // list named Blue, so the grid holds more than one kind of entry.
        list.adapter.getOnItemClickListener()!!.onItemClick(list.adapter, View(activity), 1)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        list.adapter.getOnItemClickListener()!!.onItemClick(list.adapter, View(activity), 7)
        val tag = shadowOf(activity).nextStartedActivity
        assertEquals(WallPaperListByTagActivity::class.java.name, tag.component!!.className)
        assertEquals("Blue", tag.getStringExtra(WallPaperListByTagActivity.TAG_NAME_EXTRA))

        // The header's first child is the shortcut row, and a tap on the root of its first cell
        // opens the hot subjects list.
        val shortcuts = list.adapter.headerLayout!!.getChildAt(0) as RecyclerView
        waitFor { shortcuts.findViewHolderForAdapterPosition(0) != null }
        shortcuts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.csl_feature_root).performClick()
        assertEquals(HotSubjectWallpaperListAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeTabShowsTheNoNetworkPageAndATapLoadsTheCategories() {
        // With the server down, the first category load fails and the no-network page becomes
        // visible.
        backend.server.stop()
        val home = HomeFragment().withHomeType(0)
        host(home)
        val noNet = home.requireView().findViewById<View>(R.id.clNoNetRoot)
        waitFor { noNet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noNet.visibility)
        // Brings the server back so that the tap on the retry page can succeed.
        backend.before()
        noNet.performClick()
        waitFor { home.fragmentAdapter.itemCount > 0 }
        assertEquals(View.GONE, noNet.visibility)
        assertEquals(5, home.fragmentAdapter.itemCount)
        // a second tap that reached the retry before the first answer hid it loads them again: the pages are built anew, not added
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tbHome)
        val first = tabs.getTabAt(0)!!.customView
        noNet.performClick()
        waitFor { tabs.getTabAt(0)?.customView.let { it != null && it !== first } }
        assertTrue(tabs.getTabAt(0)!!.customView !== first)
        assertEquals(5, home.fragmentAdapter.itemCount)
        // After the second load there are still five tabs and five pages, not ten.
        assertEquals(5, tabs.tabCount)
    }

    @Test
    fun interactTabHasAPageForEachInteractiveKind() {
        val interact = InteractFragment()
        host(interact)
        waitFor { interact.viewPagerAdapter.itemCount > 0 }
        // Two pages, and the list in the first selection page fills from the backend.
        assertEquals(2, interact.viewPagerAdapter.itemCount)
        fun page() = interact.childFragmentManager.fragments.filterIsInstance<InteractSelectionFragment>().firstOrNull()
        waitFor { (page()?.view?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(page()!!.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount > 0)
    }

    @Test
    fun aTagPageShowsItsWallpapersAndFollowState() {
        // Tag id 4 comes back titled Blue, holding wallpapers 1 and 3.
        val screen = Robolectric.buildActivity(WallPaperListByTagActivity::class.java,
            Intent().putExtra(WallPaperListByTagActivity.TAG_ID_EXTRA, 4)).setup().get()
        waitFor { screen.adapter.data.isNotEmpty() }
        assertEquals(listOf(1, 3), screen.adapter.data.map { it.id })
        assertEquals("Blue", screen.findViewById<android.widget.TextView>(R.id.tvTitleName).text.toString())
    }

    @Test
    fun theChargeWallpaperListShowsItsFirstPage() {
        val screen = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        waitFor { screen.wallPaperAdapter.data.isNotEmpty() }
        assertEquals(screen.wallPaperAdapter, screen.findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter)
        // The backend's charge list holds ten wallpapers, ids 1 to 10, all delivered on the first
        // page.
        assertEquals((1..10).toList(), screen.wallPaperAdapter.data.map { it.id })
    }

    @Test
    fun theChargeWallpaperListAsksNoMoreAtTheBottomOnceItsLastPageCame() {
        val screen = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        val more = screen.wallPaperAdapter.loadMoreModule
        waitFor { screen.wallPaperAdapter.data.isNotEmpty() }
        screen.pageSize = 20 // the backend's ten make the next page a short, last one
        // Starts the next-page request by hand instead of waiting for a scroll.
        more.loadMoreToLoading()
        waitFor { more.loadMoreStatus == LoadMoreStatus.End }
        val shown = screen.wallPaperAdapter.data.size
        val list = screen.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        // Laying the list out 100,000 px tall puts every row on screen. A one-pixel scroll then
        // reaches the bottom, where a list still able to load would ask for another page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100_000)
        list.smoothScrollBy(0, 1)
        list.stopScroll()
        // Neither the load-more status nor the row count changes after the scroll, so an ended
        // list makes no further request.
        assertEquals(LoadMoreStatus.End, more.loadMoreStatus)
        assertEquals(shown, screen.wallPaperAdapter.data.size)
    }

    @Test
    fun hotSubjectsListTheTagGroups() {
        val screen = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        waitFor { screen.subjectAdapter.data.isNotEmpty() }
        assertTrue(screen.subjectAdapter.data.size >= 2)
    }

    @Test
    fun hotSubjectsLoadTheNextTagGroupsAtTheEndOfTheList() {
        val screen = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        waitFor { screen.subjectAdapter.data.isNotEmpty() }
        screen.pageSize = 2 // the backend's two groups make a full page
        // Reloads with the new page size; waiting for page 2 or more shows that the first page
        // counted as full.
        screen.loadData()
        waitFor { screen.page >= 2 }
        // Triggering load more at the end of the list asks for the next groups, which moves the
        // page counter past 2.
        screen.subjectAdapter.loadMoreModule.loadMoreToLoading()
        waitFor { screen.page > 2 }
        assertTrue(screen.page > 2)
    }

    @Test
    fun hotSubjectsShowAFailedNextPageAsFailed() {
        val screen = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        val more = screen.subjectAdapter.loadMoreModule
        waitFor { screen.subjectAdapter.data.isNotEmpty() }
        screen.pageSize = 2 // the backend's two groups make a full page
        screen.loadData()
        waitFor { screen.page >= 2 }
        // The server stops only after the first page has arrived, so only the next-page request
        // fails.
        backend.server.stop()
        more.loadMoreToLoading()
        waitFor { more.loadMoreStatus == LoadMoreStatus.Fail }
        assertEquals(LoadMoreStatus.Fail, more.loadMoreStatus)
        backend.before()
    }

    @Test
    fun anAuthorsPicturesShowAFailedNextPageAsFailed() {
        val pictures = AuthorPictureFragment("1")
        // started, not shown: the grid's cells take their colours from hidden names
        Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, pictures).commitNow()
        val adapter = pictures.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as BaseQuickAdapter<*, *>
        // Waits until the first page is in and no load is still running, so the later trigger
        // starts a fresh request.
        waitFor { adapter.data.isNotEmpty() && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        backend.server.stop()
        adapter.loadMoreModule.loadMoreToLoading()
        pictures.loadData() // what the load-more listener runs, posted to a list that is not attached
        waitFor { adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        // Once the failed request ends, the load-more status reads Fail rather than staying at
        // Loading.
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        backend.before()
    }

    @Test
    fun avatarsEndAPullToRefreshThatFails() {
        val avatars = AvatarListFragment().apply { category = CategoryBean().apply { code = "1" } }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, avatars).commitNow()
        val refresh = avatars.requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar)
        val states = mutableListOf<RefreshState>()
        // Records every state the refresh layout passes through, so the test can tell that a
        // refresh actually ran before it ended.
        refresh.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                states += newState
            }
        })
        backend.server.stop()
        val end = System.currentTimeMillis() + 10_000
        // Loops until a Refreshing state has been seen and the layout is back at None, or until
        // ten seconds pass. Each round, idleFor moves the main looper's clock forward 100 ms so
        // delayed work in the layout can run.
        while (!(RefreshState.Refreshing in states && refresh.state == RefreshState.None) && System.currentTimeMillis() < end) {
            // the first page's own failed answer may land during the pull and end it; then the user pulls again
            if (refresh.state == RefreshState.None) refresh.autoRefresh()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // The pull reached Refreshing, and the failed load brought the layout back to None instead
        // of leaving it refreshing.
        assertTrue(RefreshState.Refreshing in states)
        assertEquals(RefreshState.None, refresh.state)
        backend.before()
    }

    @Test
    fun dailyPicksOpenFromAPushAndShowADayEachUntilTheListEnds() {
        val push = Intent().putExtra("", "{\"\": {\"\": true}}")
        assertTrue(DayRecommendActivity.isPushIntent(push))
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DayRecommendActivity.startActivity(launcher, true)
        val opened = shadowOf(launcher).nextStartedActivity
        // The screen is built from the intent that startActivity produced, just as the launcher
        // would open it.
        val screen = Robolectric.buildActivity(DayRecommendActivity::class.java, opened).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.timeRecyclerView)
        val days = list.adapter as BaseQuickAdapter<*, *>
        waitFor { days.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // The list ends once the backend's two days are shown.
        assertEquals(2, days.data.size)
    }

    @Test
    fun videoCommunityListOpensAVideosDetail() {
        val controller = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup()
        val screen = controller.get()
        waitFor { screen.adapter.data.isNotEmpty() }
        // The backend serves two videos, "1" and "2", and a tap on position 1 opens the detail
        // screen.
        assertEquals(listOf("1", "2"), screen.adapter.data.map { it.videoId })
        screen.adapter.getOnItemClickListener()!!.onItemClick(screen.adapter, View(screen), 1)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(VideoCommunityDetailAct::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, opened).setup().get()
        // The detail screen receives the whole list of two videos, not only the one that was
        // tapped.
        assertEquals(2, detail.list2.size)
    }

    @Test
    fun aVideoDetailRecreatedWithoutItsListOpensEmpty() {
        VideoCommunityDetailAct.pendingData = null // the process was restarted: the list handed on is gone
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        // Idling 300 ms lets any work the screen posted at start run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0, detail.list2.size)
    }

    @Test
    fun setTheAssortedVideoOpensTheAssortedUpsell() {
        // The ad config names video 3, and the wallpaper passed below also has id 3. With these,
        // the success step for a dynamic wallpaper opens AssortedWallpaperActivity.
        AdManager.setAdConfig(InnerAdConfigBean().apply { assortedVideoId = 3 })
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WallPaperModuleHelper.showSettingSuccessfulDialog(launcher, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperBean().apply { id = 3 })
        val opened = shadowOf(launcher).nextStartedActivity
        assertEquals(AssortedWallpaperActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, opened).setup().get()
        // The assorted screen's index list shows three entries.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rcvIndex).adapter!!.itemCount)
        // Clears the ad config so later tests start without it.
        AdManager.setAdConfig(null)
    }

    @Test
    fun theAssortedUpsellStaysClosedWithoutAWallpaper() {
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AssortedWallpaperActivity.startActivity(launcher, null)
        // Given a null wallpaper, startActivity starts nothing.
        assertNull(shadowOf(launcher).nextStartedActivity)
    }
}
