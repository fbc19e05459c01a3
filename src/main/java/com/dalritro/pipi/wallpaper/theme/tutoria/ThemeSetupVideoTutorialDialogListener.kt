/*
 * A Player listener whose playback-state callback only delegates to the interface default and
 * reacts to no state.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import com.google.android.exoplayer2.Player

class ThemeSetupVideoTutorialDialogListener : Player.Listener {
    override fun onPlaybackStateChanged(value: Int) {
        super.onPlaybackStateChanged(value)

    }
}
