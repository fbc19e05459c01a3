package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/** An app of a quick-start widget as its config keeps it: package, name, a saved icon file and default art. */
@Keep
data class QuickStartApp4DbBean(
    var appPackage: String = "",
    var appName: String = "",
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0,
) {
    val appPackName: String get() = appPackage

    fun toBean(): QuickStartAppBean =
        QuickStartAppBean(appPackage, appName, null, fileUrl, resId, horizontalResId, verticalResId)
}
