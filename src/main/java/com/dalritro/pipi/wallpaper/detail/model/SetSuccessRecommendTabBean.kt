package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** One tab of the recommendations shown after a set: its code (which list the backend gives) and its title. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
