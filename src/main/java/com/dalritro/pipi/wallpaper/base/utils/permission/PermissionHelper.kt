/*
 * Gates camera and storage permission requests behind deny counters kept in SPUtils, so a request
 * with no recorded denial explains and then shows the system prompt, while later requests go
 * straight to a dialog that can open the app's settings page. Each request function first checks
 * the permission and calls onGranted at once if it is already held; otherwise it compares that
 * permission's counter with denyThreshold. On the direct path a "requesting" hint dialog is shown
 * before PermissionUtils.request and dismissed in both result callbacks, with the open hint held
 * through a weak reference. The settings dialog reports onDenied on both buttons, so a grant made
 * later in settings never reaches the callback.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.DialogHelper
import unnamed.StringDecoder

object PermissionHelper {

    /** 当前展示的提示弹窗引用 */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    /**
     * 拒绝阈值：达到此次数后弹出引导跳转设置的弹窗
     */
    private val denyThreshold = 1

    /**
     * 权限请求参数
     * @property scene 触发权限的功能场景
     * @property fromPage 来源页面标签
     */
    @Keep
    data class Params(val scene: FunctionScene, var fromPage: PageTag) {
        /**
         * Builds the text by joining decoded fragments with scene and fromPage, closing with ")".
         */
        override fun toString(): String =
            StringDecoder.decode("") + scene + StringDecoder.decode("") + fromPage + ")"
    }

    /**
     * 权限请求回调
     */
    interface PermissionCallback {
        /** 权限已授予 */
        fun onGranted()

        /** 权限未授予 */
        fun onDenied()
    }

    /** 相机权限请求的拒绝次数键 */
    @JvmField
    val cameraDeniedKey: String = StringDecoder.decode("")

    /**
     * 读取相机权限请求的已拒绝次数
     */
    fun getCameraDeniedCount(): Int {
        // A missing key reads as 0, so the first request takes the explanation-and-prompt path;
        // nothing in this object lowers the count.
        return SPUtils.getInstance().getInt(cameraDeniedKey, 0)
    }

    /**
     * 跳转设置页使用的请求码 (a FragmentActivity takes only the lower 16 bits)
     */
    object PermissionMode {
        /**
         * The defaults are 1 for camera and 2 for storage; the setters replace them, and each
         * dialog reads the current value when it is launched.
         */
        private var cameraCode: Int = 1

        private var storageCode: Int = 2

        fun getStorageCode(): Int {
            return storageCode
        }

        fun setCameraCode(codeCamera: Int) {
            this.cameraCode = codeCamera
        }

        fun setStorageCode(code: Int) {
            this.storageCode = code
        }

        fun getCameraCode(): Int {
            return cameraCode
        }
    }

    /**
     * 相机权限请求的拒绝次数加一
     */
    fun incrementCameraDeniedCount() {
        // Reads the stored value and writes it back plus one, so 1 becomes 2.
        val count = getCameraDeniedCount() + 1
        SPUtils.getInstance().put(cameraDeniedKey, count)
    }

    /**
     * 申请相机权限。
     * 若未授予，按已拒绝次数决定弹出引导跳转设置的弹窗，或先弹说明再直接请求。
     */
    fun requestCameraPermission(
        activity: Activity,
        params: Params,
        callback: PermissionCallback
    ) {
        // When the permission is already granted, the callback fires synchronously and no dialog
        // is shown or counter changed.
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }
        // With denyThreshold at 1, any earlier recorded denial skips the system prompt and shows
        // the settings dialog instead.
        if (getCameraDeniedCount() >= denyThreshold) {
            launchRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionMode.getCameraCode(),
                callback
            )
        } else {
            // Reached only while the stored count is 0.
            showBeforeRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                continueRequest = {
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()
                            }
                            // The hint is dismissed before the counter is updated and the caller
                            // is told.
                            override fun onDenied() {
                                dismissHintDialog()
                                incrementCameraDeniedCount()
                                val count = getCameraDeniedCount()
                                // Starting from a stored 0, the increment makes it 1, so this
                                // branch calls onDenied and the next requestCameraPermission sees
                                // 1 >= denyThreshold and shows the settings dialog. The settings
                                // branch here runs only if the stored value was already above 0
                                // before the increment.
                                if (count == 0 || count == 1) {
                                    callback.onDenied()
                                } else {
                                    launchRequestDialog(
                                        activity,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        PermissionMode.getCameraCode(),
                                        callback
                                    )
                                }
                            }
                        })
                        .request()
                }
            )

        }

    }

    /** 存储权限请求的拒绝次数键 */
    @JvmField
    val storageDeniedKey: String = StringDecoder.decode("")

    /**
     * 读取存储权限请求的已拒绝次数
     */
    fun getStorageDeniedCount(): Int {
        return SPUtils.getInstance().getInt(storageDeniedKey, 0)
    }

    /**
     * 申请存储权限。
     * 若未授予，按已拒绝次数决定弹出引导跳转设置的弹窗，或先弹说明再直接请求。
     */
    fun requestStoragePermission(
        activity: Activity,
        callback: PermissionCallback
    ) {
        // Both permissions must be held for the immediate onGranted.
        if (PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        if (getStorageDeniedCount() >= denyThreshold) {
            launchRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionMode.getStorageCode(),
                callback
            )
        } else {
            showBeforeRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                continueRequest = {
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()
                            }

                            override fun onDenied() {
                                dismissHintDialog()
                                incrementStorageDeniedCount()
                                // Starting from 0, the increment gives 1, and 1 >= denyThreshold,
                                // so a first storage denial already leads to the settings dialog,
                                // whereas the camera path first reports onDenied.
                                if (getStorageDeniedCount() >= denyThreshold) {
                                    launchRequestDialog(
                                        activity,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        PermissionMode.getStorageCode(),
                                        callback
                                    )
                                } else {

                                    // Reached only if the count is still below the threshold after
                                    // the increment.
                                    callback.onDenied()
                                }
                            }
                        })
                        .request()
                }
            )

        }

    }

    /**
     * 存储权限请求的拒绝次数加一
     */
    fun incrementStorageDeniedCount() {
        val count = getStorageDeniedCount() + 1
        SPUtils.getInstance().put(storageDeniedKey, count)
    }

    /**
     * 主动跳转至应用系统权限设置页
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            // Both the intent action and the URI scheme come from decoded strings; Uri.fromParts
            // joins the scheme with this app's package name and no fragment.
            val intent = Intent(StringDecoder.decode("")).apply {
                data = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            }
            // The outcome arrives in the activity's onActivityResult under requestCode, not
            // through any PermissionCallback.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // Any failure to start the screen is printed and swallowed, so the caller learns
            // nothing beyond the onDenied already sent.
            e.printStackTrace()
        }
    }

    /**
     * 申请前弹窗引导；未开启时直接继续请求
     * @param title 弹窗标题
     * @param content 弹窗内容
     * @param continueRequest 继续请求权限的回调
     */
    private fun showBeforeRequestDialog(
        activity: Activity,
        title: String,
        content: String,
        continueRequest: () -> Unit
    ) {
        // When isPaymentEnabled returns false, the request runs at once with no explanation
        // dialog.
        if (!AppManager.isPaymentEnabled()) {
            continueRequest.invoke()
            return
        }

        // On this path the lambda passed to Before2RequestPermissionDialog is the only route to
        // continueRequest.
        DialogHelper.DialogBuilder(activity)
            .asCustom(
                Before2RequestPermissionDialog(
                    activity,
                    title,
                    content
                ) { continueRequest.invoke() }
            )
            .show()
    }

    /**
     * 展示“申请中”提示弹窗
     */
    private fun showHintDialog(context: Context, message: String) {
        // Dismisses any earlier hint still referenced, so this object keeps at most one on screen.
        hintDialogRef?.get()?.dismiss()
        // A weak reference does not stop the dialog, and the context it holds, from being garbage
        // collected.
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        // Zero duration and no animation make the hint appear and vanish instantly around the
        // system prompt.
        DialogHelper.DialogBuilder(context)
            .animationDuration(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get())
            .show()
    }

    /**
     * 关闭“申请中”提示弹窗
     */
    private fun dismissHintDialog() {
        // Does nothing when no hint was shown or the dialog has already been collected.
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * 引导跳转设置的权限弹窗
     * @param title 弹窗标题
     * @param content 弹窗内容
     * @param requestCode 确认后跳转设置的请求码
     * @param callback 权限结果回调
     */
    private fun launchRequestDialog(
        activity: Activity,
        title: String,
        content: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        RequestPermissionDialog.show(activity,
            title,
            content,
            object : RequestPermissionDialog.RequestResultListener {
                // Cancelling leaves the deny counter unchanged.
                override fun onCancel() {
                    callback.onDenied()
                }

                override fun onConfirm() {
                    // onDenied is sent before the settings screen opens, so the caller treats the
                    // request as refused regardless of what the user does there.
                    callback.onDenied()
                    openAppSettings(activity, requestCode)
                }
            })


    }

}
