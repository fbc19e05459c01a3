/*
 * Shows a two-column, paged grid of wallpapers that a HomePresenter fetches, with pull-to-refresh
 * and load-more. loadData asks the presenter for page pageNumber; the activity is bound as the
 * presenter's listener, and results come back through onWallpapersLoaded or onLoadError.
 * onWallpapersLoaded marks ad slots, then replaces the list (page 1) or appends to it. The page
 * counter and ad cursor are shared state: page 1 resets both, and each full page advances
 * pageNumber. EventBus events update like and collect counts in place on matching items.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperLoadListener

/**
 * 充电动画壁纸列表页
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallpaperLoadListener {

    lateinit var homePresenter: HomePresenter
    var extraValue = ""
    lateinit var wallPaperAdapter: WallPaperListAdapter

    /**
     * One-shot flag: AppManager.fetchAsync runs only on the first page-1 load of this activity,
     * not on later refreshes.
     */
    var adPending = true
    var pageSize = 10
    var wallPaperData = arrayListOf<WallPaperBean>()
    var pageNumber = 1

    /**
     * Running position across all pages since the last page-1 load. It decides which items become
     * ad slots, so that spacing carries on across page boundaries.
     */
    var itemCursor = 0
    var totalItemCount = 0

    // 从第 firstAdAt 个之后，每隔 adInterval 个位置把条目标记为广告位（type = 2）
    private fun markAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // With the defaults (firstAdAt 3, adInterval 7), cursors 10, 17, 24 and so on are marked.
        // With 10 items a page, page 1 (cursors 0..9) has no ad, and page 2 (cursors 10..19) marks
        // cursor 10 and cursor 17.
        val cfg = AdManager.adConfig
        val adInterval = cfg?.slideInterval ?: 7
        val firstAdAt = cfg?.showInterval ?: 3
        val result = arrayListOf<WallPaperBean>()
        for (item in list) {
            if (itemCursor != firstAdAt &&
                itemCursor - firstAdAt > 0 &&
                (itemCursor - firstAdAt) % adInterval == 0
            ) {
                item.type = 2
            }
            result.add(item)
            // Both counters advance for every item, marked or not, so the spacing counts ad slots
            // as ordinary positions.
            itemCursor++
            totalItemCount++
        }
        return result
    }

    override fun initData() {
        super.initData()
        // Must run before initView and bindListeners, which read the lateinit adapter and
        // presenter set here.
        extraValue = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        wallPaperAdapter = WallPaperListAdapter(this, wallPaperData, true, 2)
        wallPaperAdapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getRequestTag())
        // The load-more callback can fire while pageSize items are still left to scroll, so the
        // next page is requested early.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        homePresenter.bindWallpaperFeedCallback(this)
        // Paired with unregister in onDestroy so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    private fun getRequestTag(): String = StringDecoder.decode("")

    private fun getEmptyText(): String = StringDecoder.decode("")

    private fun stopRefresh() {
        // Any exception from the lookup or finishRefresh is swallowed, so callers can use this
        // whether or not a refresh is active.
        try { findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh() } catch (e: Exception) {}
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = wallPaperAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Only the first item whose id matches is changed, and the method returns right after it.
        // The when branches are checked in order, so one event applies at most one count change.
        val items = wallPaperAdapter.data as ArrayList<WallPaperBean>
        items.forEach {
            if (it.id == event.id) {
                when {
                    event.isCollect -> {
                        it.collectNum = it.collectNum + 1
                        it.collectStatus = true
                    }
                    event.isLike -> {
                        it.likeNum = it.likeNum + 1
                        it.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        it.collectNum = it.collectNum - 1
                        it.collectStatus = false
                    }
                    event.isCancelLike -> {
                        it.likeNum = it.likeNum - 1
                        it.likeStatus = false
                    }
                }
                Tag.logDefault(StringDecoder.decode("") + it)
                return
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // A refresh resets to page 1 before loading, so onWallpapersLoaded replaces the list
        // rather than appending.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { pageNumber = 1;loadData() }
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            DetailPresenter
                .openDetail(this@Wallpaper4ChargeActivity, WallPaperPage(adapter.data as ArrayList<WallPaperBean>, position), pageTag = PageTag.CHARGE_ANIM)
            // The click passes the whole current list and the tapped position to the detail
            // screen, then reports action 4 with the tapped item's id.
            WallPaperModuleHelper.reportWallpaperAction(4,(adapter.data as ArrayList<WallPaperBean>)[position].id)
        }
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(
            object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Catches the case where the list settles with its last item fully visible but
                    // load-more has not fired yet. It puts the module into its loading state
                    // unless it has already reached End.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lastPosition = findViewById<RecyclerView>(R.id.listWallPaperListAct)
                            .layoutManager as GridLayoutManager
                        if (lastPosition.findLastCompletelyVisibleItemPosition() == lastPosition.itemCount - 1
                            && wallPaperAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                            wallPaperAdapter.loadMoreModule.loadMoreToLoading()
                            val loadStatus = LoadMoreStatus.End
                        }
                    }
                }
            }
        )
    }

    override fun getLayoutId() = R.layout.activity_wallpaper4_charge

    fun shouldShowToolbar() = false

    override fun loadData() {
        super.loadData()
        // Only the first page triggers the one-time ad fetch. Later pages go straight to the feed
        // request with the current pageNumber.
        if (pageNumber == 1 && adPending) {
            AppManager.fetchAsync(activity = this)
            adPending = false
        }
        homePresenter.loadDayWallpaperFeed(pageNumber, pageSize, 0)
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        // Counters are reset before markAdSlots runs, so a refresh lays out ad slots from cursor 0
        // again.
        if (pageNumber == 1) {
            totalItemCount = 0
            itemCursor = 0
            AppManager.dismissProgressBar(this)
            stopRefresh()
            wallPaperAdapter.setList(markAdSlots(list))
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperAdapter.addData(markAdSlots(list))
        }
        // A full page means more may follow. With pageSize 10, receiving 10 items moves pageNumber
        // to 2, while receiving 7 items ends load-more.
        if (list.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * pageNumber is not advanced here, so the next refresh or load-more asks for the same page
     * again.
     */
    override fun onLoadError(code: Int) {
        AppManager.dismissProgressBar(this)
        try {
            stopRefresh()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {}
        // Only a failed first page installs the empty view; a failed later page leaves the loaded
        // items in place.
        if (pageNumber == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }
}
