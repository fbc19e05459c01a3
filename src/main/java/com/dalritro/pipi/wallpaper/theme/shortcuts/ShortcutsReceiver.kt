/*
 * Handles the pin-success broadcast: it cancels the manager's timeout, then requests the next
 * queued shortcut, and when none is requested it shows a toast and posts ShortcutsFinishedEvent,
 * ending the batch.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import unnamed.ShortcutsFinishedEvent
import unnamed.StringDecoder

/**
 * BroadcastReceiver used for pinned shortcut callbacks.
 */
class ShortcutsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Stop current timeouts
        ShortcutsManager.getHandler().removeCallbacksAndMessages(null)

        if (!ShortcutsManager.pinNextPending()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(ShortcutsFinishedEvent())
        }
    }
}
