package unnamed

import android.content.Context
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/** A JPush custom message: its payload becomes the custom notification; the latest one waits until it is opened. */
object PushMessageHandler {
    private var pending: CustomMessage? = null

    fun handle(context: Context, message: CustomMessage) {
        pending = message
        PushNotificationCustomManager.showCustomNotification(context, message.message)
    }

    /** The pushed page is on screen already: the waiting message is done. */
    fun handlePending() {
        pending = null
    }
}
