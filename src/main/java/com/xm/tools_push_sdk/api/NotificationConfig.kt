/*
 * Describes one notification as an immutable data class, built either directly through the
 * constructor or step by step through the nested Builder. The Builder takes the id and small icon
 * resource up front and collects every other field through chainable setters that return the same
 * Builder. build() then passes those fields to the constructor. The Builder never sets source, so
 * a built config keeps the MANUAL default until it is changed with copy(source = ...). The extras
 * Bundle and the RemoteViews are passed by reference, so later changes to them show up in the
 * built config.
 */
package com.xm.tools_push_sdk.api

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews

/**
 * 通知配置数据类
 * 
 * @property id 通知唯一标识
 * @property title 通知标题
 * @property content 通知内容
 * @property smallIconRes 小图标资源ID（必填）
 * @property largeIcon 大图标Bitmap
 * @property autoCancel 点击后自动取消
 * @property contentIntent 点击意图
 * @property groupKey 分组标识
 * @property subText 副标题
 * @property ticker 滚动文字
 * @property ongoing 是否为常驻通知（不可滑动删除）
 * @property extras 额外数据
 * @property customContentView 自定义折叠视图
 * @property customBigContentView 自定义展开视图
 * @property customHeadsUpContentView 自定义悬浮视图
 * @property source 通知来源
 */
data class NotificationConfig(
    val id: Int,
    val title: String,
    val content: String,
    val smallIconRes: Int,
    val largeIcon: Bitmap? = null,
    val autoCancel: Boolean = true,
    val contentIntent: PendingIntent? = null,
    val groupKey: String? = null,
    val subText: String? = null,
    val ticker: String? = null,
    val ongoing: Boolean = false,
    val extras: Bundle? = null,
    val customContentView: RemoteViews? = null,
    val customBigContentView: RemoteViews? = null,
    val customHeadsUpContentView: RemoteViews? = null,
    val source: NotificationSource = NotificationSource.MANUAL
) {
    /**
     * 构建器类
     */
    class Builder(
        private val id: Int,
        private val smallIconRes: Int
    ) {
        /**
         * Starts empty, so build() fails unless setTitle is called with a non-empty string, while
         * content may stay empty.
         */
        private var title: String = ""
        private var content: String = ""
        private var largeIcon: Bitmap? = null
        private var autoCancel: Boolean = true
        private var contentIntent: PendingIntent? = null
        private var groupKey: String? = null
        private var subText: String? = null
        private var ticker: String? = null
        private var ongoing: Boolean = false
        /**
         * Null until setExtras or the first putExtra. A Bundle given to setExtras is written into
         * by later putExtra calls rather than copied, and a later setExtras replaces everything
         * put before it.
         */
        private var extras: Bundle? = null
        private var customContentView: RemoteViews? = null
        private var customBigContentView: RemoteViews? = null
        private var customHeadsUpContentView: RemoteViews? = null
        
        fun setTitle(title: String) = apply { this.title = title }
        
        fun setContent(content: String) = apply { this.content = content }
        
        fun setLargeIcon(icon: Bitmap?) = apply { this.largeIcon = icon }
        
        fun setAutoCancel(autoCancel: Boolean) = apply { this.autoCancel = autoCancel }
        
        fun setContentIntent(intent: PendingIntent?) = apply { this.contentIntent = intent }
        
        fun setGroupKey(groupKey: String?) = apply { this.groupKey = groupKey }
        
        fun setSubText(subText: String?) = apply { this.subText = subText }
        
        fun setTicker(ticker: String?) = apply { this.ticker = ticker }
        
        fun setOngoing(ongoing: Boolean) = apply { this.ongoing = ongoing }
        
        fun setExtras(extras: Bundle?) = apply { this.extras = extras }
        
        /**
         * Each putExtra overload creates the Bundle on first use, then stores the value under key.
         * Putting the same key again, even with another type, overwrites the earlier value.
         */
        fun putExtra(key: String, value: String) = apply {
            if (extras == null) extras = Bundle()
            extras?.putString(key, value)
        }
        
        fun putExtra(key: String, value: Int) = apply {
            if (extras == null) extras = Bundle()
            extras?.putInt(key, value)
        }
        
        fun putExtra(key: String, value: Long) = apply {
            if (extras == null) extras = Bundle()
            extras?.putLong(key, value)
        }
        
        fun putExtra(key: String, value: Boolean) = apply {
            if (extras == null) extras = Bundle()
            extras?.putBoolean(key, value)
        }
        
        // 自定义UI接口
        fun setCustomContentView(view: RemoteViews?) = apply { this.customContentView = view }
        
        fun setCustomBigContentView(view: RemoteViews?) = apply { this.customBigContentView = view }
        
        fun setCustomHeadsUpContentView(view: RemoteViews?) = apply { this.customHeadsUpContentView = view }
        
        fun build(): NotificationConfig {
            // Only the title is checked: an empty title throws IllegalArgumentException, while a
            // title of a single space passes. A config made with the primary constructor skips
            // this check.
            require(title.isNotEmpty()) { "通知标题不能为空" }
            return NotificationConfig(
                id = id,
                title = title,
                content = content,
                smallIconRes = smallIconRes,
                largeIcon = largeIcon,
                autoCancel = autoCancel,
                contentIntent = contentIntent,
                groupKey = groupKey,
                subText = subText,
                ticker = ticker,
                ongoing = ongoing,
                extras = extras,
                customContentView = customContentView,
                customBigContentView = customBigContentView,
                customHeadsUpContentView = customHeadsUpContentView
            )
        }
    }
}
