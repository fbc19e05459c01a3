/*
 * Builds the settings of a picture-album widget: photo groups, custom text, a border, text color,
 * background and alpha. forCode picks a preset by widget type code. createDefault, defaultConfig
 * and fromCode only delegate to forCode, so each returns the same result for the same code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * Photos, text and border are read-only references, while textColor, backgroundColor and alpha can
 * be reassigned; alpha starts at 100.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose =BackgroundColorChoose.fromString(StringDecoder.decode("")),
    var alpha:Int = 100
) {
    companion object {
        fun createDefault(code: String) = forCode(code)
        fun defaultConfig(code: String) = forCode(code)
        fun fromCode(code: String) = forCode(code)
        /**
         * Compares code with each WidgetType code in turn, and any unmatched code falls through to
         * the plain defaults.
         */
        fun forCode(code: String): PictureAlbumConfig {
            // Picture_Vertail_Album_44 gets one photo group with maxNum 4, its own text and a
            // mipmap background.
            return if (code == WidgetType.Picture_Vertail_Album_44.code) {
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(maxNum = 4)
                        )
                    ),
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                    backgroundColor =BackgroundColorChoose.ofResource(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
            } else if(code == WidgetType.Picture_Scroll_42.code){
                // Picture_Scroll_42 gets two photo groups with maxNum 10 each, and keeps the
                // default text and border.
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(maxNum = 10),
                            MultiPhotoListBean(maxNum = 10),
                        ),
                    ),
                    backgroundColor =BackgroundColorChoose.fromString(StringDecoder.decode(""))
                )
            }else {
                // Any other code gets every constructor default, including the empty photo
                // selection.
                PictureAlbumConfig()
            }
        }
    }
}
