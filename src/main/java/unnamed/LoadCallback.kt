package unnamed

/** The end of a landing wallpaper's element download (ElementLoader), for the landing or element group [id]. */
interface LoadCallback {
    fun onLoaded(id: Int) {}

    fun onLoadFailed(id: Int) {}
}
