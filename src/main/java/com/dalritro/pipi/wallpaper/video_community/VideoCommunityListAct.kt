/*
 * Shows video community items in a two-column grid with pull-to-refresh and load-more paging, and
 * opens the detail screen when an item is tapped. initView sets up the refresh header, the grid
 * and the load-more callback. bindListeners wires up back, refresh, scroll, item clicks and
 * visible-item reporting. loadData asks VideoCommunityPresenter for the current page, and
 * onListReceived either replaces or appends rows. The page field is shared state: refresh resets
 * it to 1, and it only advances after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper

import unnamed.EventTracker3
import unnamed.ListDataProvider
import unnamed.StringDecoder

/**
 * 视频社区列表页（2列网格展示）
 */
class VideoCommunityListAct : BaseActivity() {

    /**
     * Page number of the next request, starting at 1. onListReceived treats page 1 as a fresh load
     * that replaces the list rather than appending to it.
     */
    var page = 1
    /**
     * Rows requested per page, also used as the full-page threshold: a batch of 10 or more keeps
     * load-more open, while 7 rows ends it.
     */
    var pageSize = 10

    /**
     * Tracks which item ids have already been reported. Refresh clears it so the first page's
     * items can be reported again.
     */
    var eventHelper = ListDataEventHelper()
    var adapter = VideoCommunityListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_video_community_list

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).apply {
            setRefreshHeader(ClassicsHeader(this@VideoCommunityListAct))
        }

        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
            // The this@ qualifier is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own property.
            adapter = this@VideoCommunityListAct.adapter
        }

        // Load-more reuses loadData with the current page, which onListReceived has already moved
        // past the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the screen becomes visible, including on return from the detail
        // screen, so this event fires each time.
        EventTracker3.track(
            eventName = StringDecoder.decode(""),
            extra = EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
            ),
        )
    }

    override fun bindListeners() {
        super.bindListeners()

        val backBtn = findViewById<ImageView>(R.id.imgBack)
        backBtn.setOnClickListener { view ->
            EventTracker3.track(
                eventName = StringDecoder.decode(""),
                extra = EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ),
            )
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            // Clearing ids and resetting page must come before loadData so the result replaces the
            // list and items get reported anew.
            eventHelper.clearReportedIds()
            page = 1
            loadData()
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling settles to idle, not on each drag or fling step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.track(
                        eventName = StringDecoder.decode(""),
                        extra = EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionName = StringDecoder.decode(""),
                        ),
                    )
                }
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            val list = ArrayList(adapter.data)
            if (position < list.size) {
                val item = list[position]
                // 上报点击事件
                EventTracker3.track(
                    eventName = StringDecoder.decode(""),
                    extra = EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.videoId ?: "",
                    ),
                )
            }

            // 进入视频详情页
            VideoCommunityDetailAct.start(
                this@VideoCommunityListAct,
                VideoCommunityDetailAct.DataBean(
                    pos = position,
                    list = list,
                ),
            )
        }

        // Lets the helper find the grid and map positions to videoId; getOrNull returns null for
        // an out-of-range position instead of throwing.
        eventHelper.attach(object : ListDataProvider {
            override fun getRecyclerView(): RecyclerView? = findViewById(R.id.rcvList)
            override fun getItemId(position: Int): String? = adapter.data.getOrNull(position)?.videoId
        }) { item ->
            reportItem(item.beanId)
        }
    }

    override fun loadData() {
        super.loadData()
        // A null list goes to onDataEmpty; any non-null list, even an empty one, goes to
        // onListReceived.
        VideoCommunityPresenter.loadVideos(page, pageSize) { list ->
            list?.let { onListReceived(it) } ?: onDataEmpty()
        }
    }

    fun reportItem(id: String) {
        EventTracker3.track(
            eventName = StringDecoder.decode(""),
            extra = EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                id,
            ),
        )
    }

    /**
     * Example: page 1 with 10 items calls setList and loadMoreComplete, and page becomes 2; page 2
     * with 4 items calls addData and loadMoreEnd, and page stays 2.
     */
    private fun onListReceived(items: ArrayList<VideoCommunityBean>) {
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setList(items)
            // 首屏数据加载后延迟触发检查
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                // Posted 100 ms later so the new rows are laid out before visibility is checked.
                eventHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(items)
        }

        if (items.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onDataEmpty() {
        // 空数据时不做处理
    }

    companion object {
        fun start(context: Context) {
            // The intent carries no extras, so callers pass nothing into this screen.
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }
}
