package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * The apps a quick-start widget offers by default, by their package on the device, with the icon and the bar
 * backgrounds (horizontal and vertical) its widgets show for it.
 */
enum class AppEnum(
    val appPackage: String,
    val appName: String,
    val resId: Int = R.mipmap.ic_quick_start_app,
    val horizontalResId: Int = R.mipmap.bg_quick_start_bar_horizontal,
    val verticalResId: Int = R.mipmap.bg_quick_start_bar_vertical,
) {
    WEI_XIN("com.tencent.mm", "微信"),
    ZHI_FU_BAO("com.eg.android.AlipayGphone", "支付宝"),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音"),
    KUAI_SHOU("com.smile.gifmaker", "快手"),
    WEI_BO("com.sina.weibo", "微博"),
    QQ("com.tencent.mobileqq", "QQ"),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐"),
    QQ_YIN_YUE("com.tencent.qqmusic", "QQ音乐"),
    TAO_BAO("com.taobao.taobao", "淘宝"),
    MEI_TUAN("com.sankuai.meituan", "美团"),
    E_LE_ME("me.ele", "饿了么"),
    XIAO_HONG_SHU("com.xingin.xhs", "小红书"),
}
