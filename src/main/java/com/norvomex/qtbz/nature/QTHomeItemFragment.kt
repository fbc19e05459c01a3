/*
 * Shows one category's wallpapers in a two-column grid, fetched page by page through a
 * HomePresenter and rendered by a WallPaperListAdapter. The fragment lifecycle calls initData to
 * build the binding, adapter and presenter, then initView and initListener to wire the grid,
 * pull-to-refresh and back-to-top button, and lazyLoad sends the first request. requestData sends
 * pageIndex and pageSize for the current category, and the presenter answers through
 * performHomeTabListData or onLoadError, which replace or append rows and advance pageIndex.
 * EventBus status events update like and collect fields in place, and item clicks are routed by
 * bean type to a detail screen, the day recommendation screen or a tag list.
 */
package com.norvomex.qtbz.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvomex.qtbz.R
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.QtLayoutFragmentHomeTabNatureBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContextCallback
import unnamed.EventTracker3
import unnamed.HomeTabView
import unnamed.ListScrollHelper
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent

/**
 * QT版本 — Nature分类列表Fragment。
 * 根据分类从服务端加载壁纸列表，支持分页上拉、下拉刷新、
 * 点击壁纸进入详情页。
 */
class QTHomeItemFragment : BaseFragment(), HomeTabView {

    /**
     * Assigned in initData, so getPresenter and requestData depend on initData having run first.
     */
    private lateinit var presenter: HomePresenter

    /** 当前页码，从1开始，加载更多时递增 */
    var pageIndex = 1

    /** 分页大小 */
    var pageSize = 26
    /**
     * Both grow by each scroll dy; scrollY is zeroed by the back-to-top click, while totalScrollY
     * changes only through scrolling and its setter.
     */
    private var totalScrollY = 0
    private var scrollY = 0
    /**
     * Filled with the root height once layout has run; it is zero until then, so any positive
     * scroll before that shows the back-to-top button.
     */
    private var headerHeight = 0
    /**
     * Given to the adapter only when it is built in initData, but read again on every request and
     * click, so a later updateTabType reaches requests and tracking without rebuilding the
     * adapter.
     */
    private var tabType = 0
    private lateinit var adapter: WallPaperListAdapter
    /**
     * Reset on every first-page response and used to convert each page before it reaches the
     * adapter.
     */
    private var listDataHelper = ListDataHelper()
    fun getAdapter() = adapter

    fun setAdapter(adapter: WallPaperListAdapter) {
        this.adapter = adapter
    }

    fun getListDataHelper() = listDataHelper

    fun setListDataHelper(listDataHelper: ListDataHelper) {
        this.listDataHelper = listDataHelper
    }

    /**
     * Computed once on first read: with no ad config it is 308dp in pixels times 20, and with a
     * guideNum of 3 it is the same pixel value times 3.
     */
    val popSearchDialogDis by lazy { ConvertUtils.dp2px(308f) * ((AdManager.adConfig?.guideNum) ?: 20) }

    private lateinit var binding: QtLayoutFragmentHomeTabNatureBinding

    /** 列表数据 */
    private var wallPapers = ArrayList<WallPaperBean>()

    /** 分类信息，包含分类ID和名称，用于请求接口 */
    private var category: CategoryBean? = null
    /**
     * A null category makes requestData send nothing.
     */
    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun getCategory() = category

    /**
     * Returns this so a new instance can be configured in one chained expression together with
     * setTabType.
     */
    fun withCategory(category: CategoryBean?): QTHomeItemFragment {
        this.category = category
        return this
    }

    /** 分类默认展示且标签类型为0时为true */
    private fun isDefaultShowTab(): Boolean {
        return category?.defaultShow == true && tabType == 0
    }

    override fun getLayoutId() = R.layout.qt_layout_fragment_home_tab_nature

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and unregistration in onDestroy keep the subscription tied to the
        // fragment's whole lifetime, not to its view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and changes only the first bean whose id matches. Only the first
     * true flag is applied, checked in the order collect, like, cancel collect, cancel like, so an
     * event with likeNum 5 and isLike gives 6. It reads the adapter built in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in data) {
            if (wallPaperBean.id == event.id) {
                if (event.isCollect) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun initData() {
        super.initData()
        // The binding wraps the already inflated view and stays unset if the view is null.
        view?.let { binding = QtLayoutFragmentHomeTabNatureBinding.bind(it) }
        adapter = WallPaperListAdapter(requireActivity(), wallPapers, tabType = tabType).apply {
            // The two ad tags are chosen together from the adapter's itemType.
            normalAdTag = if (itemType == 0x01) AdTag.AD_33009 else AdTag.AD_33001
            otherAdTag = if (itemType == 0x01) AdTag.AD_33010 else AdTag.AD_33002
        }
        adapter.loadMoreModule.loadMoreView = ContextCallback(requireContext())
        // Setting the preload count to the page size lets load-more fire before the user reaches
        // the last row.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Posting defers the height read until after layout, when the root has a measured height.
        binding.root.post {
            headerHeight = binding.root.height
        }
    }

    override fun initView() {
        super.initView()
        binding.srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.listHomeTab.layoutManager = gridLayoutManager
        binding.listHomeTab.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        binding.srlHomeTab.setOnRefreshListener {
            reloadFirstPage()
        }
        ListScrollHelper.attach(binding.listHomeTab)
        binding.listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With headerHeight 500, the button appears once scrollY passes 1000 and hides
                // again when scrolling back below it.
                scrollY += dy
                totalScrollY += dy
                // 滚动距离超过头部高度两倍时显示回到顶部按钮
                if (scrollY > headerHeight * 2) {
                    binding.imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    binding.imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        binding.imgHomeListTop.setOnClickListener {
            // Zeroing scrollY together with the jump keeps the show/hide threshold measured from
            // the top again.
            scrollY = 0
            binding.listHomeTab.scrollToPosition(0)
            binding.imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The first load uses pageIndex 1, so its response takes the replace path in
        // performHomeTabListData.
        requestData()
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            handleItemClick(adapter, view, position)
        }
        // Load-more asks for the current pageIndex, which the last full page already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
    }

    /** 向服务端请求当前页的壁纸列表数据*/
    private fun requestData() {
        // The category is required; without one no request is sent, so neither callback runs.
        category?.let {
            presenter.loadHomeItems(it.id, pageIndex, pageSize, tabType, category?.name)
        }
    }

    /** 服务端成功返回壁纸列表数据后的回调函数，更新UI并处理分页逻辑 */
    override fun performHomeTabListData(list: ArrayList<WallPaperBean>) {
        // 第一页 清空列表，重新设置数据
        if (pageIndex == 1) {
            // Resetting the helper before converting makes the first page start with fresh
            // recorded beans, and removing headers drops any empty-state view left from an earlier
            // empty result.
            finishRefreshLayout()
            listDataHelper.reset()
            adapter.removeAllHeaderView()
            adapter.setNewData(listDataHelper.convert(list, { bean, type -> listDataHelper.putBean(bean, type) }, { _, _ -> }))
            // 如果返回列表为空，显示空白头部
            if (list.size == 0) {
                // Failures while inflating the empty-state header are ignored, and the list simply
                // stays empty.
                try {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.addHeaderView(view)
                } catch (ex: Exception) {
                }
            }
        } else {
            adapter.addData(listDataHelper.convert(list, { bean, type -> listDataHelper.putBean(bean, type) }, { _, _ -> }))
        }
        // 判断是否还有下一页
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /** 向服务端请求当前页的壁纸列表数据失败后的回调函数，结束刷新和加载更多状态 */
    override fun onLoadError(code: Int) {
        // pageIndex is not changed here, so the next refresh or load-more asks for the same page
        // again.
        try {
            finishRefreshLayout()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
    }

    override fun onHomeDayRecommendInfo(info: HomeDayRecommendInfo) {
    }

    /**
     * Returns this for chaining with withCategory.
     */
    fun setTabType(tabType: Int): QTHomeItemFragment {
        this.tabType = tabType
        return this
    }

    fun getTabType() = tabType

    fun updateTabType(tabType: Int) {
        this.tabType = tabType
    }

    fun getHeaderHeight() = headerHeight

    fun setHeaderHeight(height: Int) {
        headerHeight = height
    }

    fun getPresenter() = presenter

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    fun getTotalScrollY() = totalScrollY

    fun setTotalScrollY(totalScrollY: Int) {
        this.totalScrollY = totalScrollY
    }

    fun getScrollY() = scrollY

    fun setScrollY(scrollY: Int) {
        this.scrollY = scrollY
    }

    /**
     * Errors from finishing the refresh are ignored, which lets both callbacks call this whatever
     * state the view is in.
     */
    private fun finishRefreshLayout() {
        try {
            binding.srlHomeTab.finishRefresh()
        } catch (e: java.lang.Exception) {
            // do nothing
        }
    }

    /**
     * 下拉刷新时重新加载第一页的壁纸列表数据，重置分页状态并重新请求数据
     */
    private fun reloadFirstPage() {
        // Going back to page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1
        requestData()
    }

    /**
     * 处理列表项的点击事件，区分不同类型的项并跳转到相应的页面（壁纸详情页、DayRecommend页或标签壁纸列表页）
     *
     * @param adapter 触发点击事件的适配器实例
     * @param view 被点击的视图
     * @param position 被点击项的位置索引
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on the same view less than 1000 ms after an accepted one are dropped.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        // Types 0, 1 and 2 open the detail screen, type 5 opens the day recommendation screen,
        // type 6 opens the tag list with the bean's id and tag name, and any other type does
        // nothing.
        val data = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = data[position]
        val type = wallPaperBean.type

        // 处理普通 静态 动态壁纸
        if (type == 0 || type == 1 || type == 2) {
            // 详情页只需要普通 静态 动态壁纸
            val wallPaperListInfo = buildFilteredList(data, position)
            // 埋点 点击普通 静动壁纸
            EventTracker3.track(
                eventName = StringDecoder.decode(""),
                paramMap = EventTracker3.buildEvent(
                    key1 = StringDecoder.decode(""),
                    key2 = StringDecoder.decode(""),
                    key3 = StringDecoder.decode(if (tabType != 0) "" else ""),
                    key4 = StringDecoder.decode(""),
                    key5 = category?.name ?: ""
                )
            )
            // The detail screen receives only the wallpaper-type items, so swiping there skips tag
            // and recommendation rows.
            DetailPresenter.openDetail(
                context = requireContext(),
                page = wallPaperListInfo,
                pageTag = PageTag.MAIN,
                category = category,
                tabType = tabType,
            )
            // The report is sent after opening the detail screen, using the clicked bean's id.
            WallPaperModuleHelper.reportWallpaperAction(4, data[position].id)
        } else if (type == 5) {
            // 埋点 点击DayRecommend标签
            EventTracker3.track(
                eventName = StringDecoder.decode(""),
                paramMap = EventTracker3.buildEvent(
                    key1 = StringDecoder.decode(""),
                    key2 = StringDecoder.decode(""),
                    key3 = StringDecoder.decode(""),
                    key4 = StringDecoder.decode(""),
                )
            )
            // 打开DayRecommend页
            DayRecommendActivity.launch(requireContext())

        } else if (type == 6) {
            // 埋点 点击标签壁纸
            EventTracker3.track(
                eventName = StringDecoder.decode(""),
                paramMap = EventTracker3.buildEvent(
                    key1 = StringDecoder.decode(""),
                    key2 = StringDecoder.decode(""),
                    key3 = StringDecoder.decode(""),
                    key4 = StringDecoder.decode(""),
                    key5 = wallPaperBean.tagName.toString(),
                )
            )
            // 跳转WallPaperListByTagActivity壁纸列表页
            val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), wallPaperBean.id)
            intent.putExtra(StringDecoder.decode(""), wallPaperBean.tagName)
            startActivity(intent)
        }
    }

    /**
     * 从完整壁纸列表中筛选出普通、静态、动态壁纸项，过滤掉其他类型（标签/日推荐等）
     *
     * 并计算出点击的壁纸项在筛选列表中的位置索引
     *
     * @param data 完整的壁纸数据列表
     * @param index 被点击的位置索引
     * @return WallPaperPage对象，包含筛选后的列表和初始显示位置索引
     */
    private fun buildFilteredList(data: ArrayList<WallPaperBean>, index: Int): WallPaperPage {
        // Types 0 to 2 are kept in their list order, and initialIndex is the position whose id
        // matches the clicked bean, the last such position if ids repeat, or 0 if none match. For
        // data [tag, A, B] with B clicked at index 2, the list is [A, B] and initialIndex is 1.
        val wallPaperBean = data[index]
        val filteredList = ArrayList<WallPaperBean>()
        for (bean in data) {
            val beanType = bean.type
            if (beanType == 0 || beanType == 1 || beanType == 2) {
                filteredList.add(bean)
            }
        }
        var initialIndex = 0
        val iterator: Iterator<IndexedValue<WallPaperBean>> = filteredList.withIndex().iterator()
        while (iterator.hasNext()) {
            val nextEntry = iterator.next()
            val nextWallPaper = nextEntry.value
            val nextIndex = nextEntry.index
            if (nextWallPaper.id == wallPaperBean.id) {
                initialIndex = nextIndex
            }
        }
        return WallPaperPage(filteredList, initialIndex)
    }
}
