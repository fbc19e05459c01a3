/*
 * Handles the pin-action broadcast. It checks the action, reads the widget id and tag extras,
 * saves the pairing through NewAppWidgetManager, shows a short toast and posts a PinSuccessEvent
 * on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger2
import unnamed.PinSuccessEvent
import unnamed.StringDecoder

class PinAppWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        context ?: return;intent ?: return
        if (intent.action != pinActionName) return

        val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val widgetTag = intent.getIntExtra(StringDecoder.decode(""), -1)

        // An absent extra reads as -1. If either value is absent, nothing is saved, toasted or
        // posted.
        if (widgetId == -1 || widgetTag == -1) return

        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger2.log(
            StringDecoder.decode(""),
            StringDecoder.decode("") + widgetId + StringDecoder.decode("") + widgetTag
        )

        NewAppWidgetManager.saveWidgetInfo(widgetId, widgetTag)
        ToastUtils.showShort(StringDecoder.decode(""))
        EventBus.getDefault().post(
            PinSuccessEvent(
                widgetTag,
                widgetId
            )
        )
    }

    companion object {
        @JvmField
        val pinActionName = StringDecoder.decode("")
    }
}
