package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** The new-user gift task from the server: wallpaper sets needed, done, and its state (2 is complete). */
@Keep
class NewUserGiftBean {
    var needNum = 0
    var completeNum = 0
    var taskStatus = 0
}
