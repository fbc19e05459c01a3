package com.xm.tools_push_sdk.api

/**
 * 推送 SDK 埋点回调接口
 * 
 * 业务层实现此接口以接收 SDK 触发的所有埋点事件
 */
interface ToolsPushTracker {
    /**
     * 通知发送事件
     * @param eventName 事件名称
     * @param info 通知相关信息
     */
    fun onNotificationSend(eventName: String, info: TrackerNotificationInfo)
    
    /**
     * 通知点击事件
     * @param eventName 事件名称
     * @param info 通知相关信息
     */
    fun onNotificationClick(eventName: String, info: TrackerNotificationInfo)

    /**
     * 持久通知打开
     * @param info 通知相关信息
     */
    fun onPersistentNotificationOpen(info: TrackerNotificationInfo)

    /**
     * 持久通知更新
     * @param info 通知相关信息
     */
    fun onPersistentNotificationUpdate(info: TrackerNotificationInfo)

    /**
     * 持久通知关闭
     * @param info 通知相关信息
     */
    fun onPersistentNotificationClose(info: TrackerNotificationInfo)

    /**
     * Unlike onNotificationClick, the persistent-notification callbacks receive only the info and
     * no event name.
     */
    fun onPersistentNotificationClick(info: TrackerNotificationInfo)

    /**
     * Declared separately from onPersistentNotificationClose, so implementations receive removal
     * and close as distinct events.
     */
    fun onPersistentNotificationRemove(info: TrackerNotificationInfo)

    /**
     * 场景触发通知发送
     * @param eventName 事件名称
     * @param info 通知相关信息
     */
    fun onSceneNotificationSend(eventName: String, info: TrackerNotificationInfo)

    /**
     * 场景触发通知点击
     * @param eventName 事件名称
     * @param info 通知相关信息
     */
    fun onSceneNotificationClick(eventName: String, info: TrackerNotificationInfo)

    /**
     * SDK 初始化，传入配置便于埋点记录
     */
    fun onInit(config: SdkConfig)
}
