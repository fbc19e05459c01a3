/*
 * Shows a two-column grid of wallpapers that loads page by page through HomePresenter, with
 * pull-to-refresh and adapter-driven load-more. initData builds the adapter and presenter and
 * registers for EventBus, and initView, which reads the lateinit adapter, attaches it to the
 * RecyclerView. loadData requests the current page, and the presenter answers through
 * showWallPapers or onLoadError. The page counter is shared by refresh, load-more and both
 * callbacks: refresh resets it to 1, and only a full successful page moves it forward. Wallpaper
 * status events change the matching item's counters in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent

/**
 * 4K壁纸列表界面
 *
 */
class WallPaperList44KActivity : BaseActivity(), WallPaperListView {

    /**
     * Read from the launching intent in initData, where a missing extra becomes an empty string.
     * showWallPapers compares it to end paging early.
     */
    private var keyword: String = ""
    private var firstLaunch = true

    private lateinit var presenter: HomePresenter
    private lateinit var adapter: WallPaperListAdapter

    /**
     * Handed to the adapter when it is built, so setWallPaperList later only replaces this field,
     * not the list the adapter already holds.
     */
    private var wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based number of the next page to request. It rises only after a full page arrives.
     */
    private var page = 1
    /**
     * Serves as both the request size and the load-more preload distance, and a reply shorter than
     * it ends paging.
     */
    private var pageSize = 10

    override fun initData() {
        super.initData()
        EventTracker3.track(
            StringDecoder.decode(""), EventTracker3.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = StringDecoder.decode("")
            )
        )

        keyword = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getRequestTag())
        // With preLoadNumber equal to pageSize, load-more starts while about a page of items is
        // still below the visible area, not at the very bottom.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindWallpaperGridCallback(this)
        // Paired with the unregister call in onDestroy so the destroyed activity no longer gets
        // status events.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()

        tvTitle.text = StringDecoder.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so changing adapter items here does not race the UI. The item is
     * changed without notifying the adapter, so new counts show only when the row is next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        (adapter.data as ArrayList<WallPaperBean>).forEach {
            if (it.id == event.id) {
                // Only the first true flag applies, checked in the order collect, like, cancel
                // collect, cancel like. If isCollect and isLike are both set, only collectNum goes
                // up.
                when {
                    event.isCollect -> {
                        it.collectNum++
                        it.collectStatus = true
                    }
                    event.isLike -> {
                        it.likeNum++
                        it.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        it.collectNum--
                        it.collectStatus = false
                    }
                    event.isCancelLike -> {
                        it.likeNum--
                        it.likeStatus = false
                    }
                }
                Tag.logDefault(StringDecoder.decode("") + it)
                // Stops at the first item with a matching id, so later items with the same id are
                // left unchanged.
                return
            }
        }
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        // The first page replaces the whole list and ends the pull-to-refresh animation. Later
        // pages are appended.
        if (page == 1) {
            AppManager.loadUserCache(this)
            finishRefreshing()
            adapter.setList(list)
            // An empty first page shows the empty layout with the text from getEmptyText.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a reply of 7 items calls loadMoreEnd and leaves page unchanged. A
        // reply of 10 calls loadMoreComplete and moves page from 1 to 2, unless the keyword check
        // ends paging anyway.
        if (list.size < pageSize || keyword == StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun loadData() {
        super.loadData()
        // fetchAsync runs once, on the first load of page 1. Clearing firstLaunch stops later
        // refreshes from repeating it.
        if (page == 1 && firstLaunch) {
            AppManager.fetchAsync(context = this)
            firstLaunch = false
        }
        presenter.loadWallpaperGridPage(page, pageSize, 0)
    }

    override fun bindListeners() {
        super.bindListeners()

        srlWallPaperList.setOnRefreshListener { reloadFirstPage() }
        adapter.setOnItemClickListener { adapter, view, position ->
            openWallPaperDetail(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { requestLoadMore() }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking is sent only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.track(
                        StringDecoder.decode(""), EventTracker3.buildProperties(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            pageName = StringDecoder.decode("")
                        )
                    )
                    (listWallPaperListAct.layoutManager as GridLayoutManager).let {
                        // A second event fires only when the last adapter position is fully
                        // visible and the load-more module has already reached End.
                        if (it.findLastCompletelyVisibleItemPosition() == it.itemCount - 1
                                && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker3.track(
                                StringDecoder.decode(""), EventTracker3.buildProperties(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * 重新加载
     */
    private fun reloadFirstPage() {
        // Resetting page before loading makes showWallPapers treat the reply as a first page and
        // replace the list.
        page = 1
        loadData()
    }

    private fun openWallPaperDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EventTracker3.track(
            StringDecoder.decode(""), EventTracker3.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The clicked position indexes this same list, which is passed whole to the detail screen
        // so it can page through neighbours.
        val dataList = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.openDetail(this, WallPaperPage(dataList, position), pageTag = PageTag.UNKNOWN)
        WallPaperModuleHelper.reportWallpaperAction(4, dataList[position].id)
    }

    private fun getRequestTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * page has already been advanced by the last successful reply, so loadData fetches the next
     * page.
     */
    private fun requestLoadMore() {
        loadData()
    }

    private fun finishRefreshing() {
        // Exceptions from finishing the refresh are swallowed, so a failure there does not stop
        // the adapter updates that follow.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    /**
     * page is left unchanged, so the next refresh or load-more retries the same page.
     * loadMoreComplete returns the footer to a state where loading can be tried again.
     */
    override fun onLoadError(code: Int) {
        AppManager.loadUserCache(this)
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // The empty view is shown only when the first page fails. A failed later page keeps the
        // items already shown.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * The setters write fields directly. setAdapter and setPresenter after initView do not rebind
     * the RecyclerView or the presenter callback.
     */
    fun setFirstLaunch(firstLaunch: Boolean) {
        this.firstLaunch = firstLaunch
    }

    fun setWallPaperList(wallPaperList: ArrayList<WallPaperBean>) {
        this.wallPaperList = wallPaperList
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setAdapter(adapter: WallPaperListAdapter) {
        this.adapter = adapter
    }

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    fun isFirstLaunch(): Boolean {
        return firstLaunch
    }

    fun getWallPaperList(): ArrayList<WallPaperBean> {
        return wallPaperList
    }

    fun getPage(): Int {
        return page
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun getKeyword(): String {
        return keyword
    }

    fun getAdapter(): WallPaperListAdapter {
        return adapter
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

}
