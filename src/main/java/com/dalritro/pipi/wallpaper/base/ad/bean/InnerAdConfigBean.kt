/*
 * Holds integer settings for ads, new-user gifts, VIP pop-ups and related timings. Each field
 * keeps its default until something assigns it, and toString prints only some of them.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class InnerAdConfigBean {
    var newUserGiftShowAdTime: Int = 0
    var newUserGiftCloseViewTime: Int = 0
    var showNewUserGift = 0
    var showGenderDialog = 0
    var assortedThemeId = 0
    var assortedVideoId = 0
    var customerSwitch = 0
    var slideInterval : Int = 7 //默认7
    var showInterval : Int = 3  //默认3
    var bannerAdFixedPos : Int = 3
    var bannerAdN21Pos : Int = 4
    var wallpaperDetailSlideInterval : Int = 3  //默认3
    var goBackProbability : Int = 30    //默认30%
    var mainActivtyAdInterval : Int = 30
    var userActiveDuration : Int = 30
    var queryIndexShowProbability : Int = 50
    var closedInsetScreensProbability : Int = 30    //默认30%
    var homeInsertSubjectRule : Int = 8
    var guideNum : Int = 20 // 默认20
    var newUserVipPopCount : Int = 3 // 默认 3
    var oldUserVipPopCount = 1 // 默认 1
    var adUnlockVipContent : Int = 3 // 默认3
    var alipayRemainTime  : Int = 3
    var specialMainActivtyAdInterval : Int = 30
    var specialUserActiveDuration : Int = 30

    /**
     * Only seven fields are printed, in this order: slideInterval, showInterval,
     * wallpaperDetailSlideInterval, goBackProbability, queryIndexShowProbability,
     * closedInsetScreensProbability and homeInsertSubjectRule. Each comes after a decoded prefix,
     * and a closing parenthesis ends the text. With the defaults the numbers read 7, 3, 3, 30, 50,
     * 30, 8.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") + wallpaperDetailSlideInterval +
                StringDecoder.decode("") + goBackProbability +
                StringDecoder.decode("") + queryIndexShowProbability +
                StringDecoder.decode("") + closedInsetScreensProbability +
                StringDecoder.decode("") + homeInsertSubjectRule +
                ")"
    }
}
