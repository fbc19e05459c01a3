package unnamed

/** Posted when a login ends: the signed-in user, and whether the login succeeded. */
class LoginEvent(val settings: Settings2? = null, isLogin: Boolean = false) {
    val isSuccess: Boolean = isLogin
}
