/*
 * Shows touch wallpapers in a two-column grid that loads pages of 20 from HomePresenter, with
 * pull-to-refresh, load-more and a detail screen on tap. The page counter is the shared state:
 * loadData requests the current page, onDataLoaded replaces the list on page 1 or appends
 * otherwise and advances the counter only when data came back, and refresh resets it to 1. A
 * failed first page shows the no-network view, whose click retries.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.EventTracker3
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.RefreshLayout
import unnamed.StringDecoder

/**
 * 互动壁纸页签 - 列表页
 */
class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()


    /**
     * Next page to request, starting at 1; it grows only after a non-empty page arrives, so after
     * two non-empty loads it is 3, and an empty reply leaves it unchanged.
     */
    private var page = 1

    private val adapter = TouchWallpaperListAdapter()

    override fun getLayoutId() = R.layout.fragment_touch_wallpaper_list

    override fun initViews() {
        // Two columns per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListener() {
        super.initListener()
        // The row is read from the adapter data and cast, so every item must be a
        // TouchWallpaperBean, which the filtering in loadData ensures.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.data[i] as TouchWallpaperBean
            //埋点
            try {
                // Tracking sits in try/catch so an id that Integer.parseInt cannot read, which
                // throws NumberFormatException, only skips the event and the detail screen still
                // opens.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        feedItemId = Integer.parseInt(bean.id),
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //跳转详情
            TouchWallpaperDetailAct.start(
                requireContext(),
                bean,
                pageTag = PageTag.TOUCH_WALLPAPER_TAB
            )
        }
        // Load-more calls loadData with the already advanced page, so it fetches the next page and
        // onDataLoaded appends it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        ListScrollHelper.attach(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //埋点
                    EventTracker3.track(
                        StringDecoder.decode(""), EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            pageImpressionId = StringDecoder.decode(""),
                            pageViewType = StringDecoder.decode(""),
                        )
                    )
                    // The synthetic view reference can be null once the view is gone, so the
                    // end-of-list check stops here.
                    if (rcvList == null) return
                    val layoutManager = rcvList.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Matches only when the last item is fully visible; combined with status End
                    // it means the user reached the bottom with no further pages.
                    if (layoutManager.itemCount - 1 == lastVisibleItemPosition) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker3.track(
                                StringDecoder.decode(""), EventTracker3.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                )
                            )
                        }
                    }
                }
            }
        })
        clNoNetRoot.setOnClickListener { onNoNetClick(this, it) }
        refreshView.setOnRefreshListener { onRefresh(this, it) }
    }
    /**
     * Retries with the current page; the no-network view is only shown while page is 1, so this
     * reloads the first page.
     */
    private fun onNoNetClick(fragment: TouchWallpaperListFragment, view: View) {
        loadData()
    }
    override fun loadData() {
        // Results are filtered into TouchWallpaperBean items, dropping any other element type; the
        // loadComplete callback is routed to onLoadFailed.
        presenter.requestWallpapers(
            loop = page,
            pageSize = 20,
            category = StringDecoder.decode(""),
            keyword = StringDecoder.decode(""),
            loadComplete = { onLoadFailed() },
            loadSuccess = {
                this@TouchWallpaperListFragment.onDataLoaded(
                    it.filterIsInstanceTo(ArrayList<TouchWallpaperBean>())
                )
            }
        )

    }
    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }




    override fun initAdapter() {
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(
                requireContext(),
                getCacheKey()
            )
        // Load-more is triggered once the list is within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }
    fun onLoadFailed() {
        //埋点
        EventTracker3.track(
            StringDecoder.decode(""), EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        hideRefreshing()
        // A failed first page shows the no-network view; a failed later page only ends the current
        // load-more attempt so it can run again.
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(data: ArrayList<TouchWallpaperBean>) {
        hideRefreshing()
        if (page == 1) {
            // Page 1 replaces the whole list, which is how a refresh clears old items; later pages
            // append.
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        // An empty page marks the end and leaves page unchanged; for example page 2 returning 20
        // items sets page to 3, while page 3 returning none calls loadMoreEnd.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    private fun hideRefreshing() {
        // The ?. skips the call when the refresh view is no longer present.
        refreshView?.finishRefresh()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onPageHidden() {
    }

    companion object {
        /**
         * Declared in the companion yet able to set the private page field; resetting it to 1
         * makes onDataLoaded replace the list instead of appending.
         */
        private fun onRefresh(fragment: TouchWallpaperListFragment, c: RefreshLayout) {
            fragment.page = 1
            fragment.loadData()
        }
    }

}
