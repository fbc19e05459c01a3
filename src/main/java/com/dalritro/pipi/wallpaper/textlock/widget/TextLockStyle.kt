package com.dalritro.pipi.wallpaper.textlock.widget

/** How a cell is drawn: NORMAL when it is not on the drawn line, RESET while the line passes through it. */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
