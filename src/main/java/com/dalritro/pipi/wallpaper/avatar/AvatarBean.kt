package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** An avatar of the avatar lists and the home feed (data type 7), as the server sends it. */
@Keep
class AvatarBean : BaseBean() {
    var id = 0
    var previewImage: String? = ""
    var vipFeatures = 0

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
