package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper

/**
 * The nature module's services, found through ARouter under the paths their providers are routed at; null when the
 * module is absent or ARouter has no route for it.
 */
object NatureServiceHolder {
    fun getTabHelper(): INatureTabHelper? = try {
        ARouter.getInstance().build("/app/NatureTabHelper").navigation() as? INatureTabHelper
    } catch (e: Exception) {
        null
    }
}
