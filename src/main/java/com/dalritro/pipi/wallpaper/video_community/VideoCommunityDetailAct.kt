/*
 * Shows a vertical, one-item-per-page list of community videos, opened at a chosen item. Callers
 * pass the list and start index through start, which parks them in the companion's pendingData;
 * initData copies them into position and list2, and initView hands them to the adapter. A
 * thumbnail covers the start item until a delayed call hides it and starts playback. Each time a
 * swipe settles, trackPlayback reports the item and its watch time, then plays the newly visible
 * item, while the lifecycle callbacks play, pause and release the adapter's player.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {
    companion object {
        /**
         * The bean is stored in a static field, not passed through the Intent, because the
         * activity reads pendingData later in initData.
         */
        fun start(context: Context, bean: DataBean) {
            pendingData = bean
            context.startActivity(
                Intent(
                    context,
                    VideoCommunityDetailAct::class.java
                )
            )
        }

        // Reports the current video and its watch time, then plays the item now fully visible
        private fun VideoCommunityDetailAct.trackPlayback() {
            val currentItem = adapter.getCurrentItem()
            if (currentItem != null) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        page = StringDecoder.decode(""),
                        module = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        contentId = currentItem.videoId ?: "",
                        sourceType = adapter.getSourceTypes(currentItem),
                        configId = adapter.getConfigIds(currentItem)
                    )
                )
            }

            // Watch time is measured from the bean's startTime to now, using the bean the adapter
            // reports as current.
            adapter.getCurrentBean()?.let { bean ->
                val startTime = bean.startTime
                val endTime = System.currentTimeMillis()
                Tag.log(StringDecoder.decode("") + bean.videoId + StringDecoder.decode("") + TimeUtils.millis2String(endTime) + StringDecoder.decode("") +
                        TimeUtils.millis2String(startTime))
                // A zero startTime or a clock not past it skips the report; for example, start
                // 10000 ms and end 25500 ms gives 15500 / 1000 = 15 seconds, truncated.
                if (startTime != 0L && endTime > startTime) {
                    val d = (endTime - startTime) / 1000
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            value = d.toString(),
                            contentId = bean.videoId ?: "",
                            sourceType = adapter.getSourceTypes(bean),
                            configId = adapter.getConfigIds(bean),
                            page = StringDecoder.decode(""),
                            module = StringDecoder.decode(""),
                            element = StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                }
            }

            val rcvList = findViewById<RecyclerView>(R.id.rcvList)
            val lm = rcvList!!.layoutManager as LinearLayoutManager
            // This returns -1 when no item is fully on screen, and the early return then leaves
            // position unchanged and playback untouched.
            val pos = lm.findFirstCompletelyVisibleItemPosition()
            if (pos == -1)
                return
            position = pos
            Tag.log(StringDecoder.decode("") + pos)
            adapter.playCurrentItem()
        }

        /**
         * Runs 300 ms after initView, so the thumbnail covers the item while the list scrolls to
         * the start position.
         */
        private fun VideoCommunityDetailAct.hidePreview() {
            findViewById<ImageView>(R.id.imgPreView)!!.visibility = View.GONE//手动隐藏视频预览图
            adapter.playCurrentItem()//手动触发播放
        }

        /**
         * Reports the close for the current item, if any, before finishing the activity.
         */
        private fun VideoCommunityDetailAct.onCloseClick(view: View) {
            val currentItem = adapter.getCurrentItem()
            if (currentItem != null) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        page = StringDecoder.decode(""),
                        module = StringDecoder.decode(""),
                        element = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        contentId = currentItem.videoId ?: "",
                        sourceType = adapter.getSourceTypes(currentItem),
                        configId = adapter.getConfigIds(currentItem)
                    )
                )
            }

            finish()
        }

        /**
         * Shared handoff slot between start and initData; a later start call replaces it.
         */
        var pendingData: DataBean? = null
    }

    @Keep
    data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>
    )

    /**
     * Index of the item in view; it starts at the handed-in pos and is updated after each settled
     * scroll.
     */
    var position = 0
    var adapter = VideoCommunityDetailListAdapter(this)
    var list2 = ArrayList<VideoCommunityBean>()


    /**
     * With no pending data, the screen opens at index 0 with an empty list; initView relies on
     * position and list2 being set here first.
     */
    override fun initData() {
        super.initData()
        val pendingData = pendingData
        position = pendingData?.pos ?: 0
        list2 = pendingData?.list ?: ArrayList()
    }

    override fun initBeforeView() {
        super.initBeforeView()

    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcvList)!!.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList)!!.adapter = adapter
        // Snapping makes each swipe settle on exactly one item, which the fully-visible check in
        // trackPlayback depends on.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.rcvList))
        adapter.setList(list2)
        // getOrNull skips the thumbnail when position is outside the list, such as with an empty
        // list.
        list2.getOrNull(position)?.apply {
            ImageLoader2.with(this@VideoCommunityDetailAct).load(this.thumbUrl)
                .into(findViewById<ImageView>(R.id.imgPreView))
        }
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(position)

        findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({ hidePreview() }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    /**
     * Playback follows visibility: it resumes when the screen is shown, pauses in onStop and is
     * released in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        adapter.play2()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlayer()
    }

    override fun getLayoutId(): Int = R.layout.activity_layout_video_community

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose)!!.setOnClickListener { onCloseClick(it) }
        findViewById<RecyclerView>(R.id.rcvList)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only on the idle state makes each finished swipe report and switch
                // playback once, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackPlayback()
                }
            }
        })
    }
}
