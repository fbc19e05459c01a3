/*
 * Shows avatar categories as tabs over a ViewPager2 with one AvatarListFragment per category.
 * loadData asks HomePresenter for categories, and the results come back through
 * onCategoriesLoaded. That method wires the tabs with TabLayoutMediator and hands the page
 * fragments to the shared adapter. The switch row flips a display mode held in selectionState,
 * which every list page receives as its listener. Selecting a tab and resuming the host activity
 * both call setupFragmentRefresh on the current page. The resume hook is an observer added in
 * onPageResume and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AvatarCallback
import unnamed.CategoryListener
import unnamed.EventTracker3
import unnamed.StringDecoder

class AvatarFragment : BaseFragment(), CategoryListener {

    /**
     * Lazy, so one adapter instance is built on first use and shared by initViewPager,
     * onCategoriesLoaded and setupFragmentRefresh.
     */
    private val viewPagerAdapterLazy = lazy {
        ViewPagerFragmentAdapter(this@AvatarFragment)
    }

    // 由所有分类列表页共享，传递显示模式的切换
    private val selectionState = AvatarCallback()

    // 页面恢复时刷新当前分类页
    private val activityObserverLazy = lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                setupFragmentRefresh()
            }
        }
    }

    /**
     * Built with this fragment as its CategoryListener, which is how loaded categories reach
     * onCategoriesLoaded.
     */
    private val homePresenterLazy = lazy { HomePresenter(this) }

    private fun getHomePresenter(): HomePresenter {
        return homePresenterLazy.value
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized
    }

    override fun initViewPager() {
        super.initViewPager()
        vpCategory.apply {
            adapter = getViewPagerAdapter()
            // Keeps up to three pages on each side of the current one alive, so nearby category
            // lists are not rebuilt on every swipe.
            offscreenPageLimit = 3
        }
    }

    private fun getViewPagerAdapter(): ViewPagerFragmentAdapter {
        return viewPagerAdapterLazy.value
    }

    override fun bindListeners() {
        super.bindListeners()
        ivClose.setOnClickListener {
            // activity is null once the fragment is detached, and the click then does nothing.
            val activity = this@AvatarFragment.activity ?: return@setOnClickListener
            activity.finish()
        }
        llSwitch.setOnClickListener {
            // The TextView's selected flag is the only record of the mode. Selected means mode 1
            // and unselected means mode 0, and the label, mode and tracking value are all read
            // from it after the flip.
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = if (tvSwitch.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
            selectionState.setMode(if (tvSwitch.isSelected) 1 else 0)
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    if (tvSwitch.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                setTabSelected(tab, true)
                setupFragmentRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Observes the host activity rather than this fragment, so an activity resume refreshes the
     * current page. Because the lazy observer is a single instance, onDestroy removes exactly the
     * one added here.
     */
    override fun onPageResume() {
        super.onPageResume()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(getActivityObserver())
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(getActivityObserver())
    }

    private fun getActivityObserver(): LifecycleObserver{
        return activityObserverLazy.value
    }

    private fun setupFragmentRefresh() {
        try {
            val viewPager = vpCategory ?: return
            // Guards the index before createFragment is called. For example, currentItem 0 against
            // itemCount 0 returns without refreshing.
            if (viewPager.currentItem >= getViewPagerAdapter().itemCount) return
            // The refresh goes to the fragment the adapter returns for the current position.
            // Non-BaseFragment results are skipped, and any exception is printed rather than
            // thrown.
            getViewPagerAdapter().createFragment(viewPager.currentItem).let { fragment ->
                if (fragment is BaseFragment) {
                    fragment.refresh()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadData() {
        super.loadData()
        getHomePresenter().loadCategories(7)
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // The mediator is attached before the fragments are set. notifyDataSetChanged then makes
        // it rebuild the tabs from the new item count, and list[position] holds because there is
        // one fragment per list entry.
        TabLayoutMediator(
            tbCategory,
            vpCategory
        ) { tab: TabLayout.Tab, position: Int ->
            val bean = list[position]
            val customView =
                LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                text = bean.name ?: ""
            }
            tab.customView = customView
            // Only the first tab starts styled as selected. Later styling goes through the
            // OnTabSelectedListener.
            setTabSelected(tab, position == 0)
        }.attach()

        // 为每个分类创建列表页
        val fragments = ArrayList<Fragment>()
        for (bean in list) {
            val fragment = AvatarListFragment()
            fragment.category = bean
            // Every page gets the same selectionState, so one switch click reaches all category
            // lists.
            fragment.listener = selectionState
            fragments.add(fragment)
        }
        getViewPagerAdapter().setFragments(fragments).notifyDataSetChanged()
    }

    fun onPageSelected(position: Int) {
    }

    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.apply {
            // A selected tab gets black text and a visible indicator image. INVISIBLE keeps the
            // tab's size unchanged when it is deselected.
            findViewById<TextView>(R.id.tvTabItem).setTextColor(if (selected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.imgTabItem).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
