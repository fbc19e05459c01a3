/*
 * Holds SDK-wide defaults (a small icon resource, an optional large icon and a logging switch),
 * built through a Builder whose setters chain and whose build validates the icon.
 */
package com.xm.tools_push_sdk.api

import android.graphics.Bitmap

/**
 * SDK 级别的通用配置。
 */
data class SdkConfig(
    val defaultSmallIconRes: Int,
    val defaultLargeIcon: Bitmap? = null,
    val logEnabled: Boolean = false,
) {
    class Builder(private val defaultSmallIconRes: Int) {
        private var defaultLargeIcon: Bitmap? = null
        private var logEnabled: Boolean = false

        fun setDefaultLargeIcon(icon: Bitmap?): Builder = apply { defaultLargeIcon = icon }

        fun setLogEnabled(enabled: Boolean): Builder = apply { logEnabled = enabled }

        fun build(): SdkConfig {
            // A zero id makes require throw IllegalArgumentException; only build checks this, not
            // the data class constructor.
            require(defaultSmallIconRes != 0) { "defaultSmallIconRes 不能为 0" }
            return SdkConfig(defaultSmallIconRes, defaultLargeIcon, logEnabled)
        }
    }
}
