package com.dalritro.pipi.wallpaper.sound

import androidx.annotation.Keep
import java.io.Serializable

/** A sound of the catalogue: its name, description, cover and audio file, and the uses it can be set for ([types]). */
@Keep
class SoundBean(
    var id: Int = 0,
    var name: String = "",
    var thumbUrl: String = "",
    var resourceUrl: String = "",
    var des: String = "",
    var types: List<String> = emptyList()
) : Serializable
