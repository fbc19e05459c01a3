/*
 * Builds the lists of quick-start app entries for the launcher widgets from AppEnum, and maps a
 * WidgetInfo's category name to a size ratio and a numeric type. The "default bar" methods keep
 * only the packages named in a fixed list, while the "all" methods take every AppEnum entry. In
 * both cases the output keeps AppEnum declaration order, and each method builds a fresh list on
 * every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.dimenToPx
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.StringDecoder
import unnamed.WidgetInfo

object QuickStartWidgetHelper {

    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        // This list only filters the entries, and the output order still follows AppEnum.values(),
        // so reordering it has no effect.
        val names = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )

        return AppEnum.values()
            .asSequence()
            .filter { names.contains(it.appPackage) }
            .map {
                // Unlike getAllWidgetBeans, these entries also carry the horizontal and vertical
                // resource ids.
                QuickStartApp4DbBean(
                    it.appPackage, it.appName, "", it.resId, it.horizontalResId, it.verticalResId
                )
            }
            .toList()
    }

    fun getAllWidgetBeans(): ArrayList<QuickStartApp4DbBean> {
        val list = arrayListOf<QuickStartApp4DbBean>()
        AppEnum.values().forEach {
            // Only four arguments are passed here, so the horizontal and vertical ids are whatever
            // the constructor supplies for the rest.
            list.add(QuickStartApp4DbBean(it.appPackage, it.appName, "", it.resId))
        }
        return list
    }

    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {

        val names = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )

        val list = AppEnum.values()
            .asSequence()
            .filter { names.contains(it.appPackage) }
            .map {
                QuickStartAppBean(
                    it.appPackage, it.appName, null, "", it.resId
                )
            }
            .toMutableList()
        // The sequence result is copied into an ArrayList to match the declared return type.
        val list2 = arrayListOf<QuickStartAppBean>()
        list2.addAll(list)

        return list2
    }

    fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        val list = arrayListOf<QuickStartAppBean>()
        AppEnum.values().forEach {
            list.add(
                QuickStartAppBean(
                    it.appPackage, it.appName, null, "", it.resId
                )
            )
        }
        return list
    }

    /**
     * The result is an integer division of a pixel dimension by dpSizeWidth, so any remainder is
     * dropped. For example, 915 px over 300 gives 3. A dpSizeWidth of 0 throws
     * ArithmeticException.
     */
    fun getWidgetSize(context: Context, widget: WidgetInfo, dpSizeWidth: Int, count: Int = 0, imgCount: Int = 0): Int {
        return when (widget.categoryName) {
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                context.dimenToPx(R.dimen.pipi_dp_305) / dpSizeWidth
            }
            else -> {
                context.dimenToPx(R.dimen.pipi_dp_140) / dpSizeWidth
            }
        }
    }

    /**
     * Branches are tried in order and the first match wins. Any category that matches none of them
     * gets 4.
     */
    fun getWidgetType(widget: WidgetInfo): Int {
        return when (widget.categoryName) {
            StringDecoder.decode("") -> {
                4
            }
            StringDecoder.decode("") -> {
                2
            }
            StringDecoder.decode("") -> {
                7
            }
            else -> {
                4
            }
        }
    }
}
