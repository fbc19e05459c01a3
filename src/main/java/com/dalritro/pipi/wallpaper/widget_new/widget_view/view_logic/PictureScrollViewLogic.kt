/*
 * Draws the picture-scroll widget's border, two photo strips, background colour and background
 * alpha, for a home-screen RemoteViews instance and for an in-app View. Each strip is built by
 * inflating a strip layout, filling its numbered image slots, and drawing it into a bitmap. The
 * top strip (index 0) goes to ivTop and any other index goes to ivBottom. Slots are filled from
 * the album list at that index, or from bundled default images when that list is missing or empty.
 * The class holds no state, and each render call inflates a fresh layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.dimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.PictureResolver
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo

class PictureScrollViewLogic {
    /**
     * 自定义远程相册逻辑
     */
    fun updateRemoteBorder(remoteViews: RemoteViews, context: Context, info: WidgetInfo, config: PictureAlbumConfig) {
        // A result of -1 is treated as no match, so the template's bg image stays as inflated.
        val borderId = PictureResolver.getBorderResId(info, config.border.borderBean.borderName)
        // The template is inflated with no parent because it is only drawn offscreen and handed to
        // the RemoteViews as a bitmap.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val imageBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        if (borderId != -1) {
            imageBg.setImageResource(borderId)
        }
        remoteViews.setImageViewBitmap(R.id.ivBorder, ShortcutWidgetHelper.drawWidgetToBitmap(view, info))
    }

    /**
     * 滚动相册逻辑
     *
     * 图片为空
     */
    private fun renderDefaultBitmap(context: Context, index: Int): Bitmap {
        val pictureBitmap =
            LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // Starting at 1 and stopping before 11 looks up slots 1 to 10; a slot the layout lacks
        // gives null and is skipped.
        var defaultIndex = 1
        // The top strip cycles through five defaults; every other index, including a negative one,
        // cycles through six.
        val imageList = if (index == 0) listOf(
            R.mipmap.img_widget_picture_scroll_42_default_1,
            R.mipmap.img_widget_picture_scroll_42_default_2,
            R.mipmap.img_widget_picture_scroll_42_default_3,
            R.mipmap.img_widget_picture_scroll_42_default_4,
            R.mipmap.img_widget_picture_scroll_42_default_5, )
        else listOf(
            R.mipmap.img_widget_picture_scroll_42_default_6,
            R.mipmap.img_widget_picture_scroll_42_default_7,
            R.mipmap.img_widget_picture_scroll_42_default_8,
            R.mipmap.img_widget_picture_scroll_42_default_9,
            R.mipmap.img_widget_picture_scroll_42_default_10,
            R.mipmap.img_widget_picture_scroll_42_default_11,)
        var defaultImage = imageList.iterator()
        while (defaultIndex < 11) {
            val iv = pictureBitmap.findViewById<ImageView>(
                context.resources.getIdentifier(
                    StringDecoder.decode("") + defaultIndex,
                    StringDecoder.decode(""),
                    context.packageName
                )
            )
            if (iv != null) {
                // The iterator wraps when it runs out: if all ten slots exist, the five-image list
                // fills slots 1–5 and then 1–5 again.
                if (!defaultImage.hasNext()) {
                    defaultImage = imageList.iterator()
                }
                iv.setImageResource(defaultImage.next())
            }
            defaultIndex++
        }
        // The strip is drawn 883dp wide and pipi_dp_62 high, the same size as an album strip, so
        // both kinds fill the target image alike.
        return ShortcutWidgetHelper.drawViewToBitmap(
            pictureBitmap,
            SizeUtils.dp2px(883f),
            context.dimensionPixelSize(R.dimen.pipi_dp_62)
        )
    }
    /**
     * 滚动相册逻辑
     *
     * 图片不为空
     */
    private fun renderAlbumBitmap(context: Context, config: PictureAlbumConfig, index: Int): Bitmap {
        // An index outside the album lists falls back to the default images for that index.
        if (index < 0 || index >= config.photos.photos.size) {
            return renderDefaultBitmap(context, index)
        }
        // The element must be a MultiPhotoListBean, or the cast throws ClassCastException.
        val listBean = config.photos.photos[index] as MultiPhotoListBean
        val photos = listBean.photos
        val maxNum = listBean.maxNum
        var albumPicture = photos.iterator()
        // An album list with no photos also falls back to the defaults.
        if (!albumPicture.hasNext()) {
            return renderDefaultBitmap(context, index)
        }
        var pos = 1
        val pictureBitmap =
            LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // Slots 1 to maxNum are filled, cycling through the photos: with 3 photos and a maxNum of
        // 5, the slots get photos 1, 2, 3, 1, 2. A maxNum below 1 loads nothing but still draws
        // the strip.
        while (pos <= maxNum) {
            val pictureImageView = pictureBitmap.findViewById<ImageView>(
                context.resources.getIdentifier(
                    StringDecoder.decode("") + pos,
                    StringDecoder.decode(""),
                    context.packageName
                )
            )
            if (pictureImageView != null) {
                // Both branches load the same way; this one first restarts the iterator so the
                // photos repeat.
                if (!albumPicture.hasNext()) {
                    albumPicture = photos.iterator()
                    val pictureBean = albumPicture.next()
                    ShortcutWidgetHelper.loadImageInto(pictureBean.fileUrl, pictureImageView)
                } else {
                    val pictureBean: MultiPhotoBean = albumPicture.next()
                    ShortcutWidgetHelper.loadImageInto(pictureBean.fileUrl, pictureImageView)
                }
            }
            pos++
        }
        return ShortcutWidgetHelper.drawViewToBitmap(
            pictureBitmap,
            SizeUtils.dp2px(883f),
            context.dimensionPixelSize(R.dimen.pipi_dp_62)
        )
    }

    /**
     * 自定义远程相册逻辑
     *
     * 滚动轮播相册-更新远程视图
     */
    fun updateRemotePicture(
        remoteViews: RemoteViews,
        context: Context,
        config: PictureAlbumConfig,
        index: Int
    ) {
        // Index 0 updates ivTop and every other index updates ivBottom, matching updatePicture.
        remoteViews.setImageViewBitmap(
            if (index == 0) R.id.ivTop else R.id.ivBottom,
            renderAlbumBitmap(context, config, index)
        )
    }

    /**
     * This is the in-app counterpart of updateRemoteBorder: PictureResolver applies the border
     * straight to ivBorder instead of drawing a bitmap.
     */
    fun updateBorder(view: View, info: WidgetInfo, config: PictureAlbumConfig) {
        val pictureBorderView = view.findViewById<ImageView>(R.id.ivBorder)
        PictureResolver.applyPictureBorder(
            pictureBorderView,
            info,
            config.border.borderBean.borderName
        )
    }

    /**
     * This uses the same strip rendering as the remote path, so the in-app view shows the same
     * bitmap as the home-screen widget.
     */
    fun updatePicture(view: View, config: PictureAlbumConfig, index: Int) {
        val bitmap = renderAlbumBitmap(view.context, config, index)
        view.findViewById<ImageView>(if (index == 0) R.id.ivTop else R.id.ivBottom)
            .setImageBitmap(bitmap)
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(view: View, info: WidgetInfo, bean: BackgroundColorChoose) {
        val imageBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        // The block sets a black colour resource on bg; BackgroundColorUpdater decides when the
        // block runs.
        BackgroundColorUpdater.updateBackground(view.context, imageBg, bean) {
            imageBg.setImageResource(android.R.color.black)
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundColorRes(view: View, alpha: Int) {
        val imageBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        // The alpha value is passed on to BackgroundAlphaSetter unchanged.
        BackgroundAlphaSetter.applyAlpha(imageBg, alpha)
    }
}
