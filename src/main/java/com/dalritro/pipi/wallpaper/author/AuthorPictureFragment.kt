/*
 * Shows one author's wallpapers in a two-column grid that pages through HomePresenter. initView
 * attaches the adapter and refresh header, initListener wires load-more and item clicks, and
 * initData makes this fragment the presenter's callback, which must be done before loadData
 * results can reach it. The shared page counter decides which page loadData requests and whether a
 * result replaces or extends the list.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallpaperLoadListener

open class AuthorPictureFragment @JvmOverloads constructor(var authorName: String = "") :
    BaseFragment(), WallpaperLoadListener {

    private fun defaultText(): String = StringDecoder.decode("")

    /**
     * Next page to request: it starts at 1 and moves on only after a non-empty result.
     */
    var page = 1

    private val adapter = AuthorAdapter()

    val homePresenter by lazy {
        HomePresenter(
            this
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager =
            GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter

        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListener() {

        // load more
        adapter.apply {
            loadMoreModule.setOnLoadMoreListener { loadData() }
            setOnItemClickListener { adapter, view, position ->
                openDetail(
                    adapter.data as java.util.ArrayList<WallPaperBean>,
                    position
                )
            }
        }
    }

    override fun initData() {
        homePresenter.wallpaperFeedCallback = this

        adapter.loadMoreModule.apply {
            loadMoreView = LoadMoreListener(requireContext(), defaultText())
            // Starts the next load when the user is within two items of the end of the list.
            preLoadNumber = 2
        }
    }

    /**
     * Open so subclasses can change how a tapped item is shown.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.openDetail(
            requireContext(), WallPaperPage(list, index), pageTag = PageTag.AUTHOR_VIEW, wallpaperType = 1
        )
    }

    // errors while finishing the refresh are ignored
    private fun stopRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onWallpapersLoaded(bean: ArrayList<WallPaperBean>) {
        stopRefreshing()
        // Example: page 1 returns 20 items, which replace the list, and page becomes 2; if page 2
        // then returns none, load-more ends and page stays 2.
        if (page == 1) {
            adapter.replaceData(bean)
        } else {
            adapter.addData(bean)
        }
        if (bean.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * page is left unchanged, so a retried load asks for the same page again; the error code is
     * not used.
     */
    override fun onLoadError(code: Int) {
        stopRefreshing()
        adapter.loadMoreModule.loadMoreFail()
    }

    override fun loadData() {
        homePresenter.loadWallpapersByKey(page, authorName, 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
