/*
 * Shows a two-column, pull-to-refresh, paginated grid of text-lock wallpapers and opens the detail
 * screen for a tapped item. listAdapter is lateinit and is set in initData, so initView and
 * bindListeners must run after it. loadData asks a HomePresenter for the current page, and the
 * WallpaperListListener callbacks either replace or append the list, end paging, or show the
 * no-network view. The shared state is the page field: a refresh sets it back to 1, and it grows
 * only after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setSafeClick
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.EventTracker3 as EventTracker
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallpaperCourseLauncher
import unnamed.WallpaperListListener

class TextLockMainActivity : BaseActivity(), WallpaperListListener {
    /**
     * The next page to request, starting at 1. It goes up only when a full page loads, so a failed
     * load-more asks for the same page again.
     */
    private var page = 1

    private val listDataHelper = ListDataHelper()
    private var wallPapers = arrayListOf<WallPaperBean>()
    private lateinit var listAdapter: WallPaperListAdapter
    override fun initData() {
        listAdapter =
            WallPaperListAdapter(
                this, wallPapers, itemType = 0
            ).apply {
                // These set ad tags for the header and the footer of the wallpaper list.
                headerAdTag = AdTag.AD_33030
                footerAdTag = AdTag.AD_33031
                adapterMode = WallPaperListAdapter.AdapterMode.TEXT_LOCK
            }

        // The load-more view gets the same source key that this screen's events use.
        listAdapter.loadMoreModule.apply {
            loadMoreView = LoadMoreListener(applicationContext, getSourceKey())
        }
        listAdapter.loadMoreModule.apply {
            // Starts loading the next page while 10 items are still below the visible area, before
            // the user reaches the end.
            preLoadNumber = 10
        }
    }

    override fun initView() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.textLockRecycler).apply {
            // Two columns per row.
            layoutManager =
                androidx.recyclerview.widget.GridLayoutManager(applicationContext, 2)
            adapter = listAdapter
        }
        //设置刷新头部
        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(
            com.scwang.smart.refresh.header.ClassicsHeader(
                applicationContext
            )
        )
    }

    override fun onStart() {
        super.onStart()
        reportEvent("", StringDecoder.decode(""))
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        // Stops the refresh animation on success and on failure alike.
        finishRefreshing()
        // Page 1 means a first load or a refresh, so the helper is reset and the data is replaced.
        // Later pages are added to the end.
        if (page == 1) {
            listDataHelper.reset()
            listAdapter.setNewData(
                listDataHelper.convert(list, { data, type ->
                    listDataHelper.putBean(data, type)
                }) { _, _ -> }
            )
        } else {
            listAdapter.addData(
                listDataHelper.convert(list, { data, type ->
                    listDataHelper.putBean(data, type)
                }) { _, _ -> }
            )
        }

        // A page shorter than 20 items counts as the last one, so paging stops. For example, 20
        // items move page from 2 to 3, while 12 items end paging and leave page at 2.
        if (list.size < 20) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        // The no-network view only appears when nothing has loaded yet. For later pages,
        // loadMoreComplete lets the user retry the same page.
        if (page == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            listAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // A new presenter is made for each request. The page field decides whether the result
        // replaces or extends the list.
        val presenter = HomePresenter(this)
        presenter.loadWallpaperGrid(page)
    }

    override fun bindListeners() {
        findViewById<android.widget.ImageView>(R.id.close).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            finish()
        }
        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            // The page is set back to 1 before loading, so onWallpapersLoaded replaces the list.
            page = 1
            loadData()
        }
        findViewById<Group>(R.id.textLockSetting).setSafeClick {
            reportEvent(StringDecoder.decode(""))
            TextLockParameterActivity.startActivity(this)
        }
        findViewById<Group>(R.id.tutorial).setSafeClick {
            reportEvent(StringDecoder.decode(""))
            WallpaperCourseLauncher.showMulticlassWallpaper(this)
        }
        // Tapping the no-network view retries with the current page, which is still 1 after a
        // failed first load.
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        listAdapter.setOnItemClickListener { _, _, position ->
            val list = listAdapter.data
            reportEvent(
                StringDecoder.decode(""),
                contentId = listAdapter.data[position]?.id.toString()
            )
            // A copy of the adapter data is passed in, so filtering the list does not change the
            // adapter's own list.
            val wallPageState = buildPreviewState(ArrayList(list), position)
            DetailPresenter.openDetail(
                this,
                wallPageState,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                sourceType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            // Reads the same position from the unfiltered adapter list, not from the filtered
            // preview list.
            WallPaperModuleHelper.reportWallpaperAction(4, list[position].id)
        }

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.textLockRecycler).addOnScrollListener(
            object :
                androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(
                    recyclerView: androidx.recyclerview.widget.RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The event is only reported when a scroll comes to rest, not on every scroll
                    // frame.
                    if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                        reportEvent("", StringDecoder.decode(""))
                    }
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    // 过滤出壁纸条目，并定位被点击的条目在其中的位置
    private fun buildPreviewState(
        source: ArrayList<WallPaperBean>,
        clickPosition: Int
    ): WallPaperPage {
        // The tapped item is marked for a short time so it can be found again after filtering.
        val checkedItem = source[clickPosition]
        checkedItem.isClick = true

        var queue = arrayListOf<WallPaperBean>()
        for (item in source) {
            // Only entries of type 0, 1 or 2 go to the preview. For example, with types [3, 0, 1]
            // and a tap at position 2, the queue holds two items and entry is 1.
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                queue.add(item)
            }
        }

        var entry = 0
        val boundary = queue.size
        while (entry < boundary && !queue[entry].isClick) {
            entry++
        }
        // If the tapped item's type was filtered out, the preview opens at the first item.
        if (entry >= boundary) {
            entry = 0
        }
        // The mark is cleared so it does not carry over to the next tap.
        checkedItem.isClick = false

        return WallPaperPage(queue, entry)
    }

    private fun finishRefreshing() {
        // Any exception from finding or finishing the refresh layout is ignored.
        try {
            findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.textLockRefresh)?.finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun getSourceKey(): String {
        return StringDecoder.decode("")
    }

    private fun reportEvent(
        name: String,
        scene: String = StringDecoder.decode(""),
        contentId: String = ""
    ) {
        // Wraps the name, scene and content id into an event, which is then sent through the
        // tracker. A call without a contentId sends an empty one.
        val event = EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            name,
            scene,
            contentId = contentId
        )
        EventTracker.trackEvent(StringDecoder.decode(""), event)
    }
}
