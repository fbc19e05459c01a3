/*
 * Implements ToolsPushTracker by turning every callback into one PushLogger.info line under a
 * shared tag, relying on the toString of TrackerNotificationInfo and SdkConfig for the payload
 * text. Its only state is the tag, and the callbacks need no particular call order.
 */
package com.xm.tools_push_sdk.api

import unnamed.PushLogger

/**
 * [ToolsPushTracker] 的默认空实现。
 *
 * 所有事件回调在此处只打印调试日志，不做任何实际的埋点上报。
 */
class DefaultToolsPushTracker : ToolsPushTracker {

    /**
     * A public instance val, not a const; every message from this class uses it, so changing it
     * changes the log filter for all of them.
     */
    val tag = "DefaultToolsPushTracker"

    /**
     * Callbacks that take an eventName print the event name and the info on separate lines through
     * embedded newlines; callbacks that take only info print a single line.
     */
    override fun onNotificationSend(eventName: String, info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onNotificationSend \neventName -- $eventName\ninfo -- $info")
    }

    override fun onNotificationClick(eventName: String, info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onNotificationClick \neventName -- $eventName\ninfo -- $info")
    }

    override fun onPersistentNotificationOpen(info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onPersistentNotificationOpen info -- $info")
    }

    override fun onPersistentNotificationUpdate(info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onPersistentNotificationUpdate info -- $info")
    }

    override fun onPersistentNotificationClick(info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onPersistentNotificationClick info -- $info")
    }

    override fun onPersistentNotificationClose(info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onPersistentNotificationClose info -- $info")
    }

    override fun onPersistentNotificationRemove(info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onPersistentNotificationRemove info -- $info")
    }

    /**
     * Scene callbacks use the same two-line format as the normal send and click callbacks.
     */
    override fun onSceneNotificationSend(eventName: String, info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onSceneNotificationSend \neventName -- $eventName\ninfo -- $info")
    }

    override fun onSceneNotificationClick(eventName: String, info: TrackerNotificationInfo) {
        PushLogger.info(tag, "onSceneNotificationClick \neventName -- $eventName\ninfo -- $info")
    }

    /**
     * The whole SdkConfig is logged through its string form, so anything it prints ends up in the
     * log.
     */
    override fun onInit(config: SdkConfig) {
        PushLogger.info(tag, "onInit -- $config")
    }
}
