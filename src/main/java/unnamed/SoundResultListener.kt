package unnamed

/** The result of setting a sound. */
interface SoundResultListener {
    fun onResult(success: Boolean, msg: String)
}
