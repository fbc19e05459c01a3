package unnamed

/** Posted when the sign-in state changes: the signed-in user, and whether one is signed in (false on sign-out). */
class LoginEvent(val settings: Settings2? = null, isLogin: Boolean = false) {
    val isSuccess: Boolean = isLogin
}
