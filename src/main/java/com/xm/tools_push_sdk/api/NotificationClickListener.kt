package com.xm.tools_push_sdk.api

/**
 * 通知点击回调接口。
 *
 * 业务方实现此接口来处理用户点击通知的响应。
 * 两个方法分别对应普通通知和常驻通知的点击。
 * 只关心其中一种时可继承 [NotificationClickListenerAdapter]。
 */
interface NotificationClickListener {

    /**
     * 普通通知被用户点击时触发的回调。
     *
     * @param data 点击数据，包含通知 ID、类型、来源等信息
     */
    fun onNormalNotificationClick(data: NotificationClickData)

    /**
     * 常驻通知被用户点击时触发的回调。
     *
     * @param data 点击数据，包含通知 ID、类型、来源等信息
     */
    fun onPersistentNotificationClick(data: NotificationClickData)

}
