/*
 * Shows a two-column grid of gravity wallpapers that loads page by page through a presenter and
 * supports pull-to-refresh and load-more. initData creates the adapter and registers for EventBus.
 * initViews and initListeners read that lateinit adapter, so initData must run before them.
 * loadData requests the current page, and results come back through onListLoaded or onLoadFailed.
 * The shared page counter is reset to 1 on refresh and advances only when a full page arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.LoadMoreListener
import unnamed.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperPresenter

class HasSetGravityWallpaperFragment : BaseFragment(),
    GravityListView {

    /**
     * Created on first use, with this fragment passed in as its view.
     */
    private val minePresenter: WallpaperPresenter by lazy { WallpaperPresenter(this) }

    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()

    /**
     * One-based number of the next page to request.
     */
    var page: Int = 1

    /**
     * Serves as the request size, the load-more preload threshold and the full-page test in
     * onListLoaded.
     */
    private var pageSize: Int = 10

    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var wallpaperListAdapter: GravityWallpaperListAdapter


    /**
     * Used as the load-more handler. It keeps the page counter, so it fetches the page after the
     * last full one.
     */
    private fun retryLoad(fragment: HasSetGravityWallpaperFragment) {
        fragment.loadData()
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun resetAndLoad() {
        // Going back to page 1 makes onListLoaded replace the list instead of appending to it.
        page = 1
        loadData()
    }

    private fun getEmptyTip(): String {
        return StringDecoder.decode("")
    }

    private fun onRefresh(fragment: HasSetGravityWallpaperFragment, c: RefreshLayout) {
        fragment.resetAndLoad()
    }

    private fun onItemClicked(fragment: HasSetGravityWallpaperFragment, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The preview gets the tapped position and the adapter's whole current list, so it can
        // open at the tapped item.
        GravityPreviewActivity.start(fragment.requireContext(), GravityBeanList().apply {
            setPosition(i)
            setListData( adapter.data as ArrayList<GravityBean>)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }



    // Applies collect/like changes to the matching item of the shown list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val listData = wallpaperListAdapter.data
        var wallPaper: WallPaperBean;
        listData?.let {
            for (i in 0 until it.size) {
                val next = it[i]
                wallPaper = next as? WallPaperBean ?: continue
                if (wallPaper.id == event.id) {
                    // Only the first set flag, checked in this order, is applied to the matched
                    // item.
                    if (event.isCollect) {
                        wallPaper.collectNum++
                        wallPaper.collectStatus = (true)
                    } else if (event.isLike) {
                        wallPaper.likeNum++
                        wallPaper.likeStatus = (true)
                    } else if (event.isCancelCollect) {
                        wallPaper.collectNum--
                        wallPaper.collectStatus = (false)
                    } else if (event.isCancelLike) {
                        wallPaper.likeNum--
                        wallPaper.likeStatus = (false)
                    }
                    Tag.logDefault(StringDecoder.decode("") + wallPaper)
                    // Stops after the first item whose id matches; items that are not
                    // WallPaperBean are skipped.
                    break
                }
            }

        }
    }

    override fun initData() {
        super.initData()
        wallpaperListAdapter = GravityWallpaperListAdapter()
        wallpaperListAdapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getEmptyText())
        // With 10, load-more starts when the list is scrolled to within 10 items of its end.
        wallpaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }



    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            // Two items per row.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = wallpaperListAdapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        val fragment = this@HasSetGravityWallpaperFragment
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setOnRefreshListener { c -> this@HasSetGravityWallpaperFragment.onRefresh(fragment, c) }
        }
        wallpaperListAdapter.setOnItemClickListener { adapter, view, i -> this@HasSetGravityWallpaperFragment.onItemClicked(fragment, adapter, view, i) }
        wallpaperListAdapter.loadMoreModule.setOnLoadMoreListener { retryLoad(fragment) }
    }

    override fun loadData() {
        super.loadData()
        minePresenter.loadGravities(page, pageSize)
    }

    override fun onLoadFailed(i: Int) {
        try {
            // Both spinners are stopped, and any exception from a missing view is ignored.
            stopRefreshing()
            wallpaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // The empty view appears only when the first page fails. After a later failure the items
        // stay and the page is unchanged, so the next load-more retries that page.
        if (page == 1) {
            // A null context means the fragment is detached, so no view can be inflated.
            if (context != null) {
                val layoutInflater = LayoutInflater.from(context)
                // Inflated without a parent; the adapter attaches it.
                val empty = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyTip()
                wallpaperListAdapter.setEmptyView(empty)
            }
        }
    }

    fun stopRefreshing() {
        try {
            // requireView throws once the view is gone; the catch turns this into a no-op.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onListLoaded(list: ArrayList<GravityBean>) {
        // The first page replaces the list, and later pages are appended.
        if (page == 1) {
            stopRefreshing()
            wallpaperListAdapter.setList(list)
            // An empty first page shows the tip view.
            if (list.size == 0) {
                if (context != null) {
                    val layoutInflater = LayoutInflater.from(context)
                    val empty = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        getEmptyTip()
                    wallpaperListAdapter.setEmptyView(empty)
                }
            }
        } else {
            wallpaperListAdapter.addData(list)
        }
        // Example: if page 1 returns 10 items, load-more stays enabled and page becomes 2. If it
        // returns 7, loadMoreEnd stops further loading and page stays 1.
        if (list.size >= pageSize) {
            wallpaperListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallpaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }
}
