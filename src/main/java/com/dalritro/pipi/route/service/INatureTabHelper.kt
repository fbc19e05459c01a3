package com.dalritro.pipi.route.service

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import java.util.ArrayList
import unnamed.TabItem

/**
 * des : tab栏辅助
 */
interface INatureTabHelper : IProvider {

    /**
     * 获取tab
     */
    fun getTabs(): ArrayList<TabItem>

    /**
     * 执行额外的tab逻辑
     */
    fun execExtraTabAction(activity: FragmentActivity) {
    }
}
