/*
 * A ChargeSurfaceBase that can never be built, because its initializer always throws. Its
 * overrides do nothing, report the surface as invalid with position 0, and answer isActive with
 * the base class's isReady().
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class StubChargeSurface(context: Context?) : ChargeSurfaceBase() {

    init {
        // Thrown during construction, after the base class initializer has already run.
        throw IllegalStateException(StringDecoder.decode(""))
    }

    override fun attachHolder(holder: SurfaceHolder?) {

    }

    override fun detachSurface() {

    }

    override fun setSurface(surface: Surface?) {

    }

    override fun onConfigured() {

    }

    override fun setScale(scaleX: Float, scaleY: Float) {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onClose() {

    }

    override fun onDestroy() {

    }

    override fun isSurfaceValid(): Boolean {
        return false
    }

    override fun isActive(): Boolean {
        return isReady()
    }

    override fun getPosition(): Long {
        return 0L
    }
}
