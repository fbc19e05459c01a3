/*
 * Holds the widget categories and widget entries as two nullable lists that default to empty, and
 * joins both lists in toString.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
    val widgetInfoList: List<WidgetInfoDto>? = emptyList()
) {
    override fun toString(): String {
        return StringDecoder.decode("") + widgetCategoryList +
                StringDecoder.decode("") + widgetInfoList + ")"
    }
}
