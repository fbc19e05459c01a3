package unnamed

/** Posted on EventBus when a desktop-audio clip's player changes state (3 playing, 4 ended or stopped). */
class AudioPlayEvent(val voiceId: String, val state: Int)
