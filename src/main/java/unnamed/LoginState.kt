package unnamed

import com.dalritro.pipi.wallpaper.base.AppManager

/** Whether a user is signed in: the sign-in result is cached (AppManager.setUserCache). */
object LoginState {
    fun isLoggedIn(): Boolean = AppManager.userCacheData != null
}
