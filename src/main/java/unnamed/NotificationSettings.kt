package unnamed

import android.content.Intent

/** Drives the wallpaper-controls notification ([WallpaperNotifier]) from its buttons and the fetched wallpapers. */
object NotificationSettings {
    private val notifier by lazy { WallpaperNotifier(AppConfig.context) }

    fun updateWallpapers(wallpapers: MutableList<WallpaperItem>, backgroundImageUrl: String, backgroundColor: String) {
        notifier.setWallpapers(ArrayList(wallpapers), backgroundImageUrl, backgroundColor)
        notifier.updatePreviews(true)
    }

    /** [soundOpen]: the sound button's next tap opens the sound. */
    fun setSoundSwitch(soundOpen: Boolean) = notifier.updateSoundState(soundOpen, shouldNotify = true)

    fun onSwitchPreviewClick() = notifier.updatePreviews(true)

    fun onTimeSwitchPreviewClick() {
        notifier.updatePreviews(true)
        notifier.scheduleAlarm()
    }

    /** The notification's body: opens the app. */
    fun onLayoutBackgroundClick() {
        val context = AppConfig.context
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
