/*
 * Serializable holder for one shortcut row, used by both adapters. It stores the chosen app, its
 * pinyin grouping flags, the selection state and the user's replacement name and icon.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean: Serializable {

    /**
     * 当前应用名称 / 包名
     */
    var appName: String? = StringDecoder.decode("")
    var appPackName: String? = null
    var appIcon: Drawable? = null

    /**
     * 当前名称拼音第一个字母
     */
    var pingYin: String? = null
    /**
     * When true, CustomizeQuickAppChooseAdapter shows pingYin as a header above this row.
     */
    var firstPingYin: Boolean = false
    var beenSelected: Boolean = false

    /**
     * 修改后的名称 / 名称 / icon
     */
    var themeAppName: String = StringDecoder.decode("")
    var themeAppIcon: Bitmap? = null

}
