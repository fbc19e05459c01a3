package com.dalritro.pipi.wallpaper.charge_theme.dialog_set

/** The user's answer in the unlock dialogs of a paid charge theme or sound. */
enum class SetType {
    cancel, watchAd, vipUnlock
}
