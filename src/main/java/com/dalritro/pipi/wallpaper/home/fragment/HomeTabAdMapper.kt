/*
 * Turns a list ad type into a WallPaperBean item for the home tab. The fixed banner type gets
 * dataType 9 and the N21 banner type gets dataType 10.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 首页TAB广告项映射器
 * 作用：将广告类型转换为TAB广告项数据对象
 */
object HomeTabAdMapper : Function1<ListDataHelper.ListAdType, WallPaperBean>{
    override fun invoke(param: ListDataHelper.ListAdType): WallPaperBean {
        return when (param) {
            ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(
                dataType = 9
            )

            ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(
                dataType = 10
            )

            else -> {
                // Every other ad type gets a default-constructed bean, with no ad-specific
                // dataType.
                WallPaperBean()
            }
        }
    }

}
