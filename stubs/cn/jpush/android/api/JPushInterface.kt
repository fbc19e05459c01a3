// Stand-in for the JPush SDK (cn.jpush.android): no push service is reached. Registration happens only when a
// test hands the app's JPushMessageReceiver a registration broadcast; tags are kept here.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    internal var registrationId = ""
    internal val tags = LinkedHashSet<String>()
    private var debug = false
    private var badge = 0

    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    /** Starts nothing: the registration id comes from a handed registration broadcast. */
    fun init(context: Context) {}

    fun getRegistrationID(context: Context): String = registrationId

    fun setBadgeNumber(context: Context, number: Int) {
        badge = number
    }

    fun addTags(context: Context, sequence: Int, tags: Set<String>) {
        this.tags.addAll(tags)
    }
}
