/*
 * Shows a tabbed pager of fragments, one per category, plus a "more options" panel that mirrors
 * the tab strip. Subclasses supply the fragments through the two factory methods. updateCategories
 * rebuilds the categories, fragments and tab headers together and picks the first page. The tab
 * listener records selectedTab, which the panel opens at, and a panel selection selects the
 * matching tab in turn. A no-network overlay is shown by showNoNetwork, hidden by
 * updateCategories, and calls retry when tapped.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_base_tab.*
import kotlinx.android.synthetic.main.layout_homt_tab_item.view.*
import unnamed.OnSelectListener

abstract class BaseTabActivity : BaseActivity() {
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * The adapter is built over this same fragments list, which updateCategories clears and
     * refills in place.
     */
    val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    var selectedTab = 0

    var categories = arrayListOf<CategoryBean>()

    val mediator by lazy {
        // Only positions that have a category get a custom view. Any other tab keeps a null
        // customView, and the selection listener skips it.
        TabLayoutMediator(baseTabOptions, baseTabViewPager) { tab, position ->
            if (position < categories.size) {
                val viewItem = LayoutInflater.from(this).inflate(R.layout.layout_homt_tab_item, null)
                tab.customView = viewItem.apply {
                    tvTabItem.text = categories[position].name
                    tag = position
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        baseTabViewPager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        baseTabViewPager.offscreenPageLimit = 2
    }

    override fun initListener() {
        super.initListener()

        baseTabMoreOptionsIcon.setOnClickListener {
            // The panel gets selectedTab, so it opens at the tab currently shown.
            baseTabMoreOptionsLayout.selectPosition(selectedTab).visibility = View.VISIBLE
        }

        baseTabMoreOptionsLayout?.apply {
            withSelectListener(object : OnSelectListener {
                override fun onSelect(position: Int) {
                    // Selecting through the TabLayout fires onTabSelected below, which updates
                    // selectedTab.
                    baseTabOptions.selectTab(baseTabOptions.getTabAt(position))
                }
            })
        }

        baseTabOptions.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    imgTabItem.visibility = View.VISIBLE
                    tab.customView?.tvTabItem?.setTextColor(ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_sel_home_tab))
                }
                // Only tabs with a custom view update selectedTab.
                selectedTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    imgTabItem.visibility = View.INVISIBLE
                    tab.customView?.tvTabItem?.setTextColor(ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_no_sel_home_tab))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        baseTabNoNetRoot.setOnClickListener {
            retry()
        }
    }

    fun updateCategories(categories: ArrayList<CategoryBean>) {
        // The first category flagged as default becomes the initially shown page
        var defaultPos = 0
        // With defaultShow flags [false, true, true], defaultPos becomes 1. If no category is
        // flagged, it stays 0.
        for (index in 0 until categories.size) {
            if (categories[index].defaultShow) {
                defaultPos = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        baseTabMoreOptionsLayout?.setTabs(this.categories)
        // Detaching before the adapter change and re-attaching after it makes the mediator rebuild
        // every tab from the new categories.
        mediator.detach()
        this.fragments.clear()
        this.categories.forEachIndexed { index, _ ->
            if (index == defaultPos) {
                this.fragments.add(createDefaultFragment(this.categories[index]))
            } else {
                this.fragments.add(createFragment(this.categories[index]))
            }
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posting the call defers the page switch until after the refreshed adapter is applied.
        // Passing false jumps straight to the page without animation.
        baseTabViewPager?.post {
            baseTabViewPager?.setCurrentItem(defaultPos, false)
        }
        baseTabNoNetRoot.visibility = View.GONE
    }

    fun showNoNetwork() {
        baseTabNoNetRoot.visibility = View.VISIBLE
    }

    abstract fun createDefaultFragment(category: CategoryBean): BaseFragment

    abstract fun createFragment(category: CategoryBean): BaseFragment
}
