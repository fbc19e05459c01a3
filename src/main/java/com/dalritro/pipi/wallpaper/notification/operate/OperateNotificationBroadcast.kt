/*
 * Handles taps on the wallpaper notification's operation buttons. It reads an integer type from
 * the intent and compares it with the ids in PendingIntentEnum to choose a handler. Each handler
 * logs, and all except the timed-switch one report a click through trackClick. Each then hands the
 * work to NotificationSettings, and the sound handler also hands it to VideoWallpaperService.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker3 as EventTracker
import unnamed.NotificationSettings
import unnamed.StringDecoder

/**
 * 壁纸操作栏通知栏广播接收处理
 */
class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, and any type that matches none of the four ids is ignored.
        val type = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (type == PendingIntentEnum.Sound.id) {
            handleSound(context, intent)
        } else if (type == PendingIntentEnum.SwitchPreview.id) {
            handleSwitchPreview()
        } else if (type == PendingIntentEnum.TimeSwitchPreview.id) {
            handleTimeSwitchPreview()
        } else if (type == PendingIntentEnum.LayoutBackground.id) {
            handleLayoutBackground()
        }
    }

    /**
     * 上报通知栏点击事件
     */
    private fun trackClick(state: String) {
        // Every click event shares the same event name and fixed parameters; only the state
        // argument tells the buttons apart.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                state = state
            )
        )
    }

    /**
     * 声音的开关处理
     */
    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(StringDecoder.decode(""))
        trackClick(StringDecoder.decode(""))

        // The boolean extra picks the branch: true stores false and opens the sound, otherwise it
        // stores true and closes it. A missing extra counts as false and closes the sound. Both
        // settings are written before the service is called.
        if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            WallPaperModuleHelper.saveBooleanSetting(false)
            NotificationSettings.setSoundSwitch(false)
            VideoWallpaperService.openSound(context)
        } else {
            WallPaperModuleHelper.saveBooleanSetting(true)
            NotificationSettings.setSoundSwitch(true)
            VideoWallpaperService.closeSound(context)
        }
    }

    /**
     * 切换预览的处理
     */
    private fun handleSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        trackClick(StringDecoder.decode(""))

        NotificationSettings.onSwitchPreviewClick()
    }

    /**
     * 时间切换壁纸的处理
     */
    private fun handleTimeSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        // This handler reports no click event before delegating.
        NotificationSettings.onTimeSwitchPreviewClick()
    }

    /**
     * 快捷布局的处理
     */
    private fun handleLayoutBackground() {
        Tag.log(StringDecoder.decode(""))
        trackClick(StringDecoder.decode(""))
        NotificationSettings.onLayoutBackgroundClick()
    }

}
