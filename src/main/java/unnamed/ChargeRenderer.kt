package unnamed

import android.content.Context
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType

/** A charging animation drawn in the overlay: builds its view, follows the battery level, and is paused and released. */
interface ChargeRenderer {
    fun getGroup(): ViewGroup?

    fun getStyleType(): ChargeAnimType

    fun createView(context: Context): ViewGroup

    fun reloadVideo(context: Context) {}

    fun updateClock(battery: Int)

    fun updateProgress(progress: Int) = updateClock(progress)

    fun pause()

    fun stop() = pause()

    fun release()
}
