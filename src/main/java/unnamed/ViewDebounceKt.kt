/*
 * Gives any View a click handler that ignores repeat taps within debounceIntervalMillis.
 */
package unnamed

import android.view.View
import com.drake.brv.listener.OnDebounceClickListener

fun View.setOnDebounceClick(
    debounceIntervalMillis: Long = 500L,
    onClick: (v: View) -> Unit
) {
    setOnClickListener(OnDebounceClickListener(debounceIntervalMillis, onClick))
}
