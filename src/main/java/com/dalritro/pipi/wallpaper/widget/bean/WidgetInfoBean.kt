package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.ExecInfo
import unnamed.WidgetInfo

/**
 * A widget of the server's catalog. [wide] x [height] is its size in launcher cells; [unlockType] is how it is
 * unlocked (2 free, 0 by a reward ad, 1 VIP), [vipStatus] the same value as a saved [WidgetInfo] keeps it.
 */
@Keep
data class WidgetInfoBean(
    var id: Int = 0,
    var widgetCode: String = "",
    var widgetName: String = "",
    var widgetCategory: String = "",
    var categoryCode: String = "",
    var widgetThumbUrl: String = "",
    var widgetBackgroundUrl: String = "",
    var widgetExtra: String = "",
    var label: String = "",
    var subtitle: String = "",
    var wide: Int = 0,
    var height: Int = 0,
    var unlockType: Int = 2,
    var vipStatus: Int = 2,
    var isSuperWidget: Boolean = false,
    var isAirpods: Boolean = false,
    var isDesktopIsland: Boolean = false,
    var isAdItem: Boolean = false,
    var subWidgets: List<WidgetInfoBean>? = null,
    override var itemType: Int = 0,
) : MultiItemEntity, ExecInfo {

    override fun getExecId(): String = widgetCode

    override fun getExecVipFeatures(): Int = vipStatus

    /** The row "My widgets" keeps of this catalog widget, before the user's own config is set. */
    fun toMyAppWidgetPo(): WidgetInfo =
        WidgetInfo(code = widgetCode, name = widgetName, categoryName = widgetCategory, vipStatus = unlockType)
}
