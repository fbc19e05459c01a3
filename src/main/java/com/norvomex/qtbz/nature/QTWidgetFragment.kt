/*
 * Shows a tabbed list of widget categories: a presenter fetches a widget list, and each category
 * that has matching widget info becomes a WidgetCategoryFragment page in a ViewPager2 linked to a
 * TabLayout with custom tab views. Selecting a tab restyles its title and indicator. A page-change
 * callback and hidden-state changes ask the current category page to refresh. Each WidgetConfig2
 * event from EventBus opens a save-success dialog unless one is already visible. The binding is
 * assigned in onViewReady, so setupViews and the list callback depend on that having run first,
 * and the EventBus registration made there is undone in onDestroy.
 */
package com.norvomex.qtbz.nature

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.QtFragmentWidgetListBinding
import com.dalritro.pipi.wallpaper.databinding.TabItemCommonBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetConfig2
import unnamed.WidgetListView2
import unnamed.WidgetPresenter2

class QTWidgetFragment : BaseFragment(), WidgetListView2 {
    private lateinit var binding: QtFragmentWidgetListBinding
    /**
     * The presenter is built lazily, and this fragment is registered as its callback the first
     * time it is used, which is in onLoadData.
     */
    private val presenter by lazy {
        WidgetPresenter2().apply {
            registerSyncCallback(this@QTWidgetFragment)
        }
    }
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * Only onHiddenChanged sets this flag, so it stays false until the fragment has been hidden or
     * shown at least once. While it is false, settling on a new page does not trigger a refresh.
     */
    private var isResumed: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.qt_fragment_widget_list
    }

    override fun setupViews() {
        super.setupViews()
        binding.vpCategory.adapter = pagerAdapter
        // Two pages on either side of the current one are kept alive, so short swipes between
        // nearby categories reuse existing pages.
        binding.vpCategory.offscreenPageLimit = 2
        binding.tvMyWidget.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        binding.tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            WallpaperCourseLauncher.showNewWidget(requireContext())
        }
        binding.tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs without a custom view are ignored. Every tab built in onWidgetListLoaded
                // gets one.
                val tabView = tab?.customView ?: return
                val bind = TabItemCommonBinding.bind(tabView)
                bind.run {
                    countValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    countValue.setTextSize(17f)
                    indicator.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView ?: return
                val bind = TabItemCommonBinding.bind(tabView)

                tab.customView?.run {
                    bind.countValue.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    bind.countValue.setTextSize(15f)
                    // INVISIBLE rather than GONE keeps the indicator's space, so a tab keeps its
                    // layout when it loses selection.
                    bind.indicator.visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        binding.vpCategory.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // This only runs once scrolling has fully stopped and the settled page differs
                // from the last recorded one, so a swipe that snaps back to the same page does
                // nothing.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if(binding.vpCategory.currentItem != currentPage){
                        if(isResumed) {
                            refreshCurrentCategory()
                        }
                        // The page is recorded even when the fragment is not resumed, so later
                        // comparisons use the page actually shown.
                        currentPage = binding.vpCategory.currentItem
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Events are delivered on the main thread, so the dialog can be built directly in the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetConfig2) {
        showSaveSuccessDialog(event)
    }

    private fun showSaveSuccessDialog(event: WidgetConfig2) {
        // A class-level visible flag on the dialog stops repeated events from stacking several
        // dialogs.
        if (SaveWidgetSuccessAndGuideDialog.visible) {
            return
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentType = event.widgetType, contentId = event.widgetId
            )
        )
        DialogHelper.DialogBuilder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event)).show()
    }
    override fun onViewReady() {
        super.onViewReady()
        // If the view is null here, the binding stays unassigned, and any later use of it would
        // throw.
        view?.let { binding = QtFragmentWidgetListBinding.bind(it) }
        EventBus.getDefault().register(this)
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter.fetchWidgetList()
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val fragments = arrayListOf<Fragment>()
        val tabTitles = mutableListOf<String>()

        // Categories are matched to widget info by categoryCode, and a category with no matching
        // entry gets no page and no tab. For example, three categories with info only for the
        // first and third produce two pages.
        dto.widgetCategoryList?.forEach { category ->
            val categoryInfo = dto.widgetInfoList?.find {
                it.categoryCode == category.categoryCode
            } ?: return@forEach

            val fragment = WidgetCategoryFragment().apply {
                categoryCode = category.categoryCode.orEmpty()
                pageTag = category.categoryName.orEmpty()
                // A missing widget list gives the page an empty list instead of dropping the
                // category.
                updateWidgetList(categoryInfo.widgetList ?: arrayListOf())
            }
            fragments += fragment
            tabTitles += category.categoryName.orEmpty()
        }

        // When nothing matched, the pager and tabs are left unchanged.
        if (fragments.isNotEmpty() && tabTitles.isNotEmpty()) {
            pagerAdapter.setFragments(fragments).notifyDataSetChanged()
            TabLayoutMediator(binding.tbCategory, binding.vpCategory) { tab, position ->
                if (position < tabTitles.size) {
                    tab.customView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)?.let{
                        val bind = TabItemCommonBinding.bind(it)
                        bind.countValue.text = tabTitles[position]
                        it.tag = position
                        // The first tab gets the selected styling directly when its view is
                        // created, matching the black 17sp look set in onTabSelected.
                        if(position == 0){
                            bind.run {
                                countValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                                countValue.setTextSize(17f)
                                indicator.visibility = View.VISIBLE
                            }
                        }
                        it
                    }
                }
            }.attach()
            // This position comes from widgetCategoryList. It is the index of the first entry
            // whose checkStatus is 1, or -1 if there is none or the list is null. For example, a
            // flagged third entry gives 2.
            val selectPage = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // Posting defers the switch until after the adapter and mediator updates have been
            // queued. currentPage is set to the same value so later comparisons start from the
            // chosen page.
            binding.vpCategory.post {
                binding.vpCategory.setCurrentItem(selectPage, false)
                currentPage = selectPage
            }
        }
    }
    private var currentPage = -1
    override fun onPageChanged(position: Int) {
    }

    /**
     * Showing the fragment marks it resumed and refreshes the current page, while hiding it only
     * clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(hidden){
            isResumed = false
        }else{
            isResumed = true
            refreshCurrentCategory()
        }
    }
    private fun refreshCurrentCategory() {
        try {
            if (binding.vpCategory == null) return
            // The current position is bounds-checked against the adapter's item count before the
            // adapter's createFragment is asked for that position. onPageVisible is called only if
            // the result is a WidgetCategoryFragment.
            if (binding.vpCategory.currentItem >= pagerAdapter.itemCount) return
            (pagerAdapter.createFragment(binding.vpCategory.currentItem) as? WidgetCategoryFragment)
                ?.onPageVisible()
        }catch (e:Exception){
            // Any exception is printed and swallowed, so a failed refresh does not crash the
            // fragment.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration made in onViewReady, so events stop arriving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
