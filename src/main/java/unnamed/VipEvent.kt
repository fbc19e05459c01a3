package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** Posted on the EventBus when the device-user info (and the VIP text) arrives. */
class VipEvent {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""
}
