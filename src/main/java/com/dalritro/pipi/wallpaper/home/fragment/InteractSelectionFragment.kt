/*
 * Shows wallpapers in a two-column grid, fetched from HomePresenter 20 at a time, with
 * pull-to-refresh, load-more and a tap-to-retry error panel. Setup runs through the BaseFragment
 * hook overrides; initRecyclerView and setListeners read the lateinit adapter, so initAdapter must
 * run before them. loadData requests the current page. Its success callback, onExecListData,
 * replaces the list on page 1 or appends to it, then advances page; its failure callback,
 * showLoadError, shows the error panel or stops the load-more spinner. Refresh and retry both go
 * through resetPage, and idle scroll states are reported to EventTracker3.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.EventTracker3
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.StringDecoder

open class InteractSelectionFragment : BaseFragment {

    /**
     * page is the 1-based page the next request asks for, and page 1 means the response replaces
     * the whole list. It is increased only after a non-empty page arrives.
     */
    var presenter = HomePresenter()
    var page = 1
    private lateinit var adapter: InteractSelectionListAdapter
    private val listDataHelper = ListDataHelper()
    private var category: CategoryBean? = null


    constructor() : super()
    constructor(categoryBean: CategoryBean) {
        this.category = categoryBean

    }

    private fun getRequestTag() = StringDecoder.decode("")

    /**
     * resetPage does not clear the adapter itself; the list is swapped out only when the page-1
     * response reaches setList.
     */
    private fun resetPage() {
        page = 1
        loadData()
    }

    /**
     * requireView throws IllegalStateException when the view is gone, for example when a response
     * arrives after the view is destroyed; that exception is swallowed here.
     */
    private fun finishRefresh2() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * A failed first page shows the full error panel. A failed later page only calls
     * loadMoreComplete, so page stays the same and the next load-more retries that page. The
     * tracking event is sent even if the view lookups threw.
     */
    fun showLoadError() {
        try {
            finishRefresh2()
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility =
                    View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun initAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule
            .loadMoreView = LoadMoreListener(requireContext(), getRequestTag())
        // This matches the page size of 20 in loadData, so load-more starts about one page before
        // the user reaches the end.
        adapter.loadMoreModule.preLoadNumber = 20
    }


    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }


    /**
     * Example: page 1 returns 20 items, so the list is set and page becomes 2. Page 2 then returns
     * 0 items, so nothing is added, loadMoreEnd stops further loads, and page stays 2. An empty
     * first page also installs the empty view and clears the list.
     */
    fun onExecListData(data: ArrayList<BaseBean>) {
        finishRefresh2()
        if (page == 1) {
            if (data.size == 0) {
                showEmptyView()
            }
            listDataHelper.reset()
            // The callback stores each ad type computed by applyAdTypes in that item's coverAdType
            // before the items reach the adapter.
            adapter.setList(listDataHelper.applyAdTypes(data) { item, result ->
                item.coverAdType = result
            })
        } else {
            adapter.addData(listDataHelper.applyAdTypes(data) { item, result ->
                item.coverAdType = result
            })
        }

        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the error panel, including the response to a retry tap.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun loadData() {
        // The page size of 20 here must stay in step with preLoadNumber in initAdapter.
        presenter.requestWallpapers(page, 20, StringDecoder.decode(""), StringDecoder.decode(""),
            { showLoadError() },
            { data ->
                onExecListData(data)
            }
        )
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            resetPage()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener {
                resetPage()
            }
        ListScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.rcvList))
        // Tracks scrolling once the list settles, and reaching the end when nothing more can be loaded
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter.data.isNotEmpty()) {
                            EventTracker3.track(
                                StringDecoder.decode(""),
                                EventTracker3.buildParams(
                                    page_source =
                                    StringDecoder.decode(""),
                                    extra = StringDecoder.decode(""),
                                    entrance =  StringDecoder.decode(""),
                                    item_name =  StringDecoder.decode(""),
                                )
                            )
                            val layoutManager =
                                requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                                        as GridLayoutManager
                            val lastVisibleItemIndex =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            // The end counts as reached when the last fully visible position is
                            // the last position the layout manager knows of. The second event is
                            // sent only if load-more has already ended, which happens after an
                            // empty page comes back.
                            if (lastVisibleItemIndex == layoutManager.itemCount - 1) {
                                if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                    EventTracker3.track(
                                        StringDecoder.decode(""),
                                        EventTracker3.buildParams(
                                            page_source =
                                            StringDecoder.decode(""),
                                            extra = StringDecoder.decode(""),
                                            tab_name = StringDecoder.decode(""),
                                            entrance =  StringDecoder.decode(""),
                                            item_name =  StringDecoder.decode(""),
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun setListeners() {
        super.setListeners()
        // Load-more asks for page as it stands, which onExecListData has already advanced past the
        // last page it received.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { _, _, position -> adapter.openPreview(position) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }


    /**
     * The layout is inflated with no parent and handed to the adapter as its empty view.
     * onExecListData calls this only when page 1 comes back empty.
     */
    private fun showEmptyView() {
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decode("")
        adapter.setEmptyView(view)
    }
}
