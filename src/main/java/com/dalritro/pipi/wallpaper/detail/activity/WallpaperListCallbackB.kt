/*
 * Reads a JSON array held in one string field of a successful response, converts it to
 * WallPaperBean items and hands them to the callback. On failure or a null response the callback
 * is never called.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder

class WallpaperListCallbackB(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    NetCallbacks.JsonCallback {
    override fun onFailure(json: JSONObject?) = Unit

    override fun onSuccess(json: JSONObject?) {
        json?.also {
            val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            callback(list)
        }
    }
}
