package com.xm.tools_push_sdk.api

import android.os.Bundle

/**
 * 通知信息快照。
 *
 * @property notificationId SDK notification id。
 * @property title notification title。
 * @property content notification content。
 * @property source notification source。
 * @property extras metadata extras.
 * @property timestamp notification timestamp in milliseconds.
 *
 * Notification information snapshot.
 */
data class TrackerNotificationInfo(
    val notificationId: Int,
    val title: String,
    val content: String,
    val source: NotificationSource,
    val extras: Bundle? = null,
    val timestamp: Long = System.currentTimeMillis()
)
