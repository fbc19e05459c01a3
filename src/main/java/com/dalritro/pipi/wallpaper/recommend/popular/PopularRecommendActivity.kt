/*
 * Shows a horizontal, page-snapping list holding at most one popular wallpaper and lets the user
 * download it. initView sets up the list and shows a progress bar, initData registers this
 * activity as the presenter's PopularCallback and attaches the adapter, and loadData asks the
 * presenter for data. The result arrives in onPopularLoaded or onLoadError, which both dismiss the
 * progress bar and fill either the list or an empty view. onSetWallpaper reads the first adapter
 * item and downloads its file through DownloadHelper, showing the detailProgress overlay until a
 * download callback hides it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ElementBuilder
import unnamed.EventTracker3
import unnamed.PopularCallback
import unnamed.StringDecoder

/**
 * @description 热门
 */
class PopularRecommendActivity : BaseActivity(), PopularCallback {

    /**
     * Shared by the RecyclerView, the load callbacks, onSetWallpaper and onDestroy, which releases
     * its player.
     */
    private val adapter = PopularRecommendAdapter()

    private var presenter = HomePresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun initData() {
        // Records a tracking event, then stores false in the default SPUtils preferences under a
        // decoded key.
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")))
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        // Registering before loadData runs lets onPopularLoaded and onLoadError reach this
        // instance.
        presenter.bindPopularCallback(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = adapter
    }

    override fun initView() {
        super.initView()

        // Together with the PagerSnapHelper below, each swipe settles on a single item, as in a
        // pager.
        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Type 0 progress bar, dismissed in onPopularLoaded or onLoadError.
        AppManager.showProgressBar(type = 0, activity = this)
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(findViewById<RecyclerView>(R.id.popularRecyclerView))

        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        // Only logs each new scroll state value.
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.log(StringDecoder.decode("") + newState)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player held by the adapter when the screen is destroyed.
        adapter.releasePlayer()
    }

    /**
     * The View parameter lets the method be bound as a click handler; v itself is not read.
     */
    fun onSetWallpaper(v: View) {
        if (adapter.data.size > 0) {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Index 0 is the only item, because onPopularLoaded sets a list of one.
            val curWallpaper = adapter.data[0]
            //判断是否存在
            val destPath = WallPaperModuleHelper.getWallpaperFilePath(application, curWallpaper)
            // A download starts only when no file exists at the computed path; otherwise this
            // method does nothing further.
            if (!File(destPath).exists()) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                downloadWallpaper(curWallpaper)
            }
        } else {
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }


    private fun downloadWallpaper(curWallpaper: WallPaperBean) {
        // append gets the downloaded entity and hides the overlay without runOnUiThread, so it
        // must be called on the main thread; build switches to the UI thread, hides the overlay
        // and shows a toast; setRange ignores progress.
        DownloadHelper.download(applicationContext, curWallpaper, object : ElementBuilder<WallPaperBean> {
            override fun append(entity: WallPaperBean) {
                this@PopularRecommendActivity.findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val destPath =
                    WallPaperModuleHelper.getWallpaperFilePath(this@PopularRecommendActivity.application, entity)
                if (File(destPath).isFile) {

                }

            }

            override fun build() {
                runOnUiThread {
                    this@PopularRecommendActivity.findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                }
            }

            override fun setRange(current: Int, total: Int) {}
        })
    }

    override fun onPopularLoaded(bean: PopularRecommendBean) {
        AppManager.dismissProgressBar(this)
        // A null and an empty list both take the empty-view branch; with five wallpapers, only the
        // first is shown.
        if (null != bean.wallpaperList && bean.wallpaperList!!.size > 0) {
            val list = arrayListOf<WallPaperBean>()
            list.add(bean.wallpaperList!![0])
            adapter.setList(list)
        } else {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null, false)
            val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmpty.text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun loadData() {
        presenter.loadPopularRecommend()
    }

    /**
     * The error code is not used; the result matches an empty load.
     */
    override fun onLoadError(code: Int) {
        AppManager.dismissProgressBar(this)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null, false)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        tvEmpty.text = getEmptyText()
        adapter.setEmptyView(emptyView)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Static, mutable values shared by every instance; refreshInterval is in milliseconds, 2 * 60
     * * 1000 = 120000.
     */
    companion object {

        var downloading = false

        var autoPlay = false

        /**
         * 两分钟
         */
        var refreshInterval = 2 * 60 * 1000L
    }

}
