package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the pages the pay screens link to (agreements, rules) at their address. */
object ParamStore {
    @JvmStatic
    fun openPage(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun openWebPage(context: Context, url: String) = openPage(context, url)
}
