package com.dalritro.pipi.wallpaper.bean

/** The app's accounts on other apps, from the backend: QQ group and customer-service keys, Douyin and Kuaishou ids. */
class MediaLinkInfo {
    var qqGroupKey: String? = null
    var douYinUserId: String? = null
    var kuaiShouUserId: String? = null
    var customerKey: String? = null
}
