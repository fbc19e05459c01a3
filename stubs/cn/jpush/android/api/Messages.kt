// Stand-in for the JPush SDK's message types (cn.jpush.android.api): what a handed broadcast carries.
package cn.jpush.android.api

class CustomMessage(@JvmField val messageId: String, @JvmField val title: String, @JvmField val message: String) {
    override fun toString() = "CustomMessage(messageId=$messageId, title=$title, message=$message)"
}

class NotificationMessage(@JvmField val msgId: String, @JvmField val notificationTitle: String, @JvmField val notificationContent: String)

class CmdMessage(@JvmField val cmd: Int, @JvmField val errorCode: Int)
