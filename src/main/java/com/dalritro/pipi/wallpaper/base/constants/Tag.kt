package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig
import unnamed.StringDecoder

object Tag {
    /** the default logger, as some callers name it (Tag.DEFAULT.log) */
    val DEFAULT: Tag get() = this

    private val DEFAULT_LOG_TAG =
        StringDecoder.decode("")

    private val DEFAULT_TAG =
        StringDecoder.decode("")

    private val DEFAULT_TOAST_TAG =
        StringDecoder.decode("")

    private val FALLBACK_TAG =
        StringDecoder.decode("")

    /**
     * 记录默认信息，可选择是否弹出 toast 提示
     * @param msg 日志内容
     * @param toastTAG 是否弹出 toast
     */
    fun logDefault(msg: String, toastTAG: Boolean = false) = log(msg, DEFAULT_TOAST_TAG, toastTAG)

    /**
     * 记录日志
     * @param msg 日志内容
     * @param tag 标签
     * @param toastTAG 是否弹出 toast
     */
    fun log(msg: String, tag: String = DEFAULT_LOG_TAG, toastTAG: Boolean = false) {
        if (AppConfig.isLogEnabled()) {
            Log.i(tag, msg)
            if (toastTAG) {
                ToastUtils.showShort(msg)
            }
        }
    }

    /**
     * 记录指定标签的日志，可选择是否弹出 toast 提示
     * @param msg 日志内容
     * @param tag 指定的标签
     * @param toastTAG 是否弹出 toast，默认为 false
     */
    fun logWithTag(msg: String, tag: String = DEFAULT_TAG, toastTAG: Boolean = false) = log(msg, tag, toastTAG)

    fun logInfo(msg: String) = log(msg)

    fun logDebug(msg: String) = log(msg)

    fun logError(msg: String) = log(msg)

    /** Logs a status line (the A/B values posted). */
    fun setSts(msg: String) = log(msg)
}
