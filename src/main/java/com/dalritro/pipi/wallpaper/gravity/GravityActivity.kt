/*
 * Shows a three-column grid of gravity wallpaper items that loads one page at a time, with
 * pull-to-refresh and load-more. requestData asks the presenter for the current page, and the
 * presenter replies through showList or showError, because initData binds this activity as its
 * callback. The page field is shared by all of these: a refresh sets it back to 1, and each
 * non-empty result moves it forward. gravityBeans holds the same items as the adapter, so a tapped
 * position can be passed to the preview screen together with the whole list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTrackerManager
import unnamed.IGravityView
import unnamed.LoadMoreListener
import unnamed.StringDecoder

class GravityActivity : BaseActivity(),IGravityView {

    private val adapter:GravityAdapter = GravityAdapter()
    private var presenter:HomePresenter = HomePresenter()
    /**
     * The next page to request. It starts at 1, a refresh sets it back to 1, and only a page that
     * returns items increments it.
     */
    private var page = 1
    /**
     * Holds every loaded item in adapter order, so a tapped adapter position is also an index into
     * this list.
     */
    private val gravityBeans = mutableListOf<GravityBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    override fun initView() {
        adapter.setOnItemClickListener { _, _, pos ->

            GravityPreviewActivity.launcher.launch(this, GravityBeanList().also {
                // The preview receives every item loaded so far and the index of the tapped one,
                // not just the single item.
                it.listData = gravityBeans as java.util.ArrayList<GravityBean>?
                it.position = pos
            })
        }

        refresh4D.setRefreshHeader(ClassicsHeader(this))
        refresh4D.setOnRefreshListener {
            // Setting page to 1 makes showList replace the list and the copy instead of appending
            // to them.
            page = 1
            requestData()
        }
    }

    override fun initData() {
        presenter.bindGravityCallback(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The tracking below runs once each time scrolling comes to rest, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTrackerManager.user_prop3D(
                        pageName = StringDecoder.decode(""),
                        param = EventTrackerManager.copy(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            isSlide = StringDecoder.decode(""),
                        )
                    )

                    val layoutManager =
                        recyclerView4D.layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // The second event is sent only when the last item is fully visible and
                    // load-more has already reached its end state.
                    if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {

                            EventTrackerManager.user_prop3D(
                                pageName = StringDecoder.decode(""),
                                param = EventTrackerManager.copy(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })

        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, title)
        // Load-more starts while 3 items are still left below the visible ones, before the user
        // reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 3

        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        recyclerView4D.adapter = adapter

        // Tapping the no-network view retries the current page, which is still 1 whenever that
        // view is shown.
        clNoNetRoot.setOnClickListener {
            requestData()
        }
    }

    override fun initListener() {
        super.initListener()

        imgClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Stops the refresh header. Both showList and showError call it, so the header stops after
     * success and after failure.
     */
    private fun hideRefresh() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun requestData() {
        presenter.getGravityDataList(page)
    }

    private val title: String
        get() = StringDecoder.decode("")

    private val text: String
        get() = StringDecoder.decode("")

    /**
     * Page 1 replaces both the adapter data and gravityBeans, and later pages append to both. An
     * empty result marks the end of the list. For example, if page 2 returns 12 items, they are
     * appended and page becomes 3.
     */
    override fun showList(list: ArrayList<GravityBean>) {
        hideRefresh()

        if (page == 1) {
            gravityBeans.clear()
            gravityBeans.addAll(list)

            adapter.setList(list)
        } else {
            gravityBeans.addAll(list)
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        clNoNetRoot.visibility = View.GONE
    }

    /**
     * page is not advanced here, so a retry asks for the same page again. A failure on the first
     * page shows the no-network view. A failure on a later page only resets load-more so that
     * scrolling can try again.
     */
    override fun showError(errorCode: Int) {
        hideRefresh()

        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
