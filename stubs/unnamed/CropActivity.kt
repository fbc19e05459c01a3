// Part of the crop stand-in (see CropRequest): the crop itself, without a screen.
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.IOException

class CropActivity : Activity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(CropRequest.EXTRA_OUTPUT)
        try {
            val source = contentResolver.openInputStream(intent.data!!).use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("not a picture: " + intent.data)
            val aspect = intent.getFloatArrayExtra(CropRequest.EXTRA_ASPECT) ?: floatArrayOf(0f, 0f)
            val max = intent.getIntArrayExtra(CropRequest.EXTRA_MAX_SIZE) ?: intArrayOf(0, 0)
            val cropped = scaleDown(cropCentre(source, aspect[0], aspect[1]), max[0], max[1])
            val format = if (output!!.path.orEmpty().endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            contentResolver.openOutputStream(output).use { cropped.compress(format, 90, it!!) }
            setResult(RESULT_OK, Intent().putExtra(CropRequest.EXTRA_OUTPUT, output))
        } catch (e: Exception) {
            setResult(CropRequest.RESULT_ERROR, Intent().putExtra(CropRequest.EXTRA_ERROR, e))
        }
        finish()
    }

    private fun cropCentre(bitmap: Bitmap, x: Float, y: Float): Bitmap {
        if (x <= 0f || y <= 0f) return bitmap
        var width = bitmap.width
        var height = (width * y / x).toInt()
        if (height > bitmap.height) {
            height = bitmap.height
            width = (height * x / y).toInt()
        }
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }

    private fun scaleDown(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (maxWidth <= 0 || maxHeight <= 0) return bitmap
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }
}
