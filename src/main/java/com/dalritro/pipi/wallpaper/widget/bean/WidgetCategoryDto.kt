package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** A tab of the widget catalog. */
@Keep
data class WidgetCategoryDto(val categoryCode: String = "", val categoryName: String? = "", val checkStatus: Int = 0)

/** The widgets of one catalog tab ([categoryCode]). */
@Keep
data class WidgetInfoDto(val categoryCode: String = "", val widgetList: List<WidgetInfoBean>? = emptyList())

/** A detail request's answer: the widgets it names. */
@Keep
data class WidgetDetailInfoDto(val widgetInfoList: List<WidgetInfoBean>? = emptyList())
