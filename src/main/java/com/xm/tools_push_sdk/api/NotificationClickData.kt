/*
 * Holds the payload of a notification click and parcels it by flattening every field into one
 * Bundle under fixed string keys. writeToParcel writes toBundle(), and CREATOR reads that Bundle
 * back through fromBundle(). The notification type is stored by ordinal, so reordering
 * NotificationType changes how previously written data decodes. The clickTime and source defaults
 * are filled in when the object is built, not when it is read.
 */
package com.xm.tools_push_sdk.api

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 通知点击的载荷数据。
 *
 * @property notificationId 通知 ID
 * @property notificationType 通知类型
 * @property title 通知标题
 * @property content 通知内容
 * @property extras 业务扩展键值对
 * @property clickTime 点击时间戳（默认 System.currentTimeMillis()）
 * @property source 通知来源标识（默认 [NotificationSource.MANUAL]）
 *
 * @see NotificationClickListener 点击回调接口定义
 */
data class NotificationClickData(
    val notificationId: Int,
    val notificationType: NotificationType,
    val title: String,
    val content: String,
    val extras: Bundle? = null,
    val clickTime: Long = System.currentTimeMillis(),
    val source: String = NotificationSource.MANUAL.tag,
) : Parcelable {
    /**
     * Returns 0 because the parceled content carries no special object flags.
     */
    override fun describeContents() = 0

    /**
     * The flags argument is ignored, and the object always travels as a single nested Bundle.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(toBundle())

    companion object {
        const val EXTRA_KEY = "tools_push_notification_click_data"
        // These keys are shared by toBundle and fromBundle, so renaming one breaks reading any
        // bundle written under the old name.
        const val EXTRA_CLICK_TIME = "tools_push_click_time"
        const val EXTRA_NOTIFICATION_CONTENT = "tools_push_notification_content"
        const val EXTRA_NOTIFICATION_EXTRAS = "tools_push_notification_extras"
        const val EXTRA_NOTIFICATION_ID = "tools_push_notification_id"
        const val EXTRA_NOTIFICATION_TITLE = "tools_push_notification_title"
        const val EXTRA_NOTIFICATION_TYPE = "tools_push_notification_type"
        const val EXTRA_SOURCE = "tools_push_notification_source"

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationClickData> {
            // The class loader is passed so the nested extras Bundle can be unparceled; the !!
            // throws if fromBundle returns null, for example when the id is missing or is -1.
            override fun createFromParcel(source: Parcel) = fromBundle(source.readBundle(NotificationClickData::class.java.classLoader))!!
            override fun newArray(size: Int) = arrayOfNulls<NotificationClickData>(size)
        }

        /**
         * 从 [Bundle] 还原点击数据；bundle 为空或缺少通知 ID 时返回 null。
         * 类型序号越界时回退为 [NotificationType.NORMAL]。
         */
        fun fromBundle(bundle: Bundle?): NotificationClickData? {
            if (bundle == null) {
                return null
            }
            val notificationId = bundle.getInt(EXTRA_NOTIFICATION_ID, -1)
            // -1 is the missing-id sentinel, so an instance whose notificationId is really -1
            // writes fine but reads back as null.
            if (notificationId == -1) {
                return null
            }
            val typeOrdinal = bundle.getInt(EXTRA_NOTIFICATION_TYPE, 0)
            // A missing key gives ordinal 0, the first constant; an out-of-range value such as 99
            // falls back to NORMAL.
            val notificationType = NotificationType.values().getOrNull(typeOrdinal) ?: NotificationType.NORMAL
            val title = bundle.getString(EXTRA_NOTIFICATION_TITLE, "")
            val content = bundle.getString(EXTRA_NOTIFICATION_CONTENT, "")
            val extras = bundle.getBundle(EXTRA_NOTIFICATION_EXTRAS)
            // A missing timestamp becomes the time of decoding, not the original click time.
            val clickTime = bundle.getLong(EXTRA_CLICK_TIME, System.currentTimeMillis())
            val source = bundle.getString(EXTRA_SOURCE, NotificationSource.MANUAL.tag)
            return NotificationClickData(notificationId, notificationType, title, content, extras, clickTime, source)
        }

        /** 将点击数据写入新的 [Bundle]，通知类型以序号保存。 */
        fun NotificationClickData.toBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt(EXTRA_NOTIFICATION_ID, notificationId)
            bundle.putInt(EXTRA_NOTIFICATION_TYPE, notificationType.ordinal)
            bundle.putString(EXTRA_NOTIFICATION_TITLE, title)
            bundle.putString(EXTRA_NOTIFICATION_CONTENT, content)
            bundle.putBundle(EXTRA_NOTIFICATION_EXTRAS, extras)
            bundle.putLong(EXTRA_CLICK_TIME, clickTime)
            bundle.putString(EXTRA_SOURCE, source)
            return bundle
        }
    }
}
