package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.util.UUID

/** The device facts the app reports with its requests. No OAID or IMEI can be read here: those are empty. */
object DeviceInformation {
    private const val KEY_DEVICE_ID = "device_information_id"

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun androidId(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The Android ID, or an id made once and kept when the device has none. */
    @JvmStatic
    fun deviceId(): String {
        androidId().takeIf { it.isNotEmpty() }?.let { return it }
        val sp = SPUtils.getInstance()
        return sp.getString(KEY_DEVICE_ID, "").ifEmpty { UUID.randomUUID().toString().also { sp.put(KEY_DEVICE_ID, it) } }
    }

    @JvmStatic
    fun getDeviceId(): String = deviceId()

    @JvmStatic
    fun oaid(): String = ""

    @JvmStatic
    fun imei(): String = ""

    @JvmStatic
    fun brand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun model(): String = Build.MODEL ?: ""

    @JvmStatic
    fun manufacturer(): String = Build.MANUFACTURER ?: ""
}
