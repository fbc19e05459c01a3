package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils

/** The app's landing settings store and the picture loading its callers share (only the members they use). */
object LandingRepository {
    fun getPreferences(): SPUtils = SPUtils.getInstance()

    /** The picture file at [path], its corners rounded by [radius] pixels; null when it cannot be read. */
    fun loadBitmap(path: String?, radius: Int): Bitmap? =
        ImageUtils.getBitmap(path ?: "")?.let { ImageUtils.toRoundCorner(it, radius.toFloat(), true) }

    /** The picture file at [path]; null when it cannot be read. */
    fun loadBitmap(context: Context, path: String?): Bitmap? = ImageUtils.getBitmap(path ?: "")
}
