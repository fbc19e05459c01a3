package com.dalritro.pipi.wallpaper.home.bean

import java.io.Serializable

/** A wallpaper's author as the server sends it: name and avatar. */
data class AuthorBean(
    var name: String? = null,
    var headUrl: String? = null
) : Serializable
