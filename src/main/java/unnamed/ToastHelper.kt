package unnamed

import android.widget.Toast
import com.blankj.utilcode.util.Utils

/** Shows a short (or, with [Toast.LENGTH_LONG], long) toast on the application's context. */
object ToastHelper {
    fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(Utils.getApp(), text, duration).show()
    }

    fun show(text: String) = showToast(text)
}
