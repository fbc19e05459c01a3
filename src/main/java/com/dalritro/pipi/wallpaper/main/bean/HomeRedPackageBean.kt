package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The user's red packet as the backend tells it: whether one waits unclaimed, and its amount. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedEnvelope? = null

    @Keep
    class RedEnvelope {
        var amount: String = ""
    }
}
