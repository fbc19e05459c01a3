package unnamed

import android.content.Context
import android.content.Intent

/**
 * The page tags that launches carry (the shared part: the widget members are the widget part's). A launch is tagged
 * when its intent names a page by its PageTag id, under the key PageTagHelper.putPageTag writes.
 */
object TagHolder {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun isTagged(intent: Intent?): Boolean = (intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0) != 0
}
