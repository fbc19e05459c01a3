/*
 * Renders the flying spaceman widget in the same way as the ferris wheel adapter, with only the
 * target layout differing. A template layout is inflated off-screen and gets the configured
 * background and alpha, with the default config as fallback. It is then drawn to a bitmap sized
 * from the widget info, and that bitmap becomes the spaceman layout's bg before the click intent
 * is attached and the update is pushed.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.ShortcutWidgetHelper
import unnamed.WidgetIds
import unnamed.WidgetInfo

/**
 * 飞行宇航员小部件适配器
 */
class CreativityFlyingSpacemanAdapter(
    appWidgetId: Int,
    info: WidgetInfo
) : BaseWidget(
    appWidgetId,
    info,
    false
) {
    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        ids: WidgetIds,
        info: WidgetInfo
    ) {
        // 获取背景
        val customBackground = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // 获取配置
        var finalConfig = info.fromConfig<CreativityConfig>(CreativityConfig::class.java)
        // A missing stored config falls back to the default for this widget code.
        if (finalConfig == null) {
            finalConfig = CreativityConfig.getDefaultConfig(info.code)
        }
        // The default is kept separately for the background callback below, even when a user
        // config exists.
        val defConfig = CreativityConfig.getDefaultConfig(info.code)
        // 设置背景
        val bgImageView = customBackground.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        // The trailing block sets the default background resource on the off-screen view, and
        // BackgroundColorUpdater decides when.
        BackgroundColorUpdater.loadBackground(context, bgImageView, finalConfig.backgroundColor) {
            bgImageView.setImageResource(defConfig.backgroundColor.resId)
        }
        BackgroundAlphaSetter.applyAlpha(bgImageView, finalConfig.alpha)
        // 生成
        val baseIndexRemoteView = createRemoteViews(context, R.layout.layout_widget_creativity_flying_spaceman_22_1)
        // The template view is drawn to a bitmap sized from info and placed as the spaceman
        // layout's bg.
        baseIndexRemoteView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.bg,
            ShortcutWidgetHelper.createWidgetBitmap(customBackground, info)
        )
        // 添加点击事件
        val pendingIntent = createPendingIntent(context, appWidgetId)
        baseIndexRemoteView.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView, pendingIntent)
        // This single call replaces the widget's whole view with this RemoteViews.
        manager.updateAppWidget(appWidgetId, baseIndexRemoteView)
    }
}
