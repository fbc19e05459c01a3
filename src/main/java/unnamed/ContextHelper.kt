package unnamed

import android.view.View
import android.widget.ImageView

/** The points-transfer entrance on the detail pages. */
object ContextHelper {

    /** Shows the entrance icon (the layouts hold it hidden). */
    fun show(entrance: ImageView) {
        entrance.visibility = View.VISIBLE
    }
}
