package unnamed

import android.os.SystemClock

/** Whether a live wallpaper is being set: marked when the system chooser is opened. */
object WallpaperSettingState {
    var settingSince = 0L
        private set

    fun markSetting() {
        settingSince = SystemClock.elapsedRealtime()
    }
}
