/*
 * Shows one category's wallpapers as a two-column grid with pull-to-refresh and load-more paging.
 * loadData asks HomePresenter for page `page` of the category code. Results come back through
 * LandingListCallback as onDataLoaded or onLoadError, which replace or append adapter data,
 * advance the page and show or hide the no-network view. Pull-to-refresh resets the page to 1, and
 * a tap on the no-network view retries the same page. An item click puts the adapter data and the
 * clicked position into previewList and opens LandingPreviewActivity. Lifecycle, click and scroll
 * points report through EventTracker3.track.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.EventTracker3
import unnamed.LandingListCallback
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.StringDecoder

/**
 * This is the Bundle key for the category. A fragment that Android recreates through the no-arg
 * constructor can still read its category from its arguments.
 */
private const val CATEGORY_KEY = "category"

class NatureLandingItemFragment : BaseFragment, LandingListCallback {
    private var presenter: HomePresenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * This is the next page to request. It starts at 1, moves forward only after a non-empty page,
     * and pull-to-refresh sets it back to 1.
     */
    private var page = 1
    /**
     * A single instance is reused for every click; each click overwrites its position and list.
     */
    private var previewList = LandingBeanList()
    private var category: CategoryBean? = null

    constructor() : super()

    /**
     * The category is kept in both the field and the arguments. initData reads it back from the
     * arguments, which are the only copy that survives recreation.
     */
    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
        arguments = Bundle().apply { putSerializable(CATEGORY_KEY, categoryBean) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    override fun onResume() {
        super.onResume()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )
    }

    override fun initData() {
        // With the no-arg constructor and no arguments, this leaves category null.
        category = arguments?.getSerializable(CATEGORY_KEY) as CategoryBean?
        presenter.bindLandingListCallback(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getCacheKey())
        // Load-more is asked to fire two items before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }

    /**
     * The page decides whether the next response replaces the list (page 1) or is appended to it.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int = page

    override fun onDataLoaded(list: ArrayList<LandingBean>) {
        
        hideRefreshing()
        
        // For example, a refresh sets page to 1, and a response of 20 items replaces the list;
        // page then becomes 2.
        if(page == 1){
            adapter.setList(list)
        }else{
            adapter.addData(list)
        }

        // An empty page ends load-more and leaves page unchanged. A non-empty page moves page
        // forward, so the next load-more asks for the following page.
        if(list.size == 0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            page ++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Every successful response hides the no-network view, even an empty one.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        hideRefreshing()
        
        // A failure on page 1 shows the no-network view. On later pages it only stops the
        // load-more spinner and keeps the list, and page stays the same, so a retry asks for the
        // same page again.
        if(page == 1){
            requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun loadData() {
        // A non-null category with a non-null code is required. Otherwise !! throws
        // NullPointerException.
        presenter.loadLandingList(category?.code!!, page)
    }

    override fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =  GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        // 设置下拉刷新Header
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        super.initListeners()
        
        // 点击无网络页面重新加载
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        
        // 设置下拉刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            // The reset has to come before loadData, so that onDataLoaded replaces the list
            // instead of appending to it.
            page = 1
            loadData()
        }
    }

    /**
     * Exceptions are swallowed. For example, requireView throws IllegalStateException if a
     * response arrives after the view is destroyed.
     */
    private fun hideRefreshing(){
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        }catch (e: Exception){
           
        }
    }

    override fun setupLoadMore() {
        super.setupLoadMore()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val data = clickedAdapter.data as ArrayList<LandingBean>
            previewList.setPosition(position)
            previewList.setListData(data)
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // activity is null when the fragment is detached, and then the click opens nothing.
            activity?.let {
                LandingPreviewActivity.start(it, previewList, category)
            }
        }
        
        ListScrollHelper.attach(requireView().findViewById(R.id.recyclerViewLandingItem))

        // 滑动停止时上报，滑到底部且没有更多数据时再上报一次
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports happen only when scrolling stops, not during drags or flings, and only
                // if the adapter has items.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val adapter = adapter
                    if(adapter.data.isNotEmpty()){
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
                        )
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = layoutManager.itemCount
                        // A second report fires only when the last item is fully visible and
                        // load-more is in the End state, which is reached after an empty page. For
                        // example, 40 items, last visible index 39, and status End.
                        if (lastVisibleItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker3.track(
                                StringDecoder.decode(""),
                                EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                            )
                        }
                    }
                }


            }
        })
    }
    
}
