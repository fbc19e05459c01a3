/*
 * Parses a nested string field of the response into a HomeInsertTagBean, stores it in AppManager
 * and reports state 1, or reports 0 on failure.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder

class AppManagerHomeInsertCallback constructor(private val stateCallback: AppManager.StateCallback) :
    NetCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val beanData = if (json == null) null else {
            GsonUtils.fromJson(
                json.optString(StringDecoder.decode("VVVCWQ==")), HomeInsertTagBean::class.java
            )
        }

        // A null response still stores null here and still reports 1.
        AppManager.setHomeInsertTag(beanData)

        stateCallback.call(1)
    }

    override fun onFailure(json: JSONObject?) {
        stateCallback.call(0)
    }
}
