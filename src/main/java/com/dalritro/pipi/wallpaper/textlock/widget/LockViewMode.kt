package com.dalritro.pipi.wallpaper.textlock.widget

/** What a touch on the text lock does: edit a cell's text, draw the new pattern, unlock, or nothing. */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
