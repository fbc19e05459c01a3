/*
 * Wallpaper entry made of element groups, acting as both a BaseBean and an AudioListItem, with its
 * constructor type as itemType. The getExec overrides report the id as text, a null author photo
 * and vipFeatures. It also holds an author name, counts, preview and source images, a size and two
 * make flags, and toString writes them all.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.AudioListItem
import unnamed.StringDecoder

@Keep
class LandingBean @JvmOverloads constructor(
    var type: Int = 0
) : BaseBean(), AudioListItem {
    override val itemType: Int
        get() = type
    override fun getExecId(): String = id.toString()
    override fun getExecAuthorPhoto(): AuthorBean? = null
    override fun getExecVipFeatures(): Int = vipFeatures

    var auhor: String? = null
    var downloadCount = 0
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check;
     * the property itself can still be reassigned.
     */
    var elementGroup: ArrayList<LandingElementGroupBean> = arrayListOf()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    //源图
    var sourceImage: String? = null
    /**
     * An Int here, whereas GravityBean keeps size as a Long.
     */
    var size = 0
    var vipFeatures = 0
    var wallpaperName: String? = null

    var userMake = false
    /**
     * Only code inside this class can change it, while userMake above is freely writable; both
     * start false.
     */
    var make = false
        private set

    /**
     * Same pattern as the other beans: each field after a StringDecoder.decode piece, closed by
     * ")"; elementGroup prints through the list's own toString.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + userMake +
                StringDecoder.decode("") + make + ")"
    }
}
