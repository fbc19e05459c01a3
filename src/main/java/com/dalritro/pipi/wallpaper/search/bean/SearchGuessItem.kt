package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A "guess" word of the search page; a non-zero type opens a screen instead of searching. */
@Keep
class SearchGuessItem {
    var guessName: String? = null
    var type: Int = 0
}
