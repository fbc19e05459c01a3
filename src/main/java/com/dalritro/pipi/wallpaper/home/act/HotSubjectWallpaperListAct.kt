/*
 * Shows a paged, pull-to-refresh list of tag groups, each holding wallpapers, in a vertical
 * RecyclerView. initData creates HomePresenter and binds this activity as its callback. loadData
 * then asks it for page `page` of `pageSize` groups, and results return through onTagListLoaded,
 * which replaces the list on page 1, appends on later pages, and moves `page` forward only when a
 * full page arrives. Collect and like events from EventBus update counts in the loaded beans in
 * place. Tapping a tag in the header adapter opens WallPaperListByTagActivity for that tag.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker3 as EventTracker
import unnamed.HotListView
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent

class HotSubjectWallpaperListAct : BaseActivity(), HotListView {
    override fun isAutoRefresh(): Boolean = false

    var subjectAdapter = HotSubjectAdapter(this)
    var homePresenter: HomePresenter? = null
    private val headerAdapter = HotListHeaderAdapter()

    /**
     * Next page to request, starting at 1; refreshData resets it, and onTagListLoaded advances it
     * only after a full page.
     */
    var page = 1
    /**
     * Groups per request, and also the size onTagListLoaded compares against to decide whether
     * more pages remain.
     */
    var pageSize = 4
    override fun loadData() {
        super.loadData()
        // homePresenter is null until initData runs, so an earlier call requests nothing.
        homePresenter?.loadTagGroupList(
            page,
            pageSize
        )
    }

    private fun refreshData() {
        // Resetting to 1 makes onTagListLoaded replace the list instead of appending.
        page = 1
        loadData()
    }

    override fun initData() {
        super.initData()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        // Lets onMessageEvent receive WallPaperStatusEvent; onDestroy unregisters to end the
        // subscription.
        EventBus.getDefault().register(this)
        homePresenter = HomePresenter()
        // Binds this activity so results reach onTagListLoaded and onLoadError.
        homePresenter?.bindTagGroupCallback(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    private fun addHeaderView() {
        val header = LayoutInflater.from(this)
            .inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        header.rcvListHot.layoutManager = flexboxLayoutManager

        header.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(header)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshListener {
            refreshData()
        }

        // Requests the current `page` without resetting it, so loading continues from the counter
        // that onTagListLoaded advanced.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            homePresenter?.loadTagGroupList(page, pageSize)
        }

        // position indexes the header adapter's own data; that item's id and name go into the
        // intent extras.
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TagGroupBean
            // 统计：标签点击
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.name.toString()
                )
            )
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean.id)
            intent.putExtra(StringDecoder.decode(""), bean.name)
            startActivity(intent)
        }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks only when scrolling settles to idle, not on every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 统计：滑动停止
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
    }

    /**
     * MAIN thread mode keeps the bean changes and notifyDataSetChanged on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperStatusEvent: WallPaperStatusEvent) {
        subjectAdapter.data.forEach {
            if (it.list == null) return@forEach

            // Inside one group only the first bean with a matching id is updated, because of the
            // break; matching beans in other groups are each updated. The flags are checked in the
            // order collect, like, cancel collect, cancel like, and the first true one wins, so an
            // event with isCollect and isLike both true only adds a collect.
            for (bean in it.list!!) {
                if (bean.id == wallPaperStatusEvent.id) {
                    if (wallPaperStatusEvent.isCollect) {
                        bean.collectNum++
                        bean.collectStatus = true
                    } else if (wallPaperStatusEvent.isLike) {
                        bean.likeNum++
                        bean.likeStatus = true
                    }else if(wallPaperStatusEvent.isCancelCollect){
                        bean.collectNum--
                        bean.collectStatus = false
                    }else if(wallPaperStatusEvent.isCancelLike){
                        bean.likeNum--
                        bean.likeStatus = false
                    }
                    break
                }


            }
        }
        // Refreshes everything, because any group may have changed.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun finishRefresh(state: Int) {
        srl?.finishRefresh()
    }

    /**
     * `page` is left unchanged, so a retried load requests the same page.
     */
    override fun onLoadError(code: Int) {
        finishRefresh(code)
        subjectAdapter.loadMoreModule.loadMoreFail()
    }

    override fun onTagListLoaded(data: ArrayList<TagGroupBean>) {
        data.forEach {
            // Appends WallPaperBean(4) to each group's list before display; a group whose list is
            // null gets nothing.
            it.list?.add(WallPaperBean(4))
        }

        if (page == 1) {
            finishRefresh(0)
            // Only the first page goes through insertTagGroup; later pages are appended as
            // received.
            subjectAdapter.setList(insertTagGroup(data))
        } else {
            subjectAdapter.addData(data)
        }

        // insertTagGroup adds to the same list, so on page 1 the size includes any inserted item.
        // Example: 3 groups come back without paid access, giving 4 items, which counts as a full
        // page, so page becomes 2; on later pages 3 groups mean loadMoreEnd.
        if (data.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }


    /**
     * Without paid access and with a non-empty list, adds TagGroupBean(1) in place: at the end
     * when there are fewer than 3 items, otherwise at index 2. Example: 5 groups put it third,
     * ahead of the original third group; 2 groups put it last at index 2.
     */
    private fun insertTagGroup(list: ArrayList<TagGroupBean>):ArrayList<TagGroupBean>{
        if(!AppManager.hasAnyPaidAccess() && list.size != 0){
            if(list.size < 3){
                list.add(TagGroupBean(1))
            }else{
                list.add(2,TagGroupBean(1))
            }
        }
        return list
    }
    /**
     * An empty result changes no state and does not stop the refresh or load-more indicators.
     */
    override fun onTagListEmpty(data: ArrayList<TagGroupBean>) {
    }

}
