/*
 * Device-level config bean that holds the user info, the VIP text and the AB flags; qqWxSkinAB
 * defaults to 1, unlike the other flags.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class DeviceInfo {
    var userInfo:DevicesUserInfo?=null
    //vip购买文案
    var vipDoc:String?=""
    //是否弹vip窗口
    var popVipWindows:Int = 0
    //手动更换分类时，是否弹广告
    var isPopAdForSlideHomeList:Int = 0
    //首次启动弹窗
    var firstStartAdPositionAB:Int = 0
    //任务AB实验值
    var taskAB:Int = 0
    //是否走微信，qq动态壁纸逻辑
    var qqWxSkinAB:Int = 1

    /**
     * Prints only userInfo, vipDoc and popVipWindows, and a null userInfo appears as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows +
                ")"
    }


}
