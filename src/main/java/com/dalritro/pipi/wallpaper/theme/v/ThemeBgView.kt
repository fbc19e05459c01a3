/*
 * Shows a two-tab theme background picker: a ViewPager2 hosts two ThemeBgItemFragment pages, and a
 * MinAbleTabLayout with custom tab views is linked to it through TabLayoutMediator. The
 * constructor runs the BaseView execute() routine, and the overridden setupViewPager, bindData and
 * bindTabListener hooks wire the pager, fill the adapter and restyle tabs on selection. The two
 * fragments are cached in fields so each one's item callback can clear the other's selection
 * before forwarding the chosen ThemeWallpaperBean to the caller's callback.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseView
import unnamed.Callback3
import unnamed.StringDecoder

class ThemeBgView(
    var context: AppCompatActivity,
    var rootView: View,
    var bean: ThemeBean,
    var callback: Callback3<ThemeWallpaperBean>,
) : BaseView() {
    var viewPagerAdapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(context)

    /**
     * Each bindData call appends here; the primary-then-secondary order makes them pager positions
     * 0 and 1.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    /**
     * Null until first created; the secondary fragment's callback reads it to clear this page's
     * selection.
     */
    var primaryFragment: ThemeBgItemFragment? = null
    var secondaryFragment: ThemeBgItemFragment? = null
    /**
     * Indexed by tab position; configureTab skips positions at or past its size.
     */
    var titles: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    init {
        // Runs after the property initializers above, because Kotlin runs them in declaration
        // order, so the adapter and titles already exist.
        execute()
    }

    override fun onDestroy() {
    }

    /**
     * Creates the type 1 page once and returns the cached instance on later calls.
     */
    private fun createSecondaryFragment(): Fragment {
        if (secondaryFragment == null) {
            secondaryFragment = ThemeBgItemFragment().apply {
                setType(1)
                setThemeBean(bean)
                setCallback(object : Callback3<ThemeWallpaperBean> {
                    override fun call(t: ThemeWallpaperBean) {
                        // Picking an item here clears the selection in the other tab
                        primaryFragment?.clearSelection()
                        // Forwarded only after the other page's selection is cleared, so at most
                        // one page shows a selection.
                        callback.call(t)
                    }
                })
            }
        }
        // Non-null here, since the branch above assigns it whenever it was null.
        return secondaryFragment!!
    }

    /**
     * Mirror of createSecondaryFragment for the type 0 page, whose callback clears the secondary
     * page.
     */
    private fun createPrimaryFragment(): Fragment {
        if (primaryFragment == null) {
            primaryFragment = ThemeBgItemFragment().apply {
                setType(0)
                setThemeBean(bean)
                setCallback(object : Callback3<ThemeWallpaperBean> {
                    override fun call(t: ThemeWallpaperBean) {
                        // Picking an item here clears the selection in the other tab
                        secondaryFragment?.clearSelection()
                        callback.call(t)
                    }
                })
            }
        }
        return primaryFragment!!
    }

    /**
     * Inflates the tab layout without a parent and tags it with its position; with two titles, a
     * position of 2 gets no custom view.
     */
    private fun configureTab(view: ThemeBgView, tab: TabLayout.Tab, position: Int) {
        if (position < view.titles.size) {
            view.context?.let {
                val customView = LayoutInflater.from(it)
                    .inflate(R.layout.tab_theme_bg, null)
                val value = view.titles[position]
                customView.findViewById<TextView>(R.id.tvTabItem).text = value
                customView.tag = position

                // Position 0 gets the same background and color that onTabSelected applies, so the
                // first tab looks selected when it is created.
                if (position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setBackgroundResource(R.drawable.bg_201d16_c12)
                    }
                    customView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                }
                tab.customView = customView
            }
        }
    }


    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = viewPagerAdapter
        // Swiping is off, so pages change only when a tab is tapped.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        // attach builds one tab per adapter item and calls configureTab for each.
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            configureTab(this, tab, position)
        }.attach()
    }

    override fun bindData() {
        fragments.apply {
            add(createPrimaryFragment())
            add(createSecondaryFragment())
        }
        viewPagerAdapter.setFragments(fragments)
    }

    override fun bindTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled.
                tab.customView ?: let { return }

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setBackgroundResource(R.drawable.bg_201d16_c12)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }

            // Unselected tabs get a transparent background and a different text color from the
            // selected style.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: let { return }

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setBackgroundResource(R.drawable.bg_transparent)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }

            // Tapping the tab that is already selected changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }
}
