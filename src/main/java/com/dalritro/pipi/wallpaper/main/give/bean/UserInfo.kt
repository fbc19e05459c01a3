/*
 * Plain holder kept from shrinking by @Keep, with three strings that default to empty.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {
    var iconUrl: String = ""
    var userName: String = ""
    var giftName: String = ""
}
