package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/** Reads the launch intent: a launch from a push notification means the waiting pushed message was opened. */
object IntentHandler {

    fun handle(intent: Intent?) {
        if (intent != null && PushNotificationCustomManager.isFromPush(intent)) {
            PushMessageHandler.handlePending()
        }
    }
}
