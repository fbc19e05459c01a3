package unnamed

import android.view.View
import android.widget.ImageView

/**
 * The points-transfer offer: its entrance on the detail pages, and (ContextHelperOffer.kt) its dialog, MoveIntegralDialog,
 * which TransparentActivity shows when the user leaves the VIP page unpaid, and where the dialog's exchange leads.
 */
object ContextHelper {

    /** Shows the entrance icon (the layouts hold it hidden). */
    fun show(entrance: ImageView) {
        entrance.visibility = View.VISIBLE
    }

    /** Whether the offer is made: nothing in the app switches it off (the detail pages show its entrance always). */
    fun check(): Boolean = true
}
