/*
 * Same routing as ProductListCallback, without a companion: a parsed product list goes to onList,
 * and a null or unparsable response, or any failure, goes to onEmpty.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder

class ProductListCallbackAlt(
    private val onList: (ArrayList<VipProductBean>) -> Unit,
    private val onEmpty: () -> Unit
) : NetCallbacks.JsonCallback {
    override fun onSuccess(resp: JSONObject?) {
        val list: ArrayList<VipProductBean>? = resp?.let {
            // GsonUtils.getListType supplies the generic ArrayList element type that parsing by
            // plain class would lose.
            GsonUtils.fromJson<ArrayList<VipProductBean>>(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
        }
        if (list != null) onList(list) else onEmpty()
    }

    override fun onFailure(resp: JSONObject?) {
        onEmpty()
    }
}
