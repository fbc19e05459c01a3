/*
 * Binds a click reporter to a view, but only while the stored state equals 1. Repeat clicks are
 * throttled before each click sends a tracking event and builds a nested JSON payload. That
 * payload goes to AppSdk.openAction with the view's context. setEnabledState must run before
 * bindClick for the binding to take effect.
 */
package unnamed

import unnamed.EventTracker3 as EventTracker

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

object DebouncedClickBinder {

    private const val FILTER_DEBOUNCING_INTERVAL = 1000L

    /**
     * Starts at 0, so nothing is bound until setEnabledState(1) is called. Null also counts as
     * disabled.
     */
    private var enabledState: Int? = 0

    private fun onDebouncedClick(view: View) {
        // DebouncingUtils rejects a repeat click on the same view within 1000 ms, so rapid taps
        // report once.
        if (!DebouncingUtils.isValid(view, FILTER_DEBOUNCING_INTERVAL)) {
            return
        }

        val context = view.context
        reportClick(context)
    }

    private fun reportClick(context: Context) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        val jsonObj = JSONObject()
        val dJsonObj = JSONObject()
        jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        // The inner object is attached before it is filled. The later puts still appear in the
        // output because the outer object holds the same instance.
        jsonObj.put(StringDecoder.decode(""), dJsonObj)

        // Only this value depends on AppConfig. The three boolean entries below are fixed.
        if (AppConfig.isEnabled()) {
            dJsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            dJsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        }
        dJsonObj.put(StringDecoder.decode(""), true)
        dJsonObj.put(StringDecoder.decode(""), true)
        dJsonObj.put(StringDecoder.decode(""), false)

        AppSdk.openAction(context, jsonObj.toString())
    }

    fun setEnabledState(integer: Int?) {
        enabledState = integer
    }

    fun isEnabledState(): Boolean {
        return enabledState?.compareTo(1) == 0
    }

    fun bindClick(view: View) {
        // When disabled, the view's visibility and listener are left as they were, not hidden or
        // cleared.
        if (enabledState?.compareTo(1) == 0) {
            view.visibility = View.VISIBLE

            view.setOnClickListener {
                onDebouncedClick(view)
            }
        }
    }
}
