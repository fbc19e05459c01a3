/*
 * Inflates the layout into a new Toast on every show call and shows it for the short duration.
 * Toasts with custom views are deprecated, and since Android 11 they are not shown when posted
 * from the background.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast

/** A toast that shows the given layout. */
class CustomToast(private val context: Context, private val layoutId: Int) {

    fun show() {
        Toast(context).apply {
            @Suppress("DEPRECATION")
            view = LayoutInflater.from(context).inflate(layoutId, null)
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
