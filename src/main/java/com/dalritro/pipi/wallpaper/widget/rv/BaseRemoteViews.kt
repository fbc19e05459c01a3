/*
 * Base for home-screen widget views: each subclass supplies a layout, a grid span, a refresh
 * interval and methods that fill images and texts into one lazily built RemoteViews, and this
 * class pushes that shared instance to AppWidgetManager. Images are fetched asynchronously as
 * bitmaps and checked against a memory budget, and each accepted bitmap triggers its own push.
 * refreshEverything and refreshTexts fill the views first and push after, so that push carries the
 * new values.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.request.target.CustomTarget
import unnamed.ImageLoader2
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

abstract class BaseRemoteViews(var context: Context, var widgetBean: WidgetBean) {
    /**
     * Interval units measured in seconds, so a minute is 60 and a day is 86400; subclasses return
     * one of these from getRefreshInterval.
     */
    companion object {
        var secondUnit: Int = 1
        var minuteUnit: Int = 60 * 1
        var hourUnit: Int = 60 * 60 * 1
        var dayUnit: Int = 60 * 60 * 24 * 1
    }

    /**
     * Applies a color string such as "#FF0000" to the text view; null or empty input is skipped,
     * and a string that Color.parseColor rejects leaves the current color unchanged.
     */
    fun setTextColor2(id: Int, htmlColor: String?) {
        try {
            if (!TextUtils.isEmpty(htmlColor)) {
                remoteViews.setTextColor(id, Color.parseColor(htmlColor))
            }
        } catch (e: Exception) {
        }
    }

    open fun allowsUpdate() = false

    abstract fun getWidthSpan(): Int
    abstract fun getHeightSpan(): Int
    abstract fun getRefreshInterval(): Int
    abstract fun createRemoteViews(): RemoteViews
    abstract fun updateImages()
    abstract fun updateTexts()

    /**
     * Builds the tap action that opens MyWidgetAct, with the widget id, the given place and the
     * clear key as extras.
     */
    fun createPendingIntent(fromPlace: Int, clearAllKey: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        intent.putExtra(StringDecoder.decode(""), fromPlace)
        intent.putExtra(StringDecoder.decode(""), clearAllKey)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is appWidgetId + 1000, so widget 5 uses 1005; distinct codes keep
        // FLAG_UPDATE_CURRENT from overwriting the extras of another widget's pending intent.
        return PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 位图占用须小于 1.5 倍全屏 ARGB_8888 大小按元素个数均分后的额度
     */
    private fun isBitmapSizeAllowed(bitmap: Bitmap, totalCount: Int): Boolean {
        // On a 1080x1920 screen this is 1.5 * 4 * 2,073,600 = 12,441,600 bytes; with totalCount 3,
        // each bitmap must stay under 4,147,200 bytes.
        val maxRelativeBytes =
                1.5 * 4 * ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight()
        val ret =
                bitmap.allocationByteCount < maxRelativeBytes / totalCount
        Tag.logDefault(
                StringDecoder.decode("") + maxRelativeBytes +
                        StringDecoder.decode("") + bitmap.allocationByteCount +
                        StringDecoder.decode("") + maxRelativeBytes / totalCount +
                        StringDecoder.decode("") + ret
        )
        return ret
    }

    fun loadImage(
            url: String?,
            levelValue: Int,
            totalCount: Int = 1
    ) {
        // A null url returns without touching the views or pushing.
        url ?: return
        try {
            ImageLoader2.with(MainApplication.getApplication())
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {/*nothing*/
                        }

                        override fun onResourceReady(
                                bitmap: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            // An oversized bitmap is dropped, so the image view keeps whatever it
                            // showed before.
                            if (isBitmapSizeAllowed(bitmap, totalCount)) {
                                remoteViews.setImageViewBitmap(levelValue, bitmap)
                                // The bitmap arrives after the caller has returned, so each
                                // accepted image sends its own update.
                                bwPushWidgetUpdate()
                            }
                        }
                    })
        } catch (e: Exception) {
        }
    }

    /**
     * Works like loadImage, but failFn runs whenever no bitmap is applied: a null url, a load
     * failure, a bitmap over the size budget, or an exception while starting the request.
     * Subclasses use it to bind a fallback image.
     */
    fun loadImageWithCallback(
            url: String?,
            levelValue: Int,
            totalCount: Int = 1, failFn: () -> Unit
    ) {
        try {
            url ?: kotlin.run {
                failFn()
                return
            }
            ImageLoader2.with(MainApplication.getApplication())
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            failFn()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {/*nothing*/
                        }

                        override fun onResourceReady(
                                bitmap: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            if (isBitmapSizeAllowed(bitmap, totalCount)) {
                                remoteViews.setImageViewBitmap(levelValue, bitmap)
                                bwPushWidgetUpdate()
                            } else {
                                failFn()
                            }
                        }
                    })
        } catch (e: Exception) {
            failFn()
        }
    }

    /**
     * Texts are filled synchronously, so the single push right after carries them.
     */
    fun refreshTexts() {
        updateTexts()
        bwPushWidgetUpdate()
    }

    /**
     * updateImages may start async loads that push again later; the push here sends the texts and
     * anything set synchronously.
     */
    fun refreshEverything() {
        updateImages()

        updateTexts()

        bwPushWidgetUpdate()
    }

    /**
     * EXACTLY specs measure the view to the given pixel size; it is then laid out at the origin
     * and drawn into a new ARGB_8888 bitmap of that size, which the caller owns.
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        val measuredWidth: Int = View.MeasureSpec.makeMeasureSpec(
                width, View.MeasureSpec.EXACTLY
        )
        val measuredHeight: Int = View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.EXACTLY
        )
        view.measure(measuredWidth, measuredHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun pushWidgetUpdate() = bwPushWidgetUpdate()

    /**
     * Sends the whole current RemoteViews for this widget id, replacing what the launcher shows,
     * so every setter meant for this update must already have been applied to remoteViews.
     */
    fun bwPushWidgetUpdate() {
        Tag.logDefault(StringDecoder.decode("") + widgetBean.appWidgetId)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * Built once on first access from createRemoteViews, so every setter and push in this class
     * and its subclasses works on the same instance, and changes accumulate across updates.
     */
    val remoteViews: RemoteViews by lazy {
        createRemoteViews()
    }
}
