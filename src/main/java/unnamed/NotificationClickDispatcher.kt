/*
 * init hooks each activity's creation once per process, so the intent of any newly created
 * activity is checked for notification click data. handleIntent reads the click bundle, reports
 * the click to the SDK tracker, and then passes it to the listener set through setClickListener.
 * The extra is removed first, so a later check of the same Intent object finds nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.xm.tools_push_sdk.api.NotificationClickData
import com.xm.tools_push_sdk.api.NotificationClickListener
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.NotificationType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.api.TrackerNotificationInfo

/** Hands a tapped push-SDK notification (the intent that opened an activity) to the host's listener. */
object NotificationClickDispatcher {
    private const val TAG = "NotificationClickDispatcher"
    private var listener: NotificationClickListener? = null
    private var initialized = false

    fun init(application: Application) {
        // A repeated init returns here, so the lifecycle callbacks are registered only once.
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only creation is watched. An intent that reaches an existing activity is handled
                // only if handleIntent is called directly.
                handleIntent(activity.intent)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun setClickListener(listener: NotificationClickListener?) {
        this.listener = listener
    }

    /** Dispatches the click data an intent carries once: the extra is taken off the intent. */
    fun handleIntent(intent: Intent?) {
        // Returns without doing anything when the intent is null, has no click extra, or
        // fromBundle yields null.
        val data = NotificationClickData.fromBundle(intent?.getBundleExtra(NotificationClickData.EXTRA_KEY)) ?: return
        intent?.removeExtra(NotificationClickData.EXTRA_KEY)
        PushLogger.debug(TAG, "通知点击 id=${data.notificationId}")
        // A missing or unknown source tag counts as MANUAL.
        val source = NotificationSource.values().find { it.tag == data.source } ?: NotificationSource.MANUAL
        val info = TrackerNotificationInfo(data.notificationId, data.title, data.content, source, data.extras)
        try {
            // A persistent notification always reports a persistent click, whatever its source.
            // Otherwise, MANUAL reports notification_click and any other source reports
            // scene_notification_click.
            when {
                data.notificationType == NotificationType.PERSISTENT -> ToolsPushSdk.tracker.onPersistentNotificationClick(info)
                source == NotificationSource.MANUAL -> ToolsPushSdk.tracker.onNotificationClick("notification_click", info)
                else -> ToolsPushSdk.tracker.onSceneNotificationClick("scene_notification_click", info)
            }
        } catch (e: Exception) {
            // A tracker exception is only logged, and the listener below is still told about the
            // click.
            PushLogger.warn(TAG, "埋点回调异常: ${e.message}")
        }
        // With no listener set, the click is only tracked.
        if (data.notificationType == NotificationType.PERSISTENT) listener?.onPersistentNotificationClick(data)
        else listener?.onNormalNotificationClick(data)
    }
}
