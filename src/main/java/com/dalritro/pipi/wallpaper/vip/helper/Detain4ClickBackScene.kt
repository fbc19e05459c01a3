package com.dalritro.pipi.wallpaper.vip.helper

/** How a back press on a pay page ends: the page closes, or the user paid (or failed to) on the way out. */
enum class Detain4ClickBackScene { CLOSE, PAY_SUCCESSFUL, PAY_FAIL }
