/*
 * Handles the server's reply to an order check by parsing the JSON result into a CheckOrderBean. A
 * false check status reports failure to the optional callback. A true one shows a success entry,
 * refreshes app state and clears the current order. The pay helper is read through a shared
 * ObjectRef when the reply arrives, so whatever element it holds at that moment is used.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.HttpHelper
import unnamed.IntPairCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

class CheckOrder4AliCallback(
    private val vipProduct: VipProductBean,
    private val payRef: Ref.ObjectRef<VipPayHelper>,
    private val callback: IntPairCallback<Int, Int>?
) : HttpHelper.JsonCallback {
    override fun onSuccess(result: JSONObject?) {
        if (result != null) {
            val checkOrderBean: CheckOrderBean? = GsonUtils.fromJson(
                result.optString(StringDecoder.decode("VVVCWQ==")), CheckOrderBean::class.java
            )
            // When no bean can be parsed, nothing is reported, so the callback is never called for
            // this reply.
            if (checkOrderBean == null) {
                return
            }
            val product = vipProduct
            val ref = payRef
            val pf: IntPairCallback<Int, Int>? = callback
            if (!checkOrderBean.checkStatus) {
                if (pf != null) {
                    pf.onFailure(0)
                }
            } else {
                // Second-payment products go to the renewal entry, which reports through
                // PayCompletedCallback. Other products call onSuccess(0) from the success entry's
                // completion lambda.
                if (product.isPay4Second) {
                    PayManager.showPaySuccessRenewalEntry(
                        ref.element, PayCompletedCallback(pf)
                    )
                } else {
                    PayManager.showPaySuccessEntry(ref.element) {
                        if (pf != null) {
                            pf.onSuccess(0)
                        }
                    }
                }
                // These three steps run once the chosen entry call returns, on either branch.
                AppManager.refreshAppState()
                PayManager.currentOrder = null
                PayManager.setPayCompleted(false)
            }
        }
    }

    /**
     * A request error reports failure code 0, the same code as a failed check.
     */
    override fun onError(error: JSONObject?) {
        if (callback != null) {
            callback.onFailure(0)
        }
    }
}
