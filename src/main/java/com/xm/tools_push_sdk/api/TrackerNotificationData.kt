package com.xm.tools_push_sdk.api

import android.os.Bundle

/**
 * TrackerNotificationData 的核心实体。
 *
 * @property notificationId SDK notification id。
 * @property title notification title。
 * @property content notification content。
 * @property source notification source。
 * @property extras metadata extras.
 * @property timestamp notification timestamp in milliseconds.
 *
 * data 类型模型。
 * Core entity of TrackerNotificationData.
 */
data class TrackerNotificationData(
    val notificationId: Int,
    val title: String,
    val content: String,
    val source: NotificationSource,
    val extras: Bundle? = null,
    val timestamp: Long = System.currentTimeMillis()
)
