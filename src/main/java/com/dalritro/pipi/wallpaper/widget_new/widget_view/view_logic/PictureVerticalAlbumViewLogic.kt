/*
 * Updates an in-app vertical photo album view: its border, title, text colour, background colour
 * and alpha, and a column of four photo slots. The colour fallbacks come from
 * PictureAlbumConfig.defaultConfig for the widget's code, not from the config passed in. Photo
 * slots are found by a numbered id name. Slots the album does not fill get fixed placeholder
 * images. The class holds no state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.PictureResolver
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

class PictureVerticalAlbumViewLogic {
    fun updateBorder(view: View, info: WidgetInfo, config: PictureAlbumConfig) {
        val pictureBorderView = view.findViewById<ImageView>(R.id.ivBorder)
        PictureResolver.applyPictureBorder(
            pictureBorderView,
            info,
            config.border.borderBean.borderName
        )
    }

    fun updateTextColor(view: View, info: WidgetInfo, bean: ColorBean) {
        // The defaults are looked up by info.code and used only in the fallback block below.
        val config = PictureAlbumConfig.defaultConfig(info.code)
        val textViews = ArrayList<TextView>()
        // All TextViews under the view are gathered, so each one gets the chosen colour, or the
        // default text colour when the fallback runs.
        ShortcutWidgetHelper.collectTextViews(view, textViews)
        for (textView in textViews) {
            TextColorUpdater.updateTextColor(textView, bean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateTitle(view: View, config: PictureAlbumConfig) {
        // The title text is copied straight from config.text.text.
        view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTitle).text = config.text.text
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(view: View, info: WidgetInfo, bean: BackgroundColorChoose) {
        // The fallback block puts the default background resource for this widget code on bg.
        val config = PictureAlbumConfig.defaultConfig(info.code)
        val imageBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        BackgroundColorUpdater.updateBackground(view.context, imageBg, bean) {
            imageBg.setImageResource(config.backgroundColor.resId)
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundColorRes(view: View, alpha: Int) {
        val imageBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        BackgroundAlphaSetter.applyAlpha(imageBg, alpha)
    }

    fun updatePhotos(view: View, config: PictureAlbumConfig, listIndex: Int) {
        // An out-of-range listIndex returns early, leaving the current images in place without
        // placeholders.
        if (listIndex < 0 || listIndex >= config.photos.photos.size) {
            return
        }
        val listBean = config.photos.photos[listIndex] as MultiPhotoListBean
        // 图片全部
        val photos = listBean.photos
        // The photo at zero-based position i is loaded into slot i + 1.
        photos.forEachIndexed { index, bean ->
            view.findViewById<ImageView>(view.context.resources.getIdentifier(
                StringDecoder.decode("") + (index + 1),
                StringDecoder.decode(""),
                view.context.packageName
            )).apply {
                ShortcutWidgetHelper.loadImageInto(bean.fileUrl, this)
            }
        }
        // With 0 to 3 photos, the unfilled slots get placeholders from slot 4 down to slot size +
        // 1. For example, 2 photos give it = 3, 2, so slots 4 and 3 are filled. With 0 photos all
        // four slots are filled, and with 4 or more none are.
        if (photos.size in 0..3) {
            (3 downTo photos.size).forEach {
                view.findViewById<ImageView>(view.context.resources.getIdentifier(
                    StringDecoder.decode("") + (it + 1),
                    StringDecoder.decode(""),
                    view.context.packageName
                )).apply {
                    // The placeholder is chosen by zero-based slot index, so slot n always gets
                    // placeholder image n.
                    setImageResource(when (it) {
                        0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                        1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                        2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                        else -> R.mipmap.img_widget_vertical_photo_album_44_4
                    })
                }
            }
        }
    }
}
