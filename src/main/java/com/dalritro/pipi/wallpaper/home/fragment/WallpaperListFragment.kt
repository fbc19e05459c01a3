/*
 * Shows one home tab's two-column wallpaper grid for a single category and loads it page by page
 * through HomePresenter, which reports back through the HomeView callbacks performHomeTabListData
 * and onLoadError. Paging state is shared: pageNumber and pageSize go out with each request, and
 * the reply appends to or replaces the adapter data after dataHelper converts it. initAdapter must
 * run before the other init hooks and before any load, because it creates the lateinit adapter and
 * presenter that they all use. For the default-shown category, a horizontal strip of feature
 * entries is fetched and added as a list header. Taps on the strip and on grid items send a
 * tracking event and then open another screen. Like and collect changes arrive over EventBus and
 * are written into the matching bean in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.utils.scopeNetLife
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.charge_theme.list.ChargeThemeListActivity
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.HorizontalScrollRecyclerView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.sound.SoundActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.CustomLoadMoreView
import unnamed.HomeView
import unnamed.ListScrollHelper
import unnamed.StringDecoder
import unnamed.EventTracker3 as TrackHelper
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent

/**
 * 首页壁纸分类列表页
 */
class WallpaperListFragment : BaseFragment(), HomeView {

    /**
     * Category whose wallpapers this tab lists; its id and name go with every request, and its
     * defaultShow flag picks the page size and turns on the feature header. While it is null,
     * loadHomeTabList sends no request.
     */
    var category: CategoryBean? = null
    /**
     * Passed to the adapter as adType, so a value of 1 selects the second pair of ad tags in
     * initAdapter. It also picks the fromPage tracking value: one value for 0, another for 1, and
     * an empty string for anything else.
     */
    var tabType: Int = 0
    lateinit var presenter: HomePresenter
    /**
     * Page to request next. It is reset to 1 by performHomeRefresh and goes up only after a full
     * page arrives, so a failed or short load asks for the same page again.
     */
    var pageNumber: Int = 1
    /**
     * Converts each page of raw beans into the list the adapter shows. It is reset only when page
     * 1 arrives, so any state it keeps lasts through one refresh and all later load-more pages.
     */
    val dataHelper = ListDataHelper()
    /**
     * Items per request. It also sets the load-more threshold in initAdapter and decides whether a
     * reply counts as a full page in performHomeTabListData.
     */
    var pageSize = 26
    /**
     * Starting backing list handed to the adapter. Later pages go through adapter.setList and
     * addData, not through this field.
     */
    private var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Lets scheduleNotify run its delayed refresh once per fragment instance. It turns false when
     * that refresh runs and nothing sets it back.
     */
    private var autoRefreshEnabled = true
    /**
     * Main-thread handler for the delayed refresh in scheduleNotify. onDestroyView clears it so a
     * pending refresh does not run after the view is gone.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    val popSearchDialogDis: Int by lazy {
        ScreenUtils.getScreenHeight()
    }

    /**
     * Builder-style setter that returns this for chaining. It must be called before initAdapter,
     * because the adapter's adType and ad tags are read from tabType at that point.
     */
    fun withTabType(tabType: Int): WallpaperListFragment {
        this.tabType = tabType
        return this
    }

    /**
     * Sets the category and, from its defaultShow flag, the page size: 10 when true, 26 when false
     * or when category is null. It must run before initAdapter, which copies pageSize into the
     * load-more threshold.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    val searchGuideDialog by lazy {
        context?.let { SearchGuideDialog(it) }
    }
    var lastLoadedOffset = 0      //累计滚动距离，置顶时不重置
    var scrollY: Int = 0//记录滚动距离，用于滑动置顶按钮的显示和隐藏
    var headerHeight: Int = 0//记录根布局高度，用于滑动置顶按钮的显示和隐藏
    var contentOffset: Int = 0

    /**
     * True only for the default-shown category on tab type 0. It gates the one-time delayed
     * refresh after the first page loads.
     */
    private fun shouldShowSearchGuide(): Boolean {
        return category?.defaultShow == true && tabType == 0
    }

    // 首页头部功能入口点击事件
    private fun initHeaderClickListeners(view: View) {
        view.findViewById<View>(R.id.rlSound).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
        }
        view.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DesktopIslandMainActivity.launch(requireContext())
        }
        view.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            WebViewActivity.start(requireContext())
        }
        if (AppConfig.getChannel() == StringDecoder.decode("")
            || AppConfig.getChannel() == StringDecoder.decode("")
        ) {
            view.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), TransparentActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), DecorateActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), PetAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), AvatarAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            DayRecommendActivity.launch(requireContext())
        }
        view.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            QRCodeWpListActivity.start(requireContext())
        }
        view.findViewById<RelativeLayout>(R.id.rlChargeTheme).setOnClickListener {
            TrackHelper.track(
                StringDecoder.decode(""),
                TrackHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            ChargeThemeListActivity.start(requireContext())
        }
    }

    /**
     * Runs when a feature in the header strip is tapped: it sends a tracking event, then opens the
     * screen that matches featureType 1 to 13. Any other value does nothing. It returns at once
     * when the fragment has no context, for example after it is detached, so no screen is started
     * then.
     */
    private fun handleFeature(bean: HomeFeatureBean) {
        val context = context ?: return
        when (bean.featureType) {
            1 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ChargeThemeListActivity.start(context)
            }

            2 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, TextLockMainActivity::class.java))
            }

            3 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, TransparentActivity::class.java))
            }

            4 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                WebViewActivity.start(context)
            }

            5 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                startActivity(Intent(context, VideoCommunityListAct::class.java))
            }

            6 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, HotSubjectWallpaperListAct::class.java))
            }

            7 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(context)
            }

            8 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, AvatarAct::class.java))
            }

            9 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, DecorateActivity::class.java))
            }

            10 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                startActivity(Intent(context, PetAct::class.java))
            }

            11 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DesktopIslandMainActivity.launch(context)
            }

            12 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                // Here requireContext() is used instead of the local context. It is the same
                // non-null value the guard above already checked.
                DayRecommendActivity.launch(requireContext())
            }

            13 -> {
                TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                SoundActivity.start(context)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab

    lateinit var adapter: WallPaperListAdapter

    /**
     * Builds the grid adapter over wallPaperList using tabType as its ad type. For ad type 1 the
     * adapter gets AD_33009 and AD_33010, and for any other value AD_33001 and AD_33002. It then
     * sets the load-more view and threshold, starts the header request, and creates the presenter.
     */
    override fun initAdapter() {
        super.initAdapter()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, adType = tabType)
        adapter.setAdTag(
            if (adapter.adType == 1) AdTag.AD_33009 else AdTag.AD_33001,
        )
        adapter.setSecondAdTag(
            if (adapter.adType == 1) AdTag.AD_33010 else AdTag.AD_33002,
        )
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView(requireContext())
        // With pageSize 26, load-more fires once the list is scrolled to within 26 items of its
        // end. For the default category the threshold is 10.
        adapter.loadMoreModule.preLoadNumber = pageSize
        initAdapterHeader()
        presenter = HomePresenter(this)
        // 记录根布局高度
        rootView?.post {
            headerHeight = rootView?.height ?: 0
        }
    }

    // 默认展示的分类在列表头部加入功能入口
    private fun initAdapterHeader() {
        // Only the default-shown category gets the feature strip. For any other category no
        // feature request is made and no header is added.
        if (category?.defaultShow != true) return
        context?.let {
            // The request runs in a coroutine tied to the view's lifecycle. When it returns,
            // initHeadListView builds the header from the fetched list.
            viewLifecycleOwner.lifecycleScope.launch {
                this@WallpaperListFragment.scopeNetLife {
                    initHeadListView(it, presenter.requestHomeFeatureList())
                }
            }
        }
    }

    /**
     * Inflates the horizontal feature strip with a null parent and binds each HomeFeatureBean to
     * one item layout. A tap on an item's root goes to handleFeature with that item's model. The
     * strip is then added as the adapter's header, and an exposure event is sent for each feature
     * of type 1, 7 or 13.
     */
    private fun initHeadListView(context: Context, list: List<HomeFeatureBean>) {
        val headView = LayoutInflater.from(context)
            .inflate(R.layout.layout_home_feature_list, null) as HorizontalScrollRecyclerView
        val bindingAdapter = headView.linear(RecyclerView.HORIZONTAL)
            .divider { setDivider(8, true) }
            .setup {
                addType<HomeFeatureBean>(R.layout.layout_item_home_feature)
                onClick(R.id.csl_feature_root) {
                    handleFeature(getModel())
                }
                onBind { }
            }
        // In audit mode, features of type 3, which handleFeature routes to TransparentActivity,
        // are removed from the strip. Example: types [1, 3, 7] become [1, 7].
        bindingAdapter.models = if (AppManager.isAuditMode()) {
            list.filter { it.featureType != 3 }
        } else {
            list
        }
        adapter.addHeaderView(headView)
        adapter.notifyDataSetChanged()
        // This loop walks the unfiltered list, so its exposure events do not depend on the
        // audit-mode filter above.
        for (bean in list) {
            when (bean.featureType) {
                1 -> TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                7 -> TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                13 -> TrackHelper.track(
                    StringDecoder.decode(""),
                    TrackHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        // Any exception thrown while notifying the adapter is caught and ignored.
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this) //注册
    }

    /**
     * EventBus registration covers the fragment instance from onCreate to onDestroy, not just its
     * view, so onMessageEvent can also run while no view exists.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this) //取消注册
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending callback and message, which drops the delayed refresh
        // from scheduleNotify.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        super.initData()
        // The first load uses the same path as pull-to-refresh, so it always starts at page 1.
        performHomeRefresh()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // The grid has two spans, so a normal item fills half a row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)

        // 设置自定义的SpanSizeLookup
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val index = position - adapter.headerLayoutCount
                if (index >= adapter.data.size) {
                    return 0
                }
                val bean = adapter.data[index] as? WallPaperBean ?: return 0

                // Types 9 and 10 take both spans, so they fill a full row. Example: items of types
                // [0, 0, 9, 1] are laid out as rows [0 | 0], [9], [1].
                return if (bean.type == 9 || bean.type == 10) {
                    2 // 表示占据两列，即占满一行
                } else {
                    1 // 表示占据一列
                }
            }
        }

        listHomeTab.layoutManager = gridLayoutManager

        listHomeTab.adapter = adapter

    }


    override fun initListeners() {
        super.initListeners()
        // Pull-to-refresh resets the list to page 1. finishRefresh stops the refresh header once
        // data or an error comes back.
        srlHomeTab.setOnRefreshListener {
            performHomeRefresh()
        }
        ListScrollHelper.attach(listHomeTab)
        listHomeTab
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //滚动停止时上报滑动，滑到底部且没有更多数据时再上报触底
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        TrackHelper.track(
                            StringDecoder.decode(""),
                            TrackHelper.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionName = StringDecoder.decode(""),
                                contentName = category?.name ?: "",
                                fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                            )
                        )
                        // The synthetic view reference can be null once the view is gone. This
                        // guard keeps the cast and the lookups below from running in that case.
                        if (listHomeTab == null) return
                        val layoutManager = listHomeTab.layoutManager as GridLayoutManager
                        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The bottom event fires only when the last position the layout manager
                        // knows is fully visible and load-more has already reached its end state,
                        // so reaching the bottom while more pages remain sends nothing.
                        if (lastPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            TrackHelper.track(
                                StringDecoder.decode(""),
                                TrackHelper.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    category?.name ?: "",
                                    fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                                )
                            )
                        }

                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //滚动距离超过根布局高度两倍时显示置顶按钮
                    scrollY += dy
                    lastLoadedOffset += dy
                    // Example: with headerHeight 1800 px, the button shows once the total scroll
                    // passes 3600 px and hides again when scrolling back below that.
                    if (scrollY > headerHeight * 2) {
                        imgHomeListTop?.visibility = View.VISIBLE
                    } else {
                        imgHomeListTop?.visibility = View.GONE
                    }
                }
            })


        // 点击置顶，回到列表顶部
        imgHomeListTop.setOnClickListener(View.OnClickListener {
            // scrollY is set to 0 here because the jump to position 0 does not report the distance
            // it skipped. Without this reset, the button would show again at the next small
            // scroll.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        })
    }

    override fun initEvents() {
        super.initEvents()
        // Repeat taps on the same view within 1000 ms are ignored. position is used directly as an
        // index into adapter.data.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(
                    view,
                    1000
                )
            ) return@setOnItemClickListener
            // The cast makes the adapter data an ArrayList of WallPaperBean, so buildWallPaperPage
            // and the branches below can read bean fields directly.
            val list = adapter.data as ArrayList<WallPaperBean>
            val bean = list[position]
            // Types 0 to 2 open the wallpaper detail screen. Types 5, 6, 11 and 12 open their own
            // screens, and any other type, including the full-row types 9 and 10, does nothing on
            // tap.
            when (bean.type) {
                0, 1, 2 -> {

                    TrackHelper.track(
                        StringDecoder.decode(""),
                        TrackHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            category?.name ?: "",
                            bean.id.toString(),
                            fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                        )
                    )

                    // The detail screen receives only the wallpaper-type items and the index of
                    // the tapped one among them, not the raw adapter position.
                    val wallPaperPage = buildWallPaperPage(list, position)
                    DetailPresenter.openDetail(
                        requireContext(),
                        wallPaperPage,
                        pageTag = PageTag.MAIN,
                        category = category,
                        tabType = tabType
                    )
                    WallPaperModuleHelper.reportWallpaperAction(
                        4,
                        list[position].id
                    )
                }

                5 -> {
                    TrackHelper.track(
                        StringDecoder.decode(""),
                        TrackHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )

                    DayRecommendActivity.launch(requireContext())
                }

                6 -> {
                    TrackHelper.track(
                        StringDecoder.decode(""),
                        TrackHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            bean.tagName.toString(),
                            fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                        )
                    )
                    // The tag activity receives the tapped bean's id and tagName as two extras.
                    Intent(requireContext(), WallPaperListByTagActivity::class.java).apply {
                        putExtra(StringDecoder.decode(""), bean.id)
                        putExtra(StringDecoder.decode(""), bean.tagName)
                        startActivity(this)
                    }
                }

                11 -> {
                    // The touch-wallpaper screen takes its own bean type, so the id is turned into
                    // a string and the name, preview and image group are copied across.
                    val touchWallpaperBean = TouchWallpaperBean()
                    touchWallpaperBean.id = bean.id.toString()
                    touchWallpaperBean.wallpaperName = bean.wallpaperName
                    touchWallpaperBean.previewImage = bean.previewImage
                    touchWallpaperBean.imageGroup = bean.imageGroup
                    TouchWallpaperDetailAct.start(
                        requireContext(),
                        touchWallpaperBean,
                        true, PageTag.HOME_DYNAMIC_TAB
                    )
                }

                12 -> {
                    TrackHelper.track(
                        StringDecoder.decode(""),
                        TrackHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    QRCodeWpListActivity.start(requireContext())
                }
            }
        }
        // Load-more asks for the current pageNumber. That number was already raised after the last
        // full page, so the next page is requested.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadHomeTabList()
        }
    }

    // 取出列表中的壁纸条目，并定位被点击的壁纸在其中的位置
    private fun buildWallPaperPage(list: ArrayList<WallPaperBean>, position: Int): WallPaperPage {
        // Finds the tapped item's place among the wallpaper items only. The tapped bean is marked
        // with isClick, the list is filtered to types 0 to 2, and the marked bean is located in
        // the filtered list. Example: types [0, 9, 1, 2] with position 2 give a page of three
        // wallpapers with index 1.
        val clickedBean = list[position]
        clickedBean.isClick = true
        val wallpapers = ArrayList<WallPaperBean>()
        for (item in list) {
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                wallpapers.add(item)
            }
        }
        // If no bean is marked, the index stays 0. That happens only when the tapped item is not
        // of type 0 to 2.
        var index = 0
        for (i in 0 until wallpapers.size) {
            if (wallpapers[i].isClick) {
                index = i
                break
            }
        }
        // The flag is cleared before returning, so every bean that later reaches detail or the
        // next click has isClick false.
        clickedBean.isClick = false
        return WallPaperPage(wallpapers, index)
    }

    /**
     * Resets paging and starts a load. A reply for page 1 replaces the whole list instead of
     * appending to it.
     */
    private fun performHomeRefresh() {
        pageNumber = 1
        loadHomeTabList()
    }

    /**
     * No request is made without a category, so no callback follows and a pull-to-refresh header
     * stays visible.
     */
    private fun loadHomeTabList() {
        category?.let {
            presenter.loadHomeItems(it.id, pageNumber, pageSize, tabType, category?.name)
        }
    }

    private fun finishRefresh() {
        // The synthetic view can be null after the view is destroyed, and the exception that
        // causes here is ignored.
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    // 数据加载完成后延迟刷新一次列表
    private fun scheduleNotify() {
        // Any earlier pending refresh is removed first, so refreshes in quick succession leave at
        // most one delayed notify waiting.
        mainHandler.removeCallbacksAndMessages(null)
        if (autoRefreshEnabled) {
            mainHandler.postDelayed({
                // The 2000 ms delay runs on the handler. The inner post waits for the list's next
                // UI pass, and the safe call skips it when the view is already gone.
                listHomeTab?.post {
                    autoRefreshEnabled = false
                    adapter.notifyDataSetChanged()
                }
            }, 2000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Finds the first bean whose id matches the event and applies one change, checked in the
        // order collect, like, cancel collect, cancel like. Example: an event with isLike set
        // turns likeNum 7 into 8 and sets likeStatus to true. Only the bean's fields change in
        // place.
        val wallpapers = adapter.data
        for (i in 0 until (wallpapers as ArrayList<*>).size) {
            val wallPaperBean = wallpapers[i] as WallPaperBean
            if (wallPaperBean.id == event.id) {
                if (event.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    /**
     * After sending a tracking event, this stops both the refresh header and the load-more
     * spinner. pageNumber is not changed, so the next load-more or refresh asks for the same page
     * again.
     */
    override fun onLoadError(`val`: Int) {
        TrackHelper.track(
            StringDecoder.decode(""),
            TrackHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                fromPage = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
            )
        )
        // Both calls are in a try block, so an exception from either one, such as a missing view,
        // is ignored.
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun onHomeDayRecommendInfo(info: HomeDayRecommendInfo) {
    }

    /**
     * Handles one page of results. Page 1 stops the refresh, resets dataHelper, shows an empty
     * view when the reply is empty and replaces the list. Later pages are appended. A full page
     * allows more loading and raises pageNumber, and a short page ends load-more.
     */
    override fun performHomeTabListData(it: ArrayList<WallPaperBean>) {
        if (pageNumber == 1) {
            finishRefresh()
            dataHelper.reset()
            // Each raw bean goes through dataHelper.putBean with its ad type during conversion.
            // The second callback is left empty.
            val changeData2AdList = dataHelper.convert(it, { bean, adType ->
                dataHelper.putBean(
                    bean,
                    adType
                )
            }, { bean, adType -> })
            // The empty view is set only when page 1 comes back with no items. Inflation errors
            // are ignored, and the list is still set below.
            if (it.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            adapter.setList(changeData2AdList)
            // Only the default category on tab type 0 gets the single delayed refresh. Later pages
            // and other tabs never schedule it.
            if (shouldShowSearchGuide()) scheduleNotify()
        } else {
            adapter.addData(dataHelper.convert(it, { bean, adType ->
                dataHelper.putBean(
                    bean,
                    adType
                )
            }, { bean, adType -> }))
        }
        // The size of the raw reply decides this, not the converted list. Example: with pageSize
        // 26, a 26-item reply on page 1 completes loading and sets pageNumber to 2, and a later
        // 12-item reply ends load-more with pageNumber still 2.
        if (it.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

}
