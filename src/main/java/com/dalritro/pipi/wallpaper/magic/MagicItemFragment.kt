/*
 * Shows a paged two-column grid of MagicBean items for one CategoryBean. It asks HomePresenter for
 * pages and gets results back through showMagicList and onLoadError. The shared catePosition
 * counter drives paging: page 1 clears productName and replaces the list, later pages append, and
 * only a non-empty result moves the counter on. Pull-to-refresh sets the counter back to 1, while
 * load-more and the no-network panel reload the current page. Tapping an item records an event and
 * opens MagicPreviewActicity with that item and the category.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.EventTracker3 as EventTracker
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.MagicCallback
import unnamed.StringDecoder
import java.util.ArrayList

class MagicItemFragment() : BaseFragment(), MagicCallback {
    var quantityValue: HomePresenter = HomePresenter()
    /**
     * Page number for the next request; the value 1 also means the next result replaces the list
     * instead of being appended.
     */
    private var catePosition: Int = 1                  // 类目的当前页码
    private var AdReportStats: MagicAdapter = MagicAdapter()
    /**
     * Mixes ad entries into each page; it is reset whenever page 1 arrives so ad placement starts
     * over with the fresh list.
     */
    private val productName = ListDataHelper()
    //动态壁纸 块儿名 CategoryBean
    private var routeCode: CategoryBean? = null

    /**
     * Keeps the category so item taps can pass it on to the preview screen.
     */
    constructor(categoryBean: CategoryBean) : this() {
        routeCode = categoryBean
    }

    override fun initData() {
        // Binding here sends the presenter's results and errors to showMagicList and onLoadError.
        quantityValue.bindMagicCallback(this)
        AdReportStats.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getTagName())
        // The adapter starts a load-more once the user scrolls within 2 items of the end.
        AdReportStats.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        // Because the counter only advances on a non-empty success, a failed page is requested
        // again with the same number.
        quantityValue.loadMagicWithTag(catePosition, StringDecoder.decode(""))
    }

    override fun setupViews() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = AdReportStats
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Sets the page that the next loadData call will request.
     */
    fun setLevel(i: Int) {
        catePosition = i
    }
    fun getLevel():Int{
        return catePosition
    }

    override fun initListener() {
        super.initListener()
        AdReportStats.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MagicBean
//            点击列表item
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), itemId = item.id)
            )
            MagicPreviewActicity.launch(requireContext(), item, routeCode)
        }
        // Load-more asks for catePosition, which the last successful page has already advanced.
        AdReportStats.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        AdReportStats?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEvent() {
        super.initEvent()
        ListScrollHelper.attach(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                            elementName = StringDecoder.decode(""),
                            elementTitle = StringDecoder.decode(""))
                    )
                    if (recyclerViewMagic == null) return
                    // Bottom-and-exhausted check, e.g. with 20 items the last fully visible
                    // position must be 19 and the status must be End, which is set after an empty
                    // page.
                    val layoutManager = recyclerViewMagic.layoutManager as GridLayoutManager
                    // 瀑布流最底部且没有更多数据
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                        && AdReportStats.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""))
                        )
                    }
                }
            }
        })
        // Retry after a first-page failure reloads the same page.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
        refreshMagic.setOnRefreshListener {
            // With the counter at 1, the result replaces the whole list.
            catePosition = 1
            loadData()
        }
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        hideRefresh()

        // Page 1 replaces the list; any other page is appended.
        if (catePosition == 1) {
            productName.reset()
            AdReportStats.setList(productName.insertAdData(list) { MagicBean(it) })
        } else {
            AdReportStats.addData(productName.insertAdData(list) { MagicBean(it) })
        }
        // Example: page 3 returns 10 items, so the counter becomes 4; page 4 then returns none,
        // which ends paging and leaves the counter at 4.
        if (list.size == 0) {
            AdReportStats.loadMoreModule.loadMoreEnd()
        } else {
            catePosition++
            AdReportStats.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(loadType: Int) {
        hideRefresh()
        // A failure on page 1 shows the no-network panel. A later failure only completes the
        // load-more, so scrolling can trigger the same page again.
        if (catePosition == 1) { //无网
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            AdReportStats.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""))
        )
    }

    private fun hideRefresh() {
        // requireView throws when the fragment has no view, so in that case this call does
        // nothing.
        try {
            val find = requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            find.finishRefresh()
        } catch (error: Exception) {
        }

    }

    private fun getTagName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Supplies the layout that holds recyclerViewMagic, refreshMagic and clNoNetRoot.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }
}
