/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh, paged load-more and
 * tap-to-open detail. Requests go through HomePresenter, which holds this fragment as its result
 * callback. showResults replaces the list on page 1 or appends later pages, and advances page only
 * after a full page. With the promo condition on, the first item of a fresh list is retyped to 7
 * and spans both columns. initData must run before initView and initObserver, because both read
 * the lateinit adapter.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperResultCallback

/**
 * 类描述：嵌套fragment布局
 */
class WallpaperList4CpFragment : BaseFragment(),WallpaperResultCallback  {

    /**
     * Backing list handed to the adapter in initData; later reads go through adapter.data instead.
     */
    private var wallPaperList = arrayListOf<WallPaperBean>()
    lateinit var adapter: WallPaperListAdapter
    var loadFlag = 0
    var page = 1
    /**
     * Items per request; a reply of at least this size counts as a full page, so load-more stays
     * open.
     */
    var pageSize = 26
    var loadedCount = 0

    lateinit var presenter: HomePresenter
    var category: CategoryBean  ?= null

    var scrollY: Int = 0 //滑动具体距离
    var rootHeight: Int = 0 //根视图高度
    var scrollDistance = 0 //滑动距离


    /**
     * Counts items passed through copyAndMarkPromo since the last page-1 reset; an item can be
     * marked as promo only while this is 0.
     */
    var insertedCount = 0
    var extraCount = 0
    /**
     * False when category is null, when defaultShow is not true, or when loadFlag is non-zero.
     */
    private fun isPromoEnabled(): Boolean = category?.defaultShow == true && loadFlag == 0

    /**
     * Any exception from the refresh layout is ignored, so this can be called from error paths
     * without crashing.
     */
    private fun finishRefreshing() {
        try {
            srlHomeTab.finishRefresh()
        } catch (_: Exception) {}
    }

    /**
     * Going back to page 1 makes showResults replace the list and reset its counters instead of
     * appending.
     */
    private fun resetAndLoad() {
        page = 1
        requestWallpapers()
    }

    private fun requestWallpapers() {
        val current = category ?: return
        presenter.loadWallpaperResults(
            current.id, page, pageSize, loadFlag, category?.name
        )
    }

    /**
     * Only the first bean after a page-1 reset can be retyped to 7. Example: a first page of 26
     * leaves bean 0 as type 7 and insertedCount at 26, so page 2 is untouched. The beans are the
     * same objects, so the source list sees the change too.
     */
    private fun copyAndMarkPromo(
        source: ArrayList<WallPaperBean>
    ): ArrayList<WallPaperBean> {
        val result = ArrayList<WallPaperBean>()

        for (bean in source) {
            if (isPromoEnabled() && insertedCount == 0) {
                bean.type = 7
            }

            result.add(bean)
            insertedCount++
            loadedCount++
        }

        return result
    }

    /**
     * Keeps only the openable types 0, 1, 2 and 7 and finds the clicked item's index by id in that
     * shorter list. Example: types [7, 0, 5, 1] clicked at 3 give three items and index 2. With
     * duplicate ids the last match wins; with no match the index stays 0.
     */
    private fun filterAndFindIndex(
        fullList: ArrayList<WallPaperBean>,
        clickPosition: Int
    ): WallPaperPage {
        val clickedItem = fullList[clickPosition]

        val filtered = ArrayList<WallPaperBean>()
        for (item in fullList) {
            if (item.type == 0 || item.type == 1 || item.type == 2 || item.type == 7) {
                filtered.add(item)
            }
        }

        var targetIndex = 0
        for (index in filtered.indices) {
            if (filtered[index].id == clickedItem.id) {
                targetIndex = index
            }
        }

        return WallPaperPage(filtered, targetIndex)
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Ignores a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return

        val data = adapter.data as ArrayList<WallPaperBean>
        val currentItem = data[i]

        when (currentItem.type) {
            0, 1, 2, 7 -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )

                val page = filterAndFindIndex(data, i)
                DetailPresenter.openDetail(
                    requireContext(),
                    page,
                    pageTag = PageTag.UNKNOWN,
                    category = category
                )
                // Sent after the detail screen is launched, with action code 4 and the tapped id.
                WallPaperModuleHelper.reportWallpaperAction(4, data[i].id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onMessageEvent runs on the main thread for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: WallPaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (datum in data) {
            if (datum.id == messageEvent.wallpaperId()) {
                if (messageEvent.isCollectAdded()) {
                    datum.collectNum += 1
                    datum.collectStatus = true
                } else if (messageEvent.isLikeAdded()) {
                    datum.likeNum += 1
                    datum.likeStatus = true
                } else if (messageEvent.isCollectRemoved()) {
                    datum.collectNum -= 1
                    datum.collectStatus = false
                } else if (messageEvent.isLikeRemoved()) {
                    datum.likeNum -= 1
                    datum.likeStatus = false
                }

                Tag.log(StringDecoder.decode("") + datum)
                break
            }
        }
    }

    override fun initData() {
        super.initData()
        // The adapter exists only from here on; initView, initObserver and onMessageEvent all
        // dereference it.
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        // Makes load-more start while about one page of items is still ahead of the last visible
        // one.
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isPromoEnabled()){
            adapter.bindFragment(this)
        }
        presenter = HomePresenter().apply {
            bindWallpaperResultCallback(this@WallpaperList4CpFragment)
        }
        // Height is known only after layout, so it is read in a posted task; until then it is 0
        // and any downward scroll shows the top button.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun showResults(wallpapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshing()
            extraCount = 0
            loadedCount = 0
            insertedCount = 0
            adapter.setNewData(copyAndMarkPromo(wallpapers))

            if (wallpapers.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (ignored: Exception) {
                }
            }
        } else {
            adapter.addData(copyAndMarkPromo(wallpapers))
        }

        // With pageSize 26: 26 items on page 1 move page to 2 and keep load-more open; 10 items
        // end load-more and leave page at 1.
        if (wallpapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Must be called before initData and the first request, since the promo check and every
     * request read category.
     */
    fun withCategory(cate: CategoryBean?): WallpaperList4CpFragment {
        category = cate
        return this
    }


    /**
     * Stops the refresh spinner and reopens load-more; page is unchanged, so the next load-more
     * asks for the same page again.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
    }

    override fun loadData() {
        super.loadData()
        requestWallpapers()
    }


    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))

        val layoutManager = GridLayoutManager(context, 2)
        if (isPromoEnabled()) {
            // 首项（推广位）占满整行
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Position 0 takes both spans and every other position one, so the promo item
                // fills the first row.
                override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
            }
        }
        listHomeTab.layoutManager = layoutManager
        listHomeTab.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        srlHomeTab.setOnRefreshListener { resetAndLoad() }
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        moduleName = StringDecoder.decode(""))
                    )

                    if (listHomeTab == null) {
                        return
                    }
                    val gridLayoutManager: GridLayoutManager =
                        listHomeTab.layoutManager as GridLayoutManager
                    val lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = gridLayoutManager.itemCount
                    // Counts as the bottom only when the last item is fully visible; if load-more
                    // is already at End, this reports that the list was exhausted.
                    if (lastPosition == totalItemCount - 1) {
                        //判断内容GridView是否滑到底部
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            Tag.log(StringDecoder.decode(""))
                            EventTracker3.track(
                                StringDecoder.decode(""),
                                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                            )
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollY adds signed deltas, so scrolling back up lowers it and can hide the
                // button again.
                scrollY += dy
                scrollDistance += dy
                //大于两屏，就浮窗
                if (scrollY > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            // Resets the running offset along with the jump, because onScrolled only adds deltas
            // and would otherwise keep the old total.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }      //点击滚动到顶部
    }

    override fun initObserver() {
        super.initObserver()
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
