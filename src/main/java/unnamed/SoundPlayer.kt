/*
 * Plays one sound at a time with ExoPlayer. Each play request first releases any current player,
 * then builds a new one with repeat off and volume 1, loads the URI, attaches the caller's
 * listener and starts playback. release frees the current player and clears the field, so repeated
 * calls do nothing.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class SoundPlayer() {
    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        val exoPlayer = ExoPlayer.Builder(context).build()
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        exoPlayer.volume = 1F
        player = exoPlayer
    }

    private fun startPlayback(context: Context, uri: String, listener: Player.Listener) {
        release()
        createPlayer(context)
        // createPlayer has just assigned the field, so this return is taken only if the field is
        // null at that point.
        val p = player ?: return
        p.setMediaItem(MediaItem.fromUri(uri))
        p.prepare()
        p.addListener(listener)
        p.play()
    }

    fun play(context: Context, uri: String, listener: Player.Listener) {
        startPlayback(context, uri, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.Listener) {
        // Builds a URI from a prefix, the app's package name and the resource ID, then plays it
        // the same way as play.
        startPlayback(context, StringDecoder.decode("") + context.packageName + "/" + resId, listener)
    }

    fun release() {
        player?.release()
        player = null
    }
}
