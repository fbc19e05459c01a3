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
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.TabItem

/**
 * The main screen: its tabs over a ViewPager2, with a tab bar. The tabs are NatureTabsProvider.buildTabs() (Home,
 * Interact, Widgets, Themes, Mine in the normal mode); that provider, the ad on returning to the app
 * (MainActivityAdManage), the main-screen pops (MainPopHelper) and the new-user gift float (NewUserGiftManage) join
 * here once they build (they need the tab pages and the ad classes of other parts): until then the screen has no tab.
 */
class MainActivity : BaseActivity() {
    val fragments = ArrayList<Fragment>()
    private val tabs = ArrayList<TabItem>()
    private val tabViews = ArrayList<View>()
    private var ready = false

    override fun getLayoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        running = true
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        tabs.forEach { fragments += it.fragment ?: Fragment() }
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.isUserInputEnabled = false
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
        selectTab(0)
        ready = true
    }

    private fun selectTab(index: Int) {
        if (index !in tabs.indices) return
        currentTab = index
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        tabViews.forEachIndexed { i, view ->
            view.isSelected = i == index
            view.findViewById<ImageView>(R.id.ivMainTabIcon)
                .setImageResource(if (i == index) tabs[i].selectedIcon else tabs[i].unselectedIcon)
        }
    }

    fun isReady() = ready

    override fun onResume() {
        super.onResume()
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
