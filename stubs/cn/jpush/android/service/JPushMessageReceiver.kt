// Stand-in for the JPush SDK's message receiver (cn.jpush.android.service): it delivers to the app's subclass only
// the broadcasts a test hands it (ACTION_REGISTER with EXTRA_ID, ACTION_MESSAGE with EXTRA_ID/EXTRA_TITLE/EXTRA_MESSAGE).
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage

/**
 * In this stub a handed registration broadcast also sets the id that
 * JPushInterface.getRegistrationID returns. A missing extra becomes an empty string, and any other
 * action is ignored.
 */
abstract class JPushMessageReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_REGISTER = "cn.jpush.stub.REGISTER"
        const val ACTION_MESSAGE = "cn.jpush.stub.MESSAGE"
        const val EXTRA_ID = "id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_MESSAGE = "message"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getStringExtra(EXTRA_ID).orEmpty()
        when (intent.action) {
            ACTION_REGISTER -> {
                JPushInterface.registrationId = id
                onRegister(context, id)
            }
            ACTION_MESSAGE -> onMessage(
                context, CustomMessage(id, intent.getStringExtra(EXTRA_TITLE).orEmpty(), intent.getStringExtra(EXTRA_MESSAGE).orEmpty())
            )
        }
    }

    open fun onRegister(context: Context?, registrationId: String?) {}
    open fun onMessage(context: Context?, message: CustomMessage?) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
    open fun onCommandResult(context: Context?, message: CmdMessage?) {}
}
