package unnamed

/** Posted on EventBus while a desktop-audio clip downloads: its percent, or that it failed. */
class AudioProgressEvent(val voiceId: String, val progress: Int, val isFailed: Boolean = false)
