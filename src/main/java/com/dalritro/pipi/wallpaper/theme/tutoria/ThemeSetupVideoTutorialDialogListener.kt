package com.dalritro.pipi.wallpaper.theme.tutoria

import com.google.android.exoplayer2.Player

class ThemeSetupVideoTutorialDialogListener : Player.u60f3u7545u7545u7545u8f6c {
    override fun 玩畅畅想想畅(value: Int) {
        super.玩畅畅想想畅(value)

    }
}
