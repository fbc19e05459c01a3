package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import java.lang.ref.WeakReference

/**
 * Loads ads ahead of their show: a preloaded ad is kept for its position, and the position's next request takes it
 * instead of loading again. The attached activity is the context of a preload that names none.
 */
object AdPreloader {
    private var attached: WeakReference<Activity>? = null

    @JvmStatic
    fun attach(activity: Activity) {
        attached = WeakReference(activity)
    }

    @JvmStatic
    fun preload(activity: Activity?, tag: AdTag) {
        val context = activity ?: attached?.get() ?: return
        if (!AdManager.canShowAd()) return
        AdHolder(context, AdRequest(tag.adCode)).preload()
    }
}
