/*
 * Sets up a three-page pager of the picture, video and landing history fragments, linked to a
 * TabLayout. Tab titles are taken by position from a string array, and the back button finishes
 * the screen.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

/** 我的制作: what the user made, one page each for pictures, videos and landing wallpapers (the Mine tab opens it). */
class MakeHistoryListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_history_list

    override fun initView() {
        val pages = listOf<Fragment>(MakeHistoryPictureFragment(), MakeHistoryVideoFragment(), MakeHistoryLandingFragment())
        val pager = findViewById<ViewPager2>(R.id.vpMakeHistory)
        pager.adapter = ViewPagerFragmentAdapter(this).setFragments(pages)
        val titles = resources.getStringArray(R.array.k10_make_history_tabs)
        // TabLayoutMediator creates one tab per pager page and reads titles[i], so the array needs
        // at least three entries for the lookup to succeed.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tbMakeHistory), pager) { tab, i -> tab.text = titles[i] }.attach()
        findViewById<View>(R.id.ivMakeHistoryBack).setOnClickListener { finish() }
    }
}
