/*
 * Shows a paged two-column grid of wallpapers for the "mine" area, filtered by a keyword and a
 * source type that are set through the chained with-methods before the fragment is used. initData
 * builds the adapter, picks the page size and creates the presenter. loadData asks the presenter
 * for the current page, and the presenter answers through showCategoryWallPapers or onLoadError.
 * Pull-to-refresh resets the page to 1, load-more reuses the current page, and the page advances
 * only after a full page arrives. Event bus messages change like and collect counts in place on
 * the adapter's items.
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
import com.dalritro.pipi.wallpaper.base.BaseFragment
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
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent
import unnamed.CategoryWallpaperView
import unnamed.WallpaperPresenter

class WallpaperList4MineFragment : BaseFragment(), CategoryWallpaperView {

    /**
     * Created in initData, and setListeners, initRecyclerView and the presenter callbacks all read
     * it, so initData must run before any of them.
     */
    lateinit var wallPaperListAdapter: WallPaperListAdapter

    var sourceType: Int = 0
    lateinit var presenter: WallpaperPresenter
    var keyword = ""
    /**
     * Handed to the adapter as its initial backing list.
     */
    var wallpaperList = ArrayList<WallPaperBean>()
    /**
     * Page number for the next request, counted from 1. A value of 1 means a fresh load that
     * replaces the list instead of appending to it.
     */
    var page = 1
    /**
     * Overwritten in initData. It is also the full-page threshold in showCategoryWallPapers that
     * decides whether more pages are requested.
     */
    private var pageSize = 10

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {

        // Stops at the first bean whose id matches. The flags are tested in the order collect,
        // like, cancel collect, cancel like, so only the first true flag takes effect. No notify
        // call follows, so rows show the new counts only when they are rebound.
        for (wallPaperBean in wallPaperListAdapter.data as ArrayList<WallPaperBean>) {
            if (wallPaperBean.id == event.id) {
                if (event.isCollect) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }


    override fun initData() {
        super.initData()
        // Page size is 50 when the keyword matches the decoded key and 10 otherwise. Because of
        // this, keyword must already be set when initData runs.
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        wallPaperListAdapter = WallPaperListAdapter(requireActivity(), wallpaperList, false, sourceType)
        wallPaperListAdapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), resolveKeyword(keyword))
        // The preload distance equals the page size, so load-more is asked for while that many
        // items are still left below the visible ones.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallpaperPresenter(this)
        EventBus.getDefault().register(this)
    }

    // 辅助函数，将keyword映射到对应的字符串
    private fun resolveKeyword(keyword: String): String {
        // Chooses the load-more footer text from the keyword. Both branches return a decoded
        // string.
        return if (keyword == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))

        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            layoutManager =
                GridLayoutManager(requireContext(), 2)
            adapter = wallPaperListAdapter

        }
    }

    /**
     * The branches are tried from top to bottom and the first matching key wins. A keyword that
     * matches none of them gets a single space as its tip.
     */
    private fun getEmptyTip(key: String): String {
        return when (key) {
            StringDecoder.decode("") -> {StringDecoder.decode("")}
            StringDecoder.decode("") -> {StringDecoder.decode("")}
            StringDecoder.decode("") -> {StringDecoder.decode("")}
            StringDecoder.decode("") -> {StringDecoder.decode("")}
            else -> " "
        }
    }

    /**
     * 完成刷新 4
     */
    fun finishRefresh4() {
        // Swallows the failure from requireView when the fragment has no view, for example after
        // it has been destroyed.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun setListeners() {
        super.setListeners()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            refreshData()
        }

        // Opens the detail screen with the whole current list and the clicked position, then
        // reports action code 4 for the clicked wallpaper's id.
        wallPaperListAdapter.setOnItemClickListener { adapter, _, i ->
            val list = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.openDetail(requireContext(), WallPaperPage(list, i), pageTag = PageTag.MINE, sourceType = sourceType)

            WallPaperModuleHelper.reportWallpaperAction(4, list[i].id)

        }
        // Leaves page as it is, so the request is for the page that was advanced after the last
        // full result.
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }

    }

    private fun refreshData() {
        page = 1
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Returns this so the calls can be chained. It must be called before initData, because the
     * keyword decides the page size there.
     */
    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    fun withSourceType(sourceType: Int): WallpaperList4MineFragment {
        this.sourceType = sourceType
        return this
    }

    override fun loadData() {
        super.loadData()
        presenter.loadWallPapersByType(page, keyword, pageSize, sourceType)
    }

    override fun onLoadError(code: Int) {
        try {
            finishRefresh4()
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // The empty tip is shown only when the first page fails. A failure on a later page keeps
        // the items that are already loaded.
        if (page == 1 && context != null){
            val tipView: View = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvTip: TextView = tipView.findViewById(R.id.tvEmptyForWallpaperList)
            tvTip.text = getEmptyTip(keyword)
            wallPaperListAdapter.setEmptyView(tipView)
        }
    }

    override fun showCategoryWallPapers(wallpapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh4()
            wallPaperListAdapter.setNewData(wallpapers)
            if (wallpapers.size == 0 && context != null){
                val tipView: View = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvTip: TextView = tipView.findViewById(R.id.tvEmptyForWallpaperList)
                tvTip.text = getEmptyTip(keyword)
                wallPaperListAdapter.setEmptyView(tipView)
            }
        } else {
            wallPaperListAdapter.addData(wallpapers)
        }
        // Example: with a page size of 10, a result of 10 items calls loadMoreComplete and moves
        // page from 1 to 2, while a result of 7 items calls loadMoreEnd and leaves page unchanged.
        // When the keyword matches the decoded key, loading always ends after a single load.
        if (wallpapers.size >= pageSize && keyword != StringDecoder.decode("")) {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }
}
