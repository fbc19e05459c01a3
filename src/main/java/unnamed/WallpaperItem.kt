package unnamed

/** A wallpaper the operation notification and widgets preview: its image address. */
interface WallpaperItem {
    val imgUrl: String
}
