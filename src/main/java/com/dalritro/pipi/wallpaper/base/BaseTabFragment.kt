/*
 * Hosts a tab strip and a ViewPager2 of per-category pages, with a pop-up category picker and a
 * no-network overlay. Subclasses supply the page fragments and decide how tabs look.
 * submitCategories rebuilds the whole pager: it copies the categories and fills fragments with one
 * full page at the default position and placeholder pages everywhere else. It then re-attaches the
 * mediator so the tabs are created again. initViews must give the pager its adapter before
 * submitCategories runs, and the tab listener keeps currentTabIndex in sync so the picker opens on
 * the current tab.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnSelectListener

abstract class BaseTabFragment : BaseFragment() {

    /**
     * Changes only when a tab that has a custom view is selected, and is used to preselect the
     * matching picker entry.
     */
    var currentTabIndex = 0

    var fragments = mutableListOf<Fragment>()
    var categories = arrayListOf<CategoryBean>()

    /**
     * Built lazily over the same fragments list object that submitCategories refills, so its first
     * use in initViews links it to the pager.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    /**
     * The fragment's view must exist when this is first used, and the mediator calls
     * onTabSelectedAt for every tab each time it attaches.
     */
    val mediator: TabLayoutMediator by lazy {
        val baseTabOptions = requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
        val baseTabViewPager = requireView().findViewById<ViewPager2>(R.id.baseTabViewPager)
        TabLayoutMediator(baseTabOptions, baseTabViewPager) { tab, position ->
            onTabSelectedAt(
                tab,
                position
            )
        }
    }

    abstract fun onTabSelectedAt(tab: TabLayout.Tab, position: Int)
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)

    abstract fun createEmptyFragment(category: CategoryBean): BaseFragment
    abstract fun createFragment(category: CategoryBean): BaseFragment

    /**
     * The first category with defaultShow set wins, and if none has it position 0 is used; for
     * example, flags false, true, true give defaultPosition 1.
     */
    fun submitCategories(categories: ArrayList<CategoryBean>) {
        var defaultPosition = 0
        for (index in categories.indices) {
            val item = categories[index]
            if (item.defaultShow) {
                defaultPosition = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(this.categories)
        // Detaching before fragments is cleared and attaching again after notifyDataSetChanged
        // makes the mediator rebuild every tab from the new adapter count.
        mediator.detach()
        fragments.clear()
        // Only the default page gets a full fragment from createFragment, and every other position
        // gets a placeholder from createEmptyFragment.
        for (index in this.categories.indices) {
            if (index == defaultPosition) {
                fragments.add(createFragment(this.categories[index]))
            } else {
                fragments.add(createEmptyFragment(this.categories[index]))
            }

        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posting delays the jump until the pager has handled the data change, and passing false
        // means the pages in between are not scrolled through.
        view?.findViewById<ViewPager2>(R.id.baseTabViewPager)?.post {
            view?.findViewById<ViewPager2>(R.id.baseTabViewPager)
                ?.setCurrentItem(defaultPosition, false)
        }
        // A successful submission hides the overlay that showNoNetView shows.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    fun showNoNetView() {
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = adapter
        // Keeps up to two pages on each side of the current page alive.
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).offscreenPageLimit = 2
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon)
            .setOnClickListener {
                requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                    .selectPosition(currentTabIndex).visibility = View.VISIBLE
            }
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
            ?.withSelectListener(object : OnSelectListener {
                // The picker's choice is sent through the tab layout so the normal tab-selected
                // listener runs and updates currentTabIndex.
                override fun onSelect(position: Int) {
                    requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                        .selectTab(
                            requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                                .getTabAt(position)
                        )
                }

            })
        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are skipped, so currentTabIndex follows only
                    // custom tabs.
                    tab.customView ?: return
                    onCustomTabSelected(tab)
                    currentTabIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    onCustomTabUnselected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        // Tapping the no-network overlay calls retry.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            retry()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
