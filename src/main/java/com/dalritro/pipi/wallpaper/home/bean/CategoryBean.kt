/*
 * Serializable, @Keep record of one category: its name, id, parent id, wallpaper type,
 * default-show flag, icon, code and tab position, all mutable with empty, zero or false defaults.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

@Keep
class CategoryBean : Serializable {

    /**
     * Builds one line by appending each field after a StringDecoder.decode piece in a fixed order,
     * closed by ")"; a null name, beforeIcon or code prints as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + parentId +
                StringDecoder.decode("") + wallpaperType +
                StringDecoder.decode("") + defaultShow +
                StringDecoder.decode("") + beforeIcon +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + tabPos + ")"
    }
    // 分类名称
    var name: String? = ""

    var defaultShow = false
    var parentId = 0 //父级id
    var id = 0
    var wallpaperType = 0
    var beforeIcon: String? = ""
    var code: String? = "" // 分类编码
    var tabPos = 0

}
