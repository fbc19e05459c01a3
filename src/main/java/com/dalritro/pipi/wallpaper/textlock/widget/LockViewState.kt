package com.dalritro.pipi.wallpaper.textlock.widget

/** What the text lock reports to its listener. */
enum class LockViewState {
    CLICK_TEXT_CELL,
    CELL_TEXT_CHANGE,
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    FINISH_UNLOCK,
    ERROR_UNLOCK
}
