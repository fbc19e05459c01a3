/*
 * Parses a product list out of a JSON response and routes it: a parsed list goes to onList, while
 * a null response, a list that fails to parse, or a request failure all go to onEmpty.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder

class ProductListCallback(
    private val onList: (ArrayList<VipProductBean>) -> Unit,  // 解析出列表时回调
    private val onEmpty: () -> Unit                           // 无列表或失败回调
) : NetCallbacks.JsonCallback {

    override fun onSuccess(resp: JSONObject?) {
        // 如果 resp 能解析出商品列表，则回调 onList 带上列表，否则回调 onEmpty
        val list: ArrayList<VipProductBean>? = resp?.let {
            GsonUtils.fromJson<ArrayList<VipProductBean>>(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
        }
        // An empty but parsable array still yields a non-null list, so it goes to onList rather
        // than onEmpty.
        if (list != null) {
            onList(list)
        } else {
            onEmpty()
        }
    }

    override fun onFailure(resp: JSONObject?) {
        // 无论什么失败都回调 onEmpty()
        onEmpty()
    }

    /**
     * The companion object doubles as an onList function that ignores the list it receives.
     */
    companion object : (ArrayList<VipProductBean>) -> Unit {
        override operator fun invoke(p0: ArrayList<VipProductBean>) {
        }
    }
}
