package com.dalritro.pipi.wallpaper.base

import unnamed.IntPairCallback

/**
 * No-argument lambda that reports success with 0 to the IntPairCallback, if one is present.
 */
class OrderSuccessCallback(private val commonCallBack: IntPairCallback<Int, Int>?) : () -> Unit {


    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }

}
