/*
 * Holder for the day's recommendation, with non-null defaults: a day string, a renew flag and
 * recommendation text.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

// 当日推荐数据
@Keep
class HomeDayRecommendInfo {
    var dayStr: String = ""
    var renew: Boolean = false
    // 推荐文案
    var recommendDoc: String = ""
}
