/*
 * Receives the outcome of a PermissionUtils request for one wallpaper. When the permission is
 * granted, it has the adapter apply the bean as a static wallpaper; when it is denied, it shows a
 * short toast instead.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/**
 * 详情页存储权限Callback类
 * 
 * 封装存储权限申请回调逻辑
 * 
 * @param adapter 适配器
 * @param bean 壁纸数据
 */
class DetailPermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {
    
    override fun onGranted() {
        adapter.callApplyStaticWallpaper(bean)
    }
    
    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
