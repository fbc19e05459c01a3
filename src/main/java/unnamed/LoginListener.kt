package unnamed

import com.talratra.guang.base.beans.UserInfo

/** The login's answer: the result with the signed-in user ([Settings2.version] 0) or why not, then the profile. */
interface LoginListener {
    fun onLoginResult(settings: Settings2?)

    fun onUserInfo(info: UserInfo?)
}
