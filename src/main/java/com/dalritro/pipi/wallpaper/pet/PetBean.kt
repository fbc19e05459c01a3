package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * A desktop pet of the catalogue: its name and preview, the address its animation files are fetched below
 * (PetLoader), and the size and screen margins (px) its floating window keeps.
 */
@Keep
class PetBean(
    var id: Int = 0,
    var wallpaperName: String? = "",
    var previewImage: String? = "",
    var lottieUrl: String? = "",
    var width: Int = 300,
    var height: Int = 300,
    var topMargin: Int = 0,
    var bottomMargin: Int = 0
) : BaseBean() {

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = 0
}
