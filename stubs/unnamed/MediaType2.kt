// Stand-in for the picture-selector library's media kinds (the app's name for them): what the picker stand-in
// (MediaPicker) lets the user choose.
package unnamed

object MediaType2 {
    private const val ALL = 0
    private const val IMAGE = 1
    private const val VIDEO = 2
    private const val AUDIO = 3

    fun ofAll() = ALL
    fun ofImage() = IMAGE
    fun ofVideo() = VIDEO
    fun ofAudio() = AUDIO

    /** The MIME filter the system picker is opened with. */
    fun mimeOf(type: Int) = when (type) {
        IMAGE -> "image/*"
        VIDEO -> "video/*"
        AUDIO -> "audio/*"
        else -> "*/*"
    }
}
