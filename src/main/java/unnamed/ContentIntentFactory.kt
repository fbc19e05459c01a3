/*
 * Packs the notification's id, type, title, content, extras and source tag into
 * NotificationClickData. That data goes as a bundle extra on the app's launch intent, and an
 * immutable PendingIntent is returned for the tap.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.xm.tools_push_sdk.api.NotificationClickData
import com.xm.tools_push_sdk.api.NotificationClickData.Companion.toBundle
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.NotificationType

/** A push-SDK notification's tap: opens the host app's launch activity carrying the click data. */
object ContentIntentFactory {

    fun createContentIntent(
        context: Context,
        id: Int,
        type: NotificationType,
        title: String,
        content: String,
        extras: Bundle?,
        source: NotificationSource = NotificationSource.MANUAL
    ): PendingIntent {
        val data = NotificationClickData(id, type, title, content, extras, source = source.tag)
        // When the package manager gives no launch intent, a bare ACTION_MAIN intent limited to
        // this package is used.
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)).apply {
            // NEW_TASK is needed because the activity is started from outside any activity task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(NotificationClickData.EXTRA_KEY, data.toBundle())
        }
        // The notification id is the request code, so notifications with different ids keep
        // separate PendingIntents, while the same id with UPDATE_CURRENT replaces the earlier
        // extras.
        return PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
