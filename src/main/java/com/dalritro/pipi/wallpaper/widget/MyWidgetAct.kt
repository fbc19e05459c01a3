/*
 * Shows a paged, vertically scrolling list of widgets fetched through WidgetPresenter, which
 * answers through the WidgetListView callbacks. Column count, row count and selected widget id
 * come from the launching intent, and a new intent clears the list and restarts from page 1.
 * Pull-to-refresh and the adapter's load-more module both end in loadData. onWidgetsLoaded uses
 * the page counter to decide whether to replace or append, and whether more pages remain. An
 * exposure listener attached to the list reports each exposed item's size and code to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.Callback3
import unnamed.EventTracker3 as EventTracker
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.WidgetListView
import unnamed.WidgetPresenter

/**
 * Paged list of widgets with pull-to-refresh, load-more and exposure tracking.
 */
class MyWidgetAct : BaseActivity(), WidgetListView {

    val adapter by lazy {
        WidgetListAdapter()
    }
    private var presenter = WidgetPresenter()
    /**
     * Next page to request: starts at 1, goes back to 1 in resetPage, and advances only after a
     * full page arrives.
     */
    var page = 1
    /**
     * A returned batch smaller than this marks the last page.
     */
    var pageSize = 20
    /**
     * -1 means no widget was passed; the value is handed to the adapter as its selected id.
     */
    var widgetId = -1
    var columns = 2
    var rows = 2

    override fun initData() {
        super.initData()
        TagHolder.init(this)

        parseIntent(intent)

        presenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, tagName)
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)
            .setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(this@MyWidgetAct, LinearLayoutManager.VERTICAL, false)
            adapter = this@MyWidgetAct.adapter
        }
    }

    override fun loadData() {
        super.loadData()
        // All paging and size values are sent as strings, so columns 2, rows 2, page 1 and
        // pageSize 20 become "2", "2", "1" and "20".
        presenter.requestWidgets(columns.toString(), rows.toString(), page.toString(), pageSize.toString())
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // Exposure state is reset before reloading so items on the fresh first page can be
            // reported again.
            itemExposureOnScrollListener.reset()
            resetPage()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.callback = object : Callback3<Int> {
            override fun call(data: Int) {
                // Only the value 300 from the adapter is acted on: it shows a short toast and
                // closes the screen, and other values are ignored.
                if (data == 300) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        }
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(itemExposureOnScrollListener)
    }

    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        override fun getExposureInfo(position: Int): Pair<Boolean, Int?> {
            // Positions outside the current data yield no exposure id.
            return if (position >= 0 && position < adapter.data.size) {
                Pair(true, position)
            } else {
                Pair(false, null)
            }
        }

        override fun getItemCount(): Int {
            return adapter.data.size
        }

        override fun onItemExposed(disVisibility: Int, visibility: Int) {
            // The index is bounds-checked again before reading the adapter data.
            if (disVisibility >= 0 && disVisibility < adapter.data.size) {
                val widget = adapter.data[disVisibility]
                // The size parameter is built as columns*rows, so colNum 2 and rowNum 4 give
                // "2*4", and a null code is sent as an empty string.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        from_sizeStr = "${widget.colNum}*${widget.rowNum}",
                        widget_id = widget.code ?: ""
                    )
                )
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old items are dropped at once, so nothing from the previous request shows while page
        // 1 of the new one loads.
        adapter.setList(arrayListOf())

        parseIntent(intent)
        resetPage()
    }

    private fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to -1 for the id and to 2 for both columns
        // and rows.
        widgetId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        columns = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        rows = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.log(
            StringDecoder.decode("") + columns +
                StringDecoder.decode("") + rows +
                StringDecoder.decode("") + widgetId
        )
        adapter.selectedId = widgetId

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // attach is also called after each first-page load in onWidgetsLoaded.
        itemExposureOnScrollListener.attach(findViewById(R.id.rcvList))
    }

    private fun finishRefreshing() {
        // The nullable lookup and safe call skip finishing when the refresh layout is not found.
        findViewById<SmartRefreshLayout?>(R.id.srlMyWidget)?.finishRefresh()
    }

    override fun onWidgetsLoaded(widgetList: ArrayList<WidgetBean>) {
        // Page 1 replaces the list and ends the refresh indicator; later pages are appended.
        if (page == 1) {
            finishRefreshing()
            adapter.setList(widgetList)
            if (widgetList.size == 0) {
                // The empty view is optional; failures while building it are ignored
                try {
                    val emptyView =
                        LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            itemExposureOnScrollListener.attach(findViewById(R.id.rcvList))
        } else {
            adapter.addData(widgetList)
        }

        // With pageSize 20, a batch of 20 completes load-more and moves page from 1 to 2. A later
        // batch of 7 ends load-more and leaves page at 2, so no further page is requested until a
        // refresh resets it.
        if (widgetList.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            this.page++
        }

    }

    override fun onRequestError(code: Int) {
    }

    fun isFullScreen(): Boolean {
        return false
    }

    private val tagName: String
        get() = StringDecoder.decode("")

    private fun resetPage() {
        // Going back to page 1 makes the next onWidgetsLoaded replace the list rather than append
        // to it.
        this.page = 1
        loadData()
    }

}
