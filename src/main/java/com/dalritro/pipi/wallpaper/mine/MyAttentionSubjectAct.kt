/*
 * Shows the user's followed subject groups as a paged vertical list with pull-to-refresh and
 * load-more. initView binds the RecyclerView to the adapter, initEvent hooks back, refresh and
 * load-more, and loadData asks the presenter for page `page` of size `pageSize`. Results come back
 * through the TagGroupView callbacks: showTagGroups replaces the list on page 1 or appends on
 * later pages, then decides whether more pages remain. onLoadError stops the refresh spinner and
 * clears the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallpaperPresenter

class MyAttentionSubjectAct : BaseActivity(), TagGroupView {
    private val minePresenter: WallpaperPresenter by lazy {
        WallpaperPresenter(this)
    }
    private val hotSubjectAdapter: HotSubjectAdapter by lazy {
        HotSubjectAdapter(this@MyAttentionSubjectAct)
    }
    /**
     * Next page to request. It starts at 1, advances only after a full page arrives, and
     * pull-to-refresh resets it to 1.
     */
    var page = 1
    var pageSize = 4
    override fun initData() {
        super.initData()

    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srl).run {
            setRefreshHeader(ClassicsHeader(this@MyAttentionSubjectAct))

        }
        findViewById<RecyclerView>(R.id.rcvList).run {
            layoutManager = LinearLayoutManager(this@MyAttentionSubjectAct,
                RecyclerView.VERTICAL, false)
            adapter = hotSubjectAdapter
        }

        hotSubjectAdapter.loadMoreModule.loadMoreView =
            LoadMoreListener(this, StringDecoder.decode(""))
    }

    override fun loadData() {
        super.loadData()
        minePresenter.loadTagGroups(page, pageSize)
    }

    override fun onLoadError(code: Int) {
        finishRefreshing()
        // Clears the displayed groups on any failure, whether the first page or a later one was
        // requested.
        hotSubjectAdapter.setList(null)

    }

    override fun showTagGroups(wallpaperList: ArrayList<TagGroupBean>?) {
        // every group gets an extra trailing item of type 4
        wallpaperList?.let {
            // A group whose list is null gets no extra item, and a null result skips the loop
            // entirely.
            for (bean in it) {
                bean.list?.add(WallPaperBean(4))
            }
        }
        // Page 1 means a first load or a refresh, so the data is replaced and the spinner stopped.
        if (page == 1) {
            finishRefreshing()
            hotSubjectAdapter.setList(wallpaperList)
            wallpaperList?.let {
                // Only an empty non-null result sets the empty view.
                if (it.size == 0) {
                    hotSubjectAdapter.setEmptyView(LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
                            findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringDecoder.decode(""))
                        })
                }
            }
        } else {
            wallpaperList?.let {
                hotSubjectAdapter.addData(it)
            }
        }
        // Elvis binds tighter than >=, so a null list counts as 0. With pageSize 4, a result of 4
        // groups completes load-more and moves page to 2, while 3 groups or null ends load-more.
        if (wallpaperList?.size ?: 0 >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            resetAndLoad()
        }
        // Reuses loadData with the current page, which showTagGroups already advanced after the
        // previous full page.
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    private fun finishRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }
}
