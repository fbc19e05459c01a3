/*
 * Reads an order sign state from a JSON response and picks one of two callbacks: a sign status of
 * 2 runs onSigned, while any other status runs onUnsigned.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder

// 定义一个可重用的 JsonCallback
class OrderSignCallback(
    private val onSigned: () -> Unit,
    private val onUnsigned: () -> Unit
) : NetCallbacks.JsonCallback {

    override fun onSuccess(response: JSONObject?) {
        response?.apply {
            // A null response or a field that does not parse into OrderSignState skips both
            // callbacks, because the early return sits inside let.
            GsonUtils.fromJson(optString(StringDecoder.decode("VVVCWQ==")), OrderSignState::class.java)
                ?.let { state: OrderSignState ->
                    if (state.getSignStatus() == 2) {
                        onSigned()
                    } else {
                        onUnsigned()
                    }
                    return
                }
        }
    }

    override fun onFailure(response: JSONObject?) {
        // 失败时同样回调 onSigned
        onSigned()
    }
}
