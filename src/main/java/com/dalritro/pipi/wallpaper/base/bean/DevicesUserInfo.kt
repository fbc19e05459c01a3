/*
 * User-level VIP and AB state: id and deviceId are constructor parameters, and the rest are
 * mutable fields that default to 0, empty or null, except firstDay (true) and qqWxSkinAB (1).
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class DevicesUserInfo (
    var id:Int = 0,
    var deviceId:String = ""
){
    //当前用户节点vip
    var vip:Int = 0
    //当前最高有效vip节点
    var userLevel:Int = 0
    //用户购买的产品id
    var prdId:Int = 0
    var useNum:Int = 0
    var curVipName:String? = ""
    //是否弹vip窗口
    var popVipWindows:Int = 0
    //手动更换分类时，是否弹广告
    var isPopAdForSlideHomeList:Int = 0
    //首次启动弹窗
    var firstStartAdPositionAB:Int = 0
    //vip是否是首日购买
    var firstDay:Boolean = true
    //用户ABtest分组
    var vipFeatures:Int = 0
    /**
     * Null until assigned, and left out of toString.
     */
    var wallpaperVipDto: WallpaperVipDto?=null
    //vip购买文案
    var vipDoc:String = ""
    //性别
    var sex:Int =0
    //是否走微信，qq动态壁纸逻辑
    var qqWxSkinAB:Int = 1

    /**
     * Lists prdId, userLevel, useNum, id, deviceId and vip in that order, each after a decoded
     * prefix.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip +
        ")"
    }
}
