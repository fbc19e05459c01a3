/*
 * Holds the main tab list plus the natural-user and page-style flags.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class MainTabBean {
    /**
     * toString prints only this list, as null when it is unset.
     */
    var tabList:ArrayList<MainTab>?=null
    //自然用户标志
    var naturalStatus:Boolean = true
    // 是否展示新的页面样式
    var controlAppStyle:Boolean = true

    override fun toString(): String {
        return StringDecoder.decode("") + tabList +
                ")"
    }
}
