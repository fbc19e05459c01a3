/*
 * Handles JPush callbacks. On registration it tags the device through PushManager. A custom
 * message goes to PushMessageHandler only when both arguments are non-null. Every other callback
 * writes a log line and nothing else.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.PushManager
import unnamed.PushMessageHandler
import unnamed.StringDecoder

class WallpaperJPushReceiver : JPushMessageReceiver() {

    //初始化完成
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logDefault("${StringDecoder.decode("")}$registrationId")
        // Both context and registrationId are forced non-null here, so a null from JPush throws
        // NullPointerException before any tag is added.
        PushManager.addTag(context!!, registrationId!!)
    }

    //自定义消息
    @Throws(JSONException::class)
    override fun onMessage(context: Context?, p1: CustomMessage?) {
        // A null context or a null message ends the call silently, with nothing logged and nothing
        // handled.
        if (context == null) {
            return
        }
        if (p1 == null) {
            return
        }
        Tag.logInfo("${StringDecoder.decode("")}$p1")
        PushMessageHandler.handle(context, p1)
    }

    override fun onNotifyMessageArrived(p0: Context?, p1: NotificationMessage?) {
        Tag.logDefault(StringDecoder.decode(""))
    }

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        Tag.logDefault(StringDecoder.decode(""))
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent?) {
        Tag.logDefault(StringDecoder.decode(""))
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage?) {
        // When the command message is null, the string template writes null in place of the
        // command.
        Tag.logDefault("${StringDecoder.decode("")}${p1?.cmd}")
    }
}
