/*
 * Registers a helper under an ARouter path that builds the detail adapter for a dynamic item. Each
 * getDynamicAdapter call returns a new QTDetail4DynamicAdapter, passing the activity, id and
 * controller straight through, and init does nothing.
 */
package com.norvomex.qtbz.nature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.VideoDetailController

@Route(path = "/app/NatureDetailAdapterHelper")
class QTDetailAdapterHelper : INatureDetailAdapterHelper {

    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(activity: AppCompatActivity, dynamicId: String?, dynamicInfo: VideoDetailController): BaseDetailAdapter {
        return QTDetail4DynamicAdapter(activity, dynamicId, dynamicInfo)
    }
}
