package unnamed

import android.content.Context
import android.content.Intent

/** The page tag a launch intent may carry (from a widget or shortcut); the launcher opens that page (IntentFactory). */
object TagHolder {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun isTagged(intent: Intent?) = intent?.hasExtra(StringDecoder.decode("")) == true
}
