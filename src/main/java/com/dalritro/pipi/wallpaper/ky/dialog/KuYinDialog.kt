/*
 * Shows a full-screen popup whose web view loads a per-user page and turns what that page reports
 * back into calls on the KuYinListener. onCreate loads the url, which is built once from a decoded
 * prefix plus the user and device ids. It then registers a KuYinJsInject whose StringSink passes
 * close requests and result messages through thread. A message is parsed as a ResultBean, and its
 * result picks close, success or fail. Both the close path and the message path dismiss the popup,
 * and onShow and onDismiss each report a tracking event.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.thread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AppConfig
import unnamed.EventTracker3 as EventTracker
import unnamed.KuYinListener
import unnamed.PageHelper
import unnamed.StringDecoder
import unnamed.StringSink

class KuYinDialog(var activity: Activity, kuYinCallback: KuYinListener) : BaseFullScreenPopupView(activity) {

    /**
     * Kept as a var so the listener can be replaced after construction; handleResult reads it when
     * a result arrives.
     */
    var kuYinCallback: KuYinListener = kuYinCallback

    /**
     * Computed on first access, which is the log line in onCreate, then reused by loadPage, so the
     * id suffix stays fixed for the life of the dialog.
     */
    val url: String by lazy {
        if (AppConfig.isDebug) {//开发、测试
            StringDecoder.decode("") + getCustomUUID()
        } else {
            //正式
            StringDecoder.decode("") + getCustomUUID()
        }
    }

    private fun getCustomUUID(): String {
        // Joins the user id and the device id with an underscore: user 42 on device abc gives
        // 42_abc.
        return "${AppConfig.userId()}_${DeviceInformation.getDeviceId()}"
    }

    private fun handleResult(resultStr: String) {
        // Dismisses before parsing, so the popup is already closing even if parsing or the
        // listener call throws.
        dismiss()
        GsonUtils.fromJson(
            resultStr,
            ResultBean::class.java
        ).result.let {
            when (it) {
                StringDecoder.decode("") -> {//取消
                    kuYinCallback.close()
                }
                StringDecoder.decode("") -> {//成功
                    kuYinCallback.success()
                }
                StringDecoder.decode("") -> {//失败
                    kuYinCallback.fail()
                }

                else -> {
                    // A result string that matches none of the branches above is reported as a
                    // failure, the same as the explicit failure value.
                    kuYinCallback.fail()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log("${StringDecoder.decode("")}$url")
        findViewById<KuYinWebView>(R.id.kyWb).apply {
            loadPage(this@KuYinDialog.url)
            // Both callbacks from the page go through thread before they touch the dialog or the
            // listener.
            addJsInterface(KuYinJsInject().apply {
                listener = object : StringSink {
                    override fun close() {
                        thread {
                            closeDialog()
                        }
                    }

                    override fun onMessage(string: String) {
                        Tag.log("${StringDecoder.decode("")}$string")
                        thread {
                            handleResult(string)
                        }
                    }
                }
            }, StringDecoder.decode(""))
        }
        onCreateFinished()
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    private fun onCreateFinished() {

    }

    override fun onShow() {
        super.onShow()
        // PageHelper is told that a dialog is showing before the show event is tracked.
        PageHelper.onDialogShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageName = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                type = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        // Runs on every dismissal, whether the page asked to close, a result arrived, or the
        // dialog was dismissed elsewhere, so one dismiss event is tracked per close.
        super.onDismiss()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageName = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                type = StringDecoder.decode("")
            )
        )
    }
}
