/*
 * Hosts a two-page ViewPager2 of NatureHomeFragment instances, each given a category index, and
 * binds it to a TabLayout that uses custom tab views. setupViewPager builds the tabs through
 * TabLayoutMediator and shows the icon on the first tab only. setupTabListener then keeps the icon
 * visible only on the selected tab. Both methods reach their views through requireView(), so they
 * must run after the fragment's view exists.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class NatureWallpaperFragment : BaseFragment() {

    /**
     * Built lazily on first access, once per fragment instance. Pages 0 and 1 carry category
     * indexes 0 and 1, matching the tab positions labelled below.
     */
    private val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this).apply {
        addFragment(NatureHomeFragment().withCategoryIndex(0))
        addFragment(NatureHomeFragment().withCategoryIndex(1))
    }}

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_nature

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // With swiping off, pages change only when a tab is selected.
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        // The lambda runs for each page when attach() is called, giving one tab per page, two
        // here.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            val text = if (position == 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            // Inflating with a null parent means layout params declared on the tab layout's root
            // are not applied. The tag records the tab's page index.
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = text
            tabView.tag = position
            tab.customView = tabView
            // Page 0 is current right after attach, so only its icon starts visible. The listener
            // below keeps this in step afterwards.
            if (position == 0) {
                setTabIconVisible(tab, true)
            } else {
                setTabIconVisible(tab, false)
            }
        }.attach()
    }

    override fun setupTabListener() {
        super.setupTabListener()
        // The selected tab shows its icon and the unselected one hides it. Null tabs are ignored.
        requireView().findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabIconVisible(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabIconVisible(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // ignore
            }
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the tab text does not shift when the
     * selection changes.
     */
    private fun setTabIconVisible(tab: TabLayout.Tab, visible: Boolean) {
        tab.customView?.findViewById<ImageView>(R.id.vTabItem).apply {
            this.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }
}
