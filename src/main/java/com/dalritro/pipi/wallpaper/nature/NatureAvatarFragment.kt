/*
 * Shows avatar lists in a pager with one tab per category. loadData asks HomePresenter for
 * categories, and the result comes back through onCategoriesLoaded. That callback attaches
 * TabLayoutMediator to build a custom view for each tab, then gives the pager one
 * AvatarListFragment per category. Every page shares one AvatarCallback, and the switch row sends
 * it 1 or 0. Selecting a tab shows that tab's indicator and calls initData on the page at the
 * pager's current position. initView must set the pager adapter before the categories arrive.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarCallback
import unnamed.CategoryListener
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), CategoryListener {
    /**
     * Built on first use, with this fragment as the CategoryListener that receives
     * onCategoriesLoaded.
     */
    private val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }
    /**
     * One instance is handed to every AvatarListFragment built in onCategoriesLoaded, so a single
     * update call from the switch reaches all pages.
     */
    private val listener: AvatarCallback = AvatarCallback()
    private val viewPagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    private val activityObserver: LifecycleObserver by lazy {
        object : LifecycleObserver {}
    }

    /**
     * 刷新当前页面
     */
    override fun refreshCurrentFragment() {
        try {
            // Looked up at call time; if the fragment has no view yet, this is null and nothing is
            // refreshed.
            val viewPager2 = view?.findViewById<ViewPager2>(R.id.vpCategory)

            // 获取当前选中的 Fragment
            if(viewPager2 != null && viewPager2.currentItem < viewPagerAdapter.itemCount) {

                val fragment = viewPagerAdapter.createFragment(viewPager2.currentItem)

                // Only a BaseFragment result gets initData; any other fragment type is ignored.
                if(fragment is BaseFragment) {
                    fragment.initData()
                }
            }

        } catch (e: Exception) {
            // Any failure in the lookup or in initData is printed and dropped, so the tab listener
            // that calls this method keeps working.
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()
        // The adapter has to be set here, before onCategoriesLoaded attaches TabLayoutMediator,
        // because the mediator requires a ViewPager2 that already has an adapter.
        // offscreenPageLimit 3 keeps up to three pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).apply {
            adapter = viewPagerAdapter
            offscreenPageLimit = 3
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener {
            val switch = requireView().findViewById<TextView>(R.id.tvSwitch)
            // Each tap flips the selected state, and that state drives both the label and the
            // value sent to the shared listener: selected sends 1, unselected sends 0.
            switch.isSelected = !switch.isSelected
            switch.text = StringDecoder.decode(if (switch.isSelected) "" else "")
            listener.update(if (switch.isSelected) 1 else 0)
        }

        // 设置TabLayout监听器
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab ?: return
                // Shows the new tab's indicator and reloads the page now current; onTabUnselected
                // hides the old tab's indicator, and a reselect changes nothing.
                tab.setTabSelected(true)
                refreshCurrentFragment()
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab ?: return
                tab.setTabSelected(false)
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
            }
        })
    }

    fun onTabIndexChanged(index: Int) {
    }

    private fun TabLayout.Tab.setTabSelected(isSelected: Boolean) {
        // A tab with no custom view returns early and is left unchanged; GONE also removes the
        // indicator from layout instead of only hiding it.
        val selectedIndicator = (customView ?: return).findViewById<BLView>(R.id.vSelected)

        selectedIndicator.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    override fun loadData() {
        super.loadData()

        // 加载分类
        homePresenter.loadCategories(7)
    }

    /**
     * List index, tab position and page position all match: tab i shows the name of list[i], and
     * page i is built with list[i] as its category.
     */
    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // 初始化ViewPager和TabLayout
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)!!, requireView().findViewById<ViewPager2>(R.id.vpCategory)!!) { tab, position ->
            val category = list[position]
            // Inflated without a parent, then set as the tab's custom view; setTabSelected later
            // searches this view for vSelected.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
            val tvTab = view?.findViewById<TextView>(R.id.tvTab)
            tvTab?.let {
                it.text = category.name ?: ""
            }
            tab.customView = view

            // Only the tab at position 0 starts with its indicator visible, matching the page the
            // pager shows first.
            tab.setTabSelected(position == 0)
        }.attach()

        val fragments = arrayListOf<Fragment>()
        list.forEach {
            fragments.add(AvatarListFragment().apply {
                category = it
                listener = this@NatureAvatarFragment.listener
            })
        }
        // The pages are set after attach; the mediator, using its default auto-refresh, sees this
        // change and rebuilds its tabs for the new page count.
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()

        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

        // 移除观察者
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }
}
