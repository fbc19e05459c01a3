/*
 * Serializable holder kept from shrinking by @Keep; both fields start with non-null defaults.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class KeyWordsBean : Serializable {

    var id: Int = 0
    var wd: String = ""
}
