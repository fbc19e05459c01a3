/*
 * Receives a broadcast, reads an integer operation type from its extras and, when it matches one
 * of four OperationType ids, logs a message and calls the matching WallpaperTimingController
 * action.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder
import unnamed.WallpaperTimingController

class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which matches no branch unless some OperationType id is -1, so
        // the broadcast is then ignored.
        val operationTypeInt: Int = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (operationTypeInt == OperationType.brandNewWallpapers.id) {
            Tag.log(StringDecoder.decode(""))
            WallpaperTimingController.brandNewWallpapers()
        } else if (operationTypeInt == OperationType.dailyRecommendation.id) {
            Tag.log(StringDecoder.decode(""))
            WallpaperTimingController.dailyRecommendation()
        } else if (operationTypeInt == OperationType.timeWidgets.id) {
            Tag.log(StringDecoder.decode(""))
            WallpaperTimingController.timeWidgets()
        } else if (operationTypeInt == OperationType.iconTimeWidgets.id) {
            Tag.log(StringDecoder.decode(""))
            WallpaperTimingController.iconTimeWidgets()
        }
    }
}
