/*
 * Builds the weekly calendar home-screen widget, two spans wide and four high. Its texts and cover
 * image come from AppWeekWidgetUpdater.cachedInfo, and a tap opens the app on the day-recommend
 * page. updateImages does all the work: it fills the texts, hands the cover to bindCoverImage,
 * which sets a bitmap or the default drawable and then pushes, and attaches the click intent
 * before pushing again. A single refresh can therefore push the widget several times, and the
 * asynchronous image push may arrive last.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AppWeekWidgetUpdater
import com.bumptech.glide.request.target.CustomTarget
import unnamed.ImageLoader2
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import unnamed.WidgetIntentFactory

/**
 * 桌面插件 周历
 * */
class WeekRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {


    override fun getWidthSpan(): Int {
        return 2
    }

    override fun getHeightSpan(): Int {
        return 4
    }

    override fun allowsUpdate(): Boolean {
        return true
    }

    override fun getRefreshInterval(): Int {
        return 0
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    /**
     * Left empty because the texts are set in updateImages from the same cache read that feeds the
     * cover image.
     */
    override fun updateTexts() {
    }

    /**
     * Null or empty text is skipped, so the view keeps whatever it showed before, or its layout
     * default, instead of being blanked.
     */
    private fun setTextIfPresent(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    /**
     * A null info or an empty copywritingImage falls back to the default image at once. Otherwise
     * ImageLoader2 loads the location asynchronously, and only onResourceReady or onLoadCleared
     * run a callback and push the update.
     */
    private fun bindCoverImage(info: TimeWidgetsInfo?, onSuccess: (Bitmap) -> Unit, onFailure: () -> Unit) {
        if (info == null) { // 无数据时直接设置默认图片
            onFailure.invoke()
            pushWidgetUpdate()
            return
        }

        val location = info.copywritingImage
        if (!TextUtils.isEmpty(location)) {
            ImageLoader2.with(MainApplication.getApplication())
                .asBitmap()
                .load(location)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        onSuccess(resource)
                        pushWidgetUpdate()
                    }

                    // Glide calls this when the target's request is cleared. Switching to the
                    // default drawable keeps the widget from pointing at the released bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        onFailure.invoke()
                        pushWidgetUpdate()
                    }
                })
        } else {
            onFailure.invoke()
            pushWidgetUpdate()
        }
    }

    override fun updateImages() {
        // 读取周历数据并设置文字
        val cache = AppWeekWidgetUpdater.cachedInfo
        // Without a cache the texts are left untouched, and bindCoverImage receives null and shows
        // the default cover.
        if (cache != null) {
            setTextIfPresent(R.id.tvWeekDay, cache.week)
            setTextIfPresent(R.id.tvWeekDayEn, cache.ymd)
            setTextIfPresent(com.norvomex.qtbz.R.id.tvDes, cache.copywritingContent)
        }

        bindCoverImage(cache, { bitmap ->
            remoteViews.setImageViewBitmap(com.norvomex.qtbz.R.id.imgCover, bitmap)
        }, {
            remoteViews.setImageViewResource(com.norvomex.qtbz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        // 页面跳转intent
        val intent = WidgetIntentFactory.createLaunchIntent(context)
        intent.putExtra(StringDecoder.decode(""), true)
        // The second extra carries the DAY_RECOMMEND page id that the launched screen receives.
        intent.putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
        // The request code is appWidgetId + 4000, so widget 7 uses 4007. Each widget instance
        // keeps its own PendingIntent, and FLAG_UPDATE_CURRENT only refreshes that instance's
        // extras.
        remoteViews.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 4000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 更新到桌面上执行更新操作
        pushWidgetUpdate()
    }
}
