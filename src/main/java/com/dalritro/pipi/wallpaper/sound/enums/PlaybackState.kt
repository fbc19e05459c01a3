package com.dalritro.pipi.wallpaper.sound.enums

/** Whether the sound page's preview plays. */
enum class PlaybackState { PLAYING, PAUSED, STOPPED }
