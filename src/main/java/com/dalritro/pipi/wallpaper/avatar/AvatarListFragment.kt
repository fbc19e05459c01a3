/*
 * Shows a category's avatars in a three-column grid, loading them page by page through
 * HomePresenter. Pull-to-refresh restarts at page one, and the adapter's load-more module fetches
 * the next page. Both paths go through fetchData and share the page counter: a full page moves the
 * counter forward, and a short page ends load-more. The listener is attached while the view
 * exists, sets the first layout mode and gets avatar clicks after the download dialog calls back.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarCallback
import unnamed.AvatarListView
import unnamed.EventTracker3 as EventTracker
import unnamed.Callback3
import unnamed.StringDecoder

class AvatarListFragment: BaseFragment(), AvatarListView {
    private val presenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * Set by the host; while it is null, fetchData sends no request.
     */
    var category : CategoryBean? = null;
    /**
     * Next page to request; loadData resets it to 1, and it goes up only after a full page
     * arrives.
     */
    private var page = 1
    private var pageSize = 10;
    var listener: AvatarCallback? = null;

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    private fun fetchData() {
        category?.let {
            // On failure both the refresh header and load-more are finished, whichever one started
            // the request, so no spinner keeps running.
            presenter.requestWallpapers(page, pageSize, StringDecoder.decode(""), it.code?:"", {
                srlAvatar.finishRefresh()
                adapter.loadMoreModule.loadMoreFail()
            }, { list ->
                val avatars = ArrayList<AvatarBean>()
                // Items that are not AvatarBean are dropped, and the size check below counts only
                // what remains.
                list.filterIsInstance<AvatarBean>().apply {
                    avatars.addAll(this)
                }

                // Page 1 replaces the adapter's data, so a refresh throws away earlier pages;
                // later pages are appended.
                if (page == 1) {
                    srlAvatar.finishRefresh()
                    adapter.setNewData(avatars)
                } else {
                    adapter.addData(avatars)
                }
                // With pageSize 10, a first page of 10 avatars completes load-more and moves page
                // to 2; a second page of 4 ends load-more and leaves page at 2.
                if (avatars.size < pageSize) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    page++
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tag.log(StringDecoder.decode(""));
        // Attaching here and detaching in onDestroyView ties the listener's link to this fragment
        // to the view's lifetime.
        listener?.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringDecoder.decode(""));
        listener?.detach(this)
    }

    override fun initData() {
        super.initData()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), status = StringDecoder.decode(""), objectId = category?.name?:""))
    }

    /**
     * Called through AvatarListView so the host can switch the adapter's layout mode after the
     * view is built.
     */
    override fun setCount(count: Int) {
        adapter.setLayoutMode(count)
    }

    override fun loadData() {
        super.loadData()
        page = 1
        fetchData()
    }

    override fun initView() {
        super.initView()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only when scrolling settles, so the tracking below fires once per stop
                // rather than on every scroll change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), status = StringDecoder.decode(""), objectId = category?.name?:""))
                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // 已滑动到底部且没有更多数据时上报
                    if (lastVisibleItemPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), category?.name?:""))
                    }
                }
            }
        })
        // Takes the host's current layout mode, or 0 when there is no listener.
        adapter.setLayoutMode(listener?.getLayoutMode() ?: 0)
    }

    override fun initListener() {
        super.initListener()
        // Refresh goes through loadData, so the page counter is reset before fetching.
        srlAvatar.setOnRefreshListener { loadData() }
        adapter.setOnItemClickListener { adp, view, position ->
            val item = adp.getItem(position)
            if (item is AvatarBean) {
                val eventHelper = EventHelper()
                eventHelper.bean = item
                eventHelper.actionType = 14
                eventHelper.beanType = StringDecoder.decode("")
                eventHelper.fromPage = StringDecoder.decode("")
                eventHelper.objectId = category?.name?:""
                AvatarDownloadDialog.show(requireContext(), item, eventHelper, adapter.getLayoutMode(), object : Callback3<Boolean> {
                    // Calls the listener whenever the dialog calls back, whatever Boolean it
                    // passes.
                    override fun call(t: Boolean) {
                        listener?.onAvatarClick(requireActivity(), item, eventHelper)
                    }
                })
            }
        }
        // Load-more calls fetchData directly, keeping the page value set by the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }
}
