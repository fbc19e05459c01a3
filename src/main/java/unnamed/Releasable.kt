/*
 * Outcome callback: WallpaperPresenter calls release2 on success and reset on failure.
 */
package unnamed

import java.io.IOException

interface Releasable {

    @Throws(IOException::class)
    fun release2()

    fun reset()
}
