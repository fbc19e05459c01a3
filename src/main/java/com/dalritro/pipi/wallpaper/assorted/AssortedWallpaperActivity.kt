/*
 * Shows a horizontally paged set of assorted wallpaper previews (theme, charge, decorate) with a
 * matching index row, and lets the user apply the page on screen. The static startActivity stores
 * the bean in the companion before launching, and the manage field reads it when the activity
 * instance is built. When paging settles, the snapped item is bound to the setup button and swipe
 * group, reported to the tracker, marked in the index row and played. EventBus and the shortcuts
 * receiver are registered in initData and released in onDestroy, and any MessageEvent makes the
 * manager reload.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3 as EventTracker
import unnamed.ExecInfo
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

class AssortedWallpaperActivity : BaseActivity() {

    companion object {
        /**
         * Handoff from startActivity to the new instance. It is read only when the manage field is
         * initialised, so it must be set before the activity is created.
         */
        private var pendingBean: WallPaperBean? = null

        /**
         * 判断是否为广告配置中的多样化视频
         */
        fun isAssortedAd(bean: ExecInfo?): Boolean {
            // With no ad config the id falls back to 0, so only an execId of "0" matches. A null
            // bean gives a null execId and returns false.
            val innerAdConfigBean: InnerAdConfigBean? = AdManager.adConfig
            val assortedVideoId: Int = innerAdConfigBean?.assortedVideoId ?: 0
            Tag.log(StringDecoder.decode("") + bean?.execId)
            // Compared as strings: an assortedVideoId of 12 matches an execId of "12" but not
            // "012".
            if (bean?.execId == assortedVideoId.toString()) {
                return true
            }
            return false
        }

        fun startActivity(context: Context, bean: ExecInfo?) {
            // A null or non-WallPaperBean argument sets pendingBean to null, and nothing is
            // launched.
            pendingBean = bean as? WallPaperBean
            if (pendingBean != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }
    }

    private val indexAdapter = IndexAdapter()

    private val videoAdapter = VideoPreviewAdapter(this)

    /**
     * Created during construction, so it captures whatever pendingBean holds at that moment.
     */
    private val manage = AssortedWallpaperManage(this, pendingBean)

    /**
     * Sends one tracker event whose only varying parameter is content; the close, tutorial and
     * setup clicks use it.
     */
    private fun trackEvent(content: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content,
                StringDecoder.decode("")
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    override fun initData() {
        // Paired with the unregister calls in onDestroy.
        ShortcutsManager.registerReceiver(this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Snapping makes each fling stop on a single page, so the first completely visible
        // position in the scroll listener is the page the user landed on.
        val pagerSnapHelper: SnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.videoRecyclerView))
        findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.videoRecyclerView).adapter = videoAdapter
        videoAdapter.loadMoreModule.preLoadNumber = 3
        findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    override fun bindListeners() {
        /**
         * 退出
         */
        findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener {
            trackEvent(StringDecoder.decode(""))
            finish()
        })
        /**
         * 跳转到教学
         */
        findViewById<ImageView>(R.id.tutorial).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            WallpaperCourseLauncher.showAssorted(this)
        }
        /**
         * 设置
         */
        findViewById<TextView>(R.id.setup).setOnClickListener {
            // The button's tag holds the bean to apply. With no tag the click does nothing and no
            // event is tracked.
            val bean = findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?
            if (bean != null) {
                trackEvent(findViewById<TextView>(R.id.setup).text.toString())
                manage.applyWithAd(bean)
            }
        }
        findViewById<RecyclerView>(R.id.videoRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once scrolling has stopped, so positions passed during a drag are
                // ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }

                val indexOf: Int = (findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                // -1 means no item is fully visible, so nothing is rebound.
                if (indexOf == -1) {
                    return
                }
                // Rebinds the button and swipe group to the landed page before reporting it,
                // moving the index highlight and starting its video.
                manage.bindItemView(
                    findViewById<TextView>(R.id.setup), findViewById<Group>(R.id.swipeRightGroup),
                    videoAdapter.data[indexOf]
                )
                reportWallpaperType(videoAdapter.data[indexOf])
                indexAdapter.selectedPosition = indexOf
                // Redraws every marker so the previously selected one loses its highlight.
                indexAdapter.notifyDataSetChanged()
                videoAdapter.playVideoAt(indexOf)
            }
        })
    }


    fun reportWallpaperType(assortedWallpaperBean: AssortedWallpaperBean) {
        // Theme and charge each get their own label, and every other type, such as
        // DecorateWallpaper, shares the else label.
        val value = when (assortedWallpaperBean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringDecoder.decode("")
            WallpaperEnumType.ChargeWallpaper -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentType = value
            )
        )
    }

    override fun loadData() {
        // The list is fixed at three beans in the order theme, charge, decorate, each with its own
        // ad tag. Both adapters get the same list, so pager and index positions line up.
        val dataList = ArrayList<AssortedWallpaperBean>()
        val bean1 = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        }

        val bean2 = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        }

        val bean3 = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        }
        dataList.add(bean1)
        dataList.add(bean2)
        dataList.add(bean3)
        videoAdapter.setList(dataList)
        indexAdapter.setList(dataList)
        // The first page is bound directly because no idle scroll event fires for the starting
        // position.
        manage.bindItemView(
            findViewById<TextView>(R.id.setup), findViewById<Group>(R.id.swipeRightGroup),
            bean1
        )
        manage.resumePlayback()
        reportWallpaperType(bean1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player held by the video adapter.
        videoAdapter?.releasePlayer()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterReceiver(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Any MessageEvent, whatever its content, triggers reload on the main thread.
        manage.reload()
    }
}
