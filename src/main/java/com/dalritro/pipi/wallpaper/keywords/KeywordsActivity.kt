/*
 * Shows wallpapers for one keyword in a two-column grid. The keyword is handed over through a
 * static companion field, not through Intent extras, so startActivity must set it before this
 * activity is created. Pull-to-refresh and the adapter's load-more trigger both call
 * loadWallpapers, which sends only the keyword id to HomePresenter. Results come back to
 * onWallpapersLoaded, and errors come back to onRequestError. Both of these end the refresh
 * spinner. Tapping a grid item opens the detail page with the adapter's list and the tapped
 * position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.EventTracker3 as EventTracker
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallpaperLoadListener
import unnamed.onDataLoaded

/**
 * 关键词页面 × 关键词页面Activity ＞_＜
 * 作用：展示关键词相关壁纸列表，提供网格列表、加载更多与下拉刷新
 */
class KeywordsActivity : BaseActivity(), WallpaperLoadListener {

    override fun getLayoutId() = R.layout.activity_keywords

    /**
     * Created on first access. initData registers this activity as its wallpaper callback before
     * any load can start.
     */
    val presenter by lazy { HomePresenter(this) }

    private val adapter = MakeHistoryAdapter()

    companion object {
        // This field is shared by every instance and stays set after the activity closes. A later
        // startActivity call overwrites it, so a refresh in an instance that is already open then
        // loads the newest keyword.
        private var currentKeyWords: KeyWordsBean? = null

        /**
         * 关键词页面 × 启动关键词页面 ＞_＜
         * @param context 上下文环境
         * @param keyWords 关键词数据对象，包含ID和名称信息
         */
        fun startActivity(context: Context, keyWords: KeyWordsBean) {
            // 埋点上报关键词
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.curTabReportInfo(
                    pageEyes = StringDecoder.decode(""),
                    moduleEyes = StringDecoder.decode(""),
                    pageSource = StringDecoder.decode(""),
                    obtainType = StringDecoder.decode(""),
                    keyWords = keyWords.wd
                )
            )
            // The keyword must be stored before the launch, because initView and loadWallpapers
            // read it from here.
            currentKeyWords = keyWords
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }
    }

    override fun initData() {
        presenter.setWallpaperFeedCallback(this)
        // 设置适配器加载更多监听器
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more sends the same id-only request that pull-to-refresh sends.
            loadWallpapers()
        }
        // 设置加载更多视图
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(
            this,
            pageTag = getPageTag()
        )
        // 预加载数量
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = currentKeyWords?.wd
        // 设置RecyclerView布局管理器和适配器
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).apply {
            layoutManager = GridLayoutManager(this@KeywordsActivity, 2)
            adapter = this@KeywordsActivity.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
    }

    /**
     * 关键词页面 × 加载壁纸数据 ＞_＜
     * 根据关键词ID加载相关壁纸列表数据
     */
    override fun loadWallpapers() {
        // When no keyword or no id is set, nothing is requested. No callback then fires, so a
        // refresh spinner started by the user keeps running.
        currentKeyWords?.id?.let { id ->
            presenter.loadWallpapersGrid(id)
        }
    }

    /**
     * 关键词页面 × 壁纸加载成功回调 ＞_＜
     * 处理返回的壁纸列表数据，更新适配器并更新加载更多状态
     * @param wallpapers 壁纸数据列表
     */
    override fun onWallpapersLoaded(wallpapers: ArrayList<WallPaperBean>) {
        // The spinner ends whether this load came from pull-to-refresh or from load-more.
        finishRefreshing()
        adapter.setList(wallpapers)
        this.adapter.loadMoreModule.onDataLoaded()
    }

    /**
     * 关键词页面 × 请求错误回调 ＞_＜
     * @param code 错误码
     */
    override fun onRequestError(code: Int) {
        // Only the spinner is stopped here. The error code is ignored, and the load-more state is
        // left unchanged.
        finishRefreshing()
    }

    override fun initListeners() {
        super.initListeners()
        // 设置适配器项点击监听器，点击项目时跳转到详情页
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data as? ArrayList<WallPaperBean>)?.let {
                DetailPresenter.openDetail(
                    context = this,
                    page = WallPaperPage(
                        list = it,
                        position = position
                    ),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    sourceType = 0
                )
            }
        }

        // Pull-to-refresh reuses loadWallpapers. The spinner it starts is ended only by one of the
        // two callbacks.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            loadWallpapers()
        }
    }

    /**
     * 关键词页面 × 获取页面标识 ＞_＜
     * @return 页面标识字符串
     */
    private fun getPageTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * 关键词页面 × 结束下拉刷新状态 ＞_＜
     */
    private fun finishRefreshing() {
        // Any exception from finding the layout or finishing the refresh is swallowed, so it never
        // reaches the callback that called this method.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }
}
