package com.dalritro.pipi.wallpaper.ky

/** The subscription page's answer through the JS bridge: cancelled, subscribed or failed. */
data class ResultBean(val result: String? = null)
