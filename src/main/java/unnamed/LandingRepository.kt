package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.graphics.Matrix
import android.view.TextureView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** The app's landing settings store, and the picture and file steps of the make screens. */
object LandingRepository {
    fun getPreferences(): SPUtils = SPUtils.getInstance()

    /** Opens a picked file: a content or file Uri, or a plain path. */
    private fun open(context: Context, path: String): InputStream =
        if (path.contains("://")) context.contentResolver.openInputStream(Uri.parse(path))!! else File(path).inputStream()

    fun loadBitmap(context: Context, path: String?): Bitmap? =
        if (path.isNullOrEmpty()) null else runCatching { open(context, path).use { BitmapFactory.decodeStream(it) } }.getOrNull()

    fun loadBitmap(path: String?): Bitmap? = loadBitmap(Utils.getApp(), path)

    /** The picture at [path], its corners rounded by [radius] pixels. */
    fun loadBitmap(path: String?, radius: Int): Bitmap? = loadBitmap(path)?.let { ImageUtils.toRoundCorner(it, radius.toFloat(), true) }

    /** Writes [bitmap] as [name] into the folder [dir]; false when it cannot be written. */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = runCatching {
        File(dir).mkdirs()
        FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.getOrDefault(false)

    fun copyFile(source: String?, target: String): Boolean = runCatching {
        File(target).parentFile?.mkdirs()
        open(Utils.getApp(), source!!).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
        true
    }.getOrDefault(false)

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** A blurred copy: shrunk by [radius] and drawn back to its size with filtering. */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = scaleBitmap(bitmap, (bitmap.width / factor).coerceAtLeast(1), (bitmap.height / factor).coerceAtLeast(1))
        return scaleBitmap(small, bitmap.width, bitmap.height)
    }

    /** [front] drawn in the middle of a copy of [back]. */
    fun mergeBitmap(back: Bitmap, front: Bitmap): Bitmap {
        val result = back.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(front, (back.width - front.width) / 2f, (back.height - front.height) / 2f, null)
        return result
    }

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
