package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker3
import unnamed.StringDecoder

class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (Int) -> Unit
) : BaseBottomPopupView(mContext) {
    val observer: LifecycleObserver by lazy {
        // Re-checks the permissions when the activity comes back from the settings screens
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                notifyIfAllGranted()
            }
        }
    }

    companion object {
        private fun onFloatPermissionClick(dialog: Permission4TextLockDialog, view: View) {
            if (!dialog.isDrawOverlaysGranted()) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                AppLifecycleTracker.markAdReady()
                VoiceHintHelper.showVoiceHint(dialog.mContext, VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        private fun onAdPermissionClick(dialog: Permission4TextLockDialog, view: View) {
            if (!DecorateManager.isAccessibilityServiceEnabled(dialog.mContext)) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                AppLifecycleTracker.markAdReady()
                VoiceHintHelper.showVoiceHint(
                    dialog.mContext,
                    VoiceHintHelper.SceneType.ACCESSIBILITY
                )
                DecorateManager.launchActionIntent(dialog.mContext)
            }
        }

        private fun onCloseClick(dialog: Permission4TextLockDialog, view: View) {
            dialog.dismiss()
        }
    }

    private fun isDrawOverlaysGranted(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    private fun refreshAdPermissionView() : Boolean{
        val adFlag = DecorateManager.isAccessibilityServiceEnabled(mContext)
        if (adFlag) {
            findViewById<TextView>(R.id.tvAdPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).text =
                StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAdPermission)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))

        } else {
            findViewById<TextView>(R.id.tvAdPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).text =
                StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(
                ContextCompat.getColor(mContext, R.color.bg_common_button)
            )
        }
        return adFlag

    }

    private fun refreshFloatPermissionView() : Boolean{
        val floatFlag = isDrawOverlaysGranted()
        if (floatFlag) {
            findViewById<TextView>(R.id.tvFloatPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloatPermission)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))

        } else {
            findViewById<TextView>(R.id.tvFloatPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(
                ContextCompat.getColor(mContext, R.color.bg_common_button)
            )
        }
        return floatFlag
    }

    private fun notifyIfAllGranted() {
        val adFlag = refreshAdPermissionView() // 如果方法返回值是true,证明广告权限已开启
        val floatFlag = refreshFloatPermissionView()
        if (adFlag && floatFlag) { // 广告和floatflag 都已开启
            callBack(200)
            dismiss()
        }
    }

    fun isAllPermissionsGranted(): Boolean {
        return isDrawOverlaysGranted() && DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    override fun onCreate() {
        super.onCreate()
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }
        refreshAdPermissionView()
        refreshFloatPermissionView()
        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener { v ->
            onFloatPermissionClick(this, v)
        }
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener { v ->
            onAdPermissionClick(this, v)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            onCloseClick(this, v)
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        val adFlag = refreshAdPermissionView()
        val floatFlag = refreshFloatPermissionView()
        val action = when {
            adFlag && floatFlag -> StringDecoder.decode("")
            adFlag -> StringDecoder.decode("")
            floatFlag -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action
            )
        )
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }
}
