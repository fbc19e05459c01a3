package unnamed

/** A file to fetch: where from, where it is kept, and the name it is saved to the gallery under. */
data class DownloadItem(val url: String, val path: String = "", val name: String = "")
