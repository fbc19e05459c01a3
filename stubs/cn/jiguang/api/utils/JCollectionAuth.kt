// Stand-in for the JPush core SDK's consent switches (cn.jiguang.api.utils): keeps what the app sets.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    private var auth = false
    private var autoWakeup = true

    fun setAuth(context: Context, auth: Boolean) {
        this.auth = auth
    }

    fun enableAutoWakeup(context: Context, enabled: Boolean) {
        autoWakeup = enabled
    }
}
