/*
 * Shows one category's landing items in a paged two-column grid, loading them through
 * HomePresenter, which calls back into showLandingList or onLoadError. The field page is the
 * shared cursor: loadData always requests it, a non-empty result advances it, and pull-to-refresh
 * resets it to 1 so the next result replaces the list instead of appending. initData must bind
 * this fragment as the presenter's callback before any load, or results never arrive. Tapping an
 * item copies the adapter's current data and position into landingBeanList and opens
 * LandingPreviewActivity. Scroll-idle and end-of-list moments are reported to EventTracker3.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import unnamed.EventTracker3
import unnamed.LandingListCallback
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.VipRouter

open class LandingItemFragment : BaseFragment, LandingListCallback {
    var presenter = HomePresenter()
    private val adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request, starting at 1; while it is 1 a result replaces the list, while it is
     * higher a result is appended.
     */
    var page = 1
    /**
     * One instance is reused for every tap, and each tap overwrites its position and data before
     * the preview opens.
     */
    private var landingBeanList: LandingBeanList = LandingBeanList()
    /**
     * Its reset runs on every first-page result, before the new page's items go through
     * insertAdData.
     */
    private val listDataHelper = ListDataHelper()

    // 对应分类
    private var category : CategoryBean? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }
    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        this.category = categoryBean
    }


    private fun stopRefresh() {
        // Any exception from finishing the refresh is caught and ignored, so the result handling
        // after it still runs.
        try {
            refreshLandingItem.finishRefresh()
        }
        catch (ex : Exception) {}
    }


    // 列表数据为空的时候显示空页面
    private fun showEmptyView() {
        // The empty view is set on the adapter, which shows it only while the adapter holds no
        // data.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.tvEmptyForWallpaperList.text = StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    // 添加头布局
    private fun addDefaultHead() {
        // The header is added only when a category was given and its defaultShow flag is true.
        if (category != null && category!!.defaultShow!!) {
            val vipHead = LayoutInflater.from(context).inflate(R.layout.fragment_landing_item_default_head, null)
            vipHead.setOnClickListener {
                VipRouter.openVipPage(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
            }
            adapter.addHeaderView(vipHead)
        }
    }



    private fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun onResume() {
        super.onResume()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            )

        )

    }


    override fun initData() {
        presenter.bindLandingListCallback(this)
        // preLoadNumber 2 makes the adapter ask for the next page when the user is within two
        // items of the end.
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(),getPageName())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun refreshView() {
        super.refreshView()
        // 刷新列表显示
        adapter.notifyDataSetChanged()
    }


    override fun showLandingList(list: ArrayList<LandingBean>) {
        stopRefresh()

        // Worked case: with page 1 and zero items, the empty view is shown and the data is
        // replaced; with page 3, the items are appended.
        if (page ==1) {
            if (list.size == 0) {
                showEmptyView()
            }

            listDataHelper.reset()
            adapter.setNewData(listDataHelper.insertAdData(list) { LandingBean(it) })
        }
        else {
            adapter.addData(listDataHelper.insertAdData(list) { LandingBean(it) })
        }

        // An empty page ends load-more and leaves page unchanged; for example, after pages 1 and 2
        // load, page is 3 and stays 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        }
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result, even an empty one, hides the no-network view.
        clNoNetRoot.visibility = View.GONE

    }

    override fun onLoadError(throwable: Int) {
        try {
            stopRefresh()
            // Only a failed first page shows the no-network view; a failed later page does not
            // advance page, so the next load asks for the same page again.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        catch (ex : Exception) { ex.printStackTrace() }
    }

    override fun loadData() {
        // Uses page as it stands; only showLandingList advances it.
        presenter.loadLandingByKeyword(StringDecoder.decode(""), page)
    }

    override fun initViews() {
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = adapter

        refreshLandingItem.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        super.initListeners()

        // Retry reuses the current page value, which is 1 when the first load failed.
        clNoNetRoot.setOnClickListener {
            loadData()
        }

        refreshLandingItem.setOnRefreshListener {
            // Resetting to 1 before loading makes showLandingList replace the list and reset
            // listDataHelper.
            page = 1
            loadData()
        }
    }


    override fun initEvent() {
        super.initEvent()
        // Load-more and refresh share loadData; which page is fetched depends only on page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }


        adapter.setOnItemClickListener { adapter, view, position ->

            val list = adapter.data as ArrayList<LandingBean>

            // The adapter's whole current data list and the tapped index are handed to the preview
            // together.
            landingBeanList.position = position
            landingBeanList.setListData(list)
            // Tracking is wrapped so that an exception while looking up the item or reporting it
            // still lets the preview open.
            try {
                val landingBean = list[position]
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = landingBean.id
                    )
                )
            }
            catch (ex : Exception) {ex.printStackTrace()}

            // Starts the preview only while the fragment is attached to an activity.
            activity?.let {
                LandingPreviewActivity.launcher.start(it, landingBeanList, category)
            }
        }



        ListScrollHelper.attach(recyclerViewLandingItem)
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle scrolls over an empty list report nothing.
                    if (adapter.data.isEmpty()) return

                    // 执行滑动逻辑
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.copy(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""),
                            actionDetail = StringDecoder.decode("")
                        )
                    )

                    val layoutManager = recyclerViewLandingItem.layoutManager
                    // The cast holds because initViews installs a GridLayoutManager on this list.
                    val staggeredGridLayoutManager = layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = staggeredGridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // The end event fires only when the last row, counted by the layout manager so
                    // header and load-more rows are included, is fully visible and load-more has
                    // already ended after an empty page.
                    if (lastVisibleItemPosition == staggeredGridLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        // 执行到底的逻辑
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.copy(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
