/*
 * Holds a list of MultiPhotoBean entries together with a maxNum value, which defaults to ten.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = arrayListOf(),
    val maxNum: Int = 10
)
