/*
 * Serializable holder for one preview image URL, empty by default.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PreImgBean(
    /**
     * 图片链接
     */
    var url: String? = ""
) : Serializable
