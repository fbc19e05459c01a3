/*
 * Builds the two-by-four quick-entry widget from six tap targets, an unread-count text and two
 * preview images taken from the first two DailyRecommendationRepository items. Each tap target
 * sends an in-package broadcast carrying an AppQuickEntryWidget event code. updateImages wires all
 * the click intents first, then reads the repository and starts two independent asynchronous loads
 * through loadPreviewImage. It then pushes once itself. Each load callback writes either the
 * fetched bitmap or a bundled default into the shared remoteViews and pushes again, so one update
 * can push up to three times, in whatever order the loads finish.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.ArrayList
import unnamed.DailyRecommendationRepository
import unnamed.ImageLoader2
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * 快速入口小组件的RemoteViews实现
 * @param context Context对象，用于获取系统服务和资源
 * @param widgetBean 小组件配置对象，包含组件的基础配置信息
 */
class QuickEntryRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * 加载预览图片，下标越界或没有图片地址时走onError
     */
    private fun loadPreviewImage(
        wallpapers: ArrayList<WallpaperItem>,
        index: Int,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // Only the upper bound is checked, and the callers pass 0 and 1. An empty list therefore
        // gives both defaults, and a one-item list loads the first preview and defaults the
        // second.
        if (index >= wallpapers.size) {
            onError()
            pushWidgetUpdate()
            return
        }

        val imgUrl = wallpapers[index].imgUrl
        // A null or empty imgUrl skips the loader and sets the default image straight away.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.with(MainApplication.getApplication())
                .asBitmap()
                .load(imgUrl)
                .into(object : ImageTarget<Bitmap>() {
                    // This is called after updateImages has pushed, so this push is what shows the
                    // loaded bitmap.
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                        onSuccess(resource)
                        pushWidgetUpdate()
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                        onError()
                        pushWidgetUpdate()
                    }
                    // A failed load sets the default preview, so a bad URL still leaves a picture
                    // in the slot.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onError()
                        pushWidgetUpdate()
                    }
                })
        } else {
            onError()
            pushWidgetUpdate()
        }
    }

    /**
     * 更新组件内容：点击事件、数量文本与预览图片
     */
    override fun updateImages() {
        //设置点击事件
        // 1. 专题点击事件
        remoteViews.setOnClickPendingIntent(R.id.llSubject,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1000,
                Intent(StringDecoder.decode("")).apply {
                    // Request codes run from appWidgetId * 10 + 1000 to +1005, so widget 7 uses
                    // 1070 to 1075 and widget 8 uses 1080 to 1085, and no two widgets collide.
                    // PendingIntent matching ignores extras, so without distinct codes
                    // FLAG_UPDATE_CURRENT would overwrite one button's event code with another's.
                    // setPackage keeps the broadcast inside this app.
                    setPackage(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 2. 历史记录点击事件
        remoteViews.setOnClickPendingIntent(R.id.llHistory,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1001,
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 3. 搜索点击事件
        remoteViews.setOnClickPendingIntent(R.id.llSearch,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1002,
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 4. 收藏点击事件
        remoteViews.setOnClickPendingIntent(R.id.llCol,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1003,
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 5. 换一批点击事件
        val changeIntent = Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
            // The change and image-layout broadcasts also carry appWidgetId, so the receiver can
            // tell which widget instance was tapped.
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }

        remoteViews.setOnClickPendingIntent(com.norvomex.qtbz.R.id.tvChange,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1004,
                changeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 6. 图片布局点击事件
        val imageLayoutIntent = Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""),
                AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }

        remoteViews.setOnClickPendingIntent(R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId * 10 + 1005,
                imageLayoutIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        //获取数据
        DailyRecommendationRepository.let { dailyRecommendationRepository ->

            // 数量大于0时更新数量文本
            val unreadCount = dailyRecommendationRepository.getUnreadCount()
            // A count of zero or less leaves tvContent as it was. A count of 3 sets the text to
            // "3" followed by the decoded suffix.
            if (unreadCount > 0){
                remoteViews.setTextViewText(com.norvomex.qtbz.R.id.tvContent,
                    unreadCount.toString() + StringDecoder.decode("")
                )
            }

            val wallpapers = dailyRecommendationRepository.getWallpapers()

            // The two loads run independently, so the order in which their callbacks write and
            // push depends on which image arrives first.
            loadPreviewImage(
                wallpapers,
                0,
                { bitmap ->
                    remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
                },
                {
                    remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
                }
            )
            loadPreviewImage(
                wallpapers,
                1,
                { bitmap ->
                    remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
                },
                {
                    remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
                }
            )
        }
        // This pushes the click intents and the count text at once, and the preview images follow
        // in later pushes from loadPreviewImage.
        pushWidgetUpdate()
    }


    /**
     * 获取刷新间隔
     */
    override fun getRefreshInterval(): Int {
        // This returns half of the base class's dayUnit, in whatever unit the base class uses for
        // refresh intervals.
        return dayUnit / 2
    }

    /**
     * 创建远程视图
     * @return RemoteViews 创建的远程视图对象
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    /**
     * 是否允许更新
     * @return Boolean 返回true，允许更新
     */
    override fun allowsUpdate(): Boolean {
        return true
    }

    /**
     * 获取宽度跨度
     * @return Int 返回2，表示占用2个单元格
     */
    override fun getWidthSpan(): Int {
        return 2
    }

    /**
     * 获取高度跨度
     * @return Int 返回4，表示占用4个单元格
     */
    override fun getHeightSpan(): Int {
        return 4
    }

    override fun updateTexts() {
    }

}
