/*
 * Shows a bottom popup that applies a saved QR-code wallpaper image to the desktop, the lock
 * screen or both. Each button logs a click through EventTracker3 and then calls setWallpaper,
 * which applies the file on an IO coroutine, keeps the outcome in success, and on the main thread
 * records the chosen type and dismisses. onDismiss reads those two fields to either post a
 * WallpaperSetEvent or log and toast a failure, so both must be written before dismiss runs.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.CoroutineUtils
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperSetEvent

class QRCodeSetupWallpaperDialog(val mContext: Context, val qrCodeWpBean: QRCodeWpBean, private val savedFilePath: String) : BaseBottomPopupView(mContext) {

    /**
     * Read only in onDismiss and overwritten just before dismiss after a set attempt, so DESKTOP
     * is the value seen if the popup closes without any attempt.
     */
    private var wallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
    /**
     * Written on the IO thread and read in onDismiss; it stays false when the popup is closed with
     * the close button, which sends that path into the failure branch.
     */
    private var success:Boolean = false
    companion object {
        fun show(context: Context, bean: QRCodeWpBean, savePath: String) {
            // Touching outside is disabled, so a tap beside the popup does not close it.
            DialogBuilder(context)
                .dismissOnTouchOutside(false)
                .asCustom(
                    QRCodeSetupWallpaperDialog(
                        context,
                        bean,
                        savePath
                    )
                )
                .show()
        }

    }

    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        // The coroutine starts only on API 24 and up; the lock and all handlers check the same
        // level themselves and show a toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lifecycleScope.launch(Dispatchers.IO) {
                success = WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)

                // Hiding the spinner, storing the type and dismissing happen on the main thread in
                // this order, so onDismiss sees this attempt's type and result.
                CoroutineUtils.withMainContext {
                    postHideProgress()
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun postHideProgress() {
        // Queues the hide on this view's message queue instead of running it inline.
        post { hideProgressView() }
    }

    private fun hideProgressView() {
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    private fun trackClick(eventName: String, pPageID: String) {
        // Every click event carries the bean's id as qrcodeId.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createParams(
                StringDecoder.decode(""), StringDecoder.decode(""), eventName, pPageID,
                qrcodeId = qrCodeWpBean.id.toString()
            )
        )
    }

    override fun onCreate() {
        trackClick("", StringDecoder.decode(""))
        // Each button only forwards to its handler; all but close log a click first.
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(it) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { onLockClicked(it) }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { onDesktopClicked(it) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { onAllClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onLockClicked(view : View) {
        trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
    }

    private fun onAllClicked(view : View) {
        trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
    }

    private fun onDesktopClicked(view : View) {
        trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
    }


    override fun onDismiss() {
        super.onDismiss()
        // On success a WallpaperSetEvent goes to the default EventBus; on the ROM matched by
        // RomUtils only a desktop set posts it.
        if (success){
            if (RomUtils.isXiaomi()){
                if (wallpaperType != SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP){
                    //小米机型只在设置桌面壁纸时发送事件
                }else{
                    EventBus.getDefault().post(WallpaperSetEvent())
                }
            }else{
                EventBus.getDefault().post(WallpaperSetEvent())
            }
        }else{
            // The failure branch, also reached after the close button, logs an event with the
            // qrcode id and then shows a toast.
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.createParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode(""),
                    qrcodeId = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    interface OnWallpaperSetListener {
        fun onResult(success: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

}
