package com.dalritro.pipi.wallpaper.make.dialog

/** How a made wallpaper's set ended, for MakeWallpaperSetUpDialog. */
enum class SetUpDialogType { success, failure }
