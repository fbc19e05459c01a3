// Stand-in for the crop library's request (the app's name for it; uCrop is not served here). It has no crop screen:
// CropActivity cuts the picture's centre to the aspect ratio asked for, scales it down to the largest size asked for,
// writes it to the output Uri and answers with the output (RESULT_OK) or the error (RESULT_ERROR), as the library does.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.model.AspectRatio

class CropRequest private constructor(private val source: Uri, private val output: Uri) {
    private var aspectX = 0f
    private var aspectY = 0f
    private var maxWidth = 0
    private var maxHeight = 0

    fun withAspectRatio(x: Float, y: Float) = apply {
        aspectX = x
        aspectY = y
    }

    fun withMaxSize(width: Int, height: Int) = apply {
        maxWidth = width
        maxHeight = height
    }

    fun withOptions(options: CropOptions) = apply { options.ratio?.let { withAspectRatio(it.x, it.y) } }

    /** The loader shows the picture on the library's crop screen; this crop has none. */
    fun setImageLoader(loader: CropImageLoader) = this

    fun start(activity: Activity) = activity.startActivityForResult(intent(activity), REQUEST_CROP)

    fun start(context: Context, fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(intent(context), requestCode)

    private fun intent(context: Context) = Intent(context, CropActivity::class.java).setData(source)
        .putExtra(EXTRA_OUTPUT, output)
        .putExtra(EXTRA_ASPECT, floatArrayOf(aspectX, aspectY))
        .putExtra(EXTRA_MAX_SIZE, intArrayOf(maxWidth, maxHeight))

    class CropOptions {
        internal var ratio: AspectRatio? = null

        fun setAspectRatio(selected: Int, vararg ratios: AspectRatio) {
            ratio = ratios.getOrNull(selected)
        }

        /** The library's crop-screen choices; this crop has no screen. */
        fun setCompress(vararg modes: Int) = Unit
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        internal const val EXTRA_OUTPUT = "unnamed.CropRequest.output"
        internal const val EXTRA_ERROR = "unnamed.CropRequest.error"
        internal const val EXTRA_ASPECT = "unnamed.CropRequest.aspect"
        internal const val EXTRA_MAX_SIZE = "unnamed.CropRequest.maxSize"

        fun create(source: Uri, output: Uri, dataSource: ArrayList<String>? = null) = CropRequest(source, output)

        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT)

        @Suppress("DEPRECATION")
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}
