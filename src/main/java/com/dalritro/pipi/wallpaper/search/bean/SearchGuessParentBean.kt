/*
 * Holds search guess settings: placeholder text, tips and a nullable list of hot-word guess items.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class SearchGuessParentBean {

    var inputPlaceholder = ""
    var guideNum = ""
    var tips = ""
    var configHotWords: ArrayList<SearchGuessItem>? = null

}
