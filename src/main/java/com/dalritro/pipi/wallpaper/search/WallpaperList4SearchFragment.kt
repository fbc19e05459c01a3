package com.dalritro.pipi.wallpaper.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.SearchResultEvent
import unnamed.WallPaperListener
import unnamed.WallPaperLoader

/**
 * One result tab of the search page ([withType] 0 or 1): searches the keyword it is given through WallPaperLoader,
 * shows the pages in the wallpaper grid, loads the next page on scrolling, and tells the page by a
 * [SearchResultEvent] whether its first page found anything.
 */
class WallpaperList4SearchFragment : BaseFragment(), WallPaperListener {
    private var type = 0
    private var keyword = ""
    private var page = 1
    private val wallPaperList = arrayListOf<WallPaperBean>()
    private val loader = WallPaperLoader()
    lateinit var adapter: WallPaperListAdapter

    fun withType(type: Int) = apply { this.type = type }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list_search

    override fun initView() {
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList)
        val list = requireView().findViewById<RecyclerView>(R.id.rcvSearchResult)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { request() }
        loader.setWallPaperListener(this)
        if (keyword.isNotEmpty()) request()
    }

    fun search(keyword: String) {
        this.keyword = keyword
        page = 1
        if (view != null) request()
    }

    private fun request() = loader.requestWallPapers(keyword, page, PAGE_SIZE, type)

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>, keyword: String) {
        if (keyword != this.keyword || view == null) return
        if (page == 1) {
            adapter.setList(list)
            EventBus.getDefault().post(SearchResultEvent(type, list.isNotEmpty()))
        } else {
            adapter.addData(list)
        }
        if (list.size < PAGE_SIZE) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onLoadFailed() {
        if (view == null) return
        if (page == 1) EventBus.getDefault().post(SearchResultEvent(type, false))
        else adapter.loadMoreModule.loadMoreFail()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
