/*
 * Shows a two-column grid of wallpapers for one tag passed in the launching intent, under a
 * collapsible header with the tag's name, description, follower count, follow buttons and a
 * blurred background image. initData reads the tag and builds the adapter, presenter and EventBus
 * registration; initView and setupHeaderBehavior wire the grid and the two coordinator behaviors.
 * loadData asks HomePresenter for the current page, and the presenter answers through
 * onTopicLoaded or onLoadError, which render rows or an empty view. The shared page counter
 * advances only after a full page, so pull-to-refresh resets it to 1 while load-more reuses it.
 * Follow state lives in the follow button's text, which concernClickEvent and refreshState both
 * read.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.EventTracker3
import unnamed.FollowStateListener
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.LoadMoreListener
import unnamed.SlideBehavior
import unnamed.StringDecoder
import unnamed.TopicCallback
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent

import kotlin.math.abs

/**
 * @Description 按照标签获取壁纸列表
 */
class WallPaperListByTagActivity : BaseActivity(), TopicCallback, FollowStateListener {

    /**
     * Intent extra keys read in initData; a launcher must put the tag id and tag name under these
     * keys.
     */
    companion object {
        @JvmField
        val TAG_NAME_EXTRA: String = StringDecoder.decode("")
        @JvmField
        val TAG_ID_EXTRA: String = StringDecoder.decode("")
    }

    /**
     * Shown as the title and sent to tracking via toString(), so a missing extra is reported as
     * the string "null".
     */
    var tagName: String? = null
    /**
     * Defaults to -1 when the extra is absent; sent unchanged to both loadTopicWallpaper and
     * loadAndRefresh.
     */
    var tagId: Int = 0
    lateinit var homePresenter: HomePresenter
    /**
     * Assigned in initData; initView and initListeners read it, so initData has to have run before
     * them.
     */
    lateinit var adapter: WallPaperListAdapter
    /** 加载页码 */
    var page: Int = 1
    /** 加载条目数 */
    var pageSize: Int = 26
    /** 防抖动 */
    var lastClickTime: Long = 0

    /**
     * Reset only when page 1 is rendered, so its state carries across every appended page of one
     * list session.
     */
    private var listDataHelper = ListDataHelper()

    /**
     * Backing list handed to the adapter constructor; later rows arrive through setWallpaperList
     * and addData.
     */
    var wallPaperList = ArrayList<WallPaperBean>()

    /** 首次加载 */
    var firstLoad = true


    /**
     * Flips the shown follow state by testing the detailed button's text against the same decoded
     * label concernClickEvent tests, then repaints both buttons through refreshFollowState.
     */
    override fun refreshState() {
        //取反,UI更新
        val concernStatus = StringDecoder.decode("") != findViewById<TextView>(R.id.detailed_follow_state).text
        refreshFollowState(concernStatus)
    }

    override fun initData() {
        super.initData()
        // A missing id becomes -1 and a missing name stays null; both feed the tracking call below
        // and every later load.
        tagId = intent.getIntExtra(TAG_ID_EXTRA, -1)
        tagName = intent.getStringExtra(TAG_NAME_EXTRA)
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildDirectoryDetailParam(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                tagName = tagName.toString()
            )
        )
        // Built over wallPaperList with ads enabled; the two calls below pick the ad slots the
        // adapter mixes into the grid.
        adapter = WallPaperListAdapter(this, wallPaperList, true, needAd = true)
        adapter.setAdDataTag2(AdTag.AD_33025)
        adapter.setAdDataTag(AdTag.AD_33018)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getSourceName())
        // Using pageSize here starts a load-more while up to 26 rows are still left below the
        // viewport.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Binding the callback routes loadTopicWallpaper results to onTopicLoaded and onLoadError;
        // the EventBus registration is undone in onDestroy.
        homePresenter = HomePresenter(this)
        homePresenter.bindTopicCallback(this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle)?.text = tagName
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@WallPaperListByTagActivity))
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            // Two columns, so a 26-item page fills 13 rows.
            layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
            adapter = this@WallPaperListByTagActivity.adapter
        }

        // Needs the views set up above, since it reads the header and content layout params.
        setupHeaderBehavior()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 设置两个Behavior的处理逻辑与特性
     */
    private fun setupHeaderBehavior() {
        // Pull-to-refresh starts off while the header is expanded; onCollapse turns it on and
        // onExpand turns it off again, so refresh works only with the header collapsed.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
        // Both casts assume the layout assigns HeaderBehavior and ContentBehavior to these views;
        // any other behavior throws ClassCastException.
        val behavior =
            (this.findViewById<FrameLayout>(R.id.details_head).layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as HeaderBehavior
        val behavior2 =
            (this.findViewById<LinearLayout>(R.id.behavior_content).layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as ContentBehavior

        // The offset is negated, so the header can move up by at most 192dp.
        behavior.setMaxOffset(-applicationContext.resources.getDimension(R.dimen.pipi_dp_192).toInt())
        behavior.setScrollEnabled(true)
        // Ties the content behavior to the header view so the list follows it, stopping 80dp below
        // the top as the collapsed bar.
        behavior2.setCollasingView(R.id.details_head)
        behavior2.setBarHeight(resources.getDimension(R.dimen.pipi_dp_80).toInt())
        behavior.setHeaderListener(object : HeaderBehavior.HeaderListener {
            override fun onExpand() {
                findViewById<TextView>(R.id.tvTitle).isVisible = true
                findViewById<TextView>(R.id.simple_follow_state).isVisible = true
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
            }

            // Only the collapsing direction acts here: the compact title and follow button hide at
            // once, while showing them again is left to onExpand.
            override fun onOffsetChanged(expand: Boolean, offset: Int, header: Int) {
                if (expand) {
                    return
                }
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tvTitle).isVisible = false
                findViewById<TextView>(R.id.simple_follow_state).isVisible = false
            }

            override fun onCollapse() {
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tvTitle).isVisible = false
                findViewById<TextView>(R.id.simple_follow_state).isVisible = false
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(true)
            }
        })

        behavior.setCallback(object : SlideBehavior.SlideCallback {
            override fun onSlide(
                behavior: View?,
                dependency: View?,
                line: Float,
                dy: Float
            ) {
                // Only negative dy is used; for dy = -30f the list scrolls forward by 30 pixels
                // with easing, and positive slides leave the list alone.
                if (dy < 0) {
                    findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollBy(
                        0,
                        abs(dy).toInt(),
                        AccelerateDecelerateInterpolator()
                    )
                }
            }

            override fun onSlideStart() {
            }

            override fun onSlideStop() {
            }

            override fun onSlideEnd() {
            }
        })
    }

    /**
     * Keeps grid counts in step with actions taken elsewhere: the first bean whose id matches is
     * edited in place and the loop stops. The flags are checked in order collect, like, cancel
     * collect, cancel like, so one event applies one change; e.g. collectNum 5 with isCollect
     * becomes 6 and collectStatus turns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // The cast expects the adapter to hold an ArrayList of WallPaperBean.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == event.id) {
                if (event.isCollect) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + bean)
                break
            }
        }

    }


    /**
     * 关注按钮
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        // Rejects a click within 2000 ms of the last accepted one; lastClickTime stays 0 until the
        // first click, so that click always passes. Clicks at 10000 and 11500 ms: the second is
        // rejected and does not reset the timer, so one at 12100 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 2 * 1000 && lastClickTime > 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        // The operation code sent with tagId is 2 when the button shows the decoded label and 1
        // otherwise.
        val opt = if (StringDecoder.decode("") == findViewById<TextView>(R.id.detailed_follow_state).text)
            2
        else
            1
        homePresenter.loadAndRefresh(tagId, opt)
    }

    private fun refreshFollowState(state: Boolean) {
        // Posted to the UI thread because presenter callbacks can arrive off it; both buttons
        // always get the same text and background so they stay in sync.
        runOnUiThread {
            if (state) {
                findViewById<TextView>(R.id.detailed_follow_state).apply {
                    text = StringDecoder.decode("")
                    setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                }
                findViewById<TextView>(R.id.simple_follow_state).apply {
                    text = StringDecoder.decode("")
                    setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                }
            } else {
                findViewById<TextView>(R.id.detailed_follow_state).apply {
                    text = StringDecoder.decode("")
                    setBackgroundResource(R.drawable.bg_fae14d_c16)
                }
                findViewById<TextView>(R.id.simple_follow_state).apply {
                    text = StringDecoder.decode("")
                    setBackgroundResource(R.drawable.bg_fae14d_c16)
                }
            }
        }

    }

    private fun getSourceName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Called from rendering and from error paths whether or not a refresh is running, so any
     * exception from finishRefresh is swallowed.
     */
    private fun dismissRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (evt: Exception) {
            //ignore
        }
    }

    /**
     * Only resets the counter; listDataHelper is reset later when renderWallPaperList sees page 1.
     */
    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    /**
     * Page 1 replaces the grid and clears the progress bar and refresh header; later pages append.
     * Either way rows pass through listDataHelper.convert, which stores each bean and its type via
     * putBean.
     */
    fun renderWallPaperList(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppManager.dismissProgressBar(this)
            dismissRefresh()
            listDataHelper.reset()
            val newList = listDataHelper.convert(list, { bean, type ->
                listDataHelper.putBean(bean, type)
            }) { _, _ -> }
            adapter.setWallpaperList(newList)
            // The empty view is set only when page 1 yields no rows; an empty later page just ends
            // load-more.
            if (newList.isEmpty()) {
                //空数据兼容处理
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    emptyTip()
                adapter.setEmptyView(emptyView)
            }
        } else {
            val newList = listDataHelper.convert(list, { bean, type ->
                listDataHelper.putBean(bean, type)
            }) { _, _ -> }
            adapter.addData(newList)
        }

        //加载更多功能处理
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 空数据提示
     */
    private fun emptyTip() = StringDecoder.decode("")

    /**
     * The progress bar appears only on the very first page-1 load; later refreshes rely on the
     * pull header.
     */
    override fun loadData() {
        super.loadData()
        if (page == 1 && firstLoad) {
            AppManager.showProgressBar(activity = this)
            firstLoad = false
        }
        homePresenter.loadTopicWallpaper(tagId, page, pageSize, 0)
    }

    /**
     * A null wallpaper list skips rendering, but the header fields and follow state are still
     * updated from the bean.
     */
    override fun onTopicLoaded(bean: TopicWallPaperBean) {
        if (bean.wallpaperList != null) {
            renderWallPaperList(bean.wallpaperList!!)
        }
        findViewById<TextView>(R.id.tvTitleName).text = bean.tagName
        findViewById<TextView>(R.id.follow_people).text = "${bean.concernCount}" + StringDecoder.decode("")
        findViewById<TextView>(R.id.details_info).text = bean.tagDes
        refreshFollowState(bean.alreadyConcern)
        val activity = this
        // Loads the background with Glide's bitmapTransform using BlurTransformation with radius
        // 25 and sampling 3; load failures are swallowed.
        runOnUiThread {
            try {
                ImageLoader2.with(activity).load(bean.bgImgUrl)
                    .apply(ImageOptions.bitmapTransform(BlurTransformation(25, 3)))
                    .into(findViewById<ImageView>(R.id.paper_tag_background))
            } catch (evt: Exception) {
                //ignore
            }
        }
    }

    /**
     * page is not advanced here, so the next load-more or refresh requests the same page again;
     * loadMoreComplete leaves load-more able to fire once more. The error code is not used.
     */
    override fun onLoadError(code: Int) {
        try {
            dismissRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (evt: Exception) {
            //ignore
        }
        // On page 1 the progress bar is cleared and the empty view replaces the grid content.
        if (page == 1) {
            AppManager.dismissProgressBar(this)
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                emptyTip()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        // Pull-to-refresh reloads from page 1.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            activity.reloadFirstPage()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildDirectoryDetailParam(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activity.tagName.toString()
                )
            )
            // The detail screen receives the whole adapter list plus the tapped position, then the
            // tapped item's id is reported with action 4.
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                activity,
                WallPaperPage(list, position),
                pageTag = PageTag.SUBJECT_DETAIL_LIST
            )
            WallPaperModuleHelper.reportWallpaperAction(4, list[position].id)
        }
        // Loads whatever page renderWallPaperList last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            activity.loadData()
        }
        //RV滑动到底部上报
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports every time scrolling settles; an extra report is sent only when the last
                // item is fully visible and load-more has already ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker3.report(
                        StringDecoder.decode(""),
                        EventTracker3.buildDirectoryDetailParam(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            tagName = tagName.toString()
                        )
                    )

                    val layoutManager =
                        this@WallPaperListByTagActivity.findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                                as GridLayoutManager
                    //到最后一个
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker3.report(
                                StringDecoder.decode(""), EventTracker3.buildDirectoryDetailParam(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    tagName.toString()
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Layout inflated by BaseActivity; it must hold every view id looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag
}
