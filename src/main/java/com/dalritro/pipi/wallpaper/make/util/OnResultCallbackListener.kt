/*
 * Abstract activity base that receives media-picker results and forwards non-empty selections to
 * handleResults, along with the request code and target class set earlier. setTargetClass must be
 * given a non-null class before a non-empty result arrives, because onResult asserts it.
 */
package com.dalritro.pipi.wallpaper.make.util

import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.MediaSelectCallback

abstract class OnResultCallbackListener<T> : BaseActivity(), MediaSelectCallback<LocalMedia> {
    private var targetClass: Class<*>? = null
    /**
     * Stays -1 unless setRequestCode runs, and is passed unchanged to handleResults.
     */
    private var requestCode = -1

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setTargetClass(targetClass: Class<*>?) {
        this.targetClass = targetClass
    }

    override fun onResult(mediaList: ArrayList<LocalMedia>?) {
        // A null or empty list is treated as a cancel, so handleResults always gets at least one
        // item.
        if ((mediaList == null || mediaList.size <= 0)) {
            onCancel()
            return
        }
        handleResults(requestCode, targetClass!!, mediaList)
    }

    /**
     * 处理逻辑
     *
     * @param requestCode 选择的请求码
     * @param clazz 目标类
     * @param mediaList 选择的媒体资源集合
     */
    abstract fun handleResults(
        requestCode: Int,
        clazz: Class<*>,
        mediaList: ArrayList<LocalMedia>
    )

    /**
     * 清除缓存的视图
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 视图缓存
     */
    @JvmField
    var viewCache = mutableMapOf<Int, View?>()

    /**
     * Null is never stored, so an id absent from the layout is searched again on each call.
     */
    open fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
