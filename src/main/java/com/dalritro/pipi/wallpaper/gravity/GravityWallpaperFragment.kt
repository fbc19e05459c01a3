/*
 * Shows a two-column, paged grid of gravity wallpapers and acts as the presenter's gravity
 * callback. loadData asks HomePresenter for the current page, and the presenter answers through
 * onGravityLoaded or onLoadError. The page counter moves forward only after a non-empty page
 * arrives, and pull-to-refresh sets it back to 1. Because page 1 replaces the list and resets
 * listDataHelper, a refresh starts the list over. Tapping an item opens GravityPreviewActivity
 * with the whole adapter list, and an idle scroll records tracking events.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AppConfig
import unnamed.EventTracker3
import unnamed.GravityCallback
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.ToastHelper

class GravityWallpaperFragment : BaseFragment(), GravityCallback {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request: it starts at 1, rises only after a non-empty result, and refresh sets
     * it back to 1.
     */
    private var page = 1
    private val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun initView() {
        // The callback is bound before any loadData call so that every result reaches this
        // fragment.
        presenter.bindGravityCallback(this)

        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(context?.applicationContext!!, getDefaultText())
        // Load-more fires once the user scrolls within 3 items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = adapter

        // Setup No Net click
        clNoNetRoot.setOnClickListener {
            // Retries with the unchanged page value, because a failed load never advances it.
            loadData()
        }
    }

    override fun onGravityLoaded(list: ArrayList<GravityBean>) {
        hideRefreshing()

        // Page 1 means a first load or a refresh, so the helper is reset and the list is replaced
        // rather than appended to.
        if (page == 1) {
            listDataHelper.reset()  // 第一页时先重置
            adapter.setList(listDataHelper.insertAdData(list) { GravityBean(it) })
        } else {
            adapter.addData(listDataHelper.insertAdData(list) { GravityBean(it) })
        }

        // An empty page ends load-more and leaves page as it is. For example, page 2 with 10 items
        // moves page to 3, and if page 3 comes back empty, load-more ends with page still at 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    override fun onLoadError(status: Int) {
        hideRefreshing()
        // Only a failed first page shows the no-network panel, whose click retries. Later pages
        // just finish the load-more state so the user can trigger it again.
        if (page == 1) {
            try {
                clNoNetRoot.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                if (AppConfig.isDebug) {
                    ToastHelper.showToast(getDefaultText(), 0)
                }
            }
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker3.track(getDefaultText(), EventTracker3.createParams(getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText()))
    }

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val listData = adapter.data
            var item: Any? = null

            try {
                // The cast and tracking are inside the try so that a failure there still lets the
                // preview open below.
                item = listData[position] as GravityBean
                EventTracker3.track(getDefaultText(), EventTracker3.createParams(getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText(),id=item.id))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The preview gets the same adapter.data list that position indexes, so the tapped
            // item lines up with its entry.
            GravityPreviewActivity.start(requireContext(), GravityBeanList().also {
                it.position = position
                it.setListData(listData)
            })
        }

        // Setup SmartRefreshLayout listeners
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        // Setting page to 1 first makes the next successful load replace the grid.
        refresh4D.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    override fun initRecyclerView() {
        ListScrollHelper.setupScrollListCloseSiege(recyclerView4D)

        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    EventTracker3.track(getDefaultText(), EventTracker3.createParams(getDefaultText(),getDefaultText(),actionName = getDefaultText(),actionState = getDefaultText()))
                    // Records a second event only when the last item is fully visible and
                    // load-more has already ended.
                    if ((recyclerView4D.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                        == (recyclerView4D.layoutManager as GridLayoutManager).itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                        //滑动到最后一条
                        EventTracker3.track(getDefaultText(), EventTracker3.createParams(getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText(),getDefaultText()))
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun hideRefreshing() {
        try {
            // Called after both success and failure, and any exception from finishRefresh is
            // swallowed.
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getDefaultText(): String = StringDecoder.decode("")

    private fun getKeyText(): String = StringDecoder.decode("")
}
