package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's plain key-value store (shared preferences) for small counters such as the desktop audio's daily count. */
object LandingKV {
    fun getStore(): SPUtils = SPUtils.getInstance()
}
