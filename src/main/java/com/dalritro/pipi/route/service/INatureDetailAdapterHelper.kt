package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.VideoDetailController

/**
 * des : 详情页adapter获取
 */
interface INatureDetailAdapterHelper : IProvider {
    /**
     * 获取动态壁纸的adapter
     */
    fun getDynamicAdapter(activity: AppCompatActivity, key: String?, videoDetailController: VideoDetailController): BaseDetailAdapter
}
