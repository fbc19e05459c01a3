/*
 * Previews a dynamic wallpaper as a looping, semi-transparent video and lets the user apply it as
 * a decoration for the targets ticked in two checkboxes. The wallpaper bean and an auto-set flag
 * arrive as intent extras written by the companion's start. initPlayer later builds an ExoPlayer
 * from the bean, which onStart, onStop and onDestroy play, pause and release. The set button goes
 * to applyDecorateSettings either directly or through a payment check, whose failure leads to a
 * support dialog and a rewarded ad. applyDecorateSettings stores the choices and ensures
 * permissions, then performSetDecorateView uses the local file or downloads it first before
 * handing over to the success handler with finish as its callback.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.ElementBuilder
import unnamed.EventTracker3
import unnamed.PageTagHelper
import unnamed.IntPairCallback
import unnamed.StringDecoder
import unnamed.SupportAuthorListener as SupportCallback
import java.io.File

class DecorateDetailActivity : BaseActivity() {
    /**
     * Stays null when the extra is missing or of the wrong type; the player, apply and download
     * steps then skip their work.
     */
    private var wallPaperBean: WallPaperBean? = null
    private var exoPlayer: ExoPlayer? = null
    @set:JvmName("setProgressValue")
    var progress: Int = 100
    /**
     * When true, the set button skips the payment check and applies at once.
     */
    private var autoSetFlag: Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_decorate_detail
    override fun initData() {
        super.initData()
        // The key must match the one written by start in the companion.
        autoSetFlag = intent.getBooleanExtra(StringDecoder.decode(""), false)
        try {
            // A missing extra throws the explicit NullPointerException and a wrong type throws
            // ClassCastException; both are caught here, so wallPaperBean simply stays null.
            wallPaperBean = (intent.getSerializableExtra(StringDecoder.decode("")) ?: throw NullPointerException(StringDecoder.decode(""))) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // The player is built later in a posted runnable, so exoPlayer is still null right after
        // this call.
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is not cleared after release, so the player must not be used again after this
        // point.
        exoPlayer?.stop()
        exoPlayer?.release()
    }

    override fun onStart() {
        super.onStart()
        // On the first start exoPlayer may still be null, so this call does nothing; playWhenReady
        // set in initPlayer starts that first playback instead.
        exoPlayer?.play()
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),null, StringDecoder.decode("")))
    }

    override fun onStop() {
        super.onStop()
        exoPlayer?.pause()
    }

    override fun initListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                // Kept on the activity so applyDecorateSettings reads the latest value.
                this@DecorateDetailActivity.progress = progress
                // Wrapped so the view updates run on the main thread, whichever thread delivers
                // the callback.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = "$progress%"
                    // 进度映射为 0.1 ~ 0.5 的透明度
                    val alphaNum = progress.toFloat() / 100
                    // Worked example: progress 50 gives 0.5, so alpha is 0.1 + 0.5 × 0.4 = 0.3;
                    // progress 100 gives the maximum of 0.5.
                    findViewById<TextureView>(R.id.playerView).alpha = 0.1f + alphaNum * 0.4f
                }
            }
        })
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // Taps on this view within 1000 ms of the last accepted one are ignored.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // At least one target must be ticked; otherwise a toast is shown and nothing is
            // applied.
            if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            // The payment check runs only when isDecorateAllowed is true and this is not an
            // auto-set launch.
            if(isDecorateAllowed()&&!autoSetFlag){
                WallPaperModuleHelper.checkPaymentAccess(this@DecorateDetailActivity, EventHelper().apply {
                    // apply changes beanType on the shared wallPaperBean object itself, so the
                    // change is also seen by later steps that use the field.
                    bean = wallPaperBean?.apply { beanType = BeanType.WALLPAPER_DYNAMIC }
                    actionType = 5
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                }, object : IntPairCallback<Int, Int> {
                    // The integer results of both callbacks are ignored; only which one fires
                    // matters.
                    override fun onSuccess(result: Int) {
                        applyDecorateSettings()
                    }

                    override fun onFailure(result: Int) {
                        showSupportAuthor()
                    }
                })
            } else {
                applyDecorateSettings()
            }
        }
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener { it: View? ->
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            startActivity(Intent(this@DecorateDetailActivity, AppSwitchActivity::class.java))
        }
        // Swaps the preview image to match the chosen radio button; any other id leaves the image
        // unchanged.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }
    /**
     * On confirm, shows a progress bar and loads a rewarded ad that is forced to show as soon as
     * it loads, with the ad frame as its banner container.
     */
    private fun showSupportAuthor() {
        WallPaperModuleHelper.showSupportAuthorDialog(this@DecorateDetailActivity, EventHelper().also {
            it.bean = wallPaperBean
            it.actionType = 5
            it.fromPage = StringDecoder.decode("")
        }, object : SupportCallback {
            override fun onConfirm() {
                AppManager.showProgressBar(StringDecoder.decode(""), 1)
                AdController.AdControllerBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .enableForceShow().enableShowOnLoad()
                    .setContainer(AdRequestConfig().also {
                        it.bannerContainer = findViewById<FrameLayout>(R.id.flDetailDecorateAd)
                    })
                    .setListener(object : AdControllerListener() {
                        // Belongs to this listener instance, so each ad load starts unrewarded;
                        // only a rewarded close applies the settings.
                        private var isRewardVerify = false
                        override fun onAdRewarded(controller: AdController) {
                            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                            isRewardVerify = true
                        }

                        // A skipped ad also applies the settings, without waiting for a reward.
                        override fun onAdSkipped(controller: AdController) {
                            applyDecorateSettings()
                        }

                        override fun onAdShowed(controller: AdController) {
                            AppManager.dismissProgressBar(this@DecorateDetailActivity)
                        }

                        // Closing without a prior reward only dismisses the progress bar.
                        override fun onAdClosed(controller: AdController) {
                            AppManager.dismissProgressBar(this@DecorateDetailActivity)
                            if (isRewardVerify) applyDecorateSettings()
                        }

                        // Runs the default error handling, then records a tracking event.
                        override fun onAdError(controller: AdController) {
                            super.onAdError(controller)
                            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),null, StringDecoder.decode(""), StringDecoder.decode("")))
                        }
                    })
                    .build()
                    .loadAd(this@DecorateDetailActivity)
            }
        })
    }

    /**
     * The choices and level are stored before the bean check, so they are saved even when no bean
     * is present.
     */
    private fun applyDecorateSettings() {
        DecorateManager.setDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        DecorateManager.setLockScreenEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        DecorateManager.setLevel(progress)
        val decorateWallPaperBean = wallPaperBean ?: return
        // The direct path needs API 23 or higher, overlay permission and the accessibility
        // service; every other case, including older APIs, goes through requestPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                if (DecorateManager.isAccessibilityServiceEnabled(this)) {
                    performSetDecorateView(decorateWallPaperBean)
                    return
                }
            }
        }

        DecorateManager.requestPermission(this@DecorateDetailActivity, Callback3<Int> {
            // A callback value of 1 means the permissions were obtained; any other value shows a
            // toast and stops.
            if (it == 1) {
                performSetDecorateView(decorateWallPaperBean)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * True only when ads may be shown, the user holds none of the three VIP types, and either the
     * channel check for 288 passes or no sets remain. Example: ads allowed, no VIP, sets remaining
     * and no channel match gives false, so the settings are applied without a payment check.
     */
    private fun isDecorateAllowed(): Boolean {
        return AdManager.canShowAd() && (!AppManager.hasVipTypeOne())
                && (!AppManager.hasVipTypeTwo()) &&(!AppManager.hasVipTypeThree())
                &&(AppManager.isChannelMatch(288 ) ||
                !WallPaperModuleHelper.hasRemainingSets(
                )
                )
    }

    /**
     * Uses the file at the wallpaper path if it exists; otherwise the wallpaper is downloaded
     * first and the same steps run in the download callback.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, bean)
        val imgFile = File(filePath)
        if (imgFile.exists()) {
            DecorateManager.saveWallpaper(this@DecorateDetailActivity, bean)
            WallPaperModuleHelper.handleSetSuccessful(
                this@DecorateDetailActivity,
                SetSuccessScene.DECORATE_WALLPAPER,
                bean,
                getPageTag()
            ) {
                finish()
            }
        } else {
            downloadAndSetWallpaper(bean)
        }
    }
    private fun downloadAndSetWallpaper(bean: WallPaperBean) {
        // Shows the download panel with the first hint before the download starts.
        setDownloadStatus(0)
        DownloadHelper.download(this, bean, object :
            ElementBuilder<WallPaperBean> {
            // Updates the percentage text as bytes arrive.
            override fun setRange(downLoadSize: Int, totalSize: Int) {
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text =
                    formatProgress(downLoadSize, totalSize)
            }

            override fun build() {
                hideDownloadProgress()
            }

            override fun append(entity: WallPaperBean) {
                hideDownloadProgress()
                // Stops if the activity was destroyed during the download, because the views and
                // finish would no longer apply.
                if (isDestroyed) return
                val filePath = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity,bean)
                val imgFile = File(filePath)
                if (imgFile.exists()) {
                    DecorateManager.saveWallpaper(this@DecorateDetailActivity, bean)
                    WallPaperModuleHelper.handleSetSuccessful(
                        this@DecorateDetailActivity,
                        SetSuccessScene.DECORATE_WALLPAPER,
                        bean,
                        getPageTag()
                    ) {
                        finish()
                    }
                }
            }
        })

    }

    /**
     * 设置下载状态
     */
    private fun setDownloadStatus(downLoadStatus:Int = 0) {
        // Status 0 and 1 select their own hint text; any other value clears the hint.
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).let {
            when (downLoadStatus) {
                0 -> it.text = StringDecoder.decode("")
                1 -> it.text = StringDecoder.decode("")
                else -> it.text = ""
            }
        }
    }

    /**
     * Example: 512 of 2048 gives 0.25, formatted to two decimals as "0.25", times 100 gives 25,
     * returned as "25%". Any exception from formatting or parsing yields an empty string.
     */
    private fun formatProgress(downLoadSize: Int, totalSize: Int): String {
        return try {
            val rate = downLoadSize.toFloat() / totalSize
            (NumberUtils.format(rate, 2).toFloat() * 100).toInt().toString() + "%"
        } catch (e: Exception) {
            ""
        }
    }

    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    private fun initPlayer() {
        // post defers creation until the view has been processed by its message queue, so the
        // TextureView is ready to receive video output.
        findViewById<TextureView>(R.id.playerView)?.post {
            exoPlayer = ExoPlayer.Builder(this).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                prepare()
                setVideoTextureView(findViewById<TextureView>(R.id.playerView))
            }
            wallPaperBean?.let {
                val file = File(WallPaperModuleHelper.getWallpaperCachePath(this, it))
                // Source priority: the cached local file, then videoUrl when it is not empty,
                // otherwise downloadUrl.
                val uri = if (file.exists()) {
                    Uri.fromFile(file)
                } else if (!TextUtils.isEmpty(it.videoUrl)) {
                    Uri.parse(it.videoUrl)
                } else {
                    Uri.parse(it.downloadUrl)
                }
                val mediaItem = MediaItem.fromUri(uri)
                // Setting the media item after prepare relies on playWhenReady and the repeat mode
                // chosen above to loop the clip.
                exoPlayer?.apply {
                    setMediaItem(mediaItem)
                }
            }
        }
    }

    companion object Launcher {
        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

        /**
         * Delegates to start with the default page tag.
         */
        fun openFromBean(context: Context, bean: WallPaperBean, autoSet: Boolean) = start(context, bean, autoSet)

        fun start(context: Context, bean: WallPaperBean, autoSet: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            // These keys must match the ones read in initData.
            intent.putExtra(StringDecoder.decode(""), autoSet)
            intent.putExtra(StringDecoder.decode(""), bean)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
}
