package unnamed

import com.blankj.utilcode.util.RomUtils

/** The device's maker, where a screen works around it. */
object DeviceUtils {
    fun isVivo(): Boolean = RomUtils.isVivo()
}
