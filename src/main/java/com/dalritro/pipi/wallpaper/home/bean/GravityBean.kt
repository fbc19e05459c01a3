/*
 * Wallpaper entry that is both a BaseBean and an AudioListItem, with the constructor type as its
 * itemType. The getExec overrides report the id as text, no author photo, and vipFeatures. Besides
 * counts, preview image, size and name, it holds image groups, a mask flag, a source type and a
 * list of floats. toString writes every one of these fields on one line.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.AudioListItem
import unnamed.StringDecoder

@Keep
class GravityBean @JvmOverloads constructor(
    var type: Int = 0
) : BaseBean(), AudioListItem {
    override val itemType: Int
        get() = type
    /**
     * Converts the Int id to text, so the default id 0 yields "0", not an empty string.
     */
    override fun getExecId(): String = id.toString()
    /**
     * Returns null for every instance, since this bean stores no author data.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null
    override fun getExecVipFeatures(): Int = vipFeatures
    var id = 0
    var depth = 0
    var downloadCount = 0
    var likeCount = 0
    var previewImage: String? = null
    var size = 0L
    var wallpaperName: String? = null
    /**
     * The private setter stops outside Kotlin code from changing what getExecVipFeatures reports;
     * it starts at 0.
     */
    var vipFeatures = 0
        private set

    var imageGroup: ArrayList<GravityGroup>? = null

    var mb: Boolean = false

    /**
     * Appends fields in a fixed order, each after a StringDecoder.decode piece, ending with ")";
     * null lists or strings print as "null", and fields declared below are included.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + depth +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + maskAble +
                StringDecoder.decode("") + sourceType +
                StringDecoder.decode("") + xlist +
                StringDecoder.decode("") + fm + StringDecoder.decode("") +
                mb + StringDecoder.decode("") + vipFeatures + ")"
    }

    var sourceType = 0

    /**
     * Starts true, unlike the other flags here.
     */
    var fm = true

    //蒙版
    var maskAble = false

    /**
     * Null by default, so readers must handle a missing list as well as an empty one.
     */
    var xlist: ArrayList<Float>? = null
}
