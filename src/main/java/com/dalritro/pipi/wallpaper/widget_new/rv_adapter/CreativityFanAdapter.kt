/*
 * Renders a creativity fan widget in two layers and sends it to the AppWidgetManager. The widget
 * code picks one of three variants: Creativity_Fan3_22, Creativity_Fan2_22, or fan1 for any other
 * code. A base view is inflated off-screen with that variant's base image and the configured
 * background and alpha. It is then drawn to a bitmap at the widget's size and set as the
 * background of a RemoteViews whose fan and fan-layer images come from the same variant. That
 * RemoteViews is nested inside an animation container RemoteViews, and the container is the view
 * that gets sent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.ShortcutWidgetHelper
import unnamed.WidgetIds
import unnamed.WidgetInfo

/**
 * 创意风扇小部件适配器
 */
class CreativityFanAdapter(
    appWidgetId: Int,
    info: WidgetInfo
) : BaseWidget(
    appWidgetId,
    info,
    false
) {
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {
        // 获取Fan Base
        val baseFanView = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        // The view is inflated with no parent only to be drawn into a bitmap, and the null check
        // skips the base image if the layout has no ivFanBase.
        val ivFanBase = baseFanView.findViewById<ImageView>(R.id.ivFanBase)
        if (ivFanBase != null) {
            // Any code that is neither Fan3 nor Fan2 gets the fan1 images, the same fallback used
            // for the fan images further down.
            if (info.code == WidgetType.Creativity_Fan3_22.code) {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            } else if (info.code == WidgetType.Creativity_Fan2_22.code) {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            } else {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            }
        }
        // 获取配置
        var finalConfig = info.fromConfig<CreativityConfig>(CreativityConfig::class.java)
        if (finalConfig == null) {
            finalConfig = CreativityConfig.getDefaultConfig(info.code)
        }
        // The default is fetched separately so the background callback below can set its resource
        // even when a user config exists.
        val defConfig = CreativityConfig.getDefaultConfig(info.code)

        // 设置背景
        val bgImageView = baseFanView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        // The trailing block sets the default config's background resource, and when it runs is up
        // to BackgroundColorUpdater.
        BackgroundColorUpdater.loadBackground(context, bgImageView, finalConfig.backgroundColor) {
            bgImageView.setImageResource(defConfig.backgroundColor.resId)
        }
        // Alpha is applied to the ImageView itself here, before the view is drawn, so the bitmap
        // already carries it.
        BackgroundAlphaSetter.applyAlpha(bgImageView, finalConfig.alpha)
        // 生成 fan base view
        val widgetSize = ShortcutWidgetHelper.getWidgetSizeFor(context, info)
        val backgroundBitmap = ShortcutWidgetHelper.createBitmap(
            baseFanView,
            widgetSize[0],
            widgetSize[1]
        )
        // 添加风扇和背景
        val model = if (info.code == WidgetType.Creativity_Fan3_22.code) {
            // Only Fan3 uses the second layout, and Fan2 and fan1 share the first.
            R.layout.layout_widget_creativity_fan_22_2
        } else {
            R.layout.layout_widget_creativity_fan_22_1
        }
        val fanBaseRemote = createRemoteViews(context, model)
        // The rendered base bitmap becomes the fan layout's bg, and the fan images are drawn on
        // top of it.
        fanBaseRemote.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, backgroundBitmap)
        if (info.code == WidgetType.Creativity_Fan3_22.code) {
            fanBaseRemote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
            fanBaseRemote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (info.code == WidgetType.Creativity_Fan2_22.code) {
            fanBaseRemote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
            fanBaseRemote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            fanBaseRemote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
            fanBaseRemote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
        }
        // 将风扇加入动画容器
        val animationContainer = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // The container is cleared before adding, so each update leaves exactly one fan view in it
        // instead of appending another.
        animationContainer.removeAllViews(R.id.flAnimationContainer)
        animationContainer.addView(R.id.flAnimationContainer, fanBaseRemote)
        // 添加点击事件
        val pendingIntent = createPendingIntent(context, appWidgetId)
        // The click intent goes on rootView inside the nested fan views, not on the container.
        fanBaseRemote.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView, pendingIntent)
        // The container, not fanBaseRemote, is what gets sent to the widget.
        manager.updateAppWidget(appWidgetId, animationContainer)
    }
}
