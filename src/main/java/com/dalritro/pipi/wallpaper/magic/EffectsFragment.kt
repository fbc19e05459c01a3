/*
 * Builds a two-page screen: a ViewPager2 holds a MagicFragment and a LandingWallpaperFragment, and
 * a MinAbleTabLayout above it uses custom tab views. initData creates the pages and adapter,
 * initViewPager wires the pager and attaches a TabLayoutMediator that inflates each tab view, and
 * initListeners restyles tabs on selection and records the selected index in productName. Views
 * are reached through findCachedView, whose map is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity

import unnamed.StringDecoder

class EffectsFragment: BaseFragment() {
    /**
     * Tab labels by page position; the mediator callback gives no custom view to any page at or
     * past this list's size.
     */
    private val titles = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))

    private val fragments = mutableListOf<Fragment>()

    lateinit var adapter: ViewPagerFragmentAdapter

    lateinit var mediator: TabLayoutMediator

    /**
     * Index of the last selected tab; it starts at 0 to match the first page ViewPager2 shows, and
     * it changes only when a tab with a custom view is selected.
     */
    var productName: Int = 0

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun initData() {
        super.initData()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        // adapter is lateinit, so initData must run before initViewPager, or reading it there
        // throws UninitializedPropertyAccessException.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViewPager() {
        super.initViewPager()
        (findCachedView(R.id.vpHome) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
        // The lambda runs for each page on attach(); it returns early when context is null
        // (fragment detached), leaving that tab without a custom view.
        mediator = TabLayoutMediator(
            findCachedView(R.id.tbHome) as MinAbleTabLayout,
            findCachedView(R.id.vpHome) as ViewPager2
        ) { tab, position ->
            if (position >= titles.size || context == null) {
                return@TabLayoutMediator
            }
            val tabItemView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
            tabItemView.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
            tabItemView.tag = position
            tab.customView = tabItemView
            // Tab 0 gets the same look onTabSelected applies, since it is the page shown first;
            // other tabs keep the layout's default look until selected.
            if (position == 0) {
                tabItemView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                tabItemView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24F
                tabItemView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
            }
        }
        mediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.imgAdd) as ImageView).setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }
        (findCachedView(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs the mediator skipped have no custom view; returning here also leaves
                // productName unchanged for them.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.textSize = 24F
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                }
                productName = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.textSize = 18F
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_no_sel_home_tab))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            exiting()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy; clearing makes findCachedView look
        // them up again in the next one.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's root once and remembers hits
    override fun findCachedView(id: Int): View? {
        // With no fragment view yet, or an id that is absent, this returns null and caches
        // nothing, so a later call retries.
        val cachedView = viewCache[id] ?: this@EffectsFragment.view?.findViewById<View>(id)
        ?.apply {
            viewCache[id] = this
        }
        return cachedView
    }
}
