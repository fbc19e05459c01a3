package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep

/** A tab of the theme (or sound) catalogue: its [name] and the [code] its list is requested with. */
@Keep
class ThemeTabBean(var code: String? = "", var name: String? = "")
