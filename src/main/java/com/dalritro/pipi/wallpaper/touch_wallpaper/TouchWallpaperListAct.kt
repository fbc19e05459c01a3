/*
 * Shows touch wallpapers in a two-column grid, loaded page by page from HomePresenter, with
 * pull-to-refresh and load-more. loadData requests the current page, keeps only TouchWallpaperBean
 * results and hands them to onDataLoaded; a failure goes to showError. Both read the shared page
 * counter to choose between first-page and later-page handling, so onRefresh must reset it before
 * loading. Tapping an item logs a tracking event and opens the detail screen. Further tracking
 * events are sent on start and whenever scrolling settles.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker3
import unnamed.LoadMoreListener
import unnamed.PageTagHelper
import unnamed.StringDecoder

class TouchWallpaperListAct() : BaseActivity() {
    private val presenter = HomePresenter()

    /**
     * 1-based index of the next page to request. Refresh resets it, and it only grows after a
     * non-empty page arrives.
     */
    private var page = 1
    private val listAdapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null
    /**
     * Re-read from getPageTag() on every access, not cached.
     */
    private val pageInfo: PageTag get() = getPageTag()

    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    companion object LAUNCHER {
        /**
         * The tag travels in the intent through PageTagHelper and defaults to UNKNOWN.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).apply {
                PageTagHelper.putPageTag(this, tag)
            })
        }
    }

    override fun initData() {
        listAdapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getPageKey())

        // Load-more fires once the list is scrolled to within 2 items of its end.
        listAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = listAdapter

        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_list

    override fun onStart() {
        super.onStart()

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                module = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                info = pageInfo.info
            )
        )
    }

    override fun initListener() {
        super.initListener()

        imgBack.setOnClickListener { onBackClick() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Tracks only when scrolling comes to rest, so one fling gives one event, not one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            module = StringDecoder.decode(""),
                            page = StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            info = pageInfo.info
                        )
                    )
                }
            }
        })

        // Retry reuses the current page, which is still 1 whenever this panel is shown.
        clNoNetRoot.setOnClickListener { onNoNetClick() }
        refreshView.setOnRefreshListener { onRefresh(it) }

        listAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // Requests the page that onDataLoaded already advanced.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Resetting to page 1 makes onDataLoaded replace the list instead of appending to it.
     */
    private fun onRefresh(refreshView: RefreshLayout) {
        page = 1
        loadData()
    }

    private fun finishRefreshing() {
        refreshView?.finishRefresh()
    }

    /**
     * On page 1 there is nothing to fall back on, so the no-network panel is shown. On a later
     * page the load-more state is only released, so the user can scroll again to retry.
     */
    fun showError() {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            listAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(dataOfCurrentPage: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        if (page == 1) {
            listAdapter.setList(dataOfCurrentPage)
        } else {
            listAdapter.addData(dataOfCurrentPage)
        }

        // Only an empty page ends paging. For example, if page 3 returns 0 items, loadMoreEnd is
        // called and page stays 3. A short page such as 5 of 20 still advances page and allows
        // another request.
        val isDataEmpty = dataOfCurrentPage.size == 0

        if (isDataEmpty) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            listAdapter.loadMoreModule.loadMoreComplete()
        }

        // Any success hides the panel, including a retry made from the panel itself.
        clNoNetRoot.visibility = View.GONE
    }


    private fun onBackClick() {
        finish()
    }

    private fun onNoNetClick() {
        loadData()
    }

    private fun getPageKey() = StringDecoder.decode("")

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because listAdapter is typed to TouchWallpaperBean.
        val bean = adapter.data[position] as TouchWallpaperBean

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                module = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                itemSn = bean.id,
                info = pageInfo.info,
                imgSource = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
            )
        )

        // Passes the list tag so the detail screen knows where it was opened from.
        TouchWallpaperDetailAct.start(this, bean, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
    }

    override fun loadData() {
        // Pages hold 20 items. Success and failure arrive through the two lambdas in this order.
        presenter.requestWallpapers(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            { showError() },
            {
                // Items of other types are dropped, so a page made up only of such items counts as
                // empty and ends load-more.
                val list = ArrayList<TouchWallpaperBean>()
                for (bean in it) {
                    if (bean is TouchWallpaperBean) {
                        list.add(bean)
                    }
                }
                onDataLoaded(list)
            }
        )
    }
}
