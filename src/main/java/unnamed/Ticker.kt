package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Calls its listener on the main thread once a second while started (the wooden fish's auto tap).
 * Starting a running ticker restarts its period; stopping a stopped one does nothing.
 */
class Ticker(private val listener: ErrorListener) {

    private val intervalMillis = 1000L

    fun interface ErrorListener {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            handler.postDelayed(this, intervalMillis)
            listener.onTick()
        }
    }

    fun start() {
        stop()
        handler.postDelayed(tick, intervalMillis)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
