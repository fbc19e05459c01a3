// Stand-in for the JPush core SDK (cn.jiguang.api): keeps the location switch the app sets.
package cn.jiguang.api

import android.content.Context

object JCoreInterface {
    private var lbsEnabled = true

    fun setImLBSEnable(context: Context, enabled: Boolean) {
        lbsEnabled = enabled
    }
}
