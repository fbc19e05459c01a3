/*
 * Plays the wooden fish tap sound. One SoundPool is built on the first play. Each sound's load id
 * is cached, and a sound that is still loading is marked pending until its listener plays it.
 * release frees the pool and forgets the ids; the next play builds a new pool.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

/** Plays the wooden fish's tap sound; a sound is loaded on its first tap and played as soon as it is ready. */
class WoodenFishPlayer {
    private var pool: SoundPool? = null
    private val soundIds = HashMap<WoodenFishSound, Int>()
    private val ready = HashSet<Int>()
    private var pending = 0

    fun play(context: Context, sound: WoodenFishSound) {
        // At most 4 streams play at once, with game usage.
        val pool = pool ?: SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build()
            .also { created ->
                created.setOnLoadCompleteListener { p, id, status ->
                    if (status != 0) return@setOnLoadCompleteListener
                    ready.add(id)
                    // Only the latest pending id plays on load, so taps made while a sound is
                    // still loading give one playback.
                    if (pending == id) p.play(id, 1f, 1f, 1, 0, 1f)
                }
                pool = created
            }
        // The application context keeps the pool from holding an activity.
        val id = soundIds.getOrPut(sound) { pool.load(context.applicationContext, rawOf(sound), 1) }
        if (id in ready) pool.play(id, 1f, 1f, 1, 0, 1f) else pending = id
    }

    fun release() {
        pool?.release()
        pool = null
        soundIds.clear()
        ready.clear()
    }

    private fun rawOf(sound: WoodenFishSound): Int = when (sound) {
        WoodenFishSound.Crisp -> R.raw.wooden_fish_crisp
    }
}
