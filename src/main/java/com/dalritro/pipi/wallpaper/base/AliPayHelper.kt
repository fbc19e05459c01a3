/*
 * Starts an Alipay order check for the held VIP product when its lifecycle observer calls doPay,
 * and runs the success callback when PayManager reports success. Construction registers one lazily
 * created observer if the activity is an AppCompatActivity, and release removes it again.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.IntPairCallback
import unnamed.StringDecoder

class AliPayHelper constructor(activity: Activity) {

    var eventHelper: EventHelper? = null
    /**
     * release removes the observer from the activity held at that moment, so reassigning this
     * after construction leaves the observer on the first activity.
     */
    var activity: Activity = activity
    var vipProduct: VipProductBean? = null
    var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}

    /**
     * Lazy keeps a single observer instance, so the one removed in release is the same one added
     * in init.
     */
    private val observer = lazy {
        AliPayObserver(this)
    }

    init {
        registerObserver()
    }

    companion object {
        // Lets the lifecycle observer start a pending payment
        @JvmStatic
        fun doPay(helper: AliPayHelper) {
            helper.pay()
        }
    }

    private fun getObserver(): LifecycleObserver = observer.value

    private fun pay() {
        val vp = vipProduct ?: return

        val pm = PayManager

        // Proceeds only while PayManager.payCompleted is true; clearing it before the check makes
        // any further call return here until the flag is set true again.
        if (!pm.payCompleted)
            return

        Tag.logDefault(StringDecoder.decode(""))
        pm.payCompleted = false
        pm.checkOrder4Ali(activity, vp, eventHelper, object : IntPairCallback<Int, Int> {
            fun onSuccessCode(code: Int) {
                aliPaySuccessfulAndClickSureCallBack()
            }

            fun onFailureCode(code: Int) {
            }

            override fun onSuccess(first: Int) {
                onSuccessCode(first)
            }

            override fun onFailure(first: Int) {
                onFailureCode(first)
            }
        })
    }

    fun release() {
        aliPaySuccessfulAndClickSureCallBack = {}
        vipProduct = null
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.removeObserver(getObserver())
        }
    }

    fun registerObserver() {
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.addObserver(getObserver())
        }
    }
}
