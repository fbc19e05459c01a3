/*
 * Builds and sets a playlist of up to ten wallpapers. The companion keeps static state across
 * screens: start stores the beans to add in pending before launching, initView merges them after
 * the saved playlist and clears pending, and onDestroy runs and clears the one-shot
 * destroyCallback. The grid shows the list plus a placeholder slot while there is room. A tap on
 * an item's cross removes it by index, and the set button hands a copy of the list to
 * MulticlassWallpaperSetHelper.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback3
import unnamed.MultiWallpaperBean
import unnamed.PageTagHelper

/**
 * The playlist ("multiclass") wallpaper: the saved videos and the ones handed on, up to [MAX], in a grid; a cross
 * removes one, the button sets them all: downloaded, saved, and rotated by the live wallpaper.
 */
class MulticlassWallpaperAct : BaseActivity() {

    /**
     * These static fields outlive each screen, so a second start before the first screen reads
     * pending replaces its beans.
     */
    companion object Launcher {
        const val MAX = 10
        private var pending: List<WallPaperBean> = emptyList()
        private var destroyCallback: (() -> Unit)? = null

        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

        /**
         * Size of the saved playlist, or 0 when none is saved.
         */
        private fun savedCount() = MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallpaperList?.size ?: 0

        /** Whether [count] more videos fit in the saved playlist. */
        fun canAdd(count: Int): Boolean = savedCount() + count <= MAX

        /**
         * Same as canAdd: with 8 saved, 2 more fit and 3 do not, since 8 + 3 = 11 is over MAX.
         */
        fun canAddWallpaper(count: Int): Boolean = canAdd(count)

        /** Runs once when the screen opened next closes. */
        fun setDestroyCallback(callback: () -> Unit) {
            destroyCallback = callback
        }

        fun start(context: Context, beans: List<WallPaperBean>?, pageTag: PageTag = PageTag.UNKNOWN) {
            pending = beans ?: emptyList()
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * launch, startWithBean and openDetail all start the screen with a single bean and
         * PageTag.UNKNOWN.
         */
        fun launch(context: Context, bean: WallPaperBean) = start(context, listOf(bean))

        fun startWithBean(context: Context, bean: WallPaperBean) = launch(context, bean)

        fun openDetail(context: Context, bean: WallPaperBean) = launch(context, bean)
    }

    private val adapter = MulticlassAdapter()
    private val videos = ArrayList<WallPaperBean>()

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun initView() {
        MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallpaperList?.let { videos.addAll(it) }
        // Pending beans whose id is already saved are skipped, and the rest are added in order
        // until MAX is reached: with 9 saved and 3 new, only the first new one gets in.
        pending.filter { bean -> videos.none { it.id == bean.id } }.forEach { if (videos.size < MAX) videos.add(it) }
        // Cleared so a later opening does not add the same beans again.
        pending = emptyList()
        findViewById<RecyclerView>(R.id.rvMulticlass).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        adapter.setClickListener(object : Callback3<Int> {
            override fun call(t: Int) {
                // An index out of range is ignored, but the grid is still refreshed.
                if (t in videos.indices) videos.removeAt(t)
                showList()
            }
        })
        findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
            // With an empty list the button does nothing.
            if (videos.isEmpty()) return@setOnClickListener
            // A new ArrayList is passed, so later edits to videos do not reach the bean handed
            // over; the playlist starts at index 0.
            MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, MultiWallpaperBean().apply {
                currentIndex = 0
                wallpaperList = ArrayList(videos)
            })
        }
        showList()
    }

    private fun showList() {
        val shown = ArrayList<WallPaperBean>(videos)
        // The isOccupy bean is a placeholder slot, added only while fewer than MAX are chosen; at
        // 10 videos none is added.
        if (shown.size < MAX) shown.add(WallPaperBean().apply { isOccupy = true })
        adapter.setList(shown)
    }

    override fun onDestroy() {
        // Cleared after running, so the callback fires once; because it is static, whichever
        // screen is destroyed first runs it.
        destroyCallback?.invoke()
        destroyCallback = null
        super.onDestroy()
    }
}
