package com.dalritro.pipi.wallpaper.sound.enums

/** What a sound can be set for; [typeName] is how the catalogue names it. */
enum class SoundType {
    charging, chargeDisconnect, wechat, qq, ringtone, alarm;

    val typeName: String get() = name

    companion object {
        fun fromTypeName(typeName: String): SoundType? = values().firstOrNull { it.typeName == typeName }
    }
}
