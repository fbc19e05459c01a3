/*
 * Guides the user through three permissions for the charging animation: drawing overlays, showing
 * on the lock screen and popping up from the background. The overlay permission is requested
 * through PermissionUtils and confirmed by callback. The other two open the app's system settings
 * page and record which one is pending; when the user returns, onStart shows CheckPermissionDialog
 * to confirm it. updatePermissionState swaps a button for its check mark and, for lock screen and
 * pop-up, saves the grant flag in ChargeManager's settings, which initView reads back. On
 * destruction, if all three are granted, the ChargeManager callback is notified, and it is then
 * cleared in every case.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.AppLifecycleTracker
import unnamed.EventTracker3
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * @描述: 充电动画权限引导页（悬浮窗/后台弹出/锁屏显示）
 */
class PermissionForChargeActivity : BaseActivity() {

    /**
     * 记录“准备跳转的权限类型”
     * -1: 无
     * 0:  悬浮窗
     * 1:  锁屏
     * 2:  后台弹出
     */
    var pendingPermissionType = -1

    override fun getLayoutId(): Int = R.layout.activity_permission_for_charge

    override fun initListener() {
        super.initListener()
        // 返回
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }

        // 悬浮窗
        findViewById<TextView>(R.id.tvOpenFloatPermission).setOnClickListener {
            // The overlay result arrives by callback, so any pending settings return is cleared to
            // keep onStart from opening the dialog.
            pendingPermissionType = -1
            // Below API 23 a tap does nothing, since initView already shows overlays as granted
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Called before each jump to a system screen in this class.
                AppLifecycleTracker.instance.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        // Type 0 only updates the views; the overlay grant is not saved, because
                        // initView rechecks it with the system.
                        updatePermissionState(0)
                    }

                    override fun onDenied() {
                        // On denial only a toast is shown, and the button stays visible for
                        // another try.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        // 锁屏显示：拉起系统设置页，返回后由 onStart 弹窗确认
        findViewById<TextView>(R.id.tvOpenLockShow).setOnClickListener {
            // Recorded before leaving, so onStart knows on return which type to pass to
            // CheckPermissionDialog.
            pendingPermissionType = 1
            AppLifecycleTracker.instance.markAdReady()
            PermissionUtils.launchAppDetailsSettings()
        }

        // 后台弹出：同上
        findViewById<TextView>(R.id.tvOpenPop).setOnClickListener {
            pendingPermissionType = 2
            AppLifecycleTracker.instance.markAdReady()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Logs one tracking event when the page's data is initialized.
     */
    override fun initData() {
        super.initData()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                act = StringDecoder.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        // Lock-screen and pop-up states come only from the saved flags, while overlay state is
        // read from the system each time.
        val config = ChargeManager.loadSettings()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updatePermissionState(0)
        }
        if (config.isLockShowGranted()) {
            updatePermissionState(1)
        }
        if (config.isPopGranted()) {
            updatePermissionState(2)
        }
    }

    override fun onStart() {
        super.onStart()
        // Nothing is pending on first start or after the overlay flow, so no dialog appears then.
        if (pendingPermissionType == -1) return

        DialogHelper.DialogBuilder(this).asCustom(
            CheckPermissionDialog(this, pendingPermissionType).withCallBack(
                object : CheckPermissionDialog.OptionListener {
                    // Only ck equal to 1 counts as confirmation: positions 1 and 2 each log an
                    // event, and the position is then applied through updatePermissionState; any
                    // other ck leaves the state unchanged.
                    override fun onOptionSelected(position: Int, ck: Int) {
                        if (ck == 1) {
                            when (position) {
                                1 -> {
                                    EventTracker3.track(
                                        StringDecoder.decode(""),
                                        EventTracker3.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                }

                                2 -> {
                                    EventTracker3.track(
                                        StringDecoder.decode(""),
                                        EventTracker3.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                }
                            }
                            updatePermissionState(position)
                        }
                    }
                }
            )
        ).show()
        // 弹过一次就清掉“待跳转标记”，避免重复弹
        pendingPermissionType = -1
    }

    override fun onDestroy() {
        super.onDestroy()

        // 全部授予后通知回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val config = ChargeManager.loadSettings()
            val isFloat = PermissionUtils.isGrantedDrawOverlays()
            val isPop = config.isPopGranted()
            val isLock = config.isLockShowGranted()
            if (isFloat && isPop && isLock) {
                ChargeManager.getCallback()?.onUpdate()
            }
        }

        // The callback is dropped whether or not it was notified, so it cannot fire again from
        // this page.
        ChargeManager.setCallback(null)
    }

    /**
     * 更新权限状态 UI 并保存配置
     */
    fun updatePermissionState(type: Int) {
        // Loads the settings again on each call, so the change applies to the latest saved copy;
        // an unknown type changes no view or flag yet still saves.
        val config = ChargeManager.loadSettings()
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                // Persisted so initView shows this step as done on later visits.
                config.setLockShowGranted(true)
            }

            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                config.setPopGranted(true)
            }
        }
        ChargeManager.saveSettings(config)
    }
}
