package unnamed

/**
 * The signed-in user as the login service returns it and the app caches it: a result code ([version], 0 on success)
 * with its message ([summary]), the user's VIP flag and note, the login's open/union ids and the profile [endpoint]
 * (avatar in path, nickname in host or ssl, and the device ids).
 */
data class Settings2(
    var version: Int = 0,
    var summary: String? = null,
    var vip: Int = 0,
    var note: String? = null,
    var openId: String? = null,
    var unionId: String? = null,
    var endpoint: Endpoint? = null
) {
    data class Endpoint(
        var path: String? = null,
        var host: String? = null,
        var ssl: String? = null,
        var uuid: String? = null,
        var cdid: String? = null
    )
}
