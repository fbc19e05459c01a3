package unnamed

import android.graphics.Matrix
import android.view.TextureView
import com.blankj.utilcode.util.SPUtils

/** The app's landing settings store (only the member its callers here use). */
object LandingRepository {
    fun getPreferences(): SPUtils = SPUtils.getInstance()

    /** Scales a video of [videoWidth] x [videoHeight] to cover the [viewWidth] x [viewHeight] texture view, centred (centre crop). */
    fun adjustTextureSize(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        view.setTransform(Matrix().apply {
            setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2)
        })
        view.postInvalidate()
    }
}
