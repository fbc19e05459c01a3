/*
 * Describes a picture border by border name, record name and image resource. createDefault returns
 * a border with an empty recordName and the reduce mipmap image.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME: String = StringDecoder.decode("")
        fun createDefault() = PictureBorderBean(
            borderName = StringDecoder.decode(""),
            recordName = "",
            resId = R.mipmap.img_widget_detail_config_reduce
        )
    }
}
