/*
 * Extends the common push payload with layout and copy-text fields, and turns the numeric
 * targetPage into a PageTag used for navigation.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    var layoutType: Int = 0
    var copywritingContent: String = ""
    var extra: String = ""

    var className: String = ""

    /**
     * 1、首页
     * 2、每日推荐
     * 3、TRANSPARENT 页面
     * 4、专题页面
     * 其他值回到首页
     */
    fun getTargetPage(): PageTag {
        // For example, targetPage 3 yields TRANSPARENT, while the default 0 falls through to MAIN.
        return when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
    }

}
