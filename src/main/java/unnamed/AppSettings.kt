package unnamed

/** The app's settings as the screens read them; the channel is the manifest's (AppConfig). */
object AppSettings {
    val channel: String get() = AppConfig.channel()
}
