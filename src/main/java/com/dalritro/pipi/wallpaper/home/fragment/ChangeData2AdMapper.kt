/*
 * Turns a list ad type into a WallPaperBean item for the list. Only the two banner types get their
 * own dataType code, 9 or 10, so the item can be told apart by that code alone.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 广告类型-广告项映射逻辑封装成映射类 ＞_＜
 */
object ChangeData2AdMapper : Function1<ListDataHelper.ListAdType, WallPaperBean>{
    override fun invoke(param: ListDataHelper.ListAdType): WallPaperBean {
        return when (param) {
            ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(
                dataType = 9
            )

            ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(
                dataType = 10
            )

            else -> {
                // Every other ad type gets a bean built with its default field values.
                WallPaperBean()
            }
        }
    }

}
