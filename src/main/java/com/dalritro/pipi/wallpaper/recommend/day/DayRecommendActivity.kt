/*
 * Shows the daily recommendations as a pull-to-refresh feed that loads page by page. initView sets
 * the vertical layout and the refresh listener. initData binds this activity to HomePresenter as
 * its callback and wires the adapter's load-more hook. Both refresh and load-more call loadData
 * for the page held in page. Results come back through onDayRecommendList or onLoadError, which
 * replace or append rows and either advance that counter or leave it unchanged.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.DayRecommendCallback
import unnamed.EventTracker3
import unnamed.LoadMoreListener
import unnamed.StringDecoder

/**
 * 每日更新 页面
 */
class DayRecommendActivity : BaseActivity(), DayRecommendCallback {

    private val timeAdapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It is reset to 1 on refresh and goes up only after a non-empty page
     * arrives.
     */
    private var page = 1

    companion object Launcher {

        fun launch(context: Context) = startActivity(context)

        fun startActivity(context: Context, isPush: Boolean = false) {
            val toMainIntent = Intent(context, DayRecommendActivity::class.java)
            toMainIntent.putExtra(StringDecoder.decode(""), isPush)
            context.startActivity(toMainIntent)
        }

        /**
         * Returns true only when the intent's data string, or failing that a string extra, holds
         * JSON with the expected nested object whose boolean field is true. Any missing piece
         * yields false.
         */
        fun isPushIntent(intent: Intent): Boolean {
            var isPushIntent = false
            var json = intent.dataString
            if (TextUtils.isEmpty(json) && intent.extras != null) {
                json = intent.extras?.getString(StringDecoder.decode("")) ?: null
            }
            if (!TextUtils.isEmpty(json) && JSONObject(json).has(StringDecoder.decode(""))) {
                val jsData = JSONObject(json).getJSONObject(StringDecoder.decode(""))
                if (jsData != null) {
                    isPushIntent = jsData.optBoolean(StringDecoder.decode(""), false)
                }
            }
            return isPushIntent
        }
    }

    private fun getDefaultTag(): String = StringDecoder.decode("")

    private fun getEmptyTips(): String = StringDecoder.decode("")

    /**
     * Stops the refresh header's animation, and any exception thrown while doing so is caught and
     * ignored.
     */
    private fun finishRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        presenter.bindDayRecommendCallback(this)
        // 上拉加载更多
        timeAdapter.loadMoreModule.loadMoreView = LoadMoreListener(
            this,
            getDefaultTag()
        )
        // 设置加载的勾子
        timeAdapter.loadMoreModule.preLoadNumber = 1
        // With preLoadNumber 1, the load-more callback fires once scrolling comes within one item
        // of the end, and it requests whatever page currently holds.
        timeAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }

        findViewById<RecyclerView>(R.id.timeRecyclerView).apply {
            adapter = timeAdapter
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.timeRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DayRecommendActivity, RecyclerView.VERTICAL, false)
        }

        AppManager.checkVipState(activity = this)

        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).apply {
            setRefreshHeader(ClassicsHeader(this@DayRecommendActivity))
            // Pull-to-refresh restarts from page 1, so the next result replaces the list instead
            // of appending to it.
            setOnRefreshListener {
                page = 1
                loadData()
            }
        }
    }


    override fun loadData() {
        presenter.loadDayRecommendList(page)
    }

    override fun onDayRecommendList(bean: DayRecommendListBean) {
        runOnUiThread {
            AppManager.dismissProgressBar(this@DayRecommendActivity)
            // A null list only hides the progress bar. Example: page 1 returns 5 days, so the
            // first becomes type 1, the rows are replaced and page becomes 2. If page 2 then
            // returns none, load-more ends and page stays 2.
            bean.list?.let { list ->
                if (page == 1) {
                    finishRefresh()
                    // Marks the first row for RecommendTimeAdapter's current-day layout, while
                    // every other row keeps its own type.
                    if (list.isNotEmpty()) list[0].type = 1
                    timeAdapter.setList(bean.list)
                } else {
                    timeAdapter.addData(list)
                }
                if (list.isEmpty()) {
                    timeAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    page++
                    timeAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        }
    }

    /**
     * On the first page the list is replaced by an empty view with tip text. On later pages
     * load-more is marked complete without advancing page, so the next load-more asks for the same
     * page again.
     */
    override fun onLoadError(err: Int) {
        if (page == 1) {
            AppManager.dismissProgressBar(this@DayRecommendActivity)
            finishRefresh()
            var emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            var tips = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tips.setText(getEmptyTips())
            timeAdapter.setEmptyView(emptyView)
        } else {
            finishRefresh()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    // 返回键
    override fun bindBackButton() {
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener { onBackPressed() }
    }

    override fun getLayoutId(): Int = R.layout.activity_day_recommend
}
