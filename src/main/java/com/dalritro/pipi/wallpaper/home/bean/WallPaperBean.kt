/*
 * Holds one wallpaper item as mutable properties, each with a default, so the object can be
 * created empty and filled field by field. The constructor's dataType only sets the first value of
 * type, which itemType then reports to AudioListItem callers. The getExec methods expose id,
 * author and vipFeatures in the same way. getCoverUrl and getBgUrl pick the first and second
 * entries of imageGroup, and toString joins the fields into one string.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.AudioListItem
import unnamed.StringDecoder

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so property
 * names stay as declared.
 */
@Keep
open class WallPaperBean(
    dataType: Int = 0
) : BaseBean(), AudioListItem {


    /**
     * Starts as dataType, which is 0 when no argument is given, and may be changed later.
     */
    var type: Int = dataType
    var startPlayTime : Long = 0
    /**
     * Nullable even though it starts empty, so readers must handle null as well as an empty value.
     */
    var videoUrl : String ?= ""
    var downloadUrl : String ?= ""

    /**
     * The count and its string form are separate fields, and nothing in this class keeps them in
     * sync; the same holds for likeNum and likeNumStr.
     */
    var collectNum : Int = 0
    var collectNumStr : String = ""
    var designer : String = ""
    var likeNum : Int = 0
    var likeNumStr : String = ""
    var tags : String ?= ""
    var downloadNum : Int = 0
    var wallpaperImg : String = ""
    var likeStatus : Boolean = false

    var id : Int=0
    var wallpaperName : String = ""
    var categoryId : Int=0
    var collectStatus : Boolean =false
    //图片集合，第一张为封面，第二张为背景
    var imageGroup : ArrayList<BigImageBean> ?= ArrayList()
    //视频总大小
    var videoSize: String = ""
    var reSizeImg: String = ""


    var vipFeatures : Int=0
    var author : AuthorBean? = null
    var imgUrls : ArrayList<String> ?= ArrayList()
    var tagDes: String ?= ""
    var tagName: String ?= ""
    var tagDayStr: String ?= ""
    var rowDoc: String ?= ""
    var week: String ?= ""
    var wds: ArrayList<KeyWordsBean> = ArrayList()
    // 预览图
    var previewImage: String ? = ""
    var videoImg: String ? = ""

    var localPathBean: LocalPathBean? = null

    /**
     * Plain flags with no logic in this class: nothing here reads or writes them.
     */
    var isOccupy: Boolean = false

    var isClick: Boolean = false

    //是否是用户制作的壁纸
    var userMakeWallpaper :Boolean = false
    //用户制作壁纸的id
    var userMakeWallpaperId: String? = null

    //是否是制作的壁纸
    var make: Boolean = false

    //选中
    var isSelect: Boolean = false


    /**
     * A null list, an empty list, a null first element or a null imgUrl all give an empty string,
     * so callers never receive null.
     */
    fun getCoverUrl(): String {
        return this.imageGroup?.let {
            if (it.size >= 1) {
                val bigImageBean = it[0]
                bigImageBean?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }


    /**
     * Uses the same fallbacks but needs at least two images: with a one-image group the cover
     * resolves, while this returns an empty string.
     */
    fun getBgUrl(): String {
        return this.imageGroup?.let {
            if (it.size >= 2) {
                val bigImageBean = it[1]
                bigImageBean?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Read on each access, so a later change to type changes the reported item type.
     */
    override val itemType: Int
        get() = type
    /**
     * The Int id becomes its decimal text, so an unset id yields "0".
     */
    override fun getExecId(): String = id.toString()
    override fun getExecAuthorPhoto(): AuthorBean? = author
    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * Each value follows a StringDecoder.decode result, and the output ends with itemType and a
     * closing parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}$type" +
                "${StringDecoder.decode("")}$pageNo" +
                "${StringDecoder.decode("")}$videoUrl" +
                "${StringDecoder.decode("")}$downloadUrl" +
                "${StringDecoder.decode("")}$collectNum" +
                "${StringDecoder.decode("")}$collectNumStr" +
                "${StringDecoder.decode("")}$designer" +
                "${StringDecoder.decode("")}$likeNum" +
                "${StringDecoder.decode("")}$likeNumStr" +
                "${StringDecoder.decode("")}$tags" +
                "${StringDecoder.decode("")}$downloadNum" +
                "${StringDecoder.decode("")}$wallpaperImg" +
                "${StringDecoder.decode("")}$likeStatus" +
                "${StringDecoder.decode("")}$id" +
                "${StringDecoder.decode("")}$wallpaperName" +
                "${StringDecoder.decode("")}$categoryId" +
                "${StringDecoder.decode("")}$collectStatus" +
                "${StringDecoder.decode("")}$imageGroup" +
                "${StringDecoder.decode("")}$videoSize" +
                "${StringDecoder.decode("")}$reSizeImg" +
                "${StringDecoder.decode("")}$vipFeatures" +
                "${StringDecoder.decode("")}$author" +
                "${StringDecoder.decode("")}$wallpaperExposure" +
                "${StringDecoder.decode("")}$wallpaperIntentionPercent" +
                "${StringDecoder.decode("")}$imgUrls" +
                "${StringDecoder.decode("")}$tagDes" +
                "${StringDecoder.decode("")}$tagName" +
                "${StringDecoder.decode("")}$tagDayStr" +
                "${StringDecoder.decode("")}$rowDoc" +
                "${StringDecoder.decode("")}$week" +
                "${StringDecoder.decode("")}$itemType)"
    }
}
