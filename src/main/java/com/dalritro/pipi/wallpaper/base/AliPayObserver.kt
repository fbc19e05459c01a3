package com.dalritro.pipi.wallpaper.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Back from the Alipay app (the page resumes), checks the order of a signed contract through its helper. */
class AliPayObserver(private val helper: AliPayHelper) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) AliPayHelper.doPay(helper)
    }
}
