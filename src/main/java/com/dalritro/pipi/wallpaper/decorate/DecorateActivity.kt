/*
 * Shows wallpapers in a two-column grid in decorate mode, loaded page by page through
 * HomePresenter's search loader. The first load, pull-to-refresh and load-more all call loadPage
 * with the current page. The presenter answers through the SearchCallback methods: onSearchResult
 * replaces or extends the list, marks ad slots and moves page forward, and onLoadError stops the
 * loading indicators. WallPaperStatusEvent posts on the default EventBus update collect and like
 * state in the visible list, and tapping an item opens DecorateDetailActivity.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ContextCallback
import unnamed.SearchCallback
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent

class DecorateActivity : BaseActivity(), SearchCallback {
    /**
     * Counts the items passed through markAdSlots; it is reset to 0 with counter whenever page 1
     * arrives.
     */
    var addedCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    /**
     * 计数器
     */
    var counter = 0
    /**
     * Running sum of vertical scroll deltas in pixels. It is set back to 0 only by the back-to-top
     * button, not by a refresh.
     */
    var scrollOffset = 0
    /**
     * Stays 0 until the posted measurement in initData runs, so until then any downward scroll
     * shows the top button.
     */
    var rootHeight = 0

    lateinit var presenter: HomePresenter

    lateinit var adapter: WallPaperListAdapter

    private var wallPapers = ArrayList<WallPaperBean>()

    var page = 1
    var pageSize = 26

    override fun initView() {
        super<BaseActivity>.initView()
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listHomeTab).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(R.id.listHomeTab).setAdapter(adapter)
    }

    override fun initData() {
        super<BaseActivity>.initData()
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.adapterMode = WallPaperListAdapter.AdapterMode.DECORATE
        adapter.loadMoreModule.loadMoreView = ContextCallback(this)
        // Asks the adapter to start the next load when the list comes within pageSize items of its
        // end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.bindSearchCallback(this)
        // post defers the read until the root view has been laid out, so height is its measured
        // value rather than 0.
        findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun bindListeners() {
        super<BaseActivity>.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetToFirstPage()
        }
        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // With rootHeight 1000, the button appears once the list has scrolled more than
                // 2000 px down and hides again below that.
                if (scrollOffset > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            scrollOffset = 0
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (datum in data) {
            // Only the first bean with a matching id is updated. Among the flags, only the first
            // true one in the order collect, like, cancel collect, cancel like is applied.
            if (datum.id == event.id) {
                if (event.isCollect) {
                    datum.collectNum++
                    datum.collectStatus = true
                } else if (event.isLike) {
                    datum.likeNum++
                    datum.likeStatus = true
                } else if (event.isCancelCollect) {
                    datum.collectNum--
                    datum.collectStatus = false
                } else if (event.isCancelLike) {
                    datum.likeNum--
                    datum.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + datum.toString())
                break
            }
        }
    }

    override fun onSearchResult(data: ArrayList<WallPaperBean>) {
        // Page 1 replaces the whole list and restarts the ad-slot count, so a refresh marks slots
        // from position 0 again.
        if (page == 1) {
            stopRefreshing()
            addedCount = 0
            counter = 0
            val list = markAdSlots(data)
            adapter.setList(list)
            if (data.size == 0) {
                try {
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringDecoder.decode("")
                    )
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }
        } else {
            val list = markAdSlots(data)
            adapter.addData(list)
        }
        // A full page of 26 or more marks loading complete and moves page on to 2. A shorter page,
        // even an empty one, ends load-more for good.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun loadData() {
        super.loadData()
        loadPage()
    }

    override fun onLoadError(code: Int) {
        try {
            // Clears both the refresh and load-more indicators so the user can try again. page is
            // left unchanged, so a retry asks for the same page.
            stopRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * 标记广告槽位
     */
    private fun markAdSlots(dataList: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adSlotsList = ArrayList<WallPaperBean>()
        val adConfig = AdManager.adConfig
        // 首个广告位于第 showInterval 个位置，之后每隔 slideInterval 个出现一次
        val slideInterval = adConfig?.slideInterval ?: 7
        val showInterval = adConfig?.showInterval ?: 3

        // counter carries on across pages, so slot positions count through the whole list. With
        // the defaults 3 and 7, items at positions 3, 10, 17 and 24 are marked. An item whose type
        // is already non-zero keeps its type, but it still takes up its position.
        dataList.forEach {
            if (showInterval == counter && it.type == 0) {
                // Type 1 marks the first ad slot; type 2 marks each later one.
                it.type = 1
            } else {
                if ((counter - showInterval) > 0 &&
                    (counter - showInterval) % slideInterval == 0 &&
                    it.type == 0
                ) {
                    it.type = 2
                }
            }
            adSlotsList.add(it)
            counter++
            addedCount++
        }
        return adSlotsList
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops a repeat click on the same view within 1000 ms, so the detail screen opens only
        // once.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>
        val bean = data[position]
        DecorateDetailActivity.Launcher.start(this, bean)
    }

    private fun resetToFirstPage() {
        page = 1
        loadPage()
    }

    private fun loadPage() {
        presenter.loadSearchWallpapers(
            page,
            pageSize
        )
    }

    private fun stopRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }
}
