package com.dalritro.pipi.wallpaper.base

/** How the app earns: IAA by ads, IAP by purchases. */
enum class AppMode { IAA, IAP }
