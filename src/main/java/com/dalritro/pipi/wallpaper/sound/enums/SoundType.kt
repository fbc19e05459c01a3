package com.dalritro.pipi.wallpaper.sound.enums

/** What a sound can be set for. */
enum class SoundType {
    charging, chargeDisconnect, wechat, qq, ringtone, alarm
}
