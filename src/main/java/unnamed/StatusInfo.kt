/*
 * Mutable data class pairing a view with an arbitrary, nullable tag.
 */
package unnamed

import android.view.View

data class StatusInfo(var view: View, var tag: Any?)
