/*
 * Shows a paged two-column grid of wallpapers fetched through WallpaperPresenter by page number,
 * page size and sourceType, with pull-to-refresh and load-more. initData builds the adapter and
 * registers for EventBus, initView attaches the grid and refresh header, and initListeners wires
 * refresh, item taps and load-more, so that order must hold. Each request uses the current page,
 * and showWallPapers or onLoadError finish the refresh and load-more states. Page 1 replaces the
 * list and may show an empty layout, while later pages append. WallPaperStatusEvent updates
 * counters on the listed beans in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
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
import unnamed.MineHasSetView
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperPresenter

class HasSetWallpaperFragment : BaseFragment(), MineHasSetView {

    /**
     * Must run before initData, because the adapter receives sourceType as a copied Int when it is
     * built and never sees later changes.
     */
    fun withSourceType(sourceType: Int): HasSetWallpaperFragment {
        this.sourceType = sourceType
        return this
    }

    var sourceType: Int = 0
    /**
     * Built on first use, which is the first loadData call, and passed this fragment as its view.
     */
    private val presenter: WallpaperPresenter by lazy { WallpaperPresenter(this) }

    lateinit var adapter: WallPaperListAdapter
    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * Next page to request: starts at 1, goes back to 1 on refresh, and rises only after a full
     * page arrives.
     */
    var page: Int = 1
    private var pageSize: Int = 10

    override fun getLayoutId() = R.layout.fragment_has_set_wallpaper

    override fun initData() {
        super.initData()
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallPaperList,
            false,
            sourceType
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(
                requireContext(),
                getEmptyHint()
            )
        // Ties the load-more prefetch distance to the page size.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Paired with the unregister in onDestroy, not onDestroyView, so events still reach this
        // fragment while its view is torn down.
        EventBus.getDefault().register(this)
    }

    private fun getEmptyHint(): String {
        return StringDecoder.decode("")
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(
                ClassicsHeader(requireContext())
            )
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@HasSetWallpaperFragment.adapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { resetAndLoad() }

        // The whole adapter list and the tapped index go to the detail page, so it opens at the
        // tapped wallpaper among the loaded ones.
        adapter.setOnItemClickListener { adapter, view, position ->
            val wallpapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(), WallPaperPage(wallpapers, position), pageTag = PageTag.MINE,
                sourceType = sourceType
            )
            WallPaperModuleHelper.reportWallpaperAction(
                4,
                wallpapers[position].id
            )
        }

        // No page change here: showWallPapers already advanced page after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    /**
     * Resetting page makes showWallPapers replace the list instead of appending.
     */
    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        presenter.loadWallPapers(page, pageSize, sourceType)
    }

    /**
     * Both spinners are stopped whichever request failed, and exceptions from a missing view are
     * ignored.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty layout; a failed later page keeps the rows
        // already shown. The context check skips this once the fragment is detached.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(getEmptyMessage())
            adapter.setEmptyView(emptyView)
        }
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }

    /**
     * With pageSize 10, page 1 returning 10 items replaces the list and sets page to 2; page 2
     * returning 4 appends them, ends load-more and leaves page at 2.
     */
    override fun showWallPapers(data: ArrayList<WallPaperBean>) {

        if (page == 1) {
            finishRefresh()
            adapter.setList(data)
            // An empty first page shows the empty layout, then also falls through to loadMoreEnd
            // because 0 is below pageSize.
            if (data.size == 0) {
                context?.let {
                    val emptyView = LayoutInflater.from(it)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .setText(getEmptyMessage())
                    adapter.setEmptyView(emptyView)
                }
            }

        } else {
            adapter.addData(data)
        }

        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * requireView throws once the view is gone, and that exception is swallowed here.
     */
    fun finishRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    // Keeps collect/like counters of the first matching wallpaper in sync
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val datas = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in datas) {
            if (wallPaperBean.id == event.id) {
                // Flags are checked in this order and only the first true one is applied, so an
                // event changes at most one counter.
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
                Tag.logWithTag(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

}
