/*
 * Watches the shared image store and, when a changed image's display name contains "screenshot" in
 * any case, runs the screenshot scene. register installs one main-thread observer on the external
 * images collection, and unregister removes it. Each change is checked by querying that row's
 * display name. A hit then passes the SDK's enabled and scene switches, the do-not-disturb check,
 * the trigger pacing and a scene dispatch before a quick notification is sent.
 */
package unnamed

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.core.trigger.SceneTriggerManager

/** The push SDK's screenshot scene: a new image whose name or folder says screenshot. */
object ScreenshotTrigger {
    private const val TAG = "ScreenshotTrigger"
    private var observer: ContentObserver? = null

    fun register(context: Context) {
        // Only one observer at a time: a repeated register is ignored until unregister clears the
        // field.
        if (observer != null) return
        // The application context is what the observer keeps, so the caller's context isn't held
        // for the observer's life.
        val appContext = context.applicationContext
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (isScreenshot(appContext, uri)) onScreenshot()
            }
        }.also {
            // Passing true also reports changes to URIs under the collection, so onChange can
            // receive a single image's URI.
            appContext.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, it)
        }
    }

    fun unregister(context: Context) {
        // Uses the application context's resolver, the same one register used.
        observer?.let { context.applicationContext.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    /**
     * False for a null uri, a missing row, a null name (read as empty), or any query failure,
     * which is logged.
     */
    private fun isScreenshot(context: Context, uri: Uri?): Boolean = uri != null && try {
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
            ?.use { it.moveToFirst() && it.getString(0).orEmpty().contains("screenshot", ignoreCase = true) } ?: false
    } catch (e: Exception) {
        PushLogger.warn(TAG, "读取图片失败: ${e.message}")
        false
    }

    private fun onScreenshot() {
        val config = SceneTriggerManager.config
        if (!config.enabled || !config.screenshotTriggerEnabled || DoNotDisturbChecker.isInDoNotDisturbPeriod()) return
        if (!SceneTriggerManager.shouldTriggerNow()) return
        // When dispatch reports true, no quick notification is sent.
        if (SceneTriggerManager.dispatchTrigger(SceneType.SCREENSHOT)) return
        ToolsPushSdk.sendQuickNotification(source = NotificationSource.SCREENSHOT)
    }
}
