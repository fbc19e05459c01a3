/*
 * Configures a user-made video wallpaper with an adjustable opacity and two target checkboxes,
 * reusing the video-making screen it extends. A drag bar stores an opacity level in progress and
 * applies it live to the player view, and a radio group swaps the preview picture. Submitting
 * needs at least one checkbox plus the overlay and accessibility permissions, which it requests if
 * missing, before handing off to the parent's submit. loadContent then pushes the checkbox states
 * and the level into DecorateManager, saves the wallpaper record and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Sole storage behind the isControllerHidden override below.
     */
    private var isMakingWallpaper = false
    /**
     * Opacity level treated as a percentage; it starts at 100 and is passed unchanged to
     * DecorateManager.setLevel in loadContent.
     */
    private var progress = 100
    override fun getEventName(): String =
        StringDecoder.decode("")

    fun setAlphaProgress(value: Int) {
        progress = value
    }

    fun getAlphaProgress(): Int {
        return progress
    }

    override fun getLayoutId() = R.layout.activity_make_wechat

    override fun initView() {
        super.initView()
        ivClose.visibility = View.GONE
    }

    override fun initListeners() {
        llBackTitle?.setOnClickListener {
            EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), getPageName(),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                // The level is stored at once on the callback's thread, while the label and alpha
                // changes are posted with runOnUiThread so the views are touched on the main
                // thread.
                setAlphaProgress(progress)
                val str = "$progress%"
                runOnUiThread {
                    tvAlphaNum.text = str
                    // 透明度范围 0.4 ~ 0.8
                    makeWeChatPlayerView.alpha = 0.4f + 0.4f * (progress / 100f)
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + makeWeChatPlayerView.alpha)
                }
            }
        })
        imgSwitchDetail.setOnClickListener { openAppSwitch() }
        rgDecorate.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbQq -> imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                R.id.rbWx -> imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                else -> Unit
            }
        }
    }

    override fun initPlayer() {
        super.initPlayer()
        // Points the player set up by the parent at this layout's texture view, so playback
        // appears in makeWeChatPlayerView, the view whose alpha the drag bar changes.
        player.apply { setVideoTextureView(makeWeChatPlayerView) }
    }

    override var isControllerHidden: Boolean
        get() = isMakingWallpaper
        set(hidden) {
        isMakingWallpaper = hidden
    }

    override fun submitWallpaper() {
        // With neither target selected nothing is submitted; only a toast is shown.
        if (!cbWxChoose.isChecked && !cbQqChoose.isChecked) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The overlay permission and the accessibility service must both be active; otherwise
        // DecorateManager is asked to obtain them and reports back a state.
        if (checkOverlayPermission()) {
            super.submitWallpaper()
        } else {
            DecorateManager.requestPermission(this, object : Callback3<Int> {
                override fun call(state: Int) {
                    if (state == 1) {
                        // Calls the parent's submit directly, bypassing this override, so the
                        // checkbox and permission checks are not repeated.
                        super@MakeWeChatActivity.submitWallpaper()
                    } else {
                        // Any state other than 1 counts as failure: a toast plus a failure dialog
                        // that cannot be dismissed by cancelling.
                        ToastUtils.showShort(StringDecoder.decode(""))
                        DialogHelper.DialogBuilder(this@MakeWeChatActivity)
                            .setCancelable(false)
                            .asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity,
                                    SetUpDialogType.failure, null))
                            .show()
                    }
                }
            })
        }
    }

    override fun loadContent() {
        // The settings reach DecorateManager before the wallpaper is saved and before the success
        // dialog appears, so they are in place by the time success is shown.
        DecorateManager.setDecorateEnabled(cbWxChoose.isChecked)
        DecorateManager.setLockScreenEnabled(cbQqChoose.isChecked)
        DecorateManager.setLevel(progress)
        DecorateManager.saveWallpaper(this, WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = buildFileName()
        })
        DialogHelper.DialogBuilder(this)
            .setCancelable(false)
            .asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity,
                    SetUpDialogType.success, null, getEventName()))
            .show()
    }

    private fun checkOverlayPermission(): Boolean {
        // Below API 23 this is always false because the first test short-circuits, so on older
        // devices submission always goes through requestPermission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityServiceEnabled(this)
    }

    private fun openAppSwitch() {
        startActivity(Intent(this, AppSwitchActivity::class.java))
    }
}
