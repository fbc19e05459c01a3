package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** A catalog earbud popup style with the local style that draws it. */
data class AirpodsItem(val widgetInfo: WidgetInfoBean, val styleEnum: AirpodsStyleEnum)
