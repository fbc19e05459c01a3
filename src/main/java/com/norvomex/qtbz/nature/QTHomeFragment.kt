/*
 * Shows a tab strip of categories over a swipeable pager, with one page fragment per category.
 * onViewCreated binds the view, creates the presenter and an adapter over the shared fragments
 * list. setupViews attaches the adapter and builds the tab mediator without attaching it. loadData
 * asks the presenter for the categories of selectedTab, and the presenter answers through
 * onCategoriesLoaded or onCategoriesFailed. setupViews must run before onCategoriesLoaded, because
 * tabMediator is lateinit and is detached there.
 */
package com.norvomex.qtbz.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.QtFragmentHomeNatureBinding
import com.dalritro.pipi.wallpaper.databinding.QtLayoutHomeTabItemBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.CategoryListener
import unnamed.OnSelectListener
import unnamed.StringDecoder

class QTHomeFragment : BaseFragment(), CategoryListener {
    private lateinit var binding: QtFragmentHomeNatureBinding
    lateinit var tabMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    lateinit var presenter: HomePresenter

    /**
     * Set through selectTab before loading; it is sent to the presenter, passed to every page
     * fragment, and picks the title text.
     */
    var selectedTab = 0
    /**
     * Holds the position of the most recently selected tab.
     */
    var lastTab = 0
    /**
     * Keeps findViewById results by id; it is emptied in onDestroyView so views from a destroyed
     * hierarchy are not handed out again.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * The same list object is given to the adapter, so pages added here are what the pager shows.
     */
    private val fragments: MutableList<Fragment> = arrayListOf()

    /**
     * 是否是第一个tab
     */
    private val isFirstTab: Boolean
        get() {
            return selectedTab == 0
        }

    override fun getLayoutId(): Int {
        return R.layout.qt_fragment_home_nature
    }

    override fun onViewCreated() {
        super.onViewCreated()
        view?.let {
            binding = QtFragmentHomeNatureBinding.bind(it)
        }
        presenter = HomePresenter(this)
        // The adapter starts with an empty list; pages arrive only after categories load.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    fun findViewCached(id: Int): View? {
        // Only successful lookups are stored, so an id with no view returns null and is looked up
        // again on the next call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        binding.noNetRoot?.visibility = View.GONE
        // With a single category there is only one page, so the tab strip is hidden.
        if (categories.size == 1) {
            binding.tabLayout.visibility = View.GONE
        }

        // The first category flagged defaultShow wins, e.g. flags [false, true, true] give 1; with
        // no flag the pager opens on page 0.
        var defaultPos = 0
        run {
            for (i in categories.indices) {
                if (categories[i].defaultShow) {
                    defaultPos = i
                    return@run
                }
            }
        }

        // Copied into the fragment's own list because configureTab reads names from it by
        // position.
        this.categories.clear()
        this.categories.addAll(categories)
        binding.categoryPop?.setTabs(categories)

        //tabLayoutMediator 如果不先detach的话，执行多次 attach()会报错
        tabMediator.detach()
        for (i in categories.indices) {
            // Each page gets its category and the current selectedTab value.
            fragments.add(QTHomeItemFragment().withCategory(categories[i]).setTabType(selectedTab))
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posting delays the jump until the pager has the new pages; false switches without a
        // scroll animation.
        binding.pager?.post {
            binding.pager?.setCurrentItem(defaultPos, false)
        }

    }

    override fun setupViews() {
        super.setupViews()
        // Only tab types 0 and 1 change the title; any other value keeps the layout's text.
        if (selectedTab == 0) {
            val title = binding.root.findViewById<TextView>(R.id.tabNatureTitle)
            title.text = StringDecoder.decode("")
        } else if (selectedTab == 1) {
            val title = binding.root.findViewById<TextView>(R.id.tabNatureTitle)
            title.text = StringDecoder.decode("")
        }

        binding.pager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.offscreenPageLimit = 2
        // The mediator stays detached here; it is attached in onCategoriesLoaded once the pages
        // exist.
        tabMediator = TabLayoutMediator(
            binding.tabLayout, binding.pager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initListeners() {
        super.initListeners()
        // A pick in the category popup selects the matching tab, which fires the tab listener
        // below.
        binding.categoryPop?.withSelectListener(object : OnSelectListener {
            override fun onSelect(position: Int) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
        })
        binding.tabLayout
            .addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Tabs that got no custom view in configureTab are left unstyled.
                        val customView = tab.customView ?: return
                        customView.let {
                            val binding = QtLayoutHomeTabItemBinding.bind(it)
                            binding.imgTabItem.visibility = View.VISIBLE
                            binding.tvTabItem.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.text_color_sel_home_tab
                                )
                            )
                        }
                        lastTab = tab.position
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        val customView = tab.customView ?: return
                        customView.let {
                            val binding = QtLayoutHomeTabItemBinding.bind(it)
                            binding.imgTabItem.visibility = View.INVISIBLE
                            binding.tvTabItem.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.text_color_no_sel_home_tab
                                )
                            )
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                }
            )

        // Tapping the no-network view retries the category request.
        binding.noNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(selectedTab)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Only shows the retry view; the visible argument is not used.
     */
    override fun onCategoriesFailed(visible: Int) {
        binding.noNetRoot.visibility = View.VISIBLE
    }

    /**
     * Returns this so the tab type can be set while creating the fragment, before data is loaded.
     */
    fun selectTab(selectedTab: Int): QTHomeFragment {
        this.selectedTab = selectedTab
        return this
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions beyond the loaded categories, or a fragment without a context, keep the
        // default tab view.
        if (position < categories.size && context != null) {
            val tabView = LayoutInflater.from(context).inflate(
                R.layout.qt_layout_home_tab_item, null
            )
            val binding = QtLayoutHomeTabItemBinding.bind(tabView)
            val categoryName = categories[position].name
            binding.tvTabItem.text = categoryName
            // The tag records the tab's position on its custom view.
            tabView.tag = position
            tab.customView = tabView
        }
    }
}
