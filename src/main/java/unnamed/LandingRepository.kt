package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's landing settings store (only the member its callers here use). */
object LandingRepository {
    fun getPreferences(): SPUtils = SPUtils.getInstance()
}
