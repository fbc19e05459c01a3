package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** The user's info from HomePresenter. */
interface UserInfoCallback2 : BaseCallback {
    fun onUserInfoLoaded(info: UserInfoBean)
}
