package com.xm.tools_push_sdk.api

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews

/**
 * 常驻通知配置数据类
 * id、title、content 和 smallIconRes 必须提供，其余属性可选
 */
data class PersistentNotificationConfig(
    /** 通知ID */
    val id: Int,
    /** 通知标题 */
    val title: String,
    /** 通知内容 */
    val content: String,
    /** 小图标资源ID */
    val smallIconRes: Int,
    /** 大图标 Bitmap（可选） */
    val largeIcon: Bitmap? = null,
    /** 点击通知时触发的 PendingIntent（可选） */
    val contentIntent: PendingIntent? = null,
    /** 额外数据 Bundle（可选） */
    val extras: Bundle? = null,
    /** 自定义普通通知栏视图（可选） */
    val customContentView: RemoteViews? = null,
    /** 自定义大视图（可选） */
    val customBigContentView: RemoteViews? = null,
    /** 自定义悬浮通知视图（可选） */
    val customHeadsUpContentView: RemoteViews? = null
)
