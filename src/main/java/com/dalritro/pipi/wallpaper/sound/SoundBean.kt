package com.dalritro.pipi.wallpaper.sound

import androidx.annotation.Keep
import java.io.Serializable

/** A sound of the catalogue: its name, cover and audio file. */
@Keep
class SoundBean(
    var id: Int = 0,
    var name: String? = "",
    var thumbUrl: String? = "",
    var resourceUrl: String? = ""
) : Serializable
