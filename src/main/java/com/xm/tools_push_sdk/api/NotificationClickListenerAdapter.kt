package com.xm.tools_push_sdk.api

/**
 * [NotificationClickListener] 的空实现。
 *
 * 适用于业务方只关心其中一种通知类型点击的场景。
 */
open class NotificationClickListenerAdapter : NotificationClickListener {
    /**
     * 普通通知被用户点击时触发的回调（空实现）。
     */
    override fun onNormalNotificationClick(data: NotificationClickData) {

    }

    /**
     * 常驻通知被用户点击时触发的回调（空实现）。
     */
    override fun onPersistentNotificationClick(data: NotificationClickData) {

    }
}
