/*
 * Renders the creativity record widget by inflating an offscreen layout, styling its background
 * from the widget's stored config, and turning it into a bitmap sized for the widget. That bitmap
 * and a few fixed record images go into a RemoteViews. The RemoteViews is then nested in an
 * animation container layout, and only that container is pushed to the AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AvatarLoader
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetProvider
import unnamed.WidgetBean2
import unnamed.WidgetRequest

class CreativityRecordAdapter(
    appWidgetId: Int,
    widget: WidgetBean2
) : BaseWidgetProvider(appWidgetId, widget, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widget: WidgetBean2
    ) {
        //转换成View对象
        val recordView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_record_22_1, null)
        recordView.findViewById<ImageView>(R.id.ivFanBase)?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // 转换后的配置赋值
        val config =
            widget.fromConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widget.code)
        // Kept separately so the background lambda below uses the default background resource for
        // this code, even when config came from stored data.
        val defaultConfig = CreativityConfig.fromCode(widget.code)
        // 配置背景
        val ivBg = recordView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        // The lambda gives BackgroundColorUpdater a way to reset ivBg to the default config's
        // background resource.
        BackgroundColorUpdater.update(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // 配置透明度
        BackgroundAlphaSetter.setAlpha(ivBg, config.alpha)

        // Colour and alpha must be applied before this point because the bitmap is a snapshot of
        // recordView. size[0] and size[1] are used as its width and height.
        val size = AvatarLoader.getWidgetSizeFor(context, widget)
        // 转换成Bitmap对象
        val recordBm = AvatarLoader.createBitmap(recordView, size[0], size[1])

        //创建一个远程布局视图 传入对应的桌面布局文件
        val remoteView = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        // Only the styled background travels as a bitmap, while the record layers below are set as
        // plain resources on the remote layout.
        remoteView.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, recordBm)
        remoteView.setImageViewResource(
            R.id.ivRecordBase,
            R.mipmap.img_widget_creativity_record1_22_2
        )
        remoteView.setImageViewResource(
            R.id.ivRecord,
            R.mipmap.img_widget_creativity_record1_22_3
        )
        remoteView.setImageViewResource(
            R.id.ivRecordLayer,
            R.mipmap.img_widget_creativity_record1_22_4
        )
        // 设置局部点击事件
        remoteView.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        val animationRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first means each update holds exactly one copy of the record
        // layout.
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteView)

        // 更新远程布局视图
        appWidgetManager.updateAppWidget(appWidgetId, animationRemoteViews)
    }
}
