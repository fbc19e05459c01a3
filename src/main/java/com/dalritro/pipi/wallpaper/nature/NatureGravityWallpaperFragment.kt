/*
 * Shows a two-column, paged grid of gravity wallpapers with pull-to-refresh and load-more.
 * HomePresenter fetches each page and reports back through GravityCallback. loadData requests the
 * current page, and onListGravity replaces the list for page 1 or appends for later pages.
 * onLoadError shows the no-network panel only for the first page. The shared page counter is reset
 * to 1 by refresh and advanced only by a non-empty result, so retries and refreshes request the
 * right page.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.EventTracker3
import unnamed.GravityCallback
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityCallback {
    /**
     * Holds the grid items and the load-more status that the scroll listener reads to decide
     * whether the end of the list has been reached.
     */
    private val adapter = GravityAdapter()

    private var presenter = HomePresenter()

    /**
     * Page to request next; reset to 1 on refresh.
     */
    private var page = 1

    /**
     * Reset each time a first-page result arrives, before the new list is built from it.
     */
    private var listDataHelper = ListDataHelper()

    private fun getPlaceholderText(): String =
        StringDecoder.decode("")

    private fun getExtraText(): String =
        StringDecoder.decode("")

    override fun initViews() {
        // Binding comes first so that results of any later loadData call reach this fragment's
        // callbacks.
        presenter.bindGravityCallback(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        ListScrollHelper.attach(recyclerView4D)
        // Reports an event when scrolling stops, and another when the fully loaded list is scrolled to its end
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.track(
                        StringDecoder.decode(""), EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                    val layoutManager = recyclerView4D.layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    val currentPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val dateSize = gridLayoutManager.itemCount

                    // Example: with 20 items and the last fully visible position at 19, 19 == 20 -
                    // 1 holds. The extra event then fires only if loadMoreEnd has already set the
                    // status to End after an empty page.
                    if (currentPosition == dateSize - 1 && adapter.loadMoreModule
                            .loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(context?.applicationContext!!, getPlaceholderText())
        // Asks the load-more module to start the next request while 3 items are still left before
        // the end.
        adapter.loadMoreModule.preLoadNumber = 3
        // page only advances on success, so after a failure this retry requests the same page
        // again.
        adapter.loadMoreModule.setOnLoadMoreListener { retryRequest() }
        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener { onNoNetClick() }
    }

    override fun setListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener { onRefresh() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature
    }

    private fun retryRequest() {
        loadData()
    }

    private fun onNoNetClick() {
        loadData()
    }

    /**
     * Example: page 1 returning 10 items replaces the list and moves page to 2. If page 2 then
     * returns 0 items, an empty batch is appended, page stays 2 and load-more is marked ended.
     */
    override fun onListGravity(data: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildListData(data) { bean, type ->
                listDataHelper.applyAdType(bean, type)
            })
        } else {
            adapter.addData(listDataHelper.buildListData(data) { bean, type ->
                listDataHelper.applyAdType(bean, type)
            })
        }

        // An empty batch is the only signal that no more pages exist.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * page is left unchanged, so the next load or retry asks for the same page.
     */
    override fun onLoadError(code: Int) {
        finishRefreshing()

        // A first-page failure has no list to fall back on, so the no-network panel is shown and a
        // tap on it reloads page 1.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    /**
     * Runs for load-more results as well as refreshes. Any exception from the refresh layout is
     * ignored so that list handling continues.
     */
    private fun finishRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Hands the preview every loaded item together with the tapped position, so it opens at the
     * tapped item within the full list.
     */
    private fun onItemClick(position: Int) {
        val dataList = adapter.data
        GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
            this.setPosition(position)
            this.setListData(dataList as ArrayList<GravityBean>)
        })
    }

    /**
     * Resetting page before loading makes the next onListGravity replace the list instead of
     * appending to it.
     */
    private fun onRefresh() {
        page = 1
        loadData()
    }
}
