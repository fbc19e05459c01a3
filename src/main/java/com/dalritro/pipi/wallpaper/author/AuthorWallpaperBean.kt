package com.dalritro.pipi.wallpaper.author

/** An author's wallpaper counts, shown on the author page's two tabs: dynamic (video) and static (picture). */
class AuthorWallpaperBean(var dynamicCount: Int = 0, var staticCount: Int = 0)
