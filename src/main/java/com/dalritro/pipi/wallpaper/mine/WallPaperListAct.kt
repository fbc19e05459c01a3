/*
 * Shows a two-column grid of wallpapers for one category taken from the launching intent. Data is
 * loaded page by page through WallpaperPresenter, which reports back through onWallPapersLoaded or
 * onLoadFailed. initData must run before initView and initListener, because it creates the adapter
 * and presenter they use. The page field is shared state: a refresh or the first load uses page 1
 * and replaces the adapter data, and each full page that arrives moves page forward so load-more
 * asks for the next one. While registered, EventBus status events update like and collect counts
 * on the listed beans.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperPresenter

/**
 * 按分类展示壁纸列表，支持下拉刷新与分页加载。
 */
class WallPaperListAct : BaseActivity(), WallPaperListView {

    lateinit var listPresenter: WallpaperPresenter
    var pageTitle: String = ""
    var category: String = ""
    /**
     * Initial backing list handed to the adapter; the event and click handlers read rows from
     * wallPaperAdapter.data instead.
     */
    var wallPaperList = ArrayList<WallPaperBean>()
    lateinit var wallPaperAdapter: WallPaperListAdapter

    /**
     * 1-based page number sent to the presenter. It advances only after a full page loads, so a
     * failed request leaves it unchanged and the next load retries the same page.
     */
    var page = 1
    var pageSize = 10

    /** 分类 → 标题文案。 */
    private fun mapCategory(cm: String): String = when (cm) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    /** 分类 → 加载更多组件所用的文案。 */
    private fun normalizeCategory(cm: String): String =
        if (cm == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

    /** 分类 → 空态文案。 */
    private fun emptyTextFor(cm: String): String = when (cm) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> " "
    }

    /**
     * Pull-to-refresh path: going back to page 1 makes onWallPapersLoaded replace the list instead
     * of appending to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initData() {
        super.initData()
        category = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // 指定分类每页 50 条，其余 10 条
        pageSize = if (category == StringDecoder.decode("")) 50 else 10
        pageTitle = mapCategory(category)

        wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, false)
        wallPaperAdapter.loadMoreModule.畅想转玩畅畅(
            LoadMoreListener(this@WallPaperListAct, normalizeCategory(category))
        )
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        listPresenter = WallpaperPresenter(this)
        // Paired with unregister in onDestroy; without that call the finished activity would keep
        // receiving status events.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this))

        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            adapter = wallPaperAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** 收藏/点赞/取消收藏/取消点赞事件，同步到列表中第一条对应的壁纸。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Matching is by id across every page loaded so far. An event with none of the four flags
        // set still logs the matched bean but changes nothing.
        val list = wallPaperAdapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id != event.id) {
                continue
            }
            if (event.isCollect) {
                bean.collectNum++
                bean.collectStatus = true
            } else if (event.isLike) {
                bean.likeNum++
                bean.likeStatus = true
            } else if (event.isCancelCollect) {
                bean.collectNum--
                bean.collectStatus = false
            } else if (event.isCancelLike) {
                bean.likeNum--
                bean.likeStatus = false
            }
            Tag.logDefault(StringDecoder.decode("") + bean)
            break
        }
    }

    /** 结束下拉刷新，忽略异常。 */
    fun finishRefreshSafely() {
        try { findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh() } catch (_: Exception) {}
    }

    override fun loadData() {
        super.loadData()
        listPresenter.loadWallPapersByType(page, category, pageSize)
    }

    override fun initListener() {
        super.initListener()

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { resetPageAndLoad() }

        wallPaperAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            // Opens detail with the whole adapter list and the tapped index, tagged as coming from
            // MINE, then reports action 4 with the tapped wallpaper's id.
            DetailPresenter.openDetail(this, WallPaperPage(list, position), pageTag = PageTag.MINE)
            WallPaperModuleHelper.reportWallpaperAction(4, list[position].id)
        }
        // Load-more reuses loadData with the current page, which onWallPapersLoaded already
        // advanced after the previous full page.
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun onLoadFailed(tag: Int) {
        try {
            // Stops both the refresh header and the load-more footer so neither keeps spinning
            // after a failed request.
            finishRefreshSafely()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }catch (_:Exception){}

        // Only a failed first page shows the empty view; a failed later page keeps the rows
        // already shown.
        if (page == 1) {
            val emptyView: View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyTextFor(category)
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }

    override fun onWallPapersLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // First page replaces the adapter contents, and an empty result also installs the
        // category's empty view.
        if (page == 1){
            finishRefreshSafely()
            wallPaperAdapter.setList(wallPaperList)

            if(wallPaperList.size == 0){
                val emptyView: View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyTextFor(category)
                wallPaperAdapter.setEmptyView(emptyView)
            }

        }else{
            wallPaperAdapter.addData(wallPaperList)
        }
        // 满页且非指定分类时继续分页，否则标记没有更多数据
        if (wallPaperList.size >= pageSize && category != StringDecoder.decode("")){
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        }else{
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }
}
