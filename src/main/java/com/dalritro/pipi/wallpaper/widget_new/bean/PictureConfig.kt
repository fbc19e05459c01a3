package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** Settings of the picture carousel and picture wall widgets: the albums, how often they turn, the border. */
@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean())),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(5_000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {
    companion object {
        // The picture wall shows three albums side by side; the carousels one
        fun createDefault(code: String): PictureConfig {
            val albums = if (code == WidgetType.Picture_Wall_Simple_42.code) 3 else 1
            return PictureConfig(EditConfig.MultiPhotoSelect(ArrayList(List(albums) { MultiPhotoListBean() })))
        }
    }
}
