/*
 * Shows widget categories as tabs over a ViewPager2 and tells the category page on screen to
 * refresh. The list comes from a presenter. Each category that has matching widget info gets one
 * WidgetCategoryFragment and one tab title. A page refresh runs when the fragment is shown again,
 * or when a swipe settles on a page other than the recorded currentPosition while the fragment is
 * marked visible. Separately, the fragment registers with EventBus in initEvent and unregisters in
 * onDestroy, so WidgetConfig2 events arriving between those calls open a save-success guide
 * dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetConfig2
import unnamed.WidgetListView2
import unnamed.WidgetPresenter2

class WidgetFragment : BaseFragment(), WidgetListView2 {

    /**
     * Only onHiddenChanged writes this flag and it starts false, so page-settle refreshes are
     * skipped until the fragment has been shown after being hidden.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * Built on first access, which registers this fragment as the presenter's callback; loadData
     * is the first place shown here that touches it.
     */
    private val presenter: WidgetPresenter2 by lazy {
        WidgetPresenter2().apply {
            registerSyncCallback(this@WidgetFragment)
        }
    }

    private val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * A value of -1 means no page has been recorded yet; it is written when a swipe settles on a
     * new page and after the initial jump in onWidgetListLoaded.
     */
    private var currentPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive, so nearby category fragments are
        // not recreated on every swipe.
        vpCategory.offscreenPageLimit = 2
        tvMyWidget.setOnClickListener { view ->
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    subElement = StringDecoder.decode(""),
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        tvGuide.setOnClickListener { view ->
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    subElement = StringDecoder.decode(""),
                )
            )
            WallpaperCourseLauncher.showNewWidget(requireContext())
        }
        // Restyles the custom tab views built by configureTab; a tab without a custom view is
        // ignored.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val customView = tab.customView ?: return
                val textView = customView.findViewById<TextView>(R.id.tvTabItem)
                val imageView = customView.findViewById<ImageView>(R.id.imgTabItem)
                textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                imageView.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null || tab.customView == null) return
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Acting only when scrolling goes idle means a swipe from page 0 to 2 refreshes once, on
        // page 2, and not on page 1 along the way.
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (vpCategory.currentItem != currentPosition) {
                        // 需要刷新
                        if (isVisibleToUser) {
                            refreshCurrentFragment()
                        }
                        // The position is recorded even while hidden, and showing the fragment
                        // later refreshes the current page anyway through onHiddenChanged.
                        currentPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }


    /**
     * 通知当前页的分类Fragment刷新
     */
    override fun refreshCurrentFragment() {
        try {
            if (vpCategory == null) return
            // Guards against a current item that the adapter does not hold, such as before any
            // fragments have been set.
            if (vpCategory.currentItem < pagerAdapter.itemCount) {
                // Only a WidgetCategoryFragment is notified; any other fragment type is left
                // alone.
                val currentFragment = pagerAdapter.createFragment(vpCategory.currentItem)
                if (currentFragment is WidgetCategoryFragment) {
                    currentFragment.onPageVisible()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Becoming visible refreshes at once, because a page change made while hidden did not trigger
     * a refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isVisibleToUser = false
        } else {
            isVisibleToUser = true
            refreshCurrentFragment()
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWidgetList()
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val tabList = mutableListOf<String>()
        val itemFragmentList = mutableListOf<Fragment>()
        // A category with no entry in widgetInfoList is skipped entirely, so the fragment list and
        // the tab list grow together and stay index-aligned.
        dto.widgetCategoryList?.forEach { category ->
            val categoryInfo = dto.widgetInfoList?.find { it.categoryCode == category.categoryCode } ?: return@forEach
            itemFragmentList.add(WidgetCategoryFragment().apply {
                this.categoryCode = category.categoryCode ?: ""
                this.pageTag = category.categoryName ?: ""
                this.updateWidgetList(categoryInfo.widgetList ?: arrayListOf())
            })
            tabList.add(category.categoryName ?: "")
        }
        // If no category matched, the adapter and tabs are left unchanged.
        if (itemFragmentList.isEmpty() || tabList.isEmpty()) return
        pagerAdapter.setFragments(itemFragmentList).notifyDataSetChanged()
        // The mediator calls configureTab once for each tab position, passing the tab titles built
        // above.
        TabLayoutMediator(tbCategory, vpCategory) { tab: TabLayout.Tab, i: Int -> configureTab(tabList, tab, i) }.attach()

        // Posting defers the jump until the pager has processed the new fragments.
        vpCategory.post {
            try {
                // 滚动到第一个checkStatus为1的分类
                val scrollY = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
                vpCategory.setCurrentItem(scrollY, false)
                currentPosition = scrollY
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflates the shared tab layout, stores the position as the view tag, and pre-styles position
     * 0 as selected, since the selection listener only restyles tabs when selection changes.
     */
    private fun configureTab(tabList: List<String>, tab: TabLayout.Tab, i: Int) {
        // Positions beyond the title list get no custom view, and the tab listener then skips
        // them.
        if (i >= tabList.size) return
        tab.customView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)?.apply {
            val textView = findViewById<TextView>(R.id.tvTabItem)
            textView?.text = tabList[i]
            tag = i
            if (i == 0) {
                textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Registration here is paired with unregister in onDestroy.
     */
    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    fun onPageSelected(i: Int) {

    }

    /**
     * 显示保存成功的引导弹窗
     */
    private fun showSaveSuccessDialog(event: WidgetConfig2) {
        // 先检查是否已经显示中
        if (SaveWidgetSuccessAndGuideDialog.visible) {
            return
        }

        // 埋点
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                element = StringDecoder.decode(""),
                subElement = StringDecoder.decode(""),
                contentType = event.widgetType,
                contentId = event.widgetId,
            )
        )

        // The dialog receives the event so it can show the saved widget.
        DialogHelper.DialogBuilder(requireContext()).asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event)).show()
    }

    /**
     * 保存Widget成功后回调的消息接收方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetConfig2) {
        // Delivered on the main thread, which the dialog code requires.
        showSaveSuccessDialog(event)
    }
}
