/*
 * Shows one wallpaper received as JSON in the launching intent, loops its video in a player view,
 * and lets the user add it. initView depends on initData having filled wallpaper first; with a
 * null wallpaper it returns without setting up the player. The add button posts a one-item list to
 * EventBus subscribers when the launcher allows one more wallpaper, then after one second hides
 * progress, shows a toast and finishes. Start, back and add each record an analytics event
 * carrying the wallpaper id and the source page's type name.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperListEvent
import unnamed.a9
import unnamed.q8

/**
 * 壁纸详情
 */
class MultiWallpaperDetailAct : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_multi_wallpaper_detail

    companion object {
        /**
         * Intent extra name under which the caller stores the wallpaper JSON; initData reads it
         * back with this same key.
         */
        var wallpaperExtraKey = StringDecoder.decode("")
        private fun exitWithToast(act: MultiWallpaperDetailAct) {
            AppManager.dismissProgressBar(act)
            ToastUtils.showShort(StringDecoder.decode(""))
            act.finish()
        }

        private fun onBackClicked(act: MultiWallpaperDetailAct, view: View) {//返回
            EventTracker3.track(StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            act.finish()
        }

        private fun addWallpaper(act: MultiWallpaperDetailAct, view: View) {
            EventTracker3.track(StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${act.wallpaper?.id ?: ""}",
                    source = MulticlassWallpaperListAct.postTypeName(act.postType)
                )
            )
            //点击设置壁纸
            act.wallpaper?.let {
                // Asks whether room exists for exactly one more wallpaper; if not, nothing is
                // posted, no toast appears and the page stays open.
                if (MulticlassWallpaperAct.launcher.canAddWallpaper(1)) {
                    val list = arrayListOf<WallPaperBean>()
                    list.add(it)
                    EventBus.getDefault().post(WallpaperListEvent(list))
                    AppManager.setWallpaperSuccess(
                        StringDecoder.decode(""),
                        activity = act
                    )
                    //延迟后关闭加载并退出页面
                    Handler(Looper.getMainLooper()).postDelayed({
                        exitWithToast(act)
                    }, 1000)
                }
            }
        }
    }

    var wallpaper: WallPaperBean? = null//壁纸

    override fun initData() {
        super.initData()

        // Any parse failure is printed and swallowed, leaving wallpaper null; because postType is
        // read after the JSON, a throw there also leaves postType at its COL default.
        try {
            val json = intent.getStringExtra(wallpaperExtraKey)
            val gson = GsonUtils.fromJson(json, WallPaperBean::class.java)
            wallpaper = gson
            // Falls back to 1 when the intent carries no post type.
            postType =
                intent.getIntExtra(MulticlassWallpaperListAct.postTypeKey, 1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built on first access and shared by initView, playVideo and onDestroy; repeatMode 1 is the
     * library's repeat-one mode, so the single video loops.
     */
    val exoPlayer by lazy {
        q8.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(this).想想想想畅转转玩玩转().apply {
            repeatMode = 1
            volume = 1f
        }
    }

    override fun initView() {
        super.initView()
        // Without a parsed wallpaper no player is attached and no video starts.
        wallpaper ?: return

        findViewById<StyledPlayerView>(R.id.playerView)?.apply {
            setUseController(false)
            // Zoom mode fills the whole view and crops the video rather than letterboxing it.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player = exoPlayer
        }
        playVideo(wallpaper!!)
    }

    private fun playVideo(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoUrl
        // A wallpaper with no video URL leaves the player attached but idle.
        if (url != null) {
            val item = a9.想畅畅畅转(url)
            with(exoPlayer) {
                想转玩玩玩转转玩转(item)
                prepare()
                play()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the player is lazy, this creates and then releases one if initView returned
        // early and never touched it.
        exoPlayer.release()
    }

    /**
     * Starts as the COL code until initData copies the value from the intent.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code//上一页面类型

    override fun initListeners() {
        super.initListeners()
        with(this) {
            findViewById<ImageView>(R.id.imgBack).setOnClickListener {
                onBackClicked(this, it)
            }
            findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                addWallpaper(this, it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so one viewing can log
        // several events.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = "${wallpaper?.id ?: ""}",
                source = MulticlassWallpaperListAct.postTypeName(postType)
            )
        )
    }
}
