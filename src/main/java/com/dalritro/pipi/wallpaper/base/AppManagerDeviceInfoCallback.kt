/*
 * Turns the device-info response into a DeviceInfo, copies its VIP text and experiment flags onto
 * the nested user info, saves that user info, posts it on EventBus as a VipEvent and reports state
 * 1; failure reports 0.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.DebouncedClickBinder
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.VipEvent

class AppManagerDeviceInfoCallback(private val stateCallback: AppManager.StateCallback?) : NetCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val deviceInfo = if (json == null) null else {
            GsonUtils.fromJson(
                json.optString(StringDecoder.decode("VVVCWQ==")), DeviceInfo::class.java
            )
        }
        // If the response or its user info is null, nothing is saved or posted and stateCallback
        // is not called at all.
        deviceInfo?.userInfo?.let {
            // Absent values fall back to empty text or 0, except qqWxSkinAB, which falls back to
            // 1.
            it.vipDoc = deviceInfo?.vipDoc ?: ""
            it.popVipWindows = deviceInfo?.popVipWindows ?: 0
            // qq微信皮肤实验
            it.qqWxSkinAB = deviceInfo?.qqWxSkinAB ?: 1
            // 开屏广告位实验
            it.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB ?: 0
            // 首页插屏广告位实验
            it.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList ?: 0
            DebouncedClickBinder.setEnabledState(deviceInfo?.taskAB)
            AppManager.saveDevicesUserInfo(it)
            val vipEvent = VipEvent()
            vipEvent.userInfo = it
            vipEvent.vipDoc = deviceInfo?.vipDoc ?: ""
            EventBus.getDefault().post(vipEvent)
            stateCallback?.call(1)
        }
    }

    override fun onFailure(json: JSONObject?) {
        stateCallback?.call(0)
    }
}
