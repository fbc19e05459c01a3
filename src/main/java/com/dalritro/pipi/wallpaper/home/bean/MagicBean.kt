/*
 * Holds one magic wallpaper entry as a mutable data object that also acts as an AudioListItem, so
 * list code reads its item type, id and VIP features through the interface. The constructor's type
 * is also what itemType returns.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import unnamed.AudioListItem
import unnamed.StringDecoder

@Keep
class MagicBean(var type:Int = 0): BaseBean(),AudioListItem {
    var auhor: String? = null
    var downloadCount = 0
    var elementGroup = ArrayList<ElementBean>()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    var size = 0
    /**
     * Only code inside this class can assign it; callers can only read it.
     */
    var make = false
        private set

    var sourceImage: String? = null
    var userMake = false
    var vipFeatures = 0

    var wallpaperName: String? = null
    override val itemType: Int
        get() = type
    /**
     * Joins every field, each after a decoded label piece, and ends with a closing parenthesis.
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
    /**
     * Always returns null, so callers must handle a missing author photo.
     */
    override fun getExecAuthorPhoto():AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Turns the numeric id into text, so 42 becomes "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }


}
