/*
 * Builds the tab list and puts each tab's fragment, or an empty Fragment when a tab has none, into
 * a pager the user cannot swipe. It inflates one bar item per tab, and a click on an item selects
 * that tab. selectTab is the single path for switching: it moves the pager, swaps icons, tells
 * every CachedViewHost page the new index and enters the new page once its view exists. The
 * companion keeps process-wide flags for the current tab, whether the screen is in front and
 * whether it is alive, all set from lifecycle callbacks.
 */
package com.dalritro.pipi.wallpaper.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CachedViewHost
import unnamed.NatureTabsProvider
import unnamed.TabItem

/**
 * The main screen: its tabs over a ViewPager2, with a tab bar. The tabs are NatureTabsProvider.buildTabs() (Home,
 * Interact, Widgets, Themes, Mine in the normal mode); the ad on returning to the app (MainActivityAdManage) and the
 * main-screen pops (MainPopHelper) start with it.
 */
class MainActivity : BaseActivity() {
    val fragments = ArrayList<Fragment>()
    private val tabs = ArrayList<TabItem>()
    private val tabViews = ArrayList<View>()
    private var ready = false
    private val popHelper by lazy { MainPopHelper(this) }

    override fun getLayoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so anything the base class runs during creation already sees
        // the screen as active.
        running = true
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        tabs += NatureTabsProvider.buildTabs()
        // One fragment per tab in the same order, so a tab index is also a pager position.
        tabs.forEach { fragments += it.fragment ?: Fragment() }
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.isUserInputEnabled = false
        // Keeps every page alive off screen. coerceAtLeast(1) is needed because ViewPager2 rejects
        // a limit of 0, which an empty tab list would give.
        pager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
        pager.adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        val bar = findViewById<LinearLayout>(R.id.llMainTabs)
        tabs.forEachIndexed { index, tab ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_main_tab_item, bar, false)
            view.findViewById<TextView>(R.id.tvMainTabTitle).text = tab.title
            view.setOnClickListener { selectTab(index) }
            bar.addView(view)
            tabViews += view
        }
        // If the provider's index is out of range, selectTab ignores it and the pager stays on
        // page 0.
        selectTab(NatureTabsProvider.findSelectedTabIndex(tabs))
        MainActivityAdManage(this)
        // ready becomes true only after the tabs, pager and ad manager are set up, and before the
        // pops are started.
        ready = true
        popHelper.showInitialPop()
        popHelper.requestPopCheck()
    }

    private fun selectTab(index: Int) {
        // Guards both clicks and the start index. For example, an index of -1 with five tabs
        // changes nothing.
        if (index !in tabs.indices) return
        currentTab = index
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        tabViews.forEachIndexed { i, view ->
            view.isSelected = i == index
            view.findViewById<ImageView>(R.id.ivMainTabIcon)
                .setImageResource(if (i == index) tabs[i].selectedIcon else tabs[i].unselectedIcon)
        }
        // Every CachedViewHost page hears the new index, so a page can react to being left as well
        // as entered.
        fragments.forEach { (it as? CachedViewHost)?.onPageSelected(index) }
        (fragments[index] as? CachedViewHost)?.takeIf { fragments[index].view != null }?.run {
            // Runs only if the chosen fragment already has a view; a page not yet created gets no
            // enter call here.
            onPageEnter()
            updateDeskVisibility()
        }
    }

    fun isReady() = ready

    override fun onResume() {
        super.onResume()
        // showing follows resume and pause, so isShowing is true only while this screen is in
        // front.
        showing = true
    }

    override fun onPause() {
        showing = false
        super.onPause()
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    /** The selected tab, read by the tab pages. */
    object levelValue {
        fun getCurrentTabIndex() = currentTab
    }

    companion object {
        /**
         * Static state shared by all MainActivity instances and read through levelValue and the
         * JvmStatic accessors. It outlives the activity, so currentTab keeps the last selected tab
         * after it is destroyed.
         */
        private var currentTab = 0
        private var showing = false
        private var running = false

        @JvmStatic
        fun currentPageIndex() = currentTab

        /** The main screen is in front. */
        @JvmStatic
        fun isShowing() = showing

        /** The main screen exists (created and not destroyed). */
        @JvmStatic
        fun isActive() = running

        @JvmStatic
        fun isRunning() = running
    }
}
